/*
 * Robolectric tests of the repair work report, opened from the order list and driven through its
 * pickers, search screens, part and fault sub-screens, check, signature, photos and inspection
 * report. Sub-screens are started for a result; the tests build each started intent into a real
 * activity, fill it, and hand its result back with back, after which the report saves to the
 * server. saving counts toasts before a step and waits for a fresh "保存成功！", so each save has
 * landed before the next step runs. The tests then read the stored report, the submit request and
 * the order's status and trace from the server.
 */
package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartSearchActity;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialSearchActity;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelSearchActity;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelSearchActity;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The repair report (job 1 of the work reports): its sub-screens, the save and the online submit of order WO4001. */
public class RepairReportTest extends AppTestCase {

    @Before
    public void openDatabase() throws Exception {
        // Runs before each test so that no report state carries over from an earlier one.
        OfflineOrderTest.emptyDb();
    }

    @After
    public void forgetDepartment() {
        // report puts departmentId into shared preferences; removing it keeps that value from
        // reaching later tests.
        SPUtils.getInstance().remove("departmentId");
    }

    /** The report of the arrived repair order WO4001, opened from the order list, once the server's report shows. */
    private CompletionRepairActivity report() throws Exception {
        return report("WO4001");
    }

    /** The report of the arrived repair order, opened from the order list, once the server's report shows. WO4004 came in through the WeChat service account (微信服务号), so its report asks for the service way. */
    private CompletionRepairActivity report(String number) throws Exception {
        // The report screen reads departmentId from shared preferences, so it must be stored
        // before the screen opens.
        SPUtils.getInstance().put("departmentId", signIn().getDepartId()); // as LoginActivity does
        CompletionRepairActivity a = WorkReportTest.report(number, CompletionRepairActivity.class);
        ListView faults = a.findViewById(R.id.lv_faultinfoList);
        // The fault list's adapter is set once the server's report has been loaded into the
        // screen.
        waitFor(() -> faults.getAdapter() != null);
        return a;
    }

    /** Picks the option in the picker the view opens. */
    private static void choose(View opener, String option) {
        opener.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Matches the option by the item's toString, exactly, so the label must equal the picker
        // text.
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            if (option.equals(picker.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(picker).clickOnItem(i);
                // Runs the picker's click handling on the main looper before the caller reads the
                // screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly instead of silently leaving the field unset when the label is absent.
        throw new AssertionError("no option " + option);
    }

    /** Runs the step and waits for the screen to tell the save it started is done, so that saves land in order. */
    private static void saving(Runnable step) throws Exception {
        // Counting toasts matters because the latest toast may already read "保存成功！" from an
        // earlier save.
        int toasts = ShadowToast.shownToastCount();
        step.run();
        // Both conditions are needed: a new toast has appeared and it is the save message.
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void back(Activity caller, Intent started, Activity screen) {
        // Feeds the sub-screen's result code and intent into the caller's result handling for the
        // intent it started.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Intent started(Activity caller, Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle(); // list rows start their screens through a Handler
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Fails when the tap started a different screen than expected.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Taps the view, then the row of that name in the search screen it opens, and hands the answer back. */
    private static void pick(Activity caller, View tap, Class<? extends Activity> screen, String name) throws Exception {
        tap.performClick();
        Intent started = started(caller, screen);
        Activity search = Robolectric.buildActivity(screen, started).setup().get();
        ListView list = search.findViewById(R.id.list_view);
        // Waits for a row above position 0 with the name, which shows the search results have
        // loaded.
        waitFor(() -> row(list, name) > 0);
        int p = row(list, name);
        // The click on the row sets the search screen's result, which back then delivers.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        back(caller, started, search);
    }

    /**
     * Unlike OrderHandlingTest.row, this looks only at each row's name_tv, so other texts in a row
     * never match.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView tv = list.getAdapter().getView(i, null, list).findViewById(R.id.name_tv);
            if (tv != null && name.equals(tv.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static View firstRow(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Builds position 0 afresh; callers use it to reach the first added line's fields.
        return l.getAdapter().getView(0, null, l);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Adds a replaced-part row: 液压泵 removed, 柴油滤芯 fitted. */
    private static void replacePart(CompletionRepairActivity a) throws Exception {
        // The add button starts the part-detail screen, read back by started.
        a.findViewById(R.id.ib_add_partLine).performClick();
        Intent toParts = started(a, AddReplacePartsDetailActivity.class);
        AddReplacePartsDetailActivity parts = Robolectric.buildActivity(AddReplacePartsDetailActivity.class, toParts).setup().get();
        pick(parts, parts.findViewById(R.id.layout_ProductName), MaterialSearchActity.class, "液压泵");
        pick(parts, parts.findViewById(R.id.layout_ProductName2), MaterialSearchActity.class, "柴油滤芯");
        // RadioBtn_old marks the removed part and RadioBtn_new2 the fitted one; stored, the first
        // line is checked and the second is not.
        parts.findViewById(R.id.RadioBtn_old).performClick();
        parts.findViewById(R.id.RadioBtn_new2).performClick();
        parts.findViewById(R.id.txt_confirm).performClick();
        // Returning the part line makes the report save, so this waits for that save.
        saving(() -> back(a, toParts, parts));
    }

    @Test
    public void replacedPartsAndFaultsAreSaved() throws Exception {
        CompletionRepairActivity a = report();
        replacePart(a);
        // One replaced-part entry on the report, holding both lines.
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_partLines)).getAdapter().getCount());

        a.findViewById(R.id.ib_add_troubletree).performClick();
        Intent toFaults = started(a, AddFaultInfoListActivity.class);
        AddFaultInfoListActivity faults = Robolectric.buildActivity(AddFaultInfoListActivity.class, toFaults).setup().get();
        faults.findViewById(R.id.btn_addfaultinfo).performClick();
        // Picking the error group 液压系统 fills the assembly on its own, which the next wait checks.
        pick(faults, firstRow(faults, R.id.lv_addfaultinfoList).findViewById(R.id.new_srv_errorgroup_id), DefectivepartSearchActity.class, "液压系统");
        waitFor(() -> "主泵".equals(text(firstRow(faults, R.id.lv_addfaultinfoList), R.id.new_srv_errorassembly_id)));
        choose(firstRow(faults, R.id.lv_addfaultinfoList).findViewById(R.id.new_srv_error_id), "漏油");
        faults.findViewById(R.id.txt_confirm).performClick();
        saving(() -> back(a, toFaults, faults));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_faultinfoList)).getAdapter().getCount());

        JSONObject stored = server.one("repairreports", "id", "wo-4001");
        // Saved, not yet submitted.
        assertEquals("saved", stored.getString("state"));
        // The one entry holds two parts lines: position 0 is the removed part, position 1 the
        // fitted one.
        JSONObject removed = stored.getJSONArray("partsLineList").getJSONObject(0).getJSONArray("partsLine").getJSONObject(0);
        JSONObject fitted = stored.getJSONArray("partsLineList").getJSONObject(0).getJSONArray("partsLine").getJSONObject(1);
        assertEquals("pr-1", removed.getJSONObject("productName").getString("id"));
        assertTrue(removed.getBooleanValue("checked"));
        assertEquals("P-002", fitted.getString("productCode"));
        assertFalse(fitted.getBooleanValue("checked"));
        JSONObject fault = stored.getJSONArray("faultinfoList").getJSONObject(0);
        assertEquals("eg-1", fault.getJSONObject("new_srv_errorgroup_id").getString("id"));
        assertEquals("ea-1", fault.getJSONObject("new_srv_errorassembly_id").getString("id"));
        // The fault's error is matched by new_srv_errorbaseid rather than id.
        assertEquals("eb-1", fault.getJSONObject("new_srv_error_id").getString("new_srv_errorbaseid"));
    }

    /** Fills the report as completed (正常完工): its choices, hours and analysis, a replaced part, the check, the signature and the photos. */
    private static void fillCompleted(CompletionRepairActivity a) throws Exception {
        // An empty report is refused on the device; the first missing field named is the downtime
        // choice.
        a.findViewById(R.id.txt_report).performClick();
        assertEquals("请选择是否造成停机！", ShadowToast.getTextOfLatestToast());
        choose(a.findViewById(R.id.layout_isbreakdown), "停机故障");
        choose(a.findViewById(R.id.layout_repairtype), "故障类报修");
        choose(a.findViewById(R.id.layout_qualityproblem), "是");
        choose(a.findViewById(R.id.layout_repairmethod), "换件");
        choose(a.findViewById(R.id.layout_workingcondition), "挖掘工况");
        choose(a.findViewById(R.id.layout_materials), "大石块");
        choose(a.findViewById(R.id.layout_application), "露天矿场<煤矿铁矿砂石矿>");
        WorkReportTest.type(a, R.id.et_workhours, "3.5");
        WorkReportTest.type(a, R.id.id_editor_detail, "主泵漏油，更换主泵后试机正常");
        // Choosing the pipeline answer triggers a save, which is waited for before the part is
        // added.
        saving(() -> choose(a.findViewById(R.id.layout_pipeline), "否"));
        replacePart(a);

        a.findViewById(R.id.layout_completition_inspection).performClick();
        Intent toCheck = started(a, CompletionRepairCheckActivity.class);
        CompletionRepairCheckActivity check = Robolectric.buildActivity(CompletionRepairCheckActivity.class, toCheck).setup().get();
        // Ticking the examined box is stored as new_isexamined 1.
        check.findViewById(R.id.cb_isexamined).performClick();
        check.findViewById(R.id.txt_confirm).performClick();
        saving(() -> back(a, toCheck, check));

        a.findViewById(R.id.txt_sign).performClick();
        Intent toPad = started(a, SignaturepadActivity.class);
        SignaturepadActivity pad = Robolectric.buildActivity(SignaturepadActivity.class, toPad).setup().get();
        // A drawn signature is stored as non-empty elecSignatureData.
        WorkReportTest.drawAndConfirm(pad);
        saving(() -> back(a, toPad, pad));

        a.findViewById(R.id.txt_report).performClick();
        // With everything else filled, the remaining check is the photos, the whole-machine view
        // first.
        assertEquals("请拍摄整机远景！", ShadowToast.getTextOfLatestToast());
        // Seven photos, matching the seven annotations the server stores.
        WorkReportTest.photograph(a, 7);
    }

    /** Confirms the submit and waits for the report to close with its result. */
    private static void submit(CompletionRepairActivity a) throws Exception {
        a.findViewById(R.id.txt_report).performClick();
        // The confirmation's positive button sends the report online.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        // Result code 1 is what the report returns after a successful submit.
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void completedRepairIsSubmitted() throws Exception {
        // Camera storage and an OSS endpoint at the test server let the seven photos upload.
        OldCheckTest.cameraStorage();
        com.aliyunoss.OssService.setEndpoint(server.url());
        // First saved as unfinished, a save that sends no warranty, then reopened and completed.
        CompletionRepairActivity unfinished = report("WO4004");
        choose(unfinished.findViewById(R.id.layout_serviceway), "派工现场服务");
        choose(unfinished.findViewById(R.id.layout_endstate), "未完工待再次上门");
        // An unfinished save first, so the completed report below is built from a reopened, saved
        // report.
        saving(() -> choose(unfinished.findViewById(R.id.layout_pipeline), "否"));
        CompletionRepairActivity a = report("WO4004");
        choose(a.findViewById(R.id.layout_endstate), "正常完工");
        // In warranty the fee fields are not required, and the submit sends new_warranty 1.
        assertEquals("保内", text(a.getWindow().getDecorView(), R.id.tv_warranty)); // in warranty: no fees are asked
        fillCompleted(a);
        submit(a);
        JSONObject stored = server.one("repairreports", "id", "wo-4004");
        assertEquals("submitted", stored.getString("state"));
        // The stored codes follow the choices made in fillCompleted: normal completion, part
        // replacement, downtime, fault repair, quality problem, no pipeline.
        assertEquals(1, stored.getIntValue("new_endstate"));
        assertEquals(1, stored.getIntValue("new_fixtype"));
        assertEquals(2, stored.getIntValue("new_isstop"));
        assertEquals(1, stored.getIntValue("new_repairtype"));
        assertEquals(1, stored.getIntValue("new_isquality"));
        assertEquals(1, stored.getIntValue("new_repairway"));
        assertEquals(2, stored.getIntValue("new_isxcmg_line"));
        assertEquals(1, stored.getIntValue("new_isexamined"));
        assertEquals(3.5, stored.getDoubleValue("new_workhours"), 0);
        assertEquals("主泵漏油，更换主泵后试机正常", stored.getString("new_solution"));
        // The warranty flag is read from the submit request body, not the stored report.
        assertEquals(1, JSONObject.parseObject(server.lastRequest("api/workorder/submitOrder").body).getIntValue("new_warranty"));
        assertTrue(stored.getString("elecSignatureData").length() > 0);
        // One annotation per uploaded photo.
        assertEquals(7, server.find("annotations", "entityId", "wo-4004").size());
        // The reported order is done: 已完工, with the step in its progress.
        assertEquals("已完工", server.one("workorders", "id", "wo-4004").getJSONObject("statuscode").getString("Name"));
        // The trace step names the worker and the report.
        assertEquals("张工报工", server.one("traces", "workorderid", "wo-4004").getString("desc"));
        // Its detail, opened from the 已完工 list, shows the report's analysis, replaced parts and photos.
        MyOrderActivity order = OrderHandlingTest.fromList(2, "WO4004");
        waitFor(() -> order.findViewById(R.id.detail_code) != null && "WO4004".equals(text(order.getWindow().getDecorView(), R.id.detail_code)));
        assertEquals("主泵漏油，更换主泵后试机正常", text(order.getWindow().getDecorView(), R.id.detail_new_analyze));
        ListView partLines = order.findViewById(R.id.lv_partLines);
        assertEquals(2, partLines.getAdapter().getCount());
        assertEquals("液压泵", text(partLines.getAdapter().getView(0, null, partLines), R.id.new_product_id));
        assertEquals("拆卸", text(partLines.getAdapter().getView(0, null, partLines), R.id.new_type));
        assertEquals(7, ((GridView) order.findViewById(R.id.gridview_detail_Photos)).getAdapter().getCount());
    }

    @Test
    public void outOfWarrantyRepairIsSubmittedWithItsFees() throws Exception {
        OldCheckTest.cameraStorage();
        com.aliyunoss.OssService.setEndpoint(server.url());
        // Status 6 marks WO2001 as arrived, so its report can be filled; it is out of warranty.
        server.one("workorders", "id", "wo-2001").getJSONObject("statuscode").put("Value", 6); // arrived
        CompletionRepairActivity a = report("WO2001");
        assertEquals("保外", text(a.getWindow().getDecorView(), R.id.tv_warranty));
        fillCompleted(a);
        a.findViewById(R.id.txt_report).performClick();
        // Out of warranty the service fee is required before the report can go.
        assertEquals("请填写服务费！", ShadowToast.getTextOfLatestToast());
        WorkReportTest.type(a, R.id.new_servicefee, "300");
        WorkReportTest.type(a, R.id.new_milefee, "50");
        WorkReportTest.type(a, R.id.new_partfee, "1200");
        submit(a);
        JSONObject sent = JSONObject.parseObject(server.lastRequest("api/workorder/submitOrder").body);
        assertEquals(0, sent.getIntValue("new_warranty"));
        assertEquals("300", sent.getString("new_servicefee"));
        // The true cost is the sum of the three fees: 300 + 50 + 1200 = 1550.
        assertEquals("1550", sent.getString("truecost"));
    }

    @Test
    public void specialInspectionOffersEachEndStateOnce() throws Exception {
        OldCheckTest.cameraStorage();
        com.aliyunoss.OssService.setEndpoint(server.url());
        // 特别巡检 is picked as the service way and saved: opened again, the report is that of a special inspection.
        CompletionRepairActivity picked = report("WO4004");
        choose(picked.findViewById(R.id.layout_serviceway), "特别巡检");
        // An explicit save via txt_save stores the service way before the report is reopened.
        saving(() -> picked.findViewById(R.id.txt_save).performClick());
        CompletionRepairActivity a = report("WO4004");
        waitFor(() -> "特别巡检".equals(text(a.getWindow().getDecorView(), R.id.txt_serviceway)));
        // A special inspection adds the inspection-report entry to the report.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_inspectionreport).getVisibility());
        WorkReportTest.photograph(a, 7);
        // The inspection report lists the site photos just taken; it is submitted, and back on the report, the screen loads again.
        a.findViewById(R.id.layout_inspectionreport).performClick();
        Intent toInspection = started(a, InspectionReportActivity.class);
        InspectionReportActivity inspection = Robolectric.buildActivity(InspectionReportActivity.class, toInspection).setup().get();
        GridView rows = inspection.findViewById(R.id.gridview_detail_Photos);
        // The inspection screen has loaded when its photo grid has an adapter and its status reads
        // 已检查.
        waitFor(() -> rows.getAdapter() != null && "已检查".equals(text(inspection.getWindow().getDecorView(), R.id.tv_activeinspection)));
        assertEquals(7, rows.getAdapter().getCount());
        // Position 6, the seventh photo, is the operator-with-machine shot.
        assertEquals("人机合影", text(rows.getAdapter().getView(6, null, rows), R.id.tv_photo));
        choose(inspection.findViewById(R.id.layout_emergency), "不需要");
        choose(inspection.findViewById(R.id.layout_overallcondition), "优");
        choose(inspection.findViewById(R.id.layout_whethersend), "不发送");
        for (int level : new int[]{R.id.ll_jyyw, R.id.ll_lqyyw, R.id.ll_yyyyw}) {
            choose(inspection.findViewById(level), "正常");
        }
        for (int gauge : new int[]{R.id.et_xdylyl, R.id.et_b1ylyl, R.id.et_b2ylyl, R.id.et_fdjdds, R.id.et_fdjgds, R.id.et_yyywd, R.id.et_lqywd, R.id.et_jyyl}) {
            // Every gauge gets the same reading; the value is just a valid number.
            WorkReportTest.type(inspection, gauge, "50");
        }
        for (int row = 3; row < 7; row++) { // the first three photos' states are set by the screen
            choose(rows.getAdapter().getView(row, null, rows).findViewById(R.id.tv_partstate), "正常");
        }
        inspection.findViewById(R.id.btn_submit).performClick();
        waitFor(inspection::isFinishing);
        // Returning the inspection result makes the report reload, which the 已提报 label then shows.
        back(a, toInspection, inspection);
        waitFor(() -> "已提报".equals(text(a.getWindow().getDecorView(), R.id.tv_inspectionreport)));
        a.findViewById(R.id.layout_endstate).performClick();
        // 正常完工, the four 未完工 states and the three 无法服务 states, each once.
        assertEquals(8, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void partsRequestGoesWithAnUnfinishedRepair() throws Exception {
        CompletionRepairActivity a = report();
        choose(a.findViewById(R.id.layout_endstate), "未完工待备件支持");
        // The parts-request section appears only for an unfinished repair waiting on parts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_add_partsapplydetail).getVisibility());
        choose(a.findViewById(R.id.layout_isbreakdown), "非停机故障");
        choose(a.findViewById(R.id.layout_repairtype), "非故障类报修");
        choose(a.findViewById(R.id.layout_workingcondition), "破碎工况");
        choose(a.findViewById(R.id.layout_materials), "煤炭");
        choose(a.findViewById(R.id.layout_application), "货场施工<煤场石子厂废料场>");

        a.findViewById(R.id.ib_add_partsapplydetail).performClick();
        Intent toRequest = started(a, AddPartsApplyDetailActivity.class);
        AddPartsApplyDetailActivity request = Robolectric.buildActivity(AddPartsApplyDetailActivity.class, toRequest).setup().get();
        request.findViewById(R.id.btn_addpartsapplydetail).performClick();
        pick(request, firstRow(request, R.id.lv_partsapplydetailList).findViewById(R.id.txt_productname), MaterialSearchActity.class, "液压泵");
        // Picking the material fills its part number P-001 into the request line.
        assertEquals("P-001", text(firstRow(request, R.id.lv_partsapplydetailList), R.id.txt_productnumber));
        request.findViewById(R.id.txt_confirm).performClick();
        back(a, toRequest, request);
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_partsapplydetailList)).getAdapter().getCount());

        a.findViewById(R.id.txt_report).performClick();
        // An unfinished report needs a level-one timeout reason before it can be submitted.
        assertEquals("请选择超时原因(一级)！", ShadowToast.getTextOfLatestToast());
        pick(a, a.findViewById(R.id.layout_timeoutreason), OneLevelSearchActity.class, "配件未到");
        pick(a, a.findViewById(R.id.layout_timeoutreason2), TwoLevelSearchActity.class, "厂家缺货");
        // The level-two reasons are requested with the level-one choice, cr-1, as the condition.
        assertEquals("cr-1", server.lastRequest("api/supervis/detailreason").param("condition"));
        WorkReportTest.type(a, R.id.edit_timeoutreasonmemo, "主泵需厂家发货");
        WorkReportTest.type(a, R.id.edit_rd, "申请主泵一台");
        // Saved in this end state, the report keeps the reasons.
        saving(() -> choose(a.findViewById(R.id.layout_pipeline), "否"));
        assertEquals("主泵需厂家发货", server.one("repairreports", "id", "wo-4001").getString("new_timeoutreasonmemo"));
        a.findViewById(R.id.txt_report).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        JSONObject stored = server.one("repairreports", "id", "wo-4001");
        assertEquals("submitted", stored.getString("state"));
        // End state 3 is what 未完工待备件支持 is stored as.
        assertEquals(3, stored.getIntValue("new_endstate"));
        JSONObject wanted = stored.getJSONArray("partsApplyDetails").getJSONObject(0);
        assertEquals("pr-1", wanted.getJSONObject("new_product_id").getString("id"));
        // A new request line defaults to a quantity of 1.
        assertEquals(1, wanted.getDoubleValue("new_qty"), 0);
        assertEquals("cr-1", stored.getJSONObject("new_timeoutreason1").getString("id"));
        assertEquals("厂家缺货", stored.getJSONObject("new_timeoutreason2").getString("text"));
        assertEquals("主泵需厂家发货", stored.getString("new_timeoutreasonmemo"));
        // The text typed into edit_rd is stored as new_cancelreaondesc.
        assertEquals("申请主泵一台", stored.getString("new_cancelreaondesc"));
        // The order's status becomes 未完工 after submitting an unfinished report.
        assertEquals("未完工", server.one("workorders", "id", "wo-4001").getJSONObject("statuscode").getString("Name"));
    }
}
