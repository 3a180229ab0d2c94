/*
 * Fetches a file message's remote URL into memory and decrypts it with the sender's name when it
 * is marked encrypted. It then writes the data to the local path, stores the resulting status and
 * reports to the body's download callback.
 */
package cn.com.velbevan.chat;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file of a received message to its local path, decrypting it if it came encrypted.
 */
class ReceiveMessageThread implements Runnable {
	private final RTMessage message;
	private final boolean encrypted;

	ReceiveMessageThread(RTMessage message, boolean encrypted) {
		this.message = message;
		this.encrypted = encrypted;
	}

	@Override
	public void run() {
		FileMessageBody body = (FileMessageBody) message.body;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(body.remoteUrl).openConnection();
			// Sends the body's secret as a header named by RTChatConfig.SHARE_SERCRET when the
			// message carries one.
			if (body.secret != null)
				conn.setRequestProperty(RTChatConfig.SHARE_SERCRET, body.secret);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read returns -1. The whole file is buffered first, because decrypt takes
			// one complete array.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			byte[] data = out.toByteArray();
			if (encrypted)
				data = RTChatManager.getInstance().getEncryptProvider().decrypt(data, message.from.username);
			File file = new File(body.localUrl);
			// Creates the missing folders of the local path first.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			body.downloaded = true;
			message.status = RTMessage.Status.SUCCESS;
		} catch (Exception e) {
			message.status = RTMessage.Status.FAIL;
			e.printStackTrace();
		}
		// Runs after both success and failure, so the stored status matches the outcome.
		ContentValues cv = new ContentValues();
		cv.put("status", message.status.ordinal());
		RTChatDB.getInstance().updateMessage(message.msgId, cv);
		RTCallback callback = body.downloadCallback;
		if (callback == null)
			return;
		// Success depends on downloaded, which is set only after the file has been written.
		if (body.downloaded) {
			callback.onProgress(100, null);
			callback.onSuccess();
		} else {
			callback.onError(-1, "download failed");
		}
	}
}
