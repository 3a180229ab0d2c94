/*
 * Chat settings read through getters: read acks on, delivery acks off and audio file names with
 * extension on.
 */
package cn.com.velbevan.chat;

public class RTChatOptions {
	private boolean requireAck = true;
	private boolean requireDeliveryAck = false;
	private boolean audioFileWithExt = true;

	public boolean getRequireAck() {
		return requireAck;
	}

	public boolean getRequireDeliveryAck() {
		return requireDeliveryAck;
	}

	public boolean getAudioFileWithExt() {
		return audioFileWithExt;
	}
}
