/*
 * Robolectric tests that drive the service-order screens against the test server's stored work
 * orders, from the tabbed order list through detail, accept, refuse, appointment, depart, arrive,
 * transfer, navigation and new repair orders. Each test taps real views, waits for the app's
 * asynchronous requests to land, then checks both the screen and what the server stored or was
 * asked. The static helpers orderList, row, fromList and withText are shared with other tests:
 * orderList opens the list on a tab, row finds a row by its exact text, and fromList taps that row
 * and builds the order screen from the intent it started. Several tests first edit a stored
 * order's status code so the app sees that order in a given state.
 */
package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.testing.ShadowSharedGeocoder;
import cn.com.velbevan.ui.app.MainActivity;
import cn.com.velbevan.ui.app.orderhandling.associatedorder.AssociatedorderSearchActity;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.com.velbevan.ui.app.deviceList.DeviceListTest.text;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderHandlingTest extends AppTestCase {

    private JSONObject stored(String id) {
        // Returns the server's live record, so tests that call put on it change the state the app
        // will load next.
        return server.one("workorders", "id", id);
    }

    private int status(String id) {
        // Reads statuscode.Value; the tests treat 2 as waiting, 3 as accepted, 4 as appointed, 5
        // as departed and 6 as arrived.
        return stored(id).getJSONObject("statuscode").getIntValue("Value");
    }

    /** The service-order list as the menu's APP_SERVICE opens it, on the tab (0 未接单, 1 服务中, 2 已完工), once it shows the order's number. */
    static ListView orderList(int tab, String number) throws InterruptedException {
        // A fresh activity each call, so the list always reflects the server's current records.
        MainOrderActivity main = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        ((com.androidkun.xtablayout.XTabLayout) main.findViewById(R.id.xTabLayout)).getTabAt(tab).select();
        // Tab 0 maps to UntreatedFragment and tab 1 to InServiceFragment; any other tab maps to
        // CompletedFragment.
        Class<?> page = tab == 0 ? UntreatedFragment.class : tab == 1 ? InServiceFragment.class : CompletedFragment.class;
        // A one-cell array lets the lambda below hand the found ListView back out, since a lambda
        // cannot assign a local variable.
        ListView[] list = new ListView[1];
        // Re-checked on every poll: the fragment must exist, have a view, and its list must
        // already show the number, so callers never see a list that is still loading. anyMatch
        // stops at the first match, so list[0] is left at that fragment's list.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> page.isInstance(f) && f.getView() != null
                && row(list[0] = f.getView().findViewById(R.id.list_view1), number) >= 0));
        return list[0];
    }

    /** The position of the list's row that shows the text, or -1. */
    static int row(ListView list, String text) {
        // Builds each position's view afresh with a null convertView; header and footer positions
        // are scanned as well, so the returned index is an adapter position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches only a TextView whose whole text equals the number, so "WO100" does not
            // match a row showing "WO1001".
            if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the order's row in the list's tab and opens the order screen that the row starts. */
    static MyOrderActivity fromList(int tab, String number) throws InterruptedException {
        ListView list = orderList(tab, number);
        int p = row(list, number);
        // Drops activities started earlier in the test so the next read returns the one this click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Passes the freshly built row view with id 0, enough for the list's item-click listener
        // to start the order screen.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
        // Null here would make the build below fail, which is how a row that starts nothing shows
        // up.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyOrderActivity.class, open).setup().get();
    }

    /** The order's progress tab, once its page shows. */
    private static View progress(MyOrderActivity activity) throws InterruptedException {
        ((com.androidkun.xtablayout.XTabLayout) activity.findViewById(R.id.myordertab)).getTabAt(1).select();
        // The progress page is tab 1 of the order screen; its fragment and view appear only after
        // the selection is handled, so this waits for both.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyOrderScheduleFragment && f.getView() != null));
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyOrderScheduleFragment).findFirst().get().getView();
    }

    private static int traceRows(View progress) {
        // Counts the entries of the progress trace list, one per recorded step of the order.
        return ((androidx.recyclerview.widget.RecyclerView) progress.findViewById(R.id.rvTrace)).getAdapter().getItemCount();
    }

    @Test
    public void listsOrdersByStatusWithBadges() throws Exception {
        // The list requests carry the signed-in user's session, so sign-in must come first.
        signIn();
        MainOrderActivity activity = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list_view1);
            // More than one row means the asynchronous list load has filled the adapter.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        TextView untreatedBadge = ((com.androidkun.xtablayout.XTabLayout) activity.findViewById(R.id.xTabLayout))
                .getTabAt(0).getCustomView().findViewById(R.id.tv_number);
        // The untreated tab's badge counts the waiting orders: WO1001 and its two peers give "3".
        waitFor(() -> "3".equals(untreatedBadge.getText().toString()));
        // The badge or list load must have asked the list API for status 2, the waiting status.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("api/wjworkorder/getwjworkorderlist") && "2".equals(r.param("statusid"))));
    }

    /**
     * Depth-first search of the view tree for the first TextView (Button and EditText included)
     * whose whole text equals the given one; returns null when none does.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View dialogView(int id) {
        // Looks in the most recent dialog; callers wait until one exists, because without any
        // dialog this call fails.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Signs in and opens the order from the list's tab, once its form is loaded. */
    private MyOrderActivity openOrder(int tab, String number) throws Exception {
        signIn();
        MyOrderActivity activity = fromList(tab, number);
        // The request for the order's form is the sign that the detail screen has loaded its data.
        waitFor(() -> server.lastRequest("api/wjworkorder/form") != null);
        return activity;
    }

    /** Accepts the order with the peers that its accept dialog lists; the app then starts the appointment screen. */
    private Intent accept(MyOrderActivity activity) throws Exception {
        // The accept button is shown only once the order's state has loaded.
        waitFor(() -> activity.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.txt_acceptorder).performClick();
        // With peers the accept opens a DialogFragment listing them; a lone order skips it, so
        // acceptsAnOrderAloneOnItsMachine clicks through itself instead.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.requireView().findViewById(R.id.acceptorderdialog_confirm).performClick();
        // Accepting the main order also accepts its peers WO1002 and WO1003, so all three must
        // reach status 3 before the appointment screen is started.
        waitFor(() -> status("wo-1001") == 3 && status("wo-1002") == 3 && status("wo-1003") == 3);
        Intent[] next = new Intent[1];
        // Reading getNextStartedActivity consumes the intent, so a later read returns only a
        // second start.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The returned intent is what openAppointment builds its screen from.
        assertEquals(AppointmentActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void showsDetailAndAcceptsWithSiblingOrders() throws Exception {
        MyOrderActivity activity = openOrder(0, "WO1001");
        waitFor(() -> activity.findViewById(R.id.detail_code) != null
                && "WO1001".equals(((TextView) activity.findViewById(R.id.detail_code)).getText().toString()));
        // The machine owner's contact and phone (up-1's).
        assertEquals("周一", text(activity.getWindow().getDecorView(), R.id.detail_new_contactname));
        assertEquals("13800000001", text(activity.getWindow().getDecorView(), R.id.detail_feedbacktel));
        // A freshly dispatched order's progress shows 待接单 with a single trace step.
        View progress = progress(activity);
        assertEquals("待接单", ((TextView) progress.findViewById(R.id.txt_new_statecodetext)).getText().toString());
        assertEquals(1, traceRows(progress));
        // The appointment screen is opened for the main order, not for a peer.
        assertEquals("wo-1001", accept(activity).getStringExtra("workorderid"));
        // Once the three accepts have come back, the appointment screen has been opened once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The first start was consumed inside accept, so null here proves the three accept replies
        // did not start the appointment screen more than once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptsAnOrderAloneOnItsMachine() throws Exception {
        // Status 2 puts WO2001 in the waiting list with no peer, so the accept goes straight
        // through without the peer dialog.
        stored("wo-2001").getJSONObject("statuscode").put("Value", 2); // waiting, and no other waiting order on its machine
        MyOrderActivity activity = openOrder(0, "WO2001");
        waitFor(() -> activity.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.txt_acceptorder).performClick();
        // Only WO2001 changes; WO1001 and its peers stay at their seeded state.
        waitFor(() -> status("wo-2001") == 3);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AppointmentActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wo-2001", next[0].getStringExtra("workorderid"));
        // The main menu's 服务工单 badge counts the orders still waiting: WO1001 and its two peers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the application menu, whose groups load asynchronously.
        main.findViewById(R.id.btn_application).performClick();
        ListView groups = main.findViewById(R.id.lv_menugroups);
        // Waiting for all 3 groups ensures the badges have been computed before reading them.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        android.widget.GridView grid = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_menugroup);
        // The first item of the first group is the service-order entry; WO2001 is gone from the
        // waiting set, leaving 3.
        assertEquals("3", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_menu_badge)).getText().toString());
    }

    @Test
    public void acceptsWithItsOnePeer() throws Exception {
        // accept still waits for all three ids at status 3; presetting WO1003 lets that condition
        // hold once WO1001 and WO1002 change.
        stored("wo-1003").getJSONObject("statuscode").put("Value", 3); // accepted before: WO1002 is WO1001's one peer left
        assertEquals("wo-1001", accept(openOrder(0, "WO1001")).getStringExtra("workorderid"));
    }

    @Test
    public void loadMoreAfterASearchKeepsTheSearch() throws Exception {
        signIn();
        // 未接单, then 服务中: each tab's 加载更多 asks for page 2 with the search word.
        int[] searches = {R.id.searchuntreated, R.id.searchinservice};
        // For each tab, the first number is shown before the search and the second is the one
        // searched for.
        String[][] orders = {{"WO1001", "WO1002"}, {"WO2001", "WO4001"}};
        for (int tab = 0; tab < 2; tab++) {
            String shown = orders[tab][0], searched = orders[tab][1];
            ListView list = orderList(tab, shown);
            ((SearchView) ((View) list.getParent()).findViewById(searches[tab])).setQuery(searched, true);
            // The shown order leaving the list proves the search result replaced the first page.
            waitFor(() -> row(list, shown) < 0 && row(list, searched) >= 0);
            // The last adapter position is the footer, built afresh and clicked directly.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer: 加载更多
            // Advances the main looper's clock by 2.5 s so work the footer posted with a delay
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // Page 2 must be requested while the search word from the earlier submit is still
            // sent.
            waitFor(() -> "2".equals(server.lastRequest("api/wjworkorder/getwjworkorderlist").param("pageIndex")));
            assertEquals(searched, server.lastRequest("api/wjworkorder/getwjworkorderlist").param("queryValue"));
        }
    }

    @Test
    public void peerOrderIsNotOperated() throws Exception {
        // WO1002 is a peer of WO1001, so its screen is read-only.
        MyOrderActivity activity = openOrder(0, "WO1002");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.messagedialog_message) != null);
        assertEquals("同行单不允许操作!", ((TextView) dialogView(R.id.messagedialog_message)).getText().toString());
        // The whole handling bar is hidden, not just disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_myorderhandle).getVisibility());
    }

    @Test
    public void refusesWithReasonButNotWithout() throws Exception {
        // WO2001 gives orderList a row to wait on after WO1001 and its peers leave the waiting
        // tab.
        stored("wo-2001").getJSONObject("statuscode").put("Value", 2); // waiting too: 未接单 keeps a row after the refusal
        MyOrderActivity activity = openOrder(0, "WO1001");
        waitFor(() -> activity.findViewById(R.id.txt_refuseorder).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.txt_refuseorder).performClick();
        // Confirming with an empty reason must be refused on the device without calling the
        // server.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/wjworkorder/refusedOrder"));
        activity.findViewById(R.id.txt_refuseorder).performClick();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) withEditText(decor)).setText("设备不在现场");
        withText(decor, "确认").performClick();
        // Waiting for the stored reason shows the refusal request reached the server.
        waitFor(() -> "设备不在现场".equals(stored("wo-1001").getString("refuseReason")));
        // Back to dispatch with its peers: off the engineer's list, with the 拒单 step in its trace.
        ListView waiting = orderList(0, "WO2001");
        for (String number : new String[]{"WO1001", "WO1002", "WO1003"}) {
            assertEquals(-1, row(waiting, number));
        }
        // The server records a trace step whose description ends in 拒单 for the refused order.
        assertTrue(server.find("traces", "workorderid", "wo-1001").stream().anyMatch(t -> t.getString("desc").endsWith("拒单")));
    }

    /**
     * Depth-first search for the first EditText in the tree, or null when there is none.
     */
    private static View withEditText(View root) {
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The appointment screen that accepting the main order WO1001 from the list goes on to. */
    private AppointmentActivity openAppointment() throws Exception {
        // accept leaves WO1001 and its peers at status 3, and its intent carries the order id the
        // appointment screen needs.
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, accept(openOrder(0, "WO1001"))).setup().get();
        // The worker name is filled from a server reply, so it marks the screen as loaded.
        waitFor(() -> ((TextView) activity.findViewById(R.id.workername_tv)).getText().toString().startsWith("李四"));
        return activity;
    }

    @Test
    public void appointsAnArrivalTime() throws Exception {
        AppointmentActivity activity = openAppointment();
        activity.findViewById(R.id.date_rl).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.customdatepicker_date)).updateDate(2049, 0, 2);
        android.widget.TimePicker time = picker.findViewById(R.id.customdatepicker_time);
        time.setHour(9);
        time.setMinute(30);
        picker.findViewById(R.id.customdatepicker_confirm).performClick();
        assertEquals("2049-01-02 09:30", ((TextView) activity.findViewById(R.id.date_tv)).getText().toString());
        activity.findViewById(R.id.success_btn).performClick();
        // The appointment is applied to the main order and both peers, moving all three to status
        // 4.
        waitFor(() -> status("wo-1001") == 4 && status("wo-1002") == 4 && status("wo-1003") == 4);
        assertEquals("2049-01-02 09:30", stored("wo-1001").getString("appttime"));
        // Its row in 服务中 shows the appointment, the warranty and the response level.
        ListView list = orderList(1, "WO1001");
        View line = list.getAdapter().getView(row(list, "WO1001"), null, list);
        assertEquals("2049-01-02 09:30", text(line, R.id.txt_orderdate));
        assertEquals("保内", text(line, R.id.txt_insurance));
        // The row's warranty and response level come from the stored order, not from the
        // appointment.
        assertEquals("1", text(line, R.id.txt_responselevel));
        // Its peer, appointed with it, shows the same time; WO2001 shows its own seeded one.
        assertEquals("2049-01-02 09:30", text(list.getAdapter().getView(row(list, "WO1003"), null, list), R.id.txt_orderdate));
        // WO2001 is not a peer of WO1001, so its appointment time is left as stored.
        assertEquals("2026-12-13 10:00", text(list.getAdapter().getView(row(list, "WO2001"), null, list), R.id.txt_orderdate));
        // Back in the list, the order's progress shows the acceptance and the appointment over the dispatch.
        View progress = progress(fromList(1, "WO1001"));
        waitFor(() -> "已预约".equals(((TextView) progress.findViewById(R.id.txt_new_statecodetext)).getText().toString()));
        // Three trace steps: the dispatch, the acceptance and the appointment.
        assertEquals(3, traceRows(progress));
        assertEquals("张工", ((TextView) progress.findViewById(R.id.txt_people)).getText().toString());
    }

    @Test
    public void cancelsAppointmentWithReason() throws Exception {
        AppointmentActivity activity = openAppointment();
        activity.findViewById(R.id.result_rl).performClick();
        // Item 2 of the result picker selects the cancel outcome rather than a successful
        // appointment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.findViewById(R.id.success_btn).performClick();
        // The confirmation dialog's 确定 button sends the cancel.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The stand-in stores the cancel type before it moves the peers, so wait for both.
        waitFor(() -> stored("wo-1001").getIntValue("cancelType") == 2 && status("wo-1002") == 9);
    }

    @Test
    public void appointmentNeedsALaterTime() throws Exception {
        AppointmentActivity activity = openAppointment();
        // With no date picked the time is not after now, so the screen refuses before sending
        // anything.
        activity.findViewById(R.id.success_btn).performClick();
        assertEquals("预约时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
        // No appointment request at all proves the check runs on the device.
        assertNull(server.lastRequest("api/wjschedule/appointment"));
    }

    @Test
    public void departsWithTheServiceCar() throws Exception {
        MyOrderActivity order = openOrder(1, "WO2001");
        TextView handle = order.findViewById(R.id.txt_myorderhandle);
        // The spaced label is the handle's text for an appointed order, meaning depart is the next
        // step.
        waitFor(() -> "一 键 出 发".equals(handle.getText().toString()));
        handle.performClick();
        // The handle's click starts the depart screen; its intent is built into a real activity
        // here.
        DepartActivity activity = Robolectric.buildActivity(DepartActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        // The default plate comes from the server's service-car data.
        waitFor(() -> "苏C12345".equals(((TextView) activity.findViewById(R.id.plate_tv)).getText().toString()));
        activity.findViewById(R.id.plate_rl).performClick();
        // Item 1 of the plate picker is 苏C67890, the plate the server must then store.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.confirm_btn) != null);
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> status("wo-2001") == 5);
        assertEquals("苏C67890", stored("wo-2001").getJSONObject("depart").getString("plateNumber"));
        // new_tripmode 1 is what the server stores for this departure.
        assertEquals(1, stored("wo-2001").getJSONObject("depart").getIntValue("new_tripmode"));
    }

    @Test
    public void transfersToAnotherWorker() throws Exception {
        MyOrderActivity order = openOrder(1, "WO2001");
        // The transfer entry shows only once the order has loaded in the in-service state.
        waitFor(() -> order.findViewById(R.id.tv_gdzp).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.tv_gdzp).performClick();
        // The dispatch screen is started for a result and must receive the order's outside-line
        // id.
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("ol-2001", intent.getStringExtra("outsidelineid"));
        OrderDispatchActivity activity = Robolectric.buildActivity(OrderDispatchActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_dispatchPeople).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the worker picker is the worker stored below as w-3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) activity.findViewById(R.id.et_dispatch_reason)).setText("就近处理");
        activity.findViewById(R.id.tv_dispatch).performClick();
        // The transfer counter becoming 1 is the sign that the transfer request was applied.
        waitFor(() -> stored("wo-2001").getIntValue("new_servicetransfers") == 1);
        assertEquals("w-3", stored("wo-2001").getString("workerid"));
        assertEquals("就近处理", stored("wo-2001").getString("transferReason"));
    }

    @Test
    public void createsARepairOrderForAPickedMachine() throws Exception {
        signIn();
        MainOrderActivity main = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        main.findViewById(R.id.neworders).performClick();
        // The new-order button starts the create screen; its intent is replayed into a real
        // activity.
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // First WO2001's machine, which has that unfinished repair order.
        Picker.pick(activity, R.id.userprofile_tv, "XE215-0002");
        waitFor(() -> "赵六".equals(((EditText) activity.findViewById(R.id.fieldcontact_et)).getText().toString()));
        ((TextView) activity.findViewById(R.id.editjoblocation_tv)).setText("徐州市经开区");
        ((EditText) activity.findViewById(R.id.memo_et)).setText("液压系统异响");
        activity.findViewById(R.id.breakdown_ll).performClick();
        // Item 1 of the breakdown picker selects the fault category sent with the order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The related order, found by its number.
        activity.findViewById(R.id.associatedorder_tv).performClick();
        Intent related = shadowOf(activity).getNextStartedActivityForResult().intent;
        AssociatedorderSearchActity orders = Robolectric.buildActivity(AssociatedorderSearchActity.class, related).setup().get();
        ListView found = orders.findViewById(R.id.list_view);
        // The search list loads asynchronously; a row above position 0 means results are in.
        waitFor(() -> row(found, "WO1001") > 0);
        ((android.widget.SearchView) orders.findViewById(R.id.searchview)).setQuery("WO1002", true);
        waitFor(() -> row(found, "WO1001") < 0 && row(found, "WO1002") > 0);
        // Counts only data rows, excluding headers and footers, so the search narrowed to exactly
        // WO1002.
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        int p = row(found, "WO1002");
        found.performItemClick(found.getAdapter().getView(p, null, found), p, 0);
        // Hands the search screen's result code and intent back to the create screen, as the
        // framework would on return.
        shadowOf(activity).receiveResult(related, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        activity.findViewById(R.id.submit_btn).performClick();
        dialogView(R.id.confirm_btn).performClick();
        // The server refuses a new order for a machine with an unfinished repair, and the app
        // shows its message.
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该车有未完工报修，请先处理遗留问题！") != null);
        // No order was created by the refused submit.
        assertTrue(server.collection("createdorders").isEmpty());
        // A machine without one: its owner and site contact fill the form.
        Picker.pick(activity, R.id.userprofile_tv, "XE35-0003");
        waitFor(() -> "郑三".equals(((TextView) activity.findViewById(R.id.editowner_et)).getText().toString()));
        // The owner lookup is asked for up-3, the new machine's user profile.
        assertEquals("up-3", server.lastRequest("api/workorder/getUserprofile").param("id"));
        assertEquals("13800000003", ((TextView) activity.findViewById(R.id.editownertel_et)).getText().toString());
        assertEquals("13900000003", ((EditText) activity.findViewById(R.id.fieldcontacttel_et)).getText().toString());
        activity.findViewById(R.id.submit_btn).performClick();
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> server.collection("createdorders").size() == 1);
        JSONObject created = server.collection("createdorders").get(0);
        // The created order links the machine's profile, the contact filled from it, the related
        // order and the memo typed before the first submit.
        assertEquals("up-3", created.getJSONObject("new_userprofile_id").getString("id"));
        assertEquals("郑三", created.getString("new_contact"));
        assertEquals("wo-1002", created.getJSONObject("new_workorderrelaid").getString("id"));
        assertEquals("液压系统异响", created.getString("new_memo"));
    }

    @Test
    public void arrivesWithThePosition() throws Exception {
        // Status 5 makes WO2001 a departed order, so the handle offers arrival.
        stored("wo-2001").getJSONObject("statuscode").put("Value", 5); // departed
        // Latitude first, longitude second: 34.2 and 117.1.
        setPosition(34.2, 117.1);
        MyOrderActivity activity = openOrder(1, "WO2001");
        TextView handle = activity.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 到 达".equals(handle.getText().toString()));
        handle.performClick();
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> status("wo-2001") == 6);
        // The server stores the arrival as longitude then latitude, so (34.2, 117.1) becomes
        // "117.1,34.2".
        assertEquals("117.1,34.2", stored("wo-2001").getJSONObject("arrive").getString("coordinates"));
        // After arriving the handle moves on to the work report.
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        View progress = progress(activity);
        assertEquals("已到达", ((TextView) progress.findViewById(R.id.txt_new_statecodetext)).getText().toString());
        // The trace count starts from the seeded data plus this arrival, not from a fresh order.
        assertEquals(1, traceRows(progress));
    }

    @Test
    @Config(shadows = ShadowSharedGeocoder.class)
    public void navigatesToTheMachine() throws Exception {
        Address machine = new Address(Locale.CHINA);
        machine.setAddressLine(0, "徐州市云龙区和平路1号");
        // The geocoder returns this address for the machine's position 34.27, 117.19.
        ShadowSharedGeocoder.setFromLocation(34.27, 117.19, Collections.singletonList(machine));
        setPosition(34.2, 117.1);
        MyOrderActivity activity = openOrder(1, "WO2001");
        waitFor(() -> "一 键 出 发".equals(((TextView) activity.findViewById(R.id.txt_myorderhandle)).getText().toString()));
        activity.findViewById(R.id.map_tv).performClick();
        // The machine's IoT position (gpsTime in orders.json) is days old: the app asks before it navigates.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.confirm_btn) != null);
        // The machine position is requested by its user profile id up-2.
        assertEquals("up-2", server.lastRequest("api/wjworkorder/getWorkLocation").param("id"));
        dialogView(R.id.confirm_btn).performClick();
        // Picks the Amap (高德) button in the navigation chooser, which starts a view intent.
        dialogView(R.id.gaode_btn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // dlat and dlon are the destination, the machine; slat is the start, the device position
        // set above.
        assertEquals("34.27", map.getData().getQueryParameter("dlat"));
        assertEquals("117.19", map.getData().getQueryParameter("dlon"));
        assertEquals("34.2", map.getData().getQueryParameter("slat"));
        // The destination name is the geocoded address with 附近 appended.
        assertEquals("徐州市云龙区和平路1号附近", map.getData().getQueryParameter("dname"));
    }
}
