/*
 * Tests the completion screens an order's 一 键 报 工 step leads to (repair, regular checkup,
 * handover, inspection), plus the supervision, check and signature screens they open, all against
 * the inherited test server. Before each test the database is emptied and photo storage and the
 * OSS endpoint are set up. Static helpers, also used by OfflineOrderTest, open a report screen
 * from the order list, type into fields, pick from choice dialogs, sign on the pad and take photos
 * slot by slot. Robolectric only records the activities a screen starts, so each child screen is
 * built from the recorded intent and its result is handed back with receiveResult, in that order.
 */
package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;

import com.alibaba.fastjson.JSONObject;
import com.aliyunoss.OssService;

import org.junit.Before;
import org.junit.Test;
import org.xutils.DbManager;
import org.xutils.x;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkReportTest extends AppTestCase {

    /** The database WelcomeActivity opens before any screen. */
    @Before
    public void openDatabase() throws Exception {
        // Every test here starts from an empty eproject.db, set up as OfflineOrderTest.emptyDb
        // does.
        OfflineOrderTest.emptyDb();
    }

    /** Photos go where the camera stand-in writes them, and up to the stand-in server (screens make their OSS client at start). */
    @Before
    public void photoStorage() throws Exception {
        OldCheckTest.cameraStorage();
        OssService.setEndpoint(server.url());
    }

    /** From the order list's 服务中 tab: the arrived order's 一 键 报 工 opens the report screen of its type. */
    static <A extends android.app.Activity> A report(String number, Class<A> screen) throws Exception {
        // Tab 1 is the 服务中 list; the order must already have arrived there, or the handle never
        // reads 一 键 报 工 and the wait does not end.
        MyOrderActivity order = OrderHandlingTest.fromList(1, number);
        TextView handle = order.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        handle.performClick();
        // The report screen is started for result, so it is read from the started-for-result
        // record, not the plain next started activity.
        Intent open = shadowOf(order).getNextStartedActivityForResult().intent;
        // Checking the class first makes a wrong report type fail here rather than later when the
        // cast screen is used.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** The report stored for the order, or an empty record while none is saved. */
    private JSONObject saved(String collection, String id) {
        // A record that has not been saved yet comes back null, so an empty object is returned; a
        // wait can then call getString on it and get null until the save lands.
        JSONObject report = server.one(collection, "id", id);
        return report == null ? new JSONObject() : report;
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a field that opens a choice list and picks the row. */
    static void choose(View field, int row) {
        field.performClick();
        // Only works when the field opens an AlertDialog with a list; any other latest dialog
        // makes the cast fail.
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row index is passed both as the position and as the id of the clicked item.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Draws a stroke on the pad and confirms it. */
    static void drawAndConfirm(SignaturepadActivity a) {
        View pad = a.findViewById(R.id.signature_view);
        // One stroke: down at (10,10), a move to (60,40) 10 ms later, and up at 20 ms, so the pad
        // is not empty when confirmed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // With a stroke drawn, confirming returns the picture; with none, the pad refuses, as
        // unsignedPadIsRefused checks.
        a.findViewById(R.id.txt_confirm).performClick();
    }

    /** The customer signs on the pad the screen opens; the pad's result goes back to the screen. */
    private static void sign(android.app.Activity a) {
        a.findViewById(R.id.txt_sign).performClick();
        // The pad's result goes back with the same intent that started it, so the screen can match
        // it to its request.
        Intent toPad = shadowOf(a).getNextStartedActivityForResult().intent;
        SignaturepadActivity pad = Robolectric.buildActivity(SignaturepadActivity.class, toPad).setup().get();
        drawAndConfirm(pad);
        shadowOf(a).receiveResult(toPad, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** Takes the photo of each of the first slots in turn, each uploaded before the next. */
    static void photograph(android.app.Activity a, int slots) throws Exception {
        // The default wait is for the 上传成功！ toast, which photograph clears before each slot, so an
        // earlier slot's toast cannot end a later wait.
        photograph(a, slots, taken -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Takes the first slots' photos, each time waiting until the screen has kept that many. */
    static void photograph(android.app.Activity a, int slots, java.util.function.IntPredicate kept) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each slot is a RecyclerView item; its holder exists only once the list has been laid out
        // at that position.
        RecyclerView photos = a.findViewById(R.id.rvPhotos);
        for (int i = 0; i < slots; i++) {
            // The predicate gets the running count: for 7 slots it is asked about 1, then 2, up to
            // 7.
            int taken = i + 1;
            photos.scrollToPosition(i);
            photos.measure(0, 0);
            // Measuring and laying out at a fixed 1000 by 2000 makes the RecyclerView bind
            // position i, so findViewHolderForAdapterPosition below does not return null.
            photos.layout(0, 0, 1000, 2000);
            // Clears earlier toasts so that the default wait above sees only this slot's upload.
            ShadowToast.reset();
            photos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_img).performClick();
            OldCheckTest.takePhoto(a);
            waitFor(() -> kept.test(taken));
        }
    }

    @Test
    public void customerSignsOnThePad() throws Exception {
        signIn();
        SignaturepadActivity a = Robolectric.buildActivity(SignaturepadActivity.class).setup().get();
        drawAndConfirm(a);
        ShadowActivity sa = shadowOf(a);
        assertEquals(1, sa.getResultCode());
        // The signature comes back as Base64 under the extra Base64cede; its first bytes 0x89 and
        // 'P' are the start of the PNG signature.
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
        // Refused, the pad stays open so the customer can still sign.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void repairCheckItemsGoBack() throws Exception {
        signIn();
        // The extras are the values the check screen starts with: not examined and no detail text.
        CompletionRepairCheckActivity a = Robolectric.buildActivity(CompletionRepairCheckActivity.class,
                new Intent().putExtra("isexamined", 0).putExtra("editor_detail", "")).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_isexamined)).setChecked(true);
        type(a, R.id.id_editor_detail, "液压油位正常");
        a.findViewById(R.id.txt_confirm).performClick();
        // Result code 1 comes with the ticked box as 1 and the typed text echoed back.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("isexamined", 0));
        assertEquals("液压油位正常", shadowOf(a).getResultIntent().getStringExtra("editor_detail"));
    }

    private CompletionDeliveringActivity handover() throws Exception {
        signIn();
        // WO4003 is the order whose report is the handover screen; the wait below ensures it has
        // finished loading before fields are touched.
        CompletionDeliveringActivity a = report("WO4003", CompletionDeliveringActivity.class);
        waitFor(() -> "正常完工".equals(text(a, R.id.txt_endstate)));
        return a;
    }

    /** Ticks the whole handover checklist; the screen saves its result at once (that save must land before the next one). */
    private static void handoverChecklistDone(CompletionDeliveringActivity a) throws Exception {
        // The toast is cleared first, so the 保存成功！ wait below only matches the save this checklist
        // causes.
        ShadowToast.reset();
        a.findViewById(R.id.layout_completition_inspection).performClick();
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionDeliveringCheckActivity c = Robolectric.buildActivity(CompletionDeliveringCheckActivity.class, check).setup().get();
        // All 21 checkboxes of the four groups are ticked: 6 delivery checks, 4 operating, 6
        // maintenance and 5 service instructions.
        for (int id : new int[]{R.id.cb_deliverycheck_1, R.id.cb_deliverycheck_2, R.id.cb_deliverycheck_3, R.id.cb_deliverycheck_4,
                R.id.cb_deliverycheck_5, R.id.cb_deliverycheck_6, R.id.cb_opinstructions_1, R.id.cb_opinstructions_2,
                R.id.cb_opinstructions_3, R.id.cb_opinstructions_4, R.id.cb_mtinstruction_1, R.id.cb_mtinstruction_2,
                R.id.cb_mtinstruction_3, R.id.cb_mtinstruction_4, R.id.cb_mtinstruction_5, R.id.cb_mtinstruction_6,
                R.id.cb_servinstruction_1, R.id.cb_servinstruction_2, R.id.cb_servinstruction_3, R.id.cb_servinstruction_4,
                R.id.cb_servinstruction_5}) {
            ((CheckBox) c.findViewById(id)).setChecked(true);
        }
        c.findViewById(R.id.txt_confirm).performClick();
        // Handing the result back is what makes the handover screen save at once.
        shadowOf(a).receiveResult(check, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void handoverIsSavedWithItsChecklist() throws Exception {
        CompletionDeliveringActivity a = handover();
        handoverChecklistDone(a);
        assertEquals("已检查", text(a, R.id.txt_check));
        type(a, R.id.txt_new_engine_no, "YC-4003");
        type(a, R.id.txt_new_driver, "赵六");
        a.findViewById(R.id.txt_save).performClick();
        // The wait is on the engine number stored by the server, which also shows the save after
        // the checklist did not overwrite it.
        waitFor(() -> "YC-4003".equals(saved("handoverreports", "wo-4003").getString("new_engine_no")));
        assertEquals("saved", server.one("handoverreports", "id", "wo-4003").getString("state"));
        assertEquals("赵六", server.one("handoverreports", "id", "wo-4003").getString("new_driver"));
    }

    @Test
    public void handoverWithoutEngineNumberIsNotSubmitted() throws Exception {
        CompletionDeliveringActivity a = handover();
        // Reporting with no engine number is refused on the screen before any submit request.
        a.findViewById(R.id.txt_report).performClick();
        assertEquals("请填写发动机编号！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/workorder/submitHandover"));
    }

    @Test
    public void handoverIsSubmitted() throws Exception {
        CompletionDeliveringActivity a = handover();
        handoverChecklistDone(a);
        // Fields and values are paired by index: eight fields, eight values, from engine number to
        // the detail text.
        int[] fields = {R.id.txt_new_engine_no, R.id.txt_new_engine_model, R.id.txt_workhours, R.id.txt_new_driver,
                R.id.txt_new_otherphone, R.id.txt_new_temperature, R.id.txt_new_height, R.id.id_editor_detail};
        String[] values = {"YC-4003", "玉柴", "12", "赵六", "13900000003", "20", "50", "按时保养"};
        for (int i = 0; i < fields.length; i++) {
            type(a, fields[i], values[i]);
        }
        a.findViewById(R.id.txt_report).performClick();
        // Even with every field filled, the report is refused until the customer has signed.
        assertEquals("请填写客户签名！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        sign(a);
        // Signing saves the report too, shown by the save toast after the cleared toasts.
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        photograph(a, 5);
        a.findViewById(R.id.txt_report).performClick();
        // The positive button of the confirm dialog sends the report; the screen finishes once the
        // submit succeeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        JSONObject stored = server.one("handoverreports", "id", "wo-4003");
        assertEquals("submitted", stored.getString("state"));
        assertEquals("YC-4003", stored.getString("new_engine_no"));
        assertEquals("13900000003", stored.getString("new_otherphone"));
        // The stored signature starts with iVBOR, the Base64 form of the same PNG header checked
        // in customerSignsOnThePad.
        assertTrue(stored.getString("elecSignatureData").startsWith("iVBOR"));
        // The five photos taken above are stored on the server as five annotations on the order.
        assertEquals(5, server.find("annotations", "entityId", "wo-4003").size());
        assertEquals(1, shadowOf(a).getResultCode());
        // Its detail, opened from the 已完工 list, shows the handover's 交付信息.
        MyOrderActivity order = OrderHandlingTest.fromList(2, "WO4003");
        waitFor(() -> order.findViewById(R.id.detail_code) != null && "WO4003".equals(text(order, R.id.detail_code)));
        assertEquals("赵六", text(order, R.id.detail_new_driver));
        assertEquals("13900000003", text(order, R.id.detail_new_otherphone));
    }

    @Test
    public void supervisionReasonsAreSubmitted() throws Exception {
        CompletionRepairActivity repair = repair();
        // The supervision entry only becomes visible after the repair screen has loaded the
        // order's supervision.
        waitFor(() -> repair.findViewById(R.id.layout_supervise).getVisibility() == View.VISIBLE);
        assertEquals("已提报", text(repair, R.id.txt_supervise));
        repair.findViewById(R.id.layout_supervise).performClick();
        Intent toSupervision = shadowOf(repair).getNextStartedActivityForResult().intent;
        CompletionRepairSupervisEditActivity a = Robolectric.buildActivity(CompletionRepairSupervisEditActivity.class, toSupervision).setup().get();
        assertEquals("处理中", text(a, R.id.txt_formstatus));
        // The memo is filled from the server's supervision record; submitting before any reason is
        // picked is then refused.
        waitFor(() -> "待查".equals(((EditText) a.findViewById(R.id.edit_timeoutreasonmemo)).getText().toString()));
        a.findViewById(R.id.txt_submit).performClick();
        assertEquals("请选择超时原因！", ShadowToast.getTextOfLatestToast());
        // Each pair is a picker view and a number: the lookup's result is faked with code 111,
        // reason id r99 or r100 and name 原因99 or 原因100.
        int[][] pickers = {{R.id.layout_timeoutreason, 99}, {R.id.layout_timeoutreason2, 100}};
        for (int[] p : pickers) {
            a.findViewById(p[0]).performClick();
            Intent lookup = shadowOf(a).getNextStartedActivityForResult().intent;
            // The result is handed back with the intent the picker started, so each reason lands
            // in the field that asked for it.
            shadowOf(a).receiveResult(lookup, 111, new Intent().putExtra("reasonid", "r" + p[1]).putExtra("reasonname", "原因" + p[1]));
        }
        type(a, R.id.edit_timeoutreasonmemo, "等配件");
        a.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> a.isFinishing());
        JSONObject stored = server.one("supervisions", "id", "sv-4001");
        assertEquals("submitted", stored.getString("state"));
        assertEquals("r100", stored.getJSONObject("new_timeoutreason2").getString("id"));
        assertEquals("等配件", stored.getString("new_timeoutreasonmemo"));
        assertEquals("已提报", stored.getJSONObject("new_formstatus").getString("Name"));
        // Passing the supervision screen's result back makes the repair screen show the new state
        // and the first reason.
        shadowOf(repair).receiveResult(toSupervision, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("已提交", text(repair, R.id.txt_supervise));
        assertEquals("原因99", text(repair, R.id.txt_timeoutreason));
    }

    private CompletionRegularCheckupActivity regularCheck() throws Exception {
        signIn();
        // WO4002 is the order whose report is the regular checkup screen; an empty end state means
        // it is still loading.
        CompletionRegularCheckupActivity a = report("WO4002", CompletionRegularCheckupActivity.class);
        TextView endstate = a.findViewById(R.id.txt_endstate);
        waitFor(() -> endstate.getText().length() > 0);
        return a;
    }

    @Test
    public void regularCheckIsSaved() throws Exception {
        CompletionRegularCheckupActivity a = regularCheck();
        type(a, R.id.txt_new_contactname, "钱七");
        a.findViewById(R.id.txt_save).performClick();
        waitFor(() -> "saved".equals(saved("feedbackreports", "wo-4002").getString("state")));
        assertEquals("钱七", server.one("feedbackreports", "id", "wo-4002").getString("new_contactname"));
    }

    @Test
    public void regularCheckIsRefused() throws Exception {
        CompletionRegularCheckupActivity a = regularCheck();
        // The refuse action is shown on this screen and needs confirming in a dialog.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_refuse).getVisibility());
        a.findViewById(R.id.txt_refuse).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "refused".equals(saved("feedbackreports", "wo-4002").getString("state")));
        waitFor(() -> a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        // The refused order goes back to its dispatch, with the step in its progress.
        assertEquals("已驳回", server.one("workorders", "id", "wo-4002").getJSONObject("statuscode").getString("Name"));
        assertEquals("张工驳回", server.one("traces", "workorderid", "wo-4002").getString("desc"));
    }

    /** Waits for the save a step makes and for the screen's reload after it (its loading dialog closes). */
    private static void savedAndReloaded() throws InterruptedException {
        // Waits for the save toast and for the latest dialog, the loading dialog of the reload, to
        // close, then clears the toast so the next step waits for its own save.
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void regularCheckIsSubmitted() throws Exception {
        CompletionRegularCheckupActivity a = regularCheck();
        a.findViewById(R.id.txt_report).performClick();
        // The working condition is the first field checked when reporting.
        assertEquals("请选择现场工况！", ShadowToast.getTextOfLatestToast());
        // Choice rows are zero-based: row 2 of the working condition is stored later with value 3.
        choose(a.findViewById(R.id.layout_workingcondition), 2);
        choose(a.findViewById(R.id.layout_materials), 2);
        choose(a.findViewById(R.id.layout_application), 1);
        ShadowToast.reset();
        a.findViewById(R.id.layout_completition_inspection).performClick();
        Intent toCheck = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionRepairCheckActivity c = Robolectric.buildActivity(CompletionRepairCheckActivity.class, toCheck).setup().get();
        ((CheckBox) c.findViewById(R.id.cb_isexamined)).setChecked(true);
        type(c, R.id.id_editor_detail, "滤芯已换");
        c.findViewById(R.id.txt_confirm).performClick();
        // Handing back the check result saves the report and reloads the screen, so the helper
        // waits before the next step.
        shadowOf(a).receiveResult(toCheck, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        savedAndReloaded();
        // The pipeline choice and the signature each save and reload the screen, so each is waited
        // for before the next step.
        choose(a.findViewById(R.id.layout_pipeline), 1);
        savedAndReloaded();
        sign(a);
        savedAndReloaded();
        type(a, R.id.txt_workhours, "500");
        type(a, R.id.new_servicefee, "200");
        type(a, R.id.new_milefee, "50");
        type(a, R.id.new_partfee, "30");
        // The total cost adds only the three fees: 200 + 50 + 30 = 280; the 500 work hours are not
        // part of it.
        assertEquals("280", text(a, R.id.truecost));
        assertEquals("保内", text(a, R.id.tv_warranty)); // the order's warranty
        photograph(a, 5);
        a.findViewById(R.id.txt_report).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        JSONObject stored = server.one("feedbackreports", "id", "wo-4002");
        assertEquals("submitted", stored.getString("state"));
        // The examined tick from the check screen is stored as 1.
        assertEquals(1, stored.getIntValue("new_isexamined"));
        assertEquals(1, stored.getIntValue("new_isxcmg_line"));
        assertEquals(3, stored.getJSONObject("new_workingcondition").getIntValue("value")); // 其他
        // Row 2 of the materials list is stored as value 3, the same offset as the working
        // condition.
        assertEquals(3, stored.getJSONObject("new_materials").getIntValue("value"));
        assertEquals("280", stored.getString("truecost"));
        assertTrue(stored.getString("elecSignatureData").startsWith("iVBOR"));
        assertEquals(5, server.find("annotations", "entityId", "wo-4002").size());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    private CompletionRepairActivity repair() throws Exception {
        signIn();
        // WO4001 opens the repair screen; the contact field is filled from the server once the
        // order has loaded.
        CompletionRepairActivity a = report("WO4001", CompletionRepairActivity.class);
        EditText contact = a.findViewById(R.id.et_contactname);
        waitFor(() -> "李四".equals(contact.getText().toString()));
        return a;
    }

    @Test
    public void repairReportIsSaved() throws Exception {
        CompletionRepairActivity a = repair();
        type(a, R.id.et_contactname, "孙八");
        type(a, R.id.et_workhours, "3.5");
        type(a, R.id.id_editor_detail, "更换主泵");
        // Rows 1, 2 and 0 come back by name when the report is reopened, checked below.
        choose(a.findViewById(R.id.layout_workingcondition), 1);
        choose(a.findViewById(R.id.layout_materials), 2);
        choose(a.findViewById(R.id.layout_application), 0);
        photograph(a, 1);
        a.findViewById(R.id.txt_save).performClick();
        waitFor(() -> "saved".equals(saved("repairreports", "wo-4001").getString("state")));
        // Opened again from the list, the report shows what was saved, its condition choices by name and its photo.
        CompletionRepairActivity again = report("WO4001", CompletionRepairActivity.class);
        waitFor(() -> "孙八".equals(text(again, R.id.et_contactname)));
        assertEquals("3.5", text(again, R.id.et_workhours));
        assertEquals("更换主泵", text(again, R.id.id_editor_detail));
        assertEquals("破碎工况", text(again, R.id.txt_workingcondition));
        assertEquals("土石混合", text(again, R.id.txt_materials));
        assertEquals("路桥基建工程<公路铁路隧道桥梁>", text(again, R.id.txt_application));
        RecyclerView photos = again.findViewById(R.id.rvPhotos);
        // Laying out on every poll lets the first slot show its delete icon once its saved photo
        // is loaded; the second slot has no photo, so its icon stays hidden.
        waitFor(() -> {
            photos.measure(0, 0);
            photos.layout(0, 0, 1000, 2000);
            return photos.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, photos.getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void couponIsRedeemedFromTheScanner() throws Exception {
        CompletionRepairActivity a = repair();
        a.findViewById(R.id.iv_scan).performClick();
        // Scanning is refused while the service fee is empty or 0.
        assertEquals("服务费不能为空或为0", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(a, R.id.new_servicefee, "100");
        type(a, R.id.new_milefee, "20");
        type(a, R.id.new_partfee, "30");
        a.findViewById(R.id.iv_scan).performClick();
        // The scanner is given the coupon code directly, as if it had read it; the screen then
        // asks for confirmation.
        cn.weldalia.barcodescanning.ScanningManager.deliverScanResult("CP4001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView derate = a.findViewById(R.id.tv_derate);
        // After redeeming, the derate field starts with 50 and the server marks the coupon used.
        waitFor(() -> derate.getText().toString().startsWith("50"));
        assertTrue(server.one("coupons", "id", "CP4001").getBooleanValue("used"));
        // The typed fee of 100 is sent as the decimal string 100.0.
        assertEquals("100.0", server.lastRequest("api/wjworkorder/performCoupon").param("serviceFee"));
    }

    @Test
    public void repairPhotoIsTakenStampedAndUploaded() throws Exception {
        CompletionRepairActivity a = repair();
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        androidx.recyclerview.widget.RecyclerView photos = a.findViewById(R.id.rvPhotos);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        // Slot 0 is the first photo slot; its saved record names the slot subject 整机远景 and the
        // order id.
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        OldCheckTest.takePhoto(a);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String record = server.lastRequest("api/workorder/saveAnnotationBackId").body;
        assertTrue(record.contains("整机远景") && record.contains("wo-4001"));
        // The photo flow also fetched the current time from the server, and the file reached the
        // OSS object store.
        assertNotNull(server.lastRequest("api/wjworkorder/getCurrentTime"));
        assertTrue(server.collection("ossObjects").size() > 0);
    }

    @Test
    public void activeInspectionIsSaved() throws Exception {
        signIn();
        CompletionRepairActiveCheckActivity a = Robolectric.buildActivity(CompletionRepairActiveCheckActivity.class,
                new Intent().putExtra("workorderid", "wo-4001")).setup().get();
        // The first radio button is checked once the screen has loaded the saved inspection, so
        // the change below is not overwritten.
        waitFor(() -> ((android.widget.RadioButton) a.findViewById(R.id.type1_normal)).isChecked());
        ((android.widget.RadioButton) a.findViewById(R.id.type1_abnormal)).performClick();
        type(a, R.id.edit_problems, "动臂油缸渗油");
        a.findViewById(R.id.txt_confirm).performClick();
        waitFor(a::isFinishing);
        assertEquals("saved", server.one("activeinspections", "id", "ai-4001").getString("state"));
        // Marking the work device abnormal stores it as 2.
        assertEquals(2, server.one("activeinspections", "id", "ai-4001").getIntValue("new_workdevice"));
        assertEquals("动臂油缸渗油", server.one("activeinspections", "id", "ai-4001").getString("new_problempoints"));
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void inspectionReportIsSubmitted() throws Exception {
        photograph(repair(), 4); // the site photos of the order, which the inspection report lists
        // whethersubmit false opens the report for editing, with the summary prefilled from the
        // extra.
        InspectionReportActivity a = Robolectric.buildActivity(InspectionReportActivity.class, new Intent()
                .putExtra("whethersubmit", false).putExtra("workorderid", "wo-4001").putExtra("reportsummary", "更换液压油滤芯")).setup().get();
        GridView rows = a.findViewById(R.id.gridview_detail_Photos);
        waitFor(() -> rows.getAdapter() != null && "已检查".equals(text(a, R.id.tv_activeinspection)));
        assertEquals("更换液压油滤芯", text(a, R.id.et_reportsummary));
        choose(a.findViewById(R.id.layout_emergency), 1);
        choose(a.findViewById(R.id.layout_overallcondition), 0);
        choose(a.findViewById(R.id.layout_whethersend), 1);
        // Row 3 of the photo grid is the fault photo's row; its part state is set to the list's
        // first choice.
        choose(rows.getAdapter().getView(3, null, rows).findViewById(R.id.tv_partstate), 0);
        // The active inspection's result sets the three fluid levels, and the report is saved and loaded again.
        a.findViewById(R.id.layout_activeinspection).performClick();
        Intent toCheck = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionRepairActiveCheckActivity c = Robolectric.buildActivity(CompletionRepairActiveCheckActivity.class, toCheck).setup().get();
        waitFor(() -> ((android.widget.RadioButton) c.findViewById(R.id.type1_normal)).isChecked());
        // The active check is confirmed unchanged, with every check left at its loaded value.
        c.findViewById(R.id.txt_confirm).performClick();
        waitFor(c::isFinishing);
        // The current adapter is kept so the wait can tell when the report has reloaded after
        // saving.
        ListAdapter loaded = rows.getAdapter();
        shadowOf(a).receiveResult(toCheck, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> rows.getAdapter() != loaded && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("正常", text(a, R.id.tv_jyyw));
        assertEquals("不需要", text(a, R.id.tv_emergency));
        // The fault photo's row comes back with its state and 上传 ticked, as it was saved.
        View fault = rows.getAdapter().getView(3, null, rows);
        assertEquals("正常", ((TextView) fault.findViewById(R.id.tv_partstate)).getText().toString());
        assertTrue(((CheckBox) fault.findViewById(R.id.cb_isupload)).isChecked());
        a.findViewById(R.id.btn_submit).performClick();
        // The first gauge, pilot relief pressure, is the first one checked on submit.
        assertEquals("请输入先导溢流压力！", ShadowToast.getTextOfLatestToast());
        // Gauges and readings are paired by index: the third reading, 310, is pump 2's relief
        // pressure, checked below.
        int[] gauges = {R.id.et_xdylyl, R.id.et_b1ylyl, R.id.et_b2ylyl, R.id.et_fdjdds, R.id.et_fdjgds, R.id.et_yyywd, R.id.et_lqywd, R.id.et_jyyl};
        String[] readings = {"30", "300", "310", "800", "2000", "55", "85", "400"};
        for (int i = 0; i < gauges.length; i++) {
            type(a, gauges[i], readings[i]);
        }
        // The memo typed last: 提交 is tapped while its field still has the focus.
        EditText memo = fault.findViewById(R.id.et_memo);
        memo.requestFocus();
        memo.setText("主泵外壳有划痕");
        // The main looper is run so the screen has the memo before 提交 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(a::isFinishing);
        JSONObject stored = server.one("inspectionreports", "id", "wo-4001");
        assertEquals("submitted", stored.getString("state"));
        assertEquals(2, stored.getIntValue("new_issendaccount"));
        // The extra check items are stored as a JSON string keyed by each item's label.
        JSONObject checks = JSONObject.parseObject(stored.getString("new_additional_checkitem"));
        assertEquals("正常", checks.getString("液压油油位"));
        assertEquals("310", checks.getString("泵2溢流压力"));
        // The attachment for grid row 3 holds the row's state as JSON in fileBase64Content.
        JSONObject faultState = JSONObject.parseObject(stored.getJSONArray("attachments").getJSONObject(3).getString("fileBase64Content"));
        assertTrue(faultState.getBooleanValue("isupload"));
        assertEquals("正常", faultState.getString("partstate"));
        assertEquals("故障部位", faultState.getString("partname"));
        assertEquals("主泵外壳有划痕", faultState.getString("memo"));
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void inspectionReportIsSubmittedOnceTheFirstActiveCheckIsDone() throws Exception {
        signIn(); // WO2001 has no active inspection
        InspectionReportActivity a = Robolectric.buildActivity(InspectionReportActivity.class, new Intent()
                .putExtra("whethersubmit", false).putExtra("workorderid", "wo-2001")).setup().get();
        GridView rows = a.findViewById(R.id.gridview_detail_Photos);
        // 未检查 shows the order has no active inspection yet; until one is saved, submitting is
        // refused and nothing is sent.
        waitFor(() -> rows.getAdapter() != null && "未检查".equals(text(a, R.id.tv_activeinspection)));
        choose(a.findViewById(R.id.layout_emergency), 1);
        choose(a.findViewById(R.id.layout_overallcondition), 0);
        choose(a.findViewById(R.id.layout_whethersend), 0); // 不发送 (the machine is not bound to WeChat)
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完成巡检检查！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/InspectionReport/submitInspectionReport"));
        // The first active check shows each check as 正常; saved, it is the order's active inspection, and the report reads 已检查.
        a.findViewById(R.id.layout_activeinspection).performClick();
        Intent toCheck = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionRepairActiveCheckActivity c = Robolectric.buildActivity(CompletionRepairActiveCheckActivity.class, toCheck).setup().get();
        // For a first check, item 14's 正常 is checked by default, and saving it creates the order's
        // active inspection on the server.
        waitFor(() -> ((android.widget.RadioButton) c.findViewById(R.id.type14_normal)).isChecked());
        c.findViewById(R.id.txt_confirm).performClick();
        waitFor(c::isFinishing);
        assertEquals(1, server.one("activeinspections", "workorderid", "wo-2001").getIntValue("new_chair"));
        // Keeping the old adapter lets the wait tell when the report has reloaded and shows 已检查.
        ListAdapter loaded = rows.getAdapter();
        shadowOf(a).receiveResult(toCheck, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> rows.getAdapter() != loaded && "已检查".equals(text(a, R.id.tv_activeinspection)));
        int[] gauges = {R.id.et_xdylyl, R.id.et_b1ylyl, R.id.et_b2ylyl, R.id.et_fdjdds, R.id.et_fdjgds, R.id.et_yyywd, R.id.et_lqywd, R.id.et_jyyl};
        for (int gauge : gauges) {
            // Every gauge gets 50, enough for the submit checks to pass once the active inspection
            // exists.
            type(a, gauge, "50");
        }
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("submitted", server.one("inspectionreports", "id", "wo-2001").getString("state"));
    }

    /** A gauge left holding only the minus sign of a reading begun is emptied, not read as a number. */
    @Test
    public void gaugeLeftWithOnlyASignIsEmptied() throws Exception {
        signIn();
        InspectionReportActivity a = Robolectric.buildActivity(InspectionReportActivity.class, new Intent()
                .putExtra("whethersubmit", false).putExtra("workorderid", "wo-2001")).setup().get();
        GridView rows = a.findViewById(R.id.gridview_detail_Photos);
        waitFor(() -> rows.getAdapter() != null);
        EditText oilTemperature = a.findViewById(R.id.et_yyywd);
        oilTemperature.requestFocus();
        // The field holds only the minus sign when the focus leaves it.
        oilTemperature.setText("-");
        // Moving the focus to the next gauge is what empties the field.
        a.findViewById(R.id.et_lqywd).requestFocus();
        assertEquals("", oilTemperature.getText().toString());
    }
}
