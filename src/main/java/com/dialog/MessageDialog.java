/*
 * The message is fixed at construction and put into the layout in onCreate; the listener may be
 * set any time before a button is tapped, and without one both buttons only close the dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.com.velbevan.R;

/** Asks the user to confirm a message: confirm calls listener(), cancel calls dismiss(). */
public class MessageDialog extends Dialog {

    public interface onListener {
        void listener();

        void dismiss();
    }

    private final String mMessage;
    private onListener mListener;

    public MessageDialog(Context context, String message) {
        super(context);
        mMessage = message;
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messagedialog);
        ((TextView) findViewById(R.id.messagedialog_message)).setText(mMessage);
        findViewById(R.id.messagedialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.listener();
        });
        findViewById(R.id.messagedialog_cancel).setOnClickListener(v -> {
            dismiss();
            // Closing by back or by a touch outside goes through no button, so neither callback
            // runs then.
            if (mListener != null) mListener.dismiss();
        });
    }
}
