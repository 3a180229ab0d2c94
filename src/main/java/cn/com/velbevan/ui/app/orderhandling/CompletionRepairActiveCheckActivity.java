/*
 * Shows a completion inspection form for one work order, with fourteen normal/abnormal check items
 * and two free-text notes. It loads the saved state in the background and saves the edited result.
 * onCreate sets the layout, wires the views, then starts the load; when the load finishes, the
 * fourteen PickListModel fields are taken from the loaded InspectionModel and each RadioGroup is
 * set from its value. Selecting a radio button rewrites the matching PickListModel's name and
 * value, and the confirm button copies those values and the two notes into a SaveInspectionModel
 * for OrderManager. A save response without the error marker closes the activity with result code
 * 1 and the liquid level check value as an extra.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ToastUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 竣工主动检查页面
 */
public class CompletionRepairActiveCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Confirm and cancel buttons; both route to onClick, which tells them apart by view id.
     */
    private TextView txt_confirm,txt_cancel;
    /**
     * One RadioGroup per check item, bound in initViews to ids rg_type1 to rg_type11. Each group
     * holds a normal and an abnormal button whose ids follow the typeN_normal / typeN_abnormal
     * pattern.
     */
    private RadioGroup rg_workdevice, rg_airconditioning,rg_panel,rg_meter,rg_bolt,rg_auxiliaryequipment,rg_pipeconnections,rg_uppercarriage,rg_safetyhandle,rg_fourround,rg_liquidlevelcheck;
    /**
     * Items twelve to fourteen, bound to rg_type12 to rg_type14 in the same pattern.
     */
    private RadioGroup rg_lowerframe,rg_performance,rg_chair;
    /**
     * Free-text problem points and abnormal note, filled from the loaded model and read back as
     * plain strings on save.
     */
    private EditText txt_problempoints ,txt_abnormalmemo;
    /**
     * Work order id passed in by the caller under the extra key "workorderid"; it is used both to
     * load and to save the inspection.
     */
    private String workorderid;
    /**
     * Per-item state that onClick reads: value 1 means normal and 2 abnormal, with name set to the
     * matching label. These stay unassigned until the background load finishes, so the radio
     * listeners and the confirm handler rely on the load having completed first.
     */
    private PickListModel pm_workdevice,pm_airconditioning,pm_panel,pm_meter,pm_bolt,pm_auxiliaryequipment,pm_pipeconnections,pm_uppercarriage,pm_safetyhandle;
    private PickListModel pm_fourround,pm_liquidlevelcheck,pm_lowerframe,pm_performance,pm_chair;
    /**
     * Loaded record; onClick takes its id so the save targets the same inspection.
     */
    private InspectionModel inspectionModel;

    /**
     * Shared between loading and saving: onClick replaces it with a new instance before each save,
     * and each done or fail callback dismisses whichever instance is current.
     */
    private LoadingDialog dialog;

    /**
     * The layout is set directly in onCreate with setContentView, so this returned id is not what
     * inflates this screen.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    //视图初始化
    @SuppressLint("WrongViewCast")
    @Override
    public void initViews() {
        // Every findViewById here needs the content view already set, which is why onCreate calls
        // setContentView before this method.
        rg_workdevice = (RadioGroup) findViewById(R.id.rg_type1);
        rg_airconditioning = (RadioGroup) findViewById(R.id.rg_type2);
        rg_panel = (RadioGroup) findViewById(R.id.rg_type3);
        rg_meter = (RadioGroup) findViewById(R.id.rg_type4);
        rg_bolt = (RadioGroup) findViewById(R.id.rg_type5);
        rg_auxiliaryequipment = (RadioGroup) findViewById(R.id.rg_type6);
        rg_pipeconnections = (RadioGroup) findViewById(R.id.rg_type7);
        rg_uppercarriage = (RadioGroup) findViewById(R.id.rg_type8);
        rg_safetyhandle = (RadioGroup) findViewById(R.id.rg_type9);
        rg_fourround = (RadioGroup) findViewById(R.id.rg_type10);
        rg_liquidlevelcheck = (RadioGroup) findViewById(R.id.rg_type11);
        rg_lowerframe = (RadioGroup) findViewById(R.id.rg_type12);
        rg_performance = (RadioGroup) findViewById(R.id.rg_type13);
        rg_chair = (RadioGroup) findViewById(R.id.rg_type14);;
        txt_problempoints = (EditText) findViewById(R.id.edit_problems);
        txt_abnormalmemo = (EditText) findViewById(R.id.edit_abnormalnote);
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        // Both buttons share this activity as their click listener.
        txt_confirm.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);

        // Each listener maps its group to one PickListModel: the normal button gives name 正常 and
        // value 1, and any other checked id gives 异常 and 2. For example, checking type1_abnormal
        // leaves pm_workdevice at value 2 with name 异常.
        rg_workdevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The comparison is only against the normal id, so a cleared group (checked id -1)
                // is also recorded as abnormal.
                if(checkedId == R.id.type1_normal){
                    pm_workdevice.setName("正常");
                    pm_workdevice.setValue(1);
                }else{
                    pm_workdevice.setName("异常");
                    pm_workdevice.setValue(2);
                }
            }
        });

        rg_airconditioning.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type2_normal){
                    pm_airconditioning.setName("正常");
                    pm_airconditioning.setValue(1);
                }else{
                    pm_airconditioning.setName("异常");
                    pm_airconditioning.setValue(2);
                }
            }
        });

        rg_panel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type3_normal){
                    pm_panel.setName("正常");
                    pm_panel.setValue(1);
                }else{
                    pm_panel.setName("异常");
                    pm_panel.setValue(2);
                }
            }
        });

        rg_meter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type4_normal){
                    pm_meter.setName("正常");
                    pm_meter.setValue(1);
                }else{
                    pm_meter.setName("异常");
                    pm_meter.setValue(2);
                }
            }
        });

        rg_bolt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type5_normal){
                    pm_bolt.setName("正常");
                    pm_bolt.setValue(1);
                }else{
                    pm_bolt.setName("异常");
                    pm_bolt.setValue(2);
                }
            }
        });

        rg_auxiliaryequipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type6_normal){
                    pm_auxiliaryequipment.setName("正常");
                    pm_auxiliaryequipment.setValue(1);
                }else{
                    pm_auxiliaryequipment.setName("异常");
                    pm_auxiliaryequipment.setValue(2);
                }
            }
        });

        rg_pipeconnections.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type7_normal){
                    pm_pipeconnections.setName("正常");
                    pm_pipeconnections.setValue(1);
                }else{
                    pm_pipeconnections.setName("异常");
                    pm_pipeconnections.setValue(2);
                }
            }
        });

        rg_uppercarriage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type8_normal){
                    pm_uppercarriage.setName("正常");
                    pm_uppercarriage.setValue(1);
                }else{
                    pm_uppercarriage.setName("异常");
                    pm_uppercarriage.setValue(2);
                }
            }
        });

        rg_safetyhandle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type9_normal){
                    pm_safetyhandle.setName("正常");
                    pm_safetyhandle.setValue(1);
                }else{
                    pm_safetyhandle.setName("异常");
                    pm_safetyhandle.setValue(2);
                }
            }
        });

        rg_fourround.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type10_normal){
                    pm_fourround.setName("正常");
                    pm_fourround.setValue(1);
                }else{
                    pm_fourround.setName("异常");
                    pm_fourround.setValue(2);
                }
            }
        });

        rg_liquidlevelcheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type11_normal){
                    pm_liquidlevelcheck.setName("正常");
                    pm_liquidlevelcheck.setValue(1);
                }else{
                    pm_liquidlevelcheck.setName("异常");
                    pm_liquidlevelcheck.setValue(2);
                }
            }
        });

        rg_lowerframe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type12_normal){
                    pm_lowerframe.setName("正常");
                    pm_lowerframe.setValue(1);
                }else{
                    pm_lowerframe.setName("异常");
                    pm_lowerframe.setValue(2);
                }
            }
        });

        rg_performance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type13_normal){
                    pm_performance.setName("正常");
                    pm_performance.setValue(1);
                }else{
                    pm_performance.setName("异常");
                    pm_performance.setValue(2);
                }
            }
        });

        // Last of the fourteen identical mappings. A new check item needs its own field, listener,
        // load branch and save line in the same pattern.
        rg_chair.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.type14_normal){
                    pm_chair.setName("正常");
                    pm_chair.setValue(1);
                }else{
                    pm_chair.setName("异常");
                    pm_chair.setValue(2);
                }
            }
        });
    }

    //数据初始化
    public void initData() {
        // Null if the caller passed no extra; the value goes unchanged into both the load and the
        // save.
        workorderid = getIntent().getStringExtra("workorderid");
        dialog = new LoadingDialog(this, "数据加载中...");
        // Shown on the UI thread before the background work starts, and dismissed in both the done
        // and the fail callback.
        dialog.show();
        // AndroidDeferredManager runs this Callable off the main thread and delivers the done and
        // fail callbacks on the UI thread, so the code below can touch widgets directly.
        new AndroidDeferredManager().when((Callable<InspectionModel>) () -> {
            InspectionModel model = OrderManager.getInstance(this).getInspection(workorderid);
            return model;
        }).done((InspectionModel model)->{
            dialog.dismiss();

            // The pm_ fields must be assigned before the check calls below, because
            // RadioGroup.check fires the change listeners, which write into these objects.
            inspectionModel = model;
            pm_workdevice = model.getNew_workdevice();
            pm_airconditioning = inspectionModel.getNew_airconditioning();
            pm_panel = inspectionModel.getNew_panel();
            pm_meter = inspectionModel.getNew_meter();
            pm_bolt = inspectionModel.getNew_bolt();
            pm_auxiliaryequipment = inspectionModel.getNew_auxiliaryequipment();
            pm_pipeconnections = inspectionModel.getNew_pipeconnections();
            pm_uppercarriage = inspectionModel.getNew_uppercarriage();
            pm_safetyhandle = inspectionModel.getNew_safetyhandle();
            pm_fourround = inspectionModel.getNew_fourround();
            pm_liquidlevelcheck = inspectionModel.getNew_liquidlevelcheck();
            pm_lowerframe = inspectionModel.getNew_lowerframe();
            pm_performance = inspectionModel.getNew_performance();
            pm_chair = inspectionModel.getNew_chair();

            // setText with a null string shows an empty field.
            txt_problempoints.setText(inspectionModel.getNew_problempoints());
            txt_abnormalmemo.setText(inspectionModel.getNew_abnormalmemo());

            // Only value 2 selects the abnormal button; check then fires the listener, which sets
            // name 异常 and value 2. Any other stored value, for example 0, takes the normal branch
            // and is rewritten to 1, so after loading every item holds 1 or 2.
            if(inspectionModel.getNew_workdevice().getValue() == 2){
                rg_workdevice.check(R.id.type1_abnormal);
            }else{
                // The listener already sets 正常 and 1 when check changes the selection. The
                // explicit setters repeat it, so the item is normalized whether or not the
                // listener ran.
                rg_workdevice.check(R.id.type1_normal);
                pm_workdevice.setName("正常");
                pm_workdevice.setValue(1);
            }

            // The same two-way rule is applied to each remaining item, down to rg_chair.
            if(inspectionModel.getNew_airconditioning().getValue() == 2){
                rg_airconditioning.check(R.id.type2_abnormal);
            }else{
                rg_airconditioning.check(R.id.type2_normal);
                pm_airconditioning.setName("正常");
                pm_airconditioning.setValue(1);
            }
            if(inspectionModel.getNew_panel().getValue() == 2){
                rg_panel.check(R.id.type3_abnormal);
            }else{
                rg_panel.check(R.id.type3_normal);
                pm_panel.setName("正常");
                pm_panel.setValue(1);
            }
            if(inspectionModel.getNew_meter().getValue() == 2){
                rg_meter.check(R.id.type4_abnormal);
            }else{
                rg_meter.check(R.id.type4_normal);
                pm_meter.setName("正常");
                pm_meter.setValue(1);
            }
            if(inspectionModel.getNew_bolt().getValue() == 2){
                rg_bolt.check(R.id.type5_abnormal);
            }else{
                rg_bolt.check(R.id.type5_normal);
                pm_bolt.setName("正常");
                pm_bolt.setValue(1);
            }
            if(inspectionModel.getNew_auxiliaryequipment().getValue() == 2){
                rg_auxiliaryequipment.check(R.id.type6_abnormal);
            }else{
                rg_auxiliaryequipment.check(R.id.type6_normal);
                pm_auxiliaryequipment.setName("正常");
                pm_auxiliaryequipment.setValue(1);
            }
            if(inspectionModel.getNew_pipeconnections().getValue() == 2){
                rg_pipeconnections.check(R.id.type7_abnormal);
            }else{
                rg_pipeconnections.check(R.id.type7_normal);
                pm_pipeconnections.setName("正常");
                pm_pipeconnections.setValue(1);
            }
            if(inspectionModel.getNew_uppercarriage().getValue() == 2){
                rg_uppercarriage.check(R.id.type8_abnormal);
            }else{
                rg_uppercarriage.check(R.id.type8_normal);
                pm_uppercarriage.setName("正常");
                pm_uppercarriage.setValue(1);
            }
            if(inspectionModel.getNew_safetyhandle().getValue() == 2){
                rg_safetyhandle.check(R.id.type9_abnormal);
            }else{
                rg_safetyhandle.check(R.id.type9_normal);
                pm_safetyhandle.setName("正常");
                pm_safetyhandle.setValue(1);
            }
            if(inspectionModel.getNew_fourround().getValue() == 2){
                rg_fourround.check(R.id.type10_abnormal);
            }else{
                rg_fourround.check(R.id.type10_normal);
                pm_fourround.setName("正常");
                pm_fourround.setValue(1);
            }
            if(inspectionModel.getNew_liquidlevelcheck().getValue() == 2){
                rg_liquidlevelcheck.check(R.id.type11_abnormal);
            }else{
                rg_liquidlevelcheck.check(R.id.type11_normal);
                pm_liquidlevelcheck.setName("正常");
                pm_liquidlevelcheck.setValue(1);
            }
            if(inspectionModel.getNew_lowerframe().getValue() == 2){
                rg_lowerframe.check(R.id.type12_abnormal);
            }else{
                rg_lowerframe.check(R.id.type12_normal);
                pm_lowerframe.setName("正常");
                pm_lowerframe.setValue(1);
            }
            if(inspectionModel.getNew_performance().getValue() == 2){
                rg_performance.check(R.id.type13_abnormal);
            }else{
                rg_performance.check(R.id.type13_normal);
                pm_performance.setName("正常");
                pm_performance.setValue(1);
            }
            if(inspectionModel.getNew_chair().getValue() == 2){
                rg_chair.check(R.id.type14_abnormal);
            }else{
                rg_chair.check(R.id.type14_normal);
                pm_chair.setName("正常");
                pm_chair.setValue(1);
            }
        }).fail((Throwable throwable) -> {
            // Passes the failure to processException from BaseActivity; the pm_ fields and
            // inspectionModel stay unassigned, and the form stays on screen.
            dialog.dismiss();
            this.processException(throwable);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout first, then view lookups and listeners, then the load whose
        // callback checks the RadioGroups.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_repair_activeinspection);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.txt_confirm){
            // Assembles the save request from the record id, the work order id, the fourteen item
            // values (1 or 2 after loading) and the two notes.
            SaveInspectionModel saveModel = new SaveInspectionModel();
            saveModel.setId(inspectionModel.getId());
            saveModel.setWorkorderid(workorderid);
            saveModel.setNew_workdevice(pm_workdevice.getValue());
            saveModel.setNew_airconditioning(pm_airconditioning.getValue());
            saveModel.setNew_panel(pm_panel.getValue());
            saveModel.setNew_meter(pm_meter.getValue());
            saveModel.setNew_bolt(pm_bolt.getValue());
            saveModel.setNew_auxiliaryequipment(pm_auxiliaryequipment.getValue());
            saveModel.setNew_pipeconnections(pm_pipeconnections.getValue());
            saveModel.setNew_uppercarriage(pm_uppercarriage.getValue());
            saveModel.setNew_safetyhandle(pm_safetyhandle.getValue());
            saveModel.setNew_fourround(pm_fourround.getValue());
            saveModel.setNew_liquidlevelcheck(pm_liquidlevelcheck.getValue());
            saveModel.setNew_lowerframe(pm_lowerframe.getValue());
            saveModel.setNew_performance(pm_performance.getValue());
            saveModel.setNew_chair(pm_chair.getValue());
            // An empty field gives an empty string, which is sent as is.
            saveModel.setNew_abnormalmemo(txt_abnormalmemo.getText().toString());
            saveModel.setNew_problempoints(txt_problempoints.getText().toString());

            // A fresh dialog replaces the loading one, which the load callback already dismissed.
            dialog = new LoadingDialog(this, "正在保存...");
            dialog.show();
            // The save runs in the background, and its String result is parsed as JSON in the done
            // callback.
            new AndroidDeferredManager().when((Callable<String>) () -> {
                String result = OrderManager.getInstance(this).saveInspection(saveModel);
                return result;
            }).done(result -> {
                // The dialog closes before the response is parsed, whatever the parse outcome.
                dialog.dismiss();
                try {
                    // A result that is not valid JSON throws JSONException, which is only printed:
                    // no toast appears and the activity stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    // Failure needs all three conditions: ErrorCode present, equal to the string
                    // "-1", and Message present. For example, {"ErrorCode":"-1","Message":"x"}
                    // shows x and keeps the form open, while {"ErrorCode":"0"} or a response with
                    // no ErrorCode counts as success.
                    if(jsonObject.has("ErrorCode")&&jsonObject.getString("ErrorCode").equals("-1")&&jsonObject.has("Message")){
                        ToastUtils.longToast(this,jsonObject.getString("Message"));
                    }else{
                        ToastUtils.shortToast(this, "保存成功！");
                        // Reuses the intent that started this activity, so its existing extras,
                        // such as workorderid, go back to the caller along with the new one.
                        Intent intent = getIntent();
                        // The caller receives the liquid level check value, 1 or 2, under the key
                        // qcyyywjc.
                        intent.putExtra("qcyyywjc",saveModel.getNew_liquidlevelcheck());
                        // Result code 1 rather than RESULT_OK (-1), so the caller has to test for
                        // 1.
                        setResult(1,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).fail(throwable -> {
                // Save failures go to the same processException handler, and the form stays open
                // for another attempt.
                dialog.dismiss();
                this.processException(throwable);
            });



        }else if(v.getId()==R.id.txt_cancel){
            // Finishes without setting a result, so the caller gets the default canceled result
            // and nothing is saved.
            finish();
        }
    }

}
