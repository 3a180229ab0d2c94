// Stand-in for com.hb.dialog's MyAlertInputDialog: title, one text field and buttons (see AlertBase).
package com.hb.dialog.myDialog;

import android.content.Context;
import android.widget.EditText;

public class MyAlertInputDialog extends AlertBase<MyAlertInputDialog> {
    private EditText editText;

    public MyAlertInputDialog(Context context) {
        super(context);
    }

    @Override
    public MyAlertInputDialog builder() {
        super.builder();
        editText = new EditText(context);
        content.addView(editText);
        return this;
    }

    public MyAlertInputDialog setEditText(String text) {
        editText.setText(text);
        return this;
    }

    public String getResult() {
        return editText.getText().toString();
    }
}
