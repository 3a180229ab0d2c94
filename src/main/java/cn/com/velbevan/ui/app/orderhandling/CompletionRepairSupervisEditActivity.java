/*
 * Edits the timeout reasons of a repair's supervision record: a first-level reason, a second-level
 * reason that depends on it, and a memo. onCreate loads the record in the background and copies
 * its two reason lookups into id/name fields and text views. The two reason rows open search
 * screens whose picks come back through onActivityResult. Save and submit both write those fields
 * into the loaded model and post it, and only a successful submit returns result 1 with the chosen
 * reasons and finishes.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONObject;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.supervismodel.SupervisDetailModel;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelSearchActity;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

/**
 * Supervision reasons of a repair (api/Supervis/detail, saveDetail, submitDetail); a submit returns
 * result 1 with the two reasons.
 */
public class CompletionRepairSupervisEditActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_timeoutreason, txt_timeoutreason2;
    private EditText edit_timeoutreasonmemo;
    private SupervisDetailModel model;
    /**
     * Each picked reason is held as a separate id and display name; send turns each pair back into
     * a lookup, or into null when the id is empty.
     */
    private String reasonid, reasonname, detailreasonid, detailreasonname;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.txt_userprofile)).setText(getIntent().getStringExtra("new_userprofile_idname"));
        ((TextView) findViewById(R.id.txt_relevance)).setText(getIntent().getStringExtra("new_relevance"));
        ((TextView) findViewById(R.id.txt_formstatus)).setText(getIntent().getStringExtra("new_formstatus_name"));
        txt_timeoutreason = (TextView) findViewById(R.id.txt_timeoutreason);
        txt_timeoutreason2 = (TextView) findViewById(R.id.txt_timeoutreason2);
        edit_timeoutreasonmemo = (EditText) findViewById(R.id.edit_timeoutreasonmemo);
        findViewById(R.id.layout_timeoutreason).setOnClickListener(this);
        findViewById(R.id.layout_timeoutreason2).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_completion_repair_supervisedit);
        initViews();
        String supervisid = getIntent().getStringExtra("supervisid");
        // The fetch runs off the UI thread, and the done and fail callbacks update the views.
        // Until it finishes, model stays null and send does nothing.
        new AndroidDeferredManager().when((Callable<SupervisDetailModel>) () -> OrderManager.getInstance(this).getSupervisDetail(supervisid)).done(result -> {
            model = result;
            // A missing lookup leaves that reason's fields null and its text view empty, which
            // later blocks submit.
            if (model.getNew_timeoutreason1() != null) {
                reasonid = model.getNew_timeoutreason1().getId();
                reasonname = model.getNew_timeoutreason1().getText();
                txt_timeoutreason.setText(reasonname);
            }
            if (model.getNew_timeoutreason2() != null) {
                detailreasonid = model.getNew_timeoutreason2().getId();
                detailreasonname = model.getNew_timeoutreason2().getText();
                txt_timeoutreason2.setText(detailreasonname);
            }
            edit_timeoutreasonmemo.setText(model.getNew_timeoutreasonmemo());
        }).fail(this::processException);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_timeoutreason) {
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/CrmLookupView/GetData");
            intent.putExtra("entityname", "new_complete_reason");
            intent.putExtra("condition", "");
            // The select and orderby values are already URL-encoded (a comma and a space), so they
            // are passed as they are for the search screen to use.
            intent.putExtra("select", "new_name%2Cnew_complete_reasonid");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(this, OneLevelSearchActity.class);
            startActivityForResult(intent, 99);
        } else if (v.getId() == R.id.layout_timeoutreason2) {
            // The second-level list is filtered by the first-level id passed as condition, so it
            // cannot be opened before a first-level reason is chosen.
            if (StringUtils.isNullOrEmpty(reasonid)) {
                ToastUtils.shortToast(this, "请选择超时原因(一级)！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/supervis/detailreason");
            intent.putExtra("entityname", "new_complete_detailreason");
            intent.putExtra("condition", reasonid);
            intent.putExtra("select", "new_name%2Cnew_complete_detailreasonid");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(this, TwoLevelSearchActity.class);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.txt_save) {
            // Saving checks nothing, so it can store an empty or partial choice; submit below
            // requires both levels.
            send(false);
        } else if (v.getId() == R.id.txt_submit) {
            if (StringUtils.isNullOrEmpty(reasonid) || StringUtils.isNullOrEmpty(detailreasonid)) {
                ToastUtils.shortToast(this, "请选择超时原因！");
                return;
            }
            send(true);
        }
    }

    private void send(boolean submit) {
        // Nothing is sent before the record has loaded.
        if (model == null) {
            return;
        }
        model.setNew_timeoutreason1(lookUp(reasonid, reasonname));
        model.setNew_timeoutreason2(lookUp(detailreasonid, detailreasonname));
        model.setNew_timeoutreasonmemo(edit_timeoutreasonmemo.getText().toString());
        LoadingDialog dialog = new LoadingDialog(this, submit ? "正在提交..." : "正在保存...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<String>) () -> submit
                ? OrderManager.getInstance(this).submitSupervisDetail(model)
                : OrderManager.getInstance(this).saveSupervisDetail(model)).done(result -> {
            dialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // A non-zero ErrorCode in the JSON reply is shown as a long toast with the reply's
                // Message, and the screen stays open; a missing ErrorCode reads as 0 and is
                // treated as success.
                if (json.optInt("ErrorCode") != 0) {
                    ToastUtils.longToast(this, json.optString("Message"));
                } else if (!submit) {
                    ToastUtils.shortToast(this, "保存成功！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("complete_reasonid", reasonid);
                    intent.putExtra("complete_reasonname", reasonname);
                    intent.putExtra("complete_detailreasonid", detailreasonid);
                    intent.putExtra("complete_detailreasonname", detailreasonname);
                    setResult(1, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).fail(result -> {
            dialog.dismiss();
            processException(result);
        });
    }

    /**
     * Turns an id/name pair into a lookup; an empty id gives null, which sets that reason on the
     * model to null.
     */
    private LookUpModel lookUp(String id, String text) {
        if (StringUtils.isNullOrEmpty(id)) {
            return null;
        }
        LookUpModel lookUpModel = new LookUpModel();
        lookUpModel.setId(id);
        lookUpModel.setText(text);
        return lookUpModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only result code 111 counts as a pick. Any other result that carries data yields an
        // empty id and name, which clears the chosen reason. With no data at all, the method
        // returns early and keeps the current choice.
        String id = resultCode == 111 ? data.getStringExtra("reasonid") : "";
        String name = resultCode == 111 ? data.getStringExtra("reasonname") : "";
        if (requestCode == 99) {
            // When the first-level id changes, including from a value to empty, the second-level
            // choice is cleared because it was filtered by the old id. Example: with reasonid "A",
            // a pick of "B" clears the detail, while picking "A" again keeps it.
            if (id == null ? reasonid != null : !id.equals(reasonid)) {
                detailreasonid = null;
                detailreasonname = null;
                txt_timeoutreason2.setText("");
            }
            reasonid = id;
            reasonname = name;
            txt_timeoutreason.setText(name);
        } else if (requestCode == 100) {
            detailreasonid = id;
            detailreasonname = name;
            txt_timeoutreason2.setText(name);
        }
    }
}
