package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.xutils.DbManager;
import org.xutils.x;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkReportTest extends AppTestCase {

    /** The database WelcomeActivity opens before any screen. */
    @Before
    public void openDatabase() throws Exception {
        OfflineOrderTest.emptyDb();
    }

    private static Intent report(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cache", false).putExtra("noCache_id", id);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void customerSignsOnThePad() throws Exception {
        signIn();
        SignaturepadActivity a = Robolectric.buildActivity(SignaturepadActivity.class).setup().get();
        View pad = a.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        a.findViewById(R.id.txt_confirm).performClick();
        ShadowActivity sa = shadowOf(a);
        assertEquals(1, sa.getResultCode());
        byte[] png = android.util.Base64.decode(sa.getResultIntent().getStringExtra("Base64cede"), 0);
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
    }

    @Test
    public void unsignedPadIsRefused() throws Exception {
        signIn();
        SignaturepadActivity a = Robolectric.buildActivity(SignaturepadActivity.class).setup().get();
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请签名！", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void repairCheckItemsGoBack() throws Exception {
        signIn();
        CompletionRepairCheckActivity a = Robolectric.buildActivity(CompletionRepairCheckActivity.class,
                new Intent().putExtra("isexamined", 0).putExtra("editor_detail", "")).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_isexamined)).setChecked(true);
        type(a, R.id.id_editor_detail, "液压油位正常");
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("isexamined", 0));
        assertEquals("液压油位正常", shadowOf(a).getResultIntent().getStringExtra("editor_detail"));
    }

    @Test
    public void handoverIsSavedWithItsChecklist() throws Exception {
        signIn();
        CompletionDeliveringActivity a = Robolectric.buildActivity(CompletionDeliveringActivity.class,
                report(CompletionDeliveringActivity.class, "wo-4003")).setup().get();
        TextView endstate = a.findViewById(R.id.txt_endstate);
        waitFor(() -> "正常完工".equals(endstate.getText().toString()));
        a.findViewById(R.id.layout_completition_inspection).performClick();
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionDeliveringCheckActivity c = Robolectric.buildActivity(CompletionDeliveringCheckActivity.class, check).setup().get();
        for (int id : new int[]{R.id.cb_deliverycheck_1, R.id.cb_deliverycheck_2, R.id.cb_deliverycheck_3, R.id.cb_deliverycheck_4,
                R.id.cb_deliverycheck_5, R.id.cb_deliverycheck_6, R.id.cb_opinstructions_1, R.id.cb_opinstructions_2,
                R.id.cb_opinstructions_3, R.id.cb_opinstructions_4, R.id.cb_mtinstruction_1, R.id.cb_mtinstruction_2,
                R.id.cb_mtinstruction_3, R.id.cb_mtinstruction_4, R.id.cb_mtinstruction_5, R.id.cb_mtinstruction_6,
                R.id.cb_servinstruction_1, R.id.cb_servinstruction_2, R.id.cb_servinstruction_3, R.id.cb_servinstruction_4,
                R.id.cb_servinstruction_5}) {
            ((CheckBox) c.findViewById(id)).setChecked(true);
        }
        c.findViewById(R.id.txt_confirm).performClick();
        shadowOf(a).receiveResult(check, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("已检查", ((TextView) a.findViewById(R.id.txt_check)).getText().toString());
        // The checklist's result is saved at once: that save must land before the next one.
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.txt_new_engine_no, "YC-4003");
        type(a, R.id.txt_new_driver, "赵六");
        a.findViewById(R.id.txt_save).performClick();
        waitFor(() -> "YC-4003".equals(server.one("handoverreports", "id", "wo-4003").getString("new_engine_no")));
        assertEquals("saved", server.one("handoverreports", "id", "wo-4003").getString("state"));
        assertEquals("赵六", server.one("handoverreports", "id", "wo-4003").getString("new_driver"));
    }

    @Test
    public void handoverWithoutEngineNumberIsNotSubmitted() throws Exception {
        signIn();
        CompletionDeliveringActivity a = Robolectric.buildActivity(CompletionDeliveringActivity.class,
                report(CompletionDeliveringActivity.class, "wo-4003")).setup().get();
        TextView endstate = a.findViewById(R.id.txt_endstate);
        waitFor(() -> "正常完工".equals(endstate.getText().toString()));
        a.findViewById(R.id.txt_report).performClick();
        assertEquals("请填写发动机编号！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/workorder/submitHandover"));
    }

    @Test
    public void supervisionReasonsAreSubmitted() throws Exception {
        signIn();
        CompletionRepairSupervisEditActivity a = Robolectric.buildActivity(CompletionRepairSupervisEditActivity.class,
                new Intent().putExtra("supervisid", "sv-4001").putExtra("new_formstatus_name", "处理中")).setup().get();
        waitFor(() -> "待查".equals(((EditText) a.findViewById(R.id.edit_timeoutreasonmemo)).getText().toString()));
        a.findViewById(R.id.txt_submit).performClick();
        assertEquals("请选择超时原因！", ShadowToast.getTextOfLatestToast());
        int[][] pickers = {{R.id.layout_timeoutreason, 99}, {R.id.layout_timeoutreason2, 100}};
        for (int[] p : pickers) {
            a.findViewById(p[0]).performClick();
            Intent lookup = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(lookup, 111, new Intent().putExtra("reasonid", "r" + p[1]).putExtra("reasonname", "原因" + p[1]));
        }
        type(a, R.id.edit_timeoutreasonmemo, "等配件");
        a.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> a.isFinishing());
        com.alibaba.fastjson.JSONObject stored = server.one("supervisions", "id", "sv-4001");
        assertEquals("submitted", stored.getString("state"));
        assertEquals("r100", stored.getJSONObject("new_timeoutreason2").getString("id"));
        assertEquals("等配件", stored.getString("new_timeoutreasonmemo"));
        assertEquals("原因99", shadowOf(a).getResultIntent().getStringExtra("complete_reasonname"));
    }

    private CompletionRegularCheckupActivity regularCheck() throws Exception {
        signIn();
        CompletionRegularCheckupActivity a = Robolectric.buildActivity(CompletionRegularCheckupActivity.class,
                report(CompletionRegularCheckupActivity.class, "wo-4002").putExtra("noCache_userProfileNumber", "UP0001")).setup().get();
        TextView endstate = a.findViewById(R.id.txt_endstate);
        waitFor(() -> endstate.getText().length() > 0);
        return a;
    }

    @Test
    public void regularCheckIsSaved() throws Exception {
        CompletionRegularCheckupActivity a = regularCheck();
        type(a, R.id.txt_new_contactname, "钱七");
        a.findViewById(R.id.txt_save).performClick();
        waitFor(() -> "saved".equals(server.one("feedbackreports", "id", "wo-4002").getString("state")));
        assertEquals("钱七", server.one("feedbackreports", "id", "wo-4002").getString("new_contactname"));
    }

    @Test
    public void regularCheckIsRefused() throws Exception {
        CompletionRegularCheckupActivity a = regularCheck();
        a.findViewById(R.id.txt_refuse).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "refused".equals(server.one("feedbackreports", "id", "wo-4002").getString("state")));
        waitFor(() -> a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    private CompletionRepairActivity repair() throws Exception {
        signIn();
        CompletionRepairActivity a = Robolectric.buildActivity(CompletionRepairActivity.class,
                report(CompletionRepairActivity.class, "wo-4001").putExtra("noCache_userProfileNumber", "UP0001")).setup().get();
        EditText contact = a.findViewById(R.id.et_contactname);
        waitFor(() -> "李四".equals(contact.getText().toString()));
        return a;
    }

    @Test
    public void repairReportIsSaved() throws Exception {
        CompletionRepairActivity a = repair();
        type(a, R.id.et_contactname, "孙八");
        a.findViewById(R.id.txt_save).performClick();
        waitFor(() -> "saved".equals(server.one("repairreports", "id", "wo-4001").getString("state")));
        assertEquals("孙八", server.one("repairreports", "id", "wo-4001").getString("contactname"));
    }

    @Test
    public void couponIsRedeemedFromTheScanner() throws Exception {
        CompletionRepairActivity a = repair();
        a.findViewById(R.id.iv_scan).performClick();
        assertEquals("服务费不能为空或为0", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(a, R.id.new_servicefee, "100");
        type(a, R.id.new_milefee, "20");
        type(a, R.id.new_partfee, "30");
        a.findViewById(R.id.iv_scan).performClick();
        cn.weldalia.barcodescanning.ScanningManager.deliverScanResult("CP4001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView derate = a.findViewById(R.id.tv_derate);
        waitFor(() -> derate.getText().toString().startsWith("50"));
        assertTrue(server.one("coupons", "id", "CP4001").getBooleanValue("used"));
        assertEquals("100.0", server.lastRequest("api/wjworkorder/performCoupon").param("serviceFee"));
    }

    @Test
    public void repairPhotoIsTakenStampedAndUploaded() throws Exception {
        cn.com.velbevan.ui.app.oldCheck.OldCheckTest.cameraStorage();
        com.aliyunoss.OssService.setEndpoint(server.url());
        CompletionRepairActivity a = repair();
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        androidx.recyclerview.widget.RecyclerView photos = a.findViewById(R.id.rvPhotos);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        cn.com.velbevan.ui.app.oldCheck.OldCheckTest.takePhoto(a);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String record = server.lastRequest("api/workorder/saveAnnotationBackId").body;
        assertTrue(record.contains("整机远景") && record.contains("wo-4001"));
        assertNotNull(server.lastRequest("api/wjworkorder/getCurrentTime"));
        assertTrue(server.collection("ossObjects").size() > 0);
    }

    @Test
    public void activeInspectionIsSaved() throws Exception {
        signIn();
        CompletionRepairActiveCheckActivity a = Robolectric.buildActivity(CompletionRepairActiveCheckActivity.class,
                new Intent().putExtra("workorderid", "wo-4001")).setup().get();
        waitFor(() -> ((android.widget.RadioButton) a.findViewById(R.id.type1_normal)).isChecked());
        ((android.widget.RadioButton) a.findViewById(R.id.type1_abnormal)).performClick();
        type(a, R.id.edit_problems, "动臂油缸渗油");
        a.findViewById(R.id.txt_confirm).performClick();
        waitFor(a::isFinishing);
        assertEquals("saved", server.one("activeinspections", "id", "ai-4001").getString("state"));
        assertEquals(2, server.one("activeinspections", "id", "ai-4001").getIntValue("new_workdevice"));
        assertEquals("动臂油缸渗油", server.one("activeinspections", "id", "ai-4001").getString("new_problempoints"));
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
