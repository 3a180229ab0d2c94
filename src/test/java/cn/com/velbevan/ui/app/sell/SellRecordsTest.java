/*
 * Covers sales intentions, sales records, field visits and lost-order reports end to end. Each
 * test signs in, builds a screen, and fills fields through Picker and the local pick and type
 * helpers. It then checks what the server stored or what a following screen shows. Tests chain
 * screens by building the next activity from the intent the previous one started, and pass results
 * back with receiveResult. List rows are read through SellJobsTest's shownList, rowText and click.
 */
package cn.com.velbevan.ui.app.sell;

import static org.junit.Assert.assertEquals;
import static cn.com.velbevan.ui.app.sell.SellJobsTest.click;
import static cn.com.velbevan.ui.app.sell.SellJobsTest.rowText;
import static cn.com.velbevan.ui.app.sell.SellJobsTest.shownList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aliyunoss.OssService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;
import cn.com.velbevan.ui.app.sell.deviceManage.SellRecordActivity;
import cn.com.velbevan.ui.app.sell.legwork.CreateLegWorkActivity;
import cn.com.velbevan.ui.app.sell.legwork.LegWorkDetailActivity;
import cn.com.velbevan.ui.app.sell.legwork.LegWorkListActivity;
import cn.com.velbevan.ui.app.sell.loseReport.CreateLoseReportActivity;
import cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch.IntentionSearchActity;
import cn.com.velbevan.ui.app.sell.loseReport.LoseDetailActivity;
import cn.com.velbevan.ui.app.sell.loseReport.LoseReportActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.CreateIntentionActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.IntentionDetailActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.Sell_IntentionActivity;

@RunWith(RobolectricTestRunner.class)
public class SellRecordsTest extends AppTestCase {

    /**
     * Clicks the field to open its choice dialog, then clicks the item at index option in the
     * latest AlertDialog. The field's click must open a list dialog, or the click lands on an
     * earlier dialog.
     */
    private static void pick(Activity activity, int id, int option) {
        activity.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /**
     * Sets the text of the view with this id. The view must be an EditText, or the cast throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listIntentionsUnderWayThenFinished() throws Exception {
        signIn();
        Sell_IntentionActivity activity = Robolectric.buildActivity(Sell_IntentionActivity.class).setup().get();
        // shownList can be null before the current tab's list is attached, so every wait checks
        // for null before it reads the count.
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1);
        assertEquals("张三建设", rowText(shownList(activity), 0, R.id.tv_userName));
        assertEquals("是", rowText(shownList(activity), 0, R.id.tv_type));
        assertEquals("城市建设", rowText(shownList(activity), 0, R.id.tv_building));
        // Both tabs show one row, so the wait also checks the row's client name to be sure the
        // second tab's data has loaded.
        activity.findViewById(R.id.rb2).performClick();
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1
                && "公海吊装".equals(rowText(shownList(activity), 0, R.id.tv_userName)));
    }

    @Test
    public void createIntentionWithCompetitor() throws Exception {
        signIn();
        CreateIntentionActivity activity = Robolectric.buildActivity(CreateIntentionActivity.class).setup().get();
        // The picks are made by shown text. The ids checked after creation (client-1, brand-2,
        // model-2) come from these picks.
        Picker.pick(activity, R.id.tv_clientName, "张三建设");
        Picker.pick(activity, R.id.tv_hopeType, "QY25K");
        type(activity, R.id.et_hopeNumber, "3");
        ((CheckBox) activity.findViewById(R.id.check1)).setChecked(true);
        pick(activity, R.id.tv_isHave, 0);
        Picker.pick(activity, R.id.tv_jpPinPai, "三一");
        Picker.pick(activity, R.id.tv_jpjx, "STC500");
        type(activity, R.id.et_jptl, "1");
        type(activity, R.id.et_jpbgj, "480000");
        type(activity, R.id.et_jpzsbxje, "0");
        ((CheckBox) activity.findViewById(R.id.check2)).setChecked(true);
        activity.findViewById(R.id.tv_yjcjrq).performClick();
        // Confirming the date dialog without changing anything keeps the date it opens with.
        ShadowDialog.getLatestDialog().findViewById(R.id.customdatepicker_confirm).performClick();
        pick(activity, R.id.tv_fkfs, 1);
        pick(activity, R.id.tv_qs, 2);
        type(activity, R.id.et_sfkje, "100000");
        type(activity, R.id.et_xgbgj, "500000");
        // Each of the remaining amount fields is given "0" so that none is left empty.
        for (int id : new int[]{R.id.et_yjhxje, R.id.et_zspjje, R.id.et_zsbxje, R.id.et_xxfje}) type(activity, id, "0");
        pick(activity, R.id.tv_sfjndj, 1);
        activity.findViewById(R.id.tv_create).performClick();
        // The screen finishing is the sign that the create call succeeded.
        waitFor(activity::isFinishing);
        // The new record is found by its intended quantity of 3 and is expected to be stored with
        // status 3.
        JSONObject created = server.one("new_terminal_opportunity", "new_productmodel_num", 3);
        assertEquals("client-1", created.getString("new_terminal_clientid"));
        assertEquals("brand-2", created.getString("new_competition_brandid"));
        assertEquals("model-2", created.getString("new_competition_productmodelid"));
        assertEquals(3, created.getIntValue("new_status"));
        // Reopened from the list, it shows its competitor brand, construction scene and payment by name, and its client's phone, which its 丢单 takes.
        Sell_IntentionActivity list = Robolectric.buildActivity(Sell_IntentionActivity.class).setup().get();
        waitFor(() -> shownList(list) != null && shownList(list).getAdapter().getItemCount() == 2);
        // The list now has two rows, and position 1 is the newly created intention, as the
        // assertions that follow show.
        click(shownList(list), 1);
        IntentionDetailActivity opened = Robolectric.buildActivity(IntentionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) opened.findViewById(R.id.tv_clientName)).length() > 0);
        assertEquals("三一", ((TextView) opened.findViewById(R.id.tv_jpPinPai)).getText().toString());
        assertEquals("城市建设", ((TextView) opened.findViewById(R.id.tv_buildScene)).getText().toString());
        assertEquals("分期", ((TextView) opened.findViewById(R.id.tv_fkfs)).getText().toString());
        assertEquals("24期", ((TextView) opened.findViewById(R.id.tv_qs)).getText().toString());
        assertEquals("13700000001", ((TextView) opened.findViewById(R.id.tv_tel)).getText().toString());
        opened.findViewById(R.id.tv_lose).performClick();
        // The lost-report screen is started for a result, so its intent is read with
        // getNextStartedActivityForResult.
        CreateLoseReportActivity lose = Robolectric.buildActivity(CreateLoseReportActivity.class, shadowOf(opened).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("13700000001", ((TextView) lose.findViewById(R.id.tv_dh)).getText().toString());
    }

    /**
     * Signs in and opens the detail of the intention with this id, as if from the under-way list.
     * It returns only once the client name has loaded, so a test edits fields that are already
     * filled.
     */
    private IntentionDetailActivity openIntention(String id) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentionDetailActivity.class)
                .putExtra("sellIntentId", id).putExtra("comeFrom", "underWay");
        IntentionDetailActivity activity = Robolectric.buildActivity(IntentionDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_clientName)).length() > 0);
        return activity;
    }

    @Test
    public void editAndSaveIntention() throws Exception {
        IntentionDetailActivity activity = openIntention("opp-1");
        type(activity, R.id.et_hopeNumber, "4");
        activity.findViewById(R.id.header_right_txt_btn).performClick();
        waitFor(activity::isFinishing);
        // Saving finishes the detail screen with result code 15 and stores the new quantity of 4.
        assertEquals(15, shadowOf(activity).getResultCode());
        assertEquals(4, server.one("new_terminal_opportunity", "id", "opp-1").getIntValue("new_productmodel_num"));
    }

    @Test
    public void moveIntentionOn() throws Exception {
        IntentionDetailActivity activity = openIntention("opp-1");
        // The next-step action stores status 2 for the intention.
        activity.findViewById(R.id.tv_next).performClick();
        waitFor(activity::isFinishing);
        assertEquals(2, server.one("new_terminal_opportunity", "id", "opp-1").getIntValue("new_status"));
    }

    @Test
    public void closeIntentionWithReason() throws Exception {
        IntentionDetailActivity activity = openIntention("opp-1");
        // The close action asks for a reason. Choosing index 1 stores invalidreason 2 and status
        // 5.
        pick(activity, R.id.tv_close, 1);
        waitFor(activity::isFinishing);
        JSONObject stored = server.one("new_terminal_opportunity", "id", "opp-1");
        assertEquals(5, stored.getIntValue("new_status"));
        assertEquals(2, stored.getIntValue("new_invalidreason"));
    }

    @Test
    public void saveIntentionWithoutQuantityIsRefused() throws Exception {
        IntentionDetailActivity activity = openIntention("opp-1");
        // An empty quantity is refused with a toast before any save request reaches the server.
        type(activity, R.id.et_hopeNumber, "");
        activity.findViewById(R.id.header_right_txt_btn).performClick();
        assertEquals("意向机型数量不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("api/opportunity/saveOpportunity"));
    }

    @Test
    public void salesRecordsOpenTheirIntention() throws Exception {
        signIn();
        SellRecordActivity activity = Robolectric.buildActivity(SellRecordActivity.class).setup().get();
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1);
        // Clicking a row on the first tab opens the intention detail with that row's intention id.
        // The second tab shows sign-in places.
        assertEquals("拜访类型：意向电访", rowText(shownList(activity), 0, R.id.tv_visitType));
        click(shownList(activity), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("opp-1", opened.getStringExtra("sellIntentId"));
        activity.findViewById(R.id.rb2).performClick();
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1
                && "签到地点：长沙市岳麓区".equals(rowText(shownList(activity), 0, R.id.tv_signInPlace)));
    }

    @Test
    public void listFieldVisitsThenSignOutWithPhotoAndNotes() throws Exception {
        signIn();
        LegWorkListActivity list = Robolectric.buildActivity(LegWorkListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Searching "张三" leaves the list empty, while "公海" brings the single row back.
        type(list, R.id.et_search, "张三");
        list.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.findViewById(R.id.rl_empty).isShown());
        type(list, R.id.et_search, "公海");
        list.findViewById(R.id.tv_search).performClick();
        waitFor(rows::isShown);
        click(rows, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("visit-1", open.getStringExtra("clientId"));
        // Photo uploads are pointed at the server's url, and camera storage is prepared before the
        // detail screen is built.
        OssService.setEndpoint(server.url());
        OldCheckTest.cameraStorage();
        LegWorkDetailActivity activity = Robolectric.buildActivity(LegWorkDetailActivity.class, open).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_clientName)).length() > 0);
        // Signing out before any photo is uploaded is refused with a toast.
        activity.findViewById(R.id.ll_signOut).performClick();
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_upload).performClick();
        OldCheckTest.takePhoto(activity);
        // Both the stored annotation for the visit and the photo list's row must be present before
        // the notes are typed.
        waitFor(() -> server.find("annotations", "entityId", "visit-1").size() == 1
                && ((RecyclerView) activity.findViewById(R.id.recyclerView_photo)).getAdapter().getItemCount() >= 1);
        assertEquals("new_terminal_client_followrecord", server.one("annotations", "entityId", "visit-1").getString("entityName"));
        type(activity, R.id.et_communicate, "客户下月购机");
        // The position set here is stored as "28.2,112.9" when the visit is signed back out.
        setPosition(28.2, 112.9);
        activity.findViewById(R.id.ll_signOut).performClick();
        waitFor(() -> "已完成".equals(server.one("visits", "id", "visit-1").getString("new_statusname")));
        JSONObject visit = server.one("visits", "id", "visit-1");
        assertEquals("客户下月购机", visit.getString("new_communication"));
        assertEquals("28.2,112.9", visit.getString("new_signback_location"));
    }

    @Test
    public void startFieldVisitAndSignIn() throws Exception {
        signIn();
        CreateLegWorkActivity activity = Robolectric.buildActivity(CreateLegWorkActivity.class).setup().get();
        Picker.pick(activity, R.id.tv_clientName, "张三建设");
        // Client type index 1 is stored as visit_type 3.
        pick(activity, R.id.tv_clientType, 1);
        setPosition(28.2, 112.9);
        activity.findViewById(R.id.ll_signIn).performClick();
        waitFor(() -> server.one("visits", "new_terminal_clientid", "client-1") != null);
        JSONObject visit = server.one("visits", "new_terminal_clientid", "client-1");
        assertEquals(3, visit.getIntValue("visit_type"));
        assertEquals("28.2,112.9", visit.getString("new_signin_location"));
        // The sales records' 外勤拜访 tab lists the visit with its client's phone.
        SellRecordActivity records = Robolectric.buildActivity(SellRecordActivity.class).setup().get();
        records.findViewById(R.id.rb2).performClick();
        // The new visit is the second row on the field-visit tab.
        waitFor(() -> shownList(records) != null && shownList(records).getAdapter().getItemCount() == 2);
        assertEquals("电话：13700000001", rowText(shownList(records), 1, R.id.tv_phone));
    }

    @Test
    public void fieldVisitWithoutClientIsRefused() throws Exception {
        signIn();
        CreateLegWorkActivity activity = Robolectric.buildActivity(CreateLegWorkActivity.class).setup().get();
        // Without a picked client, sign-in shows a toast and no visit-create request is sent.
        activity.findViewById(R.id.ll_signIn).performClick();
        assertEquals("客户id为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("api/client/createVisitClient"));
    }

    @Test
    public void reportIntentionLost() throws Exception {
        IntentionDetailActivity detail = openIntention("opp-1");
        detail.findViewById(R.id.tv_lose).performClick();
        Intent lose = shadowOf(detail).getNextStartedActivityForResult().intent;
        CreateLoseReportActivity activity = Robolectric.buildActivity(CreateLoseReportActivity.class, lose).setup().get();
        // The lost-report screen opened from an intention is filled from it, with the client and
        // model joined by "-".
        assertEquals("张三建设-QY25K", ((TextView) activity.findViewById(R.id.tv_xsyx)).getText().toString());
        // The intention's client comes with its phone and contact, so it is created without picking the client again.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_lxr)).getText().toString());
        Picker.pick(activity, R.id.tv_ddpp, "三一");
        Picker.pick(activity, R.id.tv_ddjx, "STC500");
        type(activity, R.id.et_ddsl, "2");
        pick(activity, R.id.tv_fkfs, 1);
        pick(activity, R.id.tv_qs, 2);
        // Reason index 0 is stored as new_losttype 1, and the picked competitor model as model-2.
        pick(activity, R.id.tv_ddyy, 0);
        activity.findViewById(R.id.tv_ddrq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdatepicker_confirm).performClick();
        type(activity, R.id.et_jpbgj, "450000");
        type(activity, R.id.et_pjzsje, "0");
        type(activity, R.id.et_bxzsje, "0");
        pick(activity, R.id.tv_yfsfzs, 1);
        activity.findViewById(R.id.tv_create).performClick();
        waitFor(activity::isFinishing);
        JSONObject report = server.one("lostreports", "new_terminal_opportunityid", "opp-1");
        assertEquals("model-2", report.getString("new_competition_productmodelid"));
        assertEquals(1, report.getIntValue("new_losttype"));
        // Passing the report screen's result back to the detail screen makes the detail screen
        // finish with code 15.
        shadowOf(detail).receiveResult(lose, shadowOf(activity).getResultCode(), null);
        assertEquals(15, shadowOf(detail).getResultCode());

        // Opened from the list, the new report shows its payment method and periods by name.
        LoseReportActivity list = Robolectric.buildActivity(LoseReportActivity.class).setup().get();
        waitFor(() -> shownList(list) != null && shownList(list).getAdapter().getItemCount() == 2);
        // The new report is row 1 and shows today's date as its creation time.
        assertEquals("创建时间：" + java.time.LocalDate.now(), rowText(shownList(list), 1, R.id.tv_createTime));
        click(shownList(list), 1);
        LoseDetailActivity opened = Robolectric.buildActivity(LoseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) opened.findViewById(R.id.tv_ddyy)).length() > 0);
        assertEquals("分期", ((TextView) opened.findViewById(R.id.tv_fkfs)).getText().toString());
        assertEquals("24期", ((TextView) opened.findViewById(R.id.tv_qs)).getText().toString());
    }

    @Test
    public void openDraftLostReportAndSubmit() throws Exception {
        signIn();
        LoseReportActivity list = Robolectric.buildActivity(LoseReportActivity.class).setup().get();
        waitFor(() -> shownList(list) != null && shownList(list).getAdapter().getItemCount() == 1);
        click(shownList(list), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        LoseDetailActivity activity = Robolectric.buildActivity(LoseDetailActivity.class, open).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_khmc)).length() > 0);
        activity.findViewById(R.id.tv_submit).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(2, server.one("lostreports", "id", "lost-1").getIntValue("new_status"));
    }

    @Test
    public void lostReportPriceThatIsNoNumberIsRefused() throws Exception {
        signIn();
        LoseReportActivity list = Robolectric.buildActivity(LoseReportActivity.class).setup().get();
        waitFor(() -> shownList(list) != null && shownList(list).getAdapter().getItemCount() == 1);
        click(shownList(list), 0);
        LoseDetailActivity activity = Robolectric.buildActivity(LoseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_khmc)).length() > 0);
        // "." is not a number, so saving is refused with a toast.
        type(activity, R.id.et_jpbgj, ".");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("竞品包干价只能填写10000以上的数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickClientsIntentionForNewLostReport() throws Exception {
        signIn();
        LoseReportActivity list = Robolectric.buildActivity(LoseReportActivity.class).setup().get();
        list.findViewById(R.id.tv_create).performClick();
        CreateLoseReportActivity activity = Robolectric.buildActivity(CreateLoseReportActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Picker.pick(activity, R.id.tv_khmc, "张三建设");
        pick(activity, R.id.tv_ddlx, 0);
        // The intention field opens a search screen for a result. Its chosen row is delivered back
        // through receiveResult.
        activity.findViewById(R.id.tv_xsyx).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        IntentionSearchActity picker = Robolectric.buildActivity(IntentionSearchActity.class, search).setup().get();
        android.widget.ListView rows = picker.findViewById(R.id.list_view);
        // The wait needs more than two rows before clicking position 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The chosen intention fills the model and the quantity on the report screen.
        assertEquals("QY25K", ((TextView) activity.findViewById(R.id.tv_yxjx)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_yxsl)).getText().toString());
    }

    @Test
    public void anotherClientDropsTheIntentionPickedForTheFirst() throws Exception {
        signIn();
        // A second client is added from client-1's record under id client-9, with a different
        // name.
        JSONObject other = (JSONObject) server.one("clients", "id", "client-1").clone();
        server.collection("clients").add(other.fluentPut("id", "client-9").fluentPut("new_name", "李四机械"));
        LoseReportActivity list = Robolectric.buildActivity(LoseReportActivity.class).setup().get();
        list.findViewById(R.id.tv_create).performClick();
        CreateLoseReportActivity activity = Robolectric.buildActivity(CreateLoseReportActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Picker.pick(activity, R.id.tv_khmc, "张三建设");
        pick(activity, R.id.tv_ddlx, 0);
        Picker.pick(activity, R.id.tv_xsyx, "张三建设-QY25K");
        // Picking another client after the intention empties the intention field, so creating is
        // refused with a toast.
        Picker.pick(activity, R.id.tv_khmc, "李四机械");
        activity.findViewById(R.id.tv_create).performClick();
        assertEquals("销售意向不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
