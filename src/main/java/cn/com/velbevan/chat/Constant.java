/*
 * Shared string keys: the group username and the message attribute that marks a voice call.
 */
package cn.com.velbevan.chat;

/**
 * 常量类
 */
public class Constant {
	public static final String GROUP_USERNAME = "item_groups";

	/** message extension **/
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
