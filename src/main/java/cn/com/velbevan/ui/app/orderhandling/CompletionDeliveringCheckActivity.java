/*
 * Presents a checklist of 21 check boxes in four groups and reports back whether every one was
 * ticked. onCreate sets the layout, then initViews binds every box and the two buttons, with this
 * activity as their click listener. Confirm returns 1 in the "isexamined" extra only when all
 * boxes are checked, and 0 otherwise, and finishes with result code 1; cancel finishes without
 * setting a result. initData can pre-tick every box from an incoming "isexamined" string.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import java.util.Objects;

public class CompletionDeliveringCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Six delivery-check boxes, followed by groups of four, six and five; every one of the 21 must
     * be checked for confirm to return 1.
     */
    private CheckBox cb_deliverycheck_1;
    private CheckBox cb_deliverycheck_2;
    private CheckBox cb_deliverycheck_3;
    private CheckBox cb_deliverycheck_4;
    private CheckBox cb_deliverycheck_5;
    private CheckBox cb_deliverycheck_6;
    private CheckBox cb_opinstructions_1;
    private CheckBox cb_opinstructions_2;
    private CheckBox cb_opinstructions_3;
    private CheckBox cb_opinstructions_4;
    private CheckBox cb_mtinstruction_1;
    private CheckBox cb_mtinstruction_2;
    private CheckBox cb_mtinstruction_3;
    private CheckBox cb_mtinstruction_4;
    private CheckBox cb_mtinstruction_5;
    private CheckBox cb_mtinstruction_6;
    private CheckBox cb_servinstruction_1;
    private CheckBox cb_servinstruction_2;
    private CheckBox cb_servinstruction_3;
    private CheckBox cb_servinstruction_4;
    private CheckBox cb_servinstruction_5;
    private TextView txt_confirm;
    private TextView txt_cancel;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        // These lookups need the content view to be set first, which is why onCreate calls
        // initViews only after setContentView; run earlier, findViewById would return null and the
        // listener calls below would throw.
        this.cb_deliverycheck_1 = (CheckBox) findViewById(R.id.cb_deliverycheck_1);
        this.cb_deliverycheck_2 = (CheckBox) findViewById(R.id.cb_deliverycheck_2);
        this.cb_deliverycheck_3 = (CheckBox) findViewById(R.id.cb_deliverycheck_3);
        this.cb_deliverycheck_4 = (CheckBox) findViewById(R.id.cb_deliverycheck_4);
        this.cb_deliverycheck_5 = (CheckBox) findViewById(R.id.cb_deliverycheck_5);
        this.cb_deliverycheck_6 = (CheckBox) findViewById(R.id.cb_deliverycheck_6);
        this.cb_opinstructions_1 = (CheckBox) findViewById(R.id.cb_opinstructions_1);
        this.cb_opinstructions_2 = (CheckBox) findViewById(R.id.cb_opinstructions_2);
        this.cb_opinstructions_3 = (CheckBox) findViewById(R.id.cb_opinstructions_3);
        this.cb_opinstructions_4 = (CheckBox) findViewById(R.id.cb_opinstructions_4);
        this.cb_mtinstruction_1 = (CheckBox) findViewById(R.id.cb_mtinstruction_1);
        this.cb_mtinstruction_2 = (CheckBox) findViewById(R.id.cb_mtinstruction_2);
        this.cb_mtinstruction_3 = (CheckBox) findViewById(R.id.cb_mtinstruction_3);
        this.cb_mtinstruction_4 = (CheckBox) findViewById(R.id.cb_mtinstruction_4);
        this.cb_mtinstruction_5 = (CheckBox) findViewById(R.id.cb_mtinstruction_5);
        this.cb_mtinstruction_6 = (CheckBox) findViewById(R.id.cb_mtinstruction_6);
        this.cb_servinstruction_1 = (CheckBox) findViewById(R.id.cb_servinstruction_1);
        this.cb_servinstruction_2 = (CheckBox) findViewById(R.id.cb_servinstruction_2);
        this.cb_servinstruction_3 = (CheckBox) findViewById(R.id.cb_servinstruction_3);
        this.cb_servinstruction_4 = (CheckBox) findViewById(R.id.cb_servinstruction_4);
        this.cb_servinstruction_5 = (CheckBox) findViewById(R.id.cb_servinstruction_5);
        this.txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        this.txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        this.txt_confirm.setOnClickListener(this);
        this.txt_cancel.setOnClickListener(this);
    }

    /**
     * Objects.equals treats a missing extra (null) as not matching, so then no box changes; only
     * that exact string ticks all 21 boxes, and nothing here unticks any.
     */
    public void initData() {
        String isexamined = getIntent().getStringExtra("isexamined");
        if (Objects.equals(isexamined, "已检查"))
        {
            this.cb_deliverycheck_1.setChecked(true);
            this.cb_deliverycheck_2.setChecked(true);
            this.cb_deliverycheck_3.setChecked(true);
            this.cb_deliverycheck_4.setChecked(true);
            this.cb_deliverycheck_5.setChecked(true);
            this.cb_deliverycheck_6.setChecked(true);
            this.cb_opinstructions_1.setChecked(true);
            this.cb_opinstructions_2.setChecked(true);
            this.cb_opinstructions_3.setChecked(true);
            this.cb_opinstructions_4.setChecked(true);
            this.cb_mtinstruction_1.setChecked(true);
            this.cb_mtinstruction_2.setChecked(true);
            this.cb_mtinstruction_3.setChecked(true);
            this.cb_mtinstruction_4.setChecked(true);
            this.cb_mtinstruction_5.setChecked(true);
            this.cb_mtinstruction_6.setChecked(true);
            this.cb_servinstruction_1.setChecked(true);
            this.cb_servinstruction_2.setChecked(true);
            this.cb_servinstruction_3.setChecked(true);
            this.cb_servinstruction_4.setChecked(true);
            this.cb_servinstruction_5.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_completion_delivering_check);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_confirm) {
            int isexamined = 0;
            // The && chain stops at the first unchecked box, so 20 ticks with the last service box
            // left empty still leaves isexamined at 0.
            if (this.cb_deliverycheck_1.isChecked() && this.cb_deliverycheck_2.isChecked() && this.cb_deliverycheck_3.isChecked() && this.cb_deliverycheck_4.isChecked() && this.cb_deliverycheck_5.isChecked() && this.cb_deliverycheck_6.isChecked() && this.cb_opinstructions_1.isChecked() && this.cb_opinstructions_2.isChecked() && this.cb_opinstructions_3.isChecked() && this.cb_opinstructions_4.isChecked() && this.cb_mtinstruction_1.isChecked() && this.cb_mtinstruction_2.isChecked() && this.cb_mtinstruction_3.isChecked() && this.cb_mtinstruction_4.isChecked() && this.cb_mtinstruction_5.isChecked() && this.cb_mtinstruction_6.isChecked() && this.cb_servinstruction_1.isChecked() && this.cb_servinstruction_2.isChecked() && this.cb_servinstruction_3.isChecked() && this.cb_servinstruction_4.isChecked() && this.cb_servinstruction_5.isChecked()) {
                isexamined = 1;
            }
            // Reuses the intent that started this activity, so any extras the caller sent go back
            // along with the result.
            Intent intent = this.getIntent();
            // This int replaces any String the caller sent under the same key, so the caller must
            // read it back as an int.
            intent.putExtra("isexamined", isexamined);
            // Result code 1 equals RESULT_FIRST_USER, not RESULT_OK (-1), so the caller has to
            // test for 1.
            this.setResult(1, intent);
            this.finish();
        }
        else if (v.getId() == R.id.txt_cancel) {
            // No setResult call is made here, so the caller receives RESULT_CANCELED and no data.
            this.finish();
        }

    }
}
