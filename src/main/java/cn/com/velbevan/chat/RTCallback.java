/*
 * Callback for success, an error code with text, and a progress value with data.
 */
package cn.com.velbevan.chat;

public interface RTCallback {
	
	void onSuccess(); 
	void onError(int code, String error);
	void onProgress(int progress, String data);
}
