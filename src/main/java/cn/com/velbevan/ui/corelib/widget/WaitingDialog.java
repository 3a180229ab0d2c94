package cn.com.velbevan.ui.corelib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog with a title and message, shown while a request runs.
 */
public class WaitingDialog extends ProgressDialog {

    public WaitingDialog(Context context) {
        super(context);
    }

    /**
     * Only builds the dialog; the caller still has to show it.
     */
    public WaitingDialog(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessage(message);
    }
}
