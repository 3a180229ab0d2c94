/*
 * Posts its work to the main looper so callers on worker threads can report a 409; at most one
 * dialog from an instance is open at a time. Confirming records the logout for the current user
 * id, clears the session, then starts the app's launch activity on a fresh task.
 */
package cn.com.velbevan.ui.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.user.SystemUserModel;

/**
 * Tells the user the session is no longer valid (the server answered 409) and, on confirm, signs
 * out and opens the login screen. errorShow may be called from any thread.
 */
public class ErrorDialog {

    private final Context mContext;
    private AlertDialog mDialog;

    public ErrorDialog(Context context) {
        mContext = context;
    }

    public void errorShow() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Skips when this instance's dialog is still open, so several failing calls give one
            // dialog, and when the activity is finishing, whose window can no longer show a
            // dialog.
            if ((mDialog != null && mDialog.isShowing())
                    || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                return;
            }
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("登录已失效，请重新登录")
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Runs before logout, while the session still holds the user id.
                        SystemUserModel.UpdateLoginType(CurrentUser.getInstance().getId());
                        CurrentUser.getInstance().logout();
                        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK
                        // drops the existing back stack so the user cannot go back into the
                        // signed-out screens.
                        mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    })
                    .show();
        });
    }
}
