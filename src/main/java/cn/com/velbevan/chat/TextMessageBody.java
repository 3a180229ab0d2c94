/*
 * Text body of a chat message. It is written to a Parcel as one string, and CREATOR reads it back
 * the same way.
 */
package cn.com.velbevan.chat;

import android.os.Parcel;

public class TextMessageBody extends MessageBody {
	public static final Creator<TextMessageBody> CREATOR = new Creator<TextMessageBody>() {
		public TextMessageBody createFromParcel(Parcel in) {
			return new TextMessageBody(in.readString());
		}

		public TextMessageBody[] newArray(int size) {
			return new TextMessageBody[size];
		}
	};

	/**
	 * Package-visible so that MessageEncoder and RTChatDB read it directly.
	 */
	String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}
}
