/*
 * Runs a Runnable on a View's next animation frame through the API-16 postOnAnimation call.
 */
package cn.com.velbevan.chat.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
