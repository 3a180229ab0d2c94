/*
 * Callbacks that let the app supply the text for new-message notifications, the summary for
 * ordinary content, and a custom notification title.
 */
package cn.com.velbevan.chat;

public interface OnMessageNotifyListener {

	/**
	 * 当接收到msg， 弹出通知时触发
	 * 
	 */
	String onNewMessageNotify(RTMessage message);

	/**
	 * 当收到message时，显示普通内容：图片，文件
	 * 不走onNewMessageNotify接口，走这个接口，用户这两个接口作区分。
	 * 
	 */
	String onLatestMessageNotify(RTMessage message, int fromUsersNum, int messageNum);

	/**
	 * 自定义通知
	 * 
	 */
	String onSetNotificationTitle(RTMessage message);
}
