/*
 * Base for message bodies that carry a file. It holds the file's name, local path, remote URL and
 * secret, plus a transient download callback and a downloaded flag.
 */
package cn.com.velbevan.chat;

/**
 * 文件消息体
 */
public abstract class FileMessageBody extends MessageBody {
	String fileName = null;
	String localUrl = null;
	String remoteUrl = null;
	String secret = null;

	public transient RTCallback downloadCallback = null;
	public transient boolean downloaded = false;

	/**
	 * If the download already finished, the callback gets progress 100 and success at once and is
	 * not stored. Otherwise it is kept for later notification.
	 */
	public void setDownloadCallback(RTCallback callback) {
		if (this.downloaded) {
			callback.onProgress(100, null);
			callback.onSuccess();
		} else
			this.downloadCallback = callback;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	/**
	 * 设置文件下载到本地后的路径
	 */
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getSecret() {
		return secret;
	}

}
