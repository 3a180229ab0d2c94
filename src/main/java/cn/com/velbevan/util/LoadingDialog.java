package cn.com.velbevan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.com.velbevan.R;

/**
 * A progress spinner with a message; cancelable with the back key unless created with false.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        this(context, message, true);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        // This must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.util_loading_dialog);
        ((TextView) findViewById(R.id.util_loading_msg)).setText(message);
        setCancelable(cancelable);
        // A touch outside never dismisses the dialog, even when the back key may.
        setCanceledOnTouchOutside(false);
    }
}
