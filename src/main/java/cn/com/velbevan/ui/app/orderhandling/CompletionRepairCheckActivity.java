/*
 * Lets the user edit a repair's check flag and detail text. initViews seeds the check box and the
 * editor from the starting intent's extras. Confirm writes the edited values back into that same
 * intent and returns it with result code 1, while cancel finishes without setting a result.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

/**
 * Check items of a repair: returns result 1 with isexamined (1 when checked) and editor_detail.
 */
public class CompletionRepairCheckActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_isexamined;
    private EditText id_editor_detail;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        cb_isexamined = (CheckBox) findViewById(R.id.cb_isexamined);
        id_editor_detail = (EditText) findViewById(R.id.id_editor_detail);
        TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        TextView txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_confirm.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        // A missing isexamined extra defaults to 0, so the box starts unchecked; only a value of
        // exactly 1 checks it.
        cb_isexamined.setChecked(getIntent().getIntExtra("isexamined", 0) == 1);
        id_editor_detail.setText(getIntent().getStringExtra("editor_detail"));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_completion_repair_check);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_confirm) {
            // Reusing the starting intent means any other extras the caller passed come back
            // unchanged alongside the two edited ones.
            Intent intent = getIntent();
            intent.putExtra("isexamined", cb_isexamined.isChecked() ? 1 : 0);
            intent.putExtra("editor_detail", id_editor_detail.getText().toString());
            setResult(1, intent);
            finish();
        } else if (v.getId() == R.id.txt_cancel) {
            finish();
        }
    }
}
