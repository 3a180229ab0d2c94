/*
 * Drives the inner-order screens end to end under Robolectric against the server object the test
 * case provides: list tabs with their search and paging, creating orders, accepting, refusing,
 * reporting work and navigating to the customer. Each test signs in, builds activities, acts on
 * their views and then polls with waitFor until the asynchronous result shows in the views or in
 * the server's stored JSON records. The finders byText and byType walk a view tree depth-first,
 * while pick and clickInDialog act on whichever dialog opened last, so they must run right after
 * the click that opens it. openDetail, inService and untreated hand back screens that are already
 * loaded.
 */
package cn.com.velbevan.ui.app.innerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.orderhandling.OfflineOrderTest;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.testing.Picker;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

public class InnerOrderTest extends AppTestCase {

    /**
     * Searches depth-first, parent before children, and returns the first view whose text equals
     * the string exactly; any TextView subclass, such as a Button, can match. Returns null when
     * nothing matches.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same walk as byText but matches by class: it returns the first view that is an
     * instance of the type, subclasses included, or null.
     */
    static <T extends View> T byType(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = byType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps row which of the latest dialog's list by building that row's view and passing it with
     * position and id both set to which. The cast holds only for the framework AlertDialog, so a
     * dialog of another class fails here.
     */
    static void pick(int which) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /**
     * Clicks the first view in the latest dialog whose text is the string; with no such view,
     * performClick is called on null and throws.
     */
    static void clickInDialog(String text) {
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Reads the stored record by id from the server's innerorders collection; tests check its
     * fields after the app's requests change it.
     */
    JSONObject order(String id) {
        return server.one("innerorders", "id", id);
    }

    @Test
    public void listShowsBadgesAndUntreatedOrders() throws Exception {
        signIn();
        MainInnerOrderActivity a = Robolectric.buildActivity(MainInnerOrderActivity.class).setup().get();
        TextView untreated = a.findViewById(R.id.untreated_value);
        // The untreated badge fills asynchronously, so the test polls for it and checks the
        // in-service badge only after that.
        waitFor(() -> "1".equals(untreated.getText().toString()));
        assertEquals("1", ((TextView) a.findViewById(R.id.inservice_value)).getText().toString());
        a.findViewById(R.id.tab_untreated).performClick();
        // The tab click must send a list request with statusid 1 before the list is read.
        waitFor(() -> server.lastRequest("api/innerorder/getinnerorderlist") != null
                && "1".equals(server.lastRequest("api/innerorder/getinnerorderlist").param("statusid")));
        ListView list = a.getFragmentManager().getFragments().stream().filter(f -> f instanceof UntreatedInnerOrderFragment)
                .findFirst().get().getView().findViewById(R.id.list_view1);
        // Position 0 is a header and the last position a footer (see the count noted in the later
        // test), so more than two rows means at least one order, and row 1 is the first order.
        waitFor(() -> list.getAdapter().getCount() > 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("NB0001", ((TextView) row.findViewById(R.id.txt_orderid)).getText().toString());
    }

    /** The 服务中 tab's page of the inner-order list, which the list opens on. */
    static View inService() {
        // setup runs create, start and resume, so the fragments exist by the time they are
        // searched.
        MainInnerOrderActivity a = Robolectric.buildActivity(MainInnerOrderActivity.class).setup().get();
        return a.getFragmentManager().getFragments().stream().filter(f -> f instanceof InServiceInnerOrderFragment)
                .findFirst().get().getView();
    }

    @Test
    public void offlineSearchFiltersStoredOrders() throws Exception {
        signIn();
        Work work = new Work();
        work.setId("wo-5001");
        work.setNew_name("WO5001");
        // An empty local database is filled with one work record and the stored WO70 orders, then
        // the user is switched offline so the tab shows those stored orders.
        DbManager db = OfflineOrderTest.emptyDb();
        new WorkDaoImpl(db).saveOrUpdatWorkList(Collections.singletonList(work));
        List<String> wo70 = OfflineOrderTest.storeOrdersWO70(db);
        CurrentUser.getInstance().setmIsOffLine(true);
        View page = inService();
        View empty = page.findViewById(R.id.empty_rl);
        // empty_rl turning GONE marks that the stored orders have loaded.
        waitFor(() -> empty.getVisibility() == View.GONE);
        // The tab shows the stored orders, and a search's next page is searched as well: each found order once.
        assertEquals(wo70, OfflineOrderTest.searchOverTwoPages(page, "WO70"));
        // No stored order has that number: the page shows 暂无数据.
        ((SearchView) page.findViewById(R.id.searchinservice)).setQuery("WO5002", true);
        // WO5002 matches neither the stored work WO5001 nor any WO70 order, so the empty view must
        // come back.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** The 未处理 tab's page of the inner-order list. */
    static View untreated(MainInnerOrderActivity a) {
        a.findViewById(R.id.tab_untreated).performClick();
        // The tab click posts fragment work to the main looper; idling it makes the fragment's
        // view available before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().getFragments().stream().filter(f -> f instanceof UntreatedInnerOrderFragment)
                .findFirst().get().getView();
    }

    /** Stores 17 copies of the order, numbered word01 to word17: those numbers. */
    List<String> copies(String id, String word) {
        List<String> found = new ArrayList<>();
        for (int i = 1; i <= 17; i++) {
            // Each copy is a clone of the stored record with a new id and code. For example, i = 3
            // with NB70 gives id io-2-3 and code NB7003; %02d keeps every code two digits long
            // after the search word.
            JSONObject copy = order(id).clone();
            copy.put("id", id + "-" + i);
            copy.put("code", String.format("%s%02d", word, i));
            // Adding to the server's collection puts the copies into later list answers, and the
            // codes are returned in creation order for the assertions to compare.
            server.collection("innerorders").add(copy);
            found.add(copy.getString("code"));
        }
        return found;
    }

    @Test
    public void loadMoreAfterASearchKeepsTheSearch() throws Exception {
        signIn();
        // The copies keep the fields of the record they clone, so io-2's copies are searched on
        // the in-service tab and io-1's on the untreated tab.
        List<String> inService = copies("io-2", "NB70");
        List<String> untreated = copies("io-1", "NB71");
        assertEquals(inService, OfflineOrderTest.searchOverTwoPages(inService(), "NB70"));
        assertEquals(untreated, OfflineOrderTest.searchOverTwoPages(
                untreated(Robolectric.buildActivity(MainInnerOrderActivity.class).setup().get()), "NB71"));
    }

    @Test
    public void orderWithoutMachineOpensFromUntreatedAndIsAccepted() throws Exception {
        signIn();
        CreateInnerOrderActivity c = Robolectric.buildActivity(CreateInnerOrderActivity.class).setup().get();
        c.findViewById(R.id.layout_servicetype).performClick();
        pick(5); // 客户拜访, which asks for no machine
        ((EditText) c.findViewById(R.id.et_joblocation)).setText("上海市徐汇区5号");
        ((EditText) c.findViewById(R.id.et_contactname)).setText("周八");
        ((EditText) c.findViewById(R.id.et_contacttel)).setText("13900000005");
        ((EditText) c.findViewById(R.id.et_memo)).setText("回访");
        c.findViewById(R.id.btn_submit).performClick();
        // Submit first asks for confirmation in a dialog; only after confirming is the order sent
        // and the screen finished.
        clickInDialog("确定");
        waitFor(c::isFinishing);
        // The new record is looked up by its contact name because the test does not know its id or
        // code.
        JSONObject created = server.one("innerorders", "new_contactname", "周八");
        MainInnerOrderActivity main = Robolectric.buildActivity(MainInnerOrderActivity.class).setup().get();
        ListView list = untreated(main).findViewById(R.id.list_view1);
        waitFor(() -> list.getAdapter().getCount() > 3); // header, NB0001, the new order, footer
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(created.getString("code"), ((TextView) row.findViewById(R.id.txt_orderid)).getText().toString());
        // Tapping the row starts the detail screen; the started intent is handed to a new
        // MyInnerOrderActivity so the detail runs with the extras the list put in it.
        list.performItemClick(row, 2, 2);
        MyInnerOrderActivity a = Robolectric.buildActivity(MyInnerOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> a.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_refuseorder).getVisibility());
        a.findViewById(R.id.txt_acceptorder).performClick();
        // Accepting must move the record's new_dealstatus to 3, which the test polls on the record
        // object it already holds.
        waitFor(() -> created.getIntValue("new_dealstatus") == 3);
    }

    @Test
    public void createRepairOrderWithMachine() throws Exception {
        signIn();
        CreateInnerOrderActivity a = Robolectric.buildActivity(CreateInnerOrderActivity.class).setup().get();
        a.findViewById(R.id.layout_servicetype).performClick();
        // Service type at index 2, which the request body below shows as new_type 3, asks for a
        // machine.
        pick(2);
        // Picking VB220-0001 fills the machine field; the body's new_userprofile_id up-4 is that
        // machine's id.
        Picker.pick(a, R.id.tv_userprofile, "VB220-0001");
        ((EditText) a.findViewById(R.id.et_joblocation)).setText("上海市松江区4号");
        ((EditText) a.findViewById(R.id.et_contactname)).setText("钱七");
        ((EditText) a.findViewById(R.id.et_contacttel)).setText("13900000004");
        ((EditText) a.findViewById(R.id.et_memo)).setText("回转异响");
        a.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(a::isFinishing);
        JSONObject body = server.lastRequest("api/innerorder/createinnerorder").json();
        assertEquals(3, body.getIntValue("new_type"));
        assertEquals("up-4", body.getJSONObject("new_userprofile_id").getString("id"));
        assertEquals("钱七", body.getString("new_contactname"));
        // Arrived at the machine, the order is reported with a work-hour standard of that machine.
        JSONObject created = server.one("innerorders", "new_contactname", "钱七");
        // Setting new_dealstatus 5 on the stored record puts the order straight into the state
        // where the handle button offers the work report, skipping the earlier steps.
        created.put("new_dealstatus", 5);
        MyInnerOrderActivity detail = openDetail(created.getString("id"));
        TextView handle = detail.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        handle.performClick();
        CompletionOrderActivity report = Robolectric.buildActivity(CompletionOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waiting for the end-state text shows the report screen has loaded the order before a
        // work hour is added.
        waitFor(() -> ((TextView) report.findViewById(R.id.txt_endstate)).length() > 0);
        Picker.pick(report, R.id.ib_add_workhour, "更换液压泵");
        ListView hours = report.findViewById(R.id.lv_workhourlist);
        // The adapter can be null until the first work hour is added, so both conditions are
        // checked.
        waitFor(() -> hours.getAdapter() != null && hours.getAdapter().getCount() == 1);
        report.findViewById(R.id.layout_endstate).performClick();
        pick(0);
        ((EditText) report.findViewById(R.id.et_memo)).setText("更换液压泵");
        ((EditText) report.findViewById(R.id.et_hourcost_true)).setText("200");
        ((EditText) report.findViewById(R.id.et_materialcost_true)).setText("50");
        report.findViewById(R.id.txt_report).performClick();
        clickInDialog("确定");
        // Submitting the report with its end state, memo and costs moves the record to
        // new_dealstatus 6.
        waitFor(() -> created.getIntValue("new_dealstatus") == 6);
        // Reported, the order's detail shows the report's work hours.
        MyInnerOrderActivity done = Robolectric.buildActivity(MyInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", created.getString("id"))).setup().get();
        // The detail fragment's view exists only some time after setup, so the test waits for it
        // before looking up the work-hour list.
        waitFor(() -> done.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyInnerOrderDetailFragment && f.getView() != null));
        ListView worked = done.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyInnerOrderDetailFragment)
                .findFirst().get().getView().findViewById(R.id.lv_detail_workhourlist);
        waitFor(() -> worked.getAdapter() != null && worked.getAdapter().getCount() == 1);
        assertEquals("更换液压泵", ((TextView) worked.getAdapter().getView(0, null, worked).findViewById(R.id.tv_workname)).getText().toString());
    }

    /** Moved on to the next field while the report's draft saves, what is typed there stays after the save's reload. */
    @Test
    public void textTypedWhileTheDraftSavesIsKept() throws Exception {
        signIn();
        InnerOrderItemModel item = new InnerOrderItemModel();
        item.setId("io-2");
        CompletionOrderActivity a = Robolectric.buildActivity(CompletionOrderActivity.class, new Intent().putExtra("InnerOrderItemModel", item)).setup().get();
        EditText name = a.findViewById(R.id.et_contactname);
        EditText tel = a.findViewById(R.id.et_contacttel);
        waitFor(() -> "王五".equals(name.getText().toString()));
        name.requestFocus();
        name.setText("钱七");
        // The photo grid's current adapter is remembered so that its replacement marks the reload
        // after the save; moving focus to the phone field starts that save.
        Object shown = ((GridView) a.findViewById(R.id.gridview_detail_Photos)).getAdapter();
        tel.requestFocus();
        // The save is answered before the user types; its result and the reload wait on the main looper.
        for (int i = 0; i < 3000 && server.lastRequest("api/innerorder/saveOrder") == null; i++) {
            // Polls for up to 3000 × 10 ms = 30 s and stops early once the save request has
            // arrived.
            Thread.sleep(10);
        }
        tel.setText("13900000009");
        // A new adapter on the photo grid shows the reload has run; the phone number typed in
        // between must still be there.
        waitFor(() -> ((GridView) a.findViewById(R.id.gridview_detail_Photos)).getAdapter() != shown);
        assertEquals("13900000009", tel.getText().toString());
    }

    @Test
    public void createWithoutServiceTypeIsRefused() throws Exception {
        signIn();
        CreateInnerOrderActivity a = Robolectric.buildActivity(CreateInnerOrderActivity.class).setup().get();
        // With no service type picked, submit stops at a toast and no create request reaches the
        // server.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择服务类型！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/innerorder/createinnerorder"));
    }

    MyInnerOrderActivity openDetail(String id) throws Exception {
        MyInnerOrderActivity a = Robolectric.buildActivity(MyInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", id)).setup().get();
        // Either button can be the one shown, depending on the order's status, so the wait accepts
        // both.
        waitFor(() -> a.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.txt_myorderhandle).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void acceptOrderFromDetail() throws Exception {
        signIn();
        MyInnerOrderActivity a = openDetail("io-1");
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.myorderpagers)).setCurrentItem(1);
        // Page 1 of the pager holds the schedule fragment, whose view exists only after the pager
        // creates it, hence the wait.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyInnerOrderScheduleFragment && f.getView() != null));
        View progress = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyInnerOrderScheduleFragment).findFirst().get().getView();
        assertEquals("待接单", ((TextView) progress.findViewById(R.id.txt_new_statecodetext)).getText().toString());
        assertEquals("张工", ((TextView) progress.findViewById(R.id.txt_people)).getText().toString());
        a.findViewById(R.id.txt_acceptorder).performClick();
        // Accepting sets new_dealstatus 3 on the stored record and then starts the depart screen.
        waitFor(() -> order("io-1").getIntValue("new_dealstatus") == 3);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(DepartInnerOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAcceptedOrderOffersOnlyItsNextStepOnReturn() throws Exception {
        signIn();
        ActivityController<MyInnerOrderActivity> detail = Robolectric.buildActivity(MyInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", "io-1")).setup();
        MyInnerOrderActivity a = detail.get();
        waitFor(() -> a.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.txt_acceptorder).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Pausing through resuming simulates coming back to the detail from the depart screen; the
        // resumed screen must show only the depart button and hide accept and refuse.
        detail.pause().stop().restart().start().resume();
        TextView handle = a.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 出 发".equals(handle.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.txt_acceptorder).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_refuseorder).getVisibility());
    }

    @Test
    public void refuseNeedsReasonThenRefuses() throws Exception {
        signIn();
        MyInnerOrderActivity a = openDetail("io-1");
        a.findViewById(R.id.txt_refuseorder).performClick();
        // The first refusal is confirmed with an empty reason, which yields a toast and no
        // refusedorder request.
        clickInDialog("确认");
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/innerorder/refusedorder"));
        a.findViewById(R.id.txt_refuseorder).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // byType finds the first EditText in the dialog, where the reason is typed.
        byType(d.getWindow().getDecorView(), EditText.class).setText("不在服务区域");
        clickInDialog("确认");
        waitFor(a::isFinishing);
        assertEquals("不在服务区域", order("io-1").getString("refuseReason"));
        // After the refusal the record holds the reason and new_dealstatus 0.
        assertEquals(0, order("io-1").getIntValue("new_dealstatus"));
    }

    @Test
    public void navigatesToTheCustomer() throws Exception {
        signIn();
        // The device position 31.1, 121.5 becomes the route's start.
        setPosition(31.1, 121.5);
        MyInnerOrderActivity a = openDetail("io-1");
        a.findViewById(R.id.map_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gaode_btn) != null);
        // Opening the map asks the server for the location of the order's machine up-1.
        assertEquals("up-1", server.lastRequest("api/wjworkorder/getWorkLocation").param("id"));
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode_btn).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // dlat 31.2 differs from the device's 31.1, so the destination comes from that location
        // answer, while slon 121.5 is the device's longitude.
        assertEquals("31.2", map.getData().getQueryParameter("dlat"));
        assertEquals("121.5", map.getData().getQueryParameter("slon"));
        assertEquals("上海市浦东新区张江路1号", map.getData().getQueryParameter("dname"));
    }
}
