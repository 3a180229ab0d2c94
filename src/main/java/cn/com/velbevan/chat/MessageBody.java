/*
 * Abstract base for message bodies; subclasses must implement Parcelable's methods.
 */
package cn.com.velbevan.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {

	public MessageBody() {

	}

}
