package cn.com.velbevan.chat;

import android.content.Intent;

/**
 * 点击消息时的行为
 * 
 */
public interface OnNotificationClickListener {

	/**
	 * 提供默认的点击Notification后跳转的intent
	 * 
	 * @param message
	 *            RTMessage
	 * @return 如果要使Notification可被点击，需要提供一个可用的Intent
	 */
	Intent onNotificationClick(RTMessage message);

}
