/*
 * Edits a telephone number passed in through EXTRA_TELEPHONE. The number is checked with
 * StringUtils.isTelephone and then saved through SettingManager.changeTelephoneSync in a
 * background task under a waiting dialog. On success the activity returns RESULT_OK with
 * EXTRA_DATA_CHANGED set to true and the number as entered. On failure the dialog is hidden and
 * the error goes to processException.
 */
package cn.com.velbevan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.widget.WaitingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 修改我的手机
 */
public class ChangeTelephoneActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TELEPHONE = "extra.telephone";
    /**
     * Key of the boolean result extra set by finishWithResult; EXTRA_TELEPHONE serves as both the
     * input extra and the result extra.
     */
    public static String EXTRA_DATA_CHANGED = "extra.data.changed";

    private EditText edtTelephone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView();
        } catch (Exception e) {
            processException(e);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_telephone;
    }

    @Override
    public void initViews() {
        edtTelephone = (EditText) findViewById(R.id.edt_telephone);
        // A missing extra gives null, which setText shows as an empty field.
        String telephone = getIntent().getStringExtra(EXTRA_TELEPHONE);
        edtTelephone.setText(telephone);

        LinearLayout layoutChangeTelephone = (LinearLayout) findViewById(R.id.layout_change_telephone);
        // The whole row acts as the save button, so a tap anywhere on it runs onClick.
        layoutChangeTelephone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String telephone = edtTelephone.getText().toString();
        if (!StringUtils.isTelephone(telephone)) {
            ToastUtils.shortToast(this, "输入的电话格式不正确");
            return;
        }

        final WaitingDialog waitingDialog = new WaitingDialog(this, "提示", "正在保存...");
        waitingDialog.show();

        AndroidDeferredManager dm = new AndroidDeferredManager();
        Promise<Void, Throwable, Void> promise = dm.when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ChangeTelephoneModel changeTelephoneModel = new ChangeTelephoneModel();
                changeTelephoneModel.setPhoneNumber(telephone);
                // Blocks on the server call; an exception here skips finishWithResult and reaches
                // the fail callback instead.
                SettingManager.getInstance(ChangeTelephoneActivity.this).changeTelephoneSync(changeTelephoneModel);
                return null;
            }
        });

        promise.done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                waitingDialog.hide();

                finishWithResult();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable t) {
                waitingDialog.hide();

                processException(t);
            }
        });
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_CHANGED, true);
        // The number is read back from the field, not from the value captured and sent to the
        // server.
        intent.putExtra(EXTRA_TELEPHONE, edtTelephone.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
