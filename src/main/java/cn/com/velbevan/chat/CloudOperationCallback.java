/*
 * Callback for a cloud operation: reports progress, an error message, or success data.
 */
package cn.com.velbevan.chat;

public interface CloudOperationCallback {
	void onProgress(int progress);

	void onError(String msg);

	void onSuccess(String data);
}
