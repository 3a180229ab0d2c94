package cn.com.velbevan.chat;

import java.util.Collection;
import java.util.List;

/**
 * 通讯录状态的监听，包括好友的添加、同意、删除等
 */
public interface RTContactListener{
	
	/**
	 * 联系人被删除时触发此方法
	 * 
	 * @param usernames
	 *            被删除的联系人
	 */
	public void onContactDeleted(final Collection<String> usernames);
	
	/**
	 * 联系人被添加时触发此方法
	 * @param contacts
	 */
    public void onContactAdded(List<RTContact> contacts);
	
    /**
     * 好友请求被拒绝时触发此方法
     * @param username
     */
	public void onContactRefused(String username);
	
	
	/**
	 * 收到好友邀请时触发此方法
	 * @param jid
	 * @param reason
	 */
	public void onContactInvited(String jid, String reason);

	
	/**
	 * 好友请求被同意时触发此方法
	 * @param username
	 */
	public void onContactAgreed(String username);
}
