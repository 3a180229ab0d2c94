/*
 * Builds a new AlertDialog on every show9 call, using the version name, description and download
 * URL of the held VersionModel. The caller decides what the later button does.
 */
package cn.com.velbevan.ui.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells of a newer app version: "update" opens its download, "later" goes on with the given listener.
 */
public class VersionDialog {
    private final Context mContext;
    private final VersionModel mVersion;

    public VersionDialog(Context context, VersionModel version) {
        mContext = context;
        mVersion = version;
    }

    public void show9(DialogInterface.OnClickListener onLater) {
        // Not cancelable, so the back key and taps outside the dialog do not close it; the user
        // must press a button. The update button sends the download URL to whichever app handles
        // ACTION_VIEW and never calls onLater.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + mVersion.getVersionName())
                .setMessage(mVersion.getDescription())
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) ->
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVersion.getDownloadUrl()))))
                .setNegativeButton("以后再说", onLater)
                .show();
    }
}
