/*
 * Loads one opportunity by the "sellIntentId" extra on a background thread, together with its
 * client's contact, and fills the text and edit fields from it. Save copies the edited fields back
 * into the loaded model and sends the whole model. Next and close send only the id, status and
 * invalid reason. Lose opens CreateLoseReportActivity with the client and intention details. A
 * finished save or submit, or a lose report that returns 9528, ends this screen with result 15.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.OpportunityModel;
import cn.com.velbevan.model.sellModel.SubmitOpportunityModel;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.loseReport.CreateLoseReportActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

/**
 * 购机意向详情: shows the opportunity, saves its edited amounts, moves it to its next stage, closes it
 * or reports it lost. comeFrom "finished" opens it read-only.
 */
public class IntentionDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LoadingDialog loadingDialog;
    private String sellIntentId;
    /**
     * Null until getData succeeds. onClick checks it first, and save writes the edited values back
     * into this same object before sending it.
     */
    private OpportunityModel model;
    /** The contact of the intention's client, which 丢单 hands on as CreateLoseReportActivity reads it. */
    private String contact;
    private TextView tv_clientName, tv_tel, tv_isOldClient, tv_buildScene, tv_hopeType, tv_jpPinPai, tv_jpjx,
            tv_yjcjrq, tv_fkfs, tv_qs, tv_sfjndj;
    private EditText et_hopeNumber, et_jptl, et_jpbgj, et_jpzsbxje, et_sfkje, et_xgbgj, et_yjhxje, et_zspjje, et_zsbxje, et_xxfje;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_intention_detail;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        loadingDialog = new LoadingDialog(context, "请稍后...");
        sellIntentId = getIntent().getStringExtra("sellIntentId");
        // Any other or missing comeFrom value counts as editable.
        boolean finished = "finished".equals(getIntent().getStringExtra("comeFrom"));
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "购机意向详情")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        // The save button is shown only in editable mode. The bottom bar with next, close and lose
        // is hidden otherwise, so read-only mode exposes none of onClick's actions.
        if (!finished) {
            headerView.setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                    .setText(R.id.header_right_txt_btn, "保存")
                    .setOnClickListener(R.id.header_right_txt_btn, this);
        }
        tv_clientName = findViewById(R.id.tv_clientName);
        tv_tel = findViewById(R.id.tv_tel);
        tv_isOldClient = findViewById(R.id.tv_isOldClient);
        tv_buildScene = findViewById(R.id.tv_buildScene);
        tv_hopeType = findViewById(R.id.tv_hopeType);
        tv_jpPinPai = findViewById(R.id.tv_jpPinPai);
        tv_jpjx = findViewById(R.id.tv_jpjx);
        tv_yjcjrq = findViewById(R.id.tv_yjcjrq);
        tv_fkfs = findViewById(R.id.tv_fkfs);
        tv_qs = findViewById(R.id.tv_qs);
        tv_sfjndj = findViewById(R.id.tv_sfjndj);
        et_hopeNumber = findViewById(R.id.et_hopeNumber);
        et_jptl = findViewById(R.id.et_jptl);
        et_jpbgj = findViewById(R.id.et_jpbgj);
        et_jpzsbxje = findViewById(R.id.et_jpzsbxje);
        et_sfkje = findViewById(R.id.et_sfkje);
        et_xgbgj = findViewById(R.id.et_xgbgj);
        et_yjhxje = findViewById(R.id.et_yjhxje);
        et_zspjje = findViewById(R.id.et_zspjje);
        et_zsbxje = findViewById(R.id.et_zsbxje);
        et_xxfje = findViewById(R.id.et_xxfje);
        findViewById(R.id.ll_bottom).setVisibility(finished ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_lose).setOnClickListener(this);
        getData();
    }

    private void getData() {
        loadingDialog.show();
        // Both requests run in order in one background task, because the contact lookup needs the
        // client id from the detail. contact is set here, before done runs.
        new AndroidDeferredManager().when(() -> {
            OpportunityModel detail = SellManager.getInstance(context).getIntentionDetail(sellIntentId);
            contact = SellManager.getInstance(context).getClientDetail(detail.new_terminal_clientid).new_contact;
            return detail;
        }).done(result -> {
            loadingDialog.dismiss();
            model = result;
            tv_clientName.setText(model.new_terminal_clientname);
            tv_tel.setText(model.new_mobilephone);
            tv_isOldClient.setText(model.new_oldclient ? "是" : "否");
            tv_buildScene.setText(model.new_construction_scenename);
            tv_hopeType.setText(model.new_productmodelname);
            et_hopeNumber.setText(String.valueOf(model.new_productmodel_num));
            tv_jpPinPai.setText(model.new_competition_brandname);
            tv_jpjx.setText(model.new_competition_productmodelname);
            et_jptl.setText(String.valueOf(model.new_competition_productmodel_num));
            et_jpbgj.setText(model.new_competition_fixedprice);
            et_jpzsbxje.setText(model.new_competition_insuranceamount);
            tv_yjcjrq.setText(model.new_estimateddate);
            tv_fkfs.setText(model.new_paymentmethodname);
            tv_qs.setText(model.new_installmentperiodsname);
            et_sfkje.setText(model.new_downpayment);
            et_xgbgj.setText(model.new_fixedprice);
            et_yjhxje.setText(model.new_tradein_amount);
            et_zspjje.setText(model.new_partsamount);
            et_zsbxje.setText(model.new_insuranceamount);
            et_xxfje.setText(model.new_information_amount);
            tv_sfjndj.setText(model.new_paydeposit ? "是" : "否");
        }).fail(result -> {
            loadingDialog.dismiss();
            processException(result);
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores all button clicks until the detail has loaded.
        if (model == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.header_right_txt_btn) {
            // Only the intended quantity is required. The text is trimmed, so spaces alone count
            // as empty.
            if (et_hopeNumber.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "意向机型数量不能为空！");
                return;
            }
            model.new_productmodel_num = Integer.parseInt(et_hopeNumber.getText().toString().trim());
            // The leading "0" makes an empty field parse as 0, and "12" becomes "012", which is
            // still 12.
            model.new_competition_productmodel_num = Integer.parseInt("0" + et_jptl.getText().toString().trim());
            // The amount fields are stored as their trimmed text, without any number check.
            model.new_competition_fixedprice = et_jpbgj.getText().toString().trim();
            model.new_competition_insuranceamount = et_jpzsbxje.getText().toString().trim();
            model.new_downpayment = et_sfkje.getText().toString().trim();
            model.new_fixedprice = et_xgbgj.getText().toString().trim();
            model.new_tradein_amount = et_yjhxje.getText().toString().trim();
            model.new_partsamount = et_zspjje.getText().toString().trim();
            model.new_insuranceamount = et_zsbxje.getText().toString().trim();
            model.new_information_amount = et_xxfje.getText().toString().trim();
            // Sends the whole edited model; on success the screen closes with result 15.
            run(() -> SellManager.getInstance(context).saveIntention(model), "保存成功");
        } else if (id == R.id.tv_next) {
            // Moves the opportunity to the next stage by adding one to its current status, so 2
            // becomes 3, with invalid reason 0.
            submit(model.new_status + 1, 0);
        } else if (id == R.id.tv_close) {
            // The chosen item index is shifted by one, so the first reason sends 1 and the second
            // sends 2, both with status 5.
            new AlertDialog.Builder(context).setTitle("关闭原因")
                    .setItems(new String[]{"客户暂不购机", "重复意向"}, (dialog, which) -> submit(5, which + 1)).show();
        } else if (id == R.id.tv_lose) {
            // The lose screen gets the client and intention fields as extras. The quantity is
            // passed as a string, and the old-client flag as 是 or 否.
            Intent intent = new Intent(context, CreateLoseReportActivity.class);
            intent.putExtra("from", "IntentionDetailActivity");
            intent.putExtra("new_terminal_clientId", model.new_terminal_clientid);
            intent.putExtra("clientName", model.new_terminal_clientname);
            intent.putExtra("clientPhone", model.new_mobilephone);
            intent.putExtra("contact", contact);
            intent.putExtra("isOldClient", model.new_oldclient ? "是" : "否");
            intent.putExtra("sellIntentId", model.id);
            intent.putExtra("sellIntentName", model.new_name);
            intent.putExtra("yxjxId", model.new_productmodelid);
            intent.putExtra("yxjxName", model.new_productmodelname);
            intent.putExtra("yxjxSl", String.valueOf(model.new_productmodel_num));
            // 17 is the request code matched in onActivityResult.
            startActivityForResult(intent, 17);
        }
    }

    /**
     * Builds a reduced model that carries only the id, the target status and the invalid reason.
     */
    private void submit(int new_status, int new_invalidreason) {
        SubmitOpportunityModel submitModel = new SubmitOpportunityModel();
        submitModel.id = model.id;
        submitModel.new_status = new_status;
        submitModel.new_invalidreason = new_invalidreason;
        run(() -> SellManager.getInstance(context).submitIntention(submitModel), "提交成功");
    }

    /**
     * Unlike Runnable, call may throw checked exceptions, and these then reach the fail callback.
     */
    private interface Call {
        void call() throws Exception;
    }

    /**
     * Shared by save and submit. It shows the loading dialog and runs call off the main thread. On
     * success it toasts done, sets result 15 and finishes. On failure it dismisses the dialog and
     * shows the error, leaving the screen open for another try.
     */
    private void run(Call call, String done) {
        loadingDialog.show();
        // The cast selects the Callable form of when, so the lambda returns a value and any
        // exception thrown by call passes through.
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            call.call();
            return null;
        }).done(result -> {
            loadingDialog.dismiss();
            ToastUtils.shortToast(context, done);
            setResult(15);
            finish();
        }).fail(result -> {
            loadingDialog.dismiss();
            processException(result);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a report from the lose screen that ends with 9528 closes this screen too, with the
        // same result 15 as a save.
        if (requestCode == 17 && resultCode == 9528) {
            setResult(15);
            finish();
        }
    }
}
