// Stand-in for com.hb.dialog's MyAlertDialog: title, message and buttons (see AlertBase).
package com.hb.dialog.myDialog;

import android.content.Context;
import android.widget.TextView;

public class MyAlertDialog extends AlertBase<MyAlertDialog> {
    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog setMsg(String msg) {
        TextView view = new TextView(context);
        view.setText(msg);
        content.addView(view);
        return this;
    }
}
