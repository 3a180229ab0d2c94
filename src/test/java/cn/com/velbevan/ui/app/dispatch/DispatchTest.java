/*
 * Robolectric tests for dispatching work orders. The main screen lists orders waiting for dispatch
 * and orders waiting for acceptance; the detail screen leads to assignment, and a worker search
 * returns the chosen worker as an activity result. Every test signs in first. The list helpers
 * find the newest page of a tab and read the order names from its adapter, and results from child
 * activities are passed back by hand with receiveResult. Checks cover both the views and the
 * server's dispatchorders records and logged requests.
 */
package cn.com.velbevan.ui.app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.alibaba.fastjson.JSONObject;
import com.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DispatchTest extends AppTestCase {

    /**
     * ORDER1 is WO-2026-0001, the first wait-dispatch row, and ORDER3 is the order in the
     * wait-accept list. WORKER1 and WORKER2 are the workers picked as main worker and follower.
     */
    private static final String ORDER1 = "d0000001-0000-4000-8000-000000000001";
    private static final String ORDER3 = "d0000001-0000-4000-8000-000000000003";
    private static final String WORKER1 = "w0000001-0000-4000-8000-000000000001";
    private static final String WORKER2 = "w0000001-0000-4000-8000-000000000002";

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** The list of the newest page of tab i (0 wait-dispatch, 1 wait-accept); a new filter adds new pages. */
    private static XListView list(Activity a, int tab) {
        ViewGroup content = a.findViewById(R.id.id_content);
        // The scan starts from the last child because newer pages are added after older ones. It
        // returns null when no page has the tab's search view.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View page = content.getChildAt(i);
            if (page.findViewById(tab == 0 ? R.id.sv_waitdispatch : R.id.sv_waitaccept) != null) {
                return page.findViewById(R.id.list_view1);
            }
        }
        return null;
    }

    /** The names shown in the list's rows, joined by spaces. */
    private static String names(XListView list) {
        StringBuilder s = new StringBuilder();
        // Skips the adapter's first and last positions and reads only those in between. With two
        // orders the count is 4, so positions 1 and 2 are read. A null list gives an empty string.
        for (int i = 1; list != null && i < list.getAdapter().getCount() - 1; i++) {
            s.append(((TextView) row(list, i).findViewById(R.id.txt_orderid)).getText()).append(' ');
        }
        return s.toString();
    }

    private static View row(XListView list, int position) {
        // Builds a new row view from the adapter without a recycled view, so it shows current data
        // even for rows that are not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private Activity openDispatch() throws Exception {
        Activity a = Robolectric.buildActivity(MainDispatchActivity.class).setup().get();
        // Waiting for WO-2026-0001 in the wait-dispatch list means each test starts on a loaded
        // screen.
        waitFor(() -> names(list(a, 0)).contains("WO-2026-0001"));
        return a;
    }

    @Test
    public void listsCountsSearchesAndFilters() throws Exception {
        ActivityController<MainDispatchActivity> c = Robolectric.buildActivity(MainDispatchActivity.class).setup();
        MainDispatchActivity a = c.get();
        TextView waitNum = a.findViewById(R.id.wait_dispatch_value), acceptNum = a.findViewById(R.id.wait_accept_value);
        // The header counts are polled: two orders wait for dispatch and one for acceptance.
        waitFor(() -> "2".equals(waitNum.getText().toString()) && "1".equals(acceptNum.getText().toString()));
        waitFor(() -> names(list(a, 0)).contains("WO-2026-0002"));
        // once the first display's loads have been answered, each order shows once, from one request
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WO-2026-0001 WO-2026-0002 ", names(list(a, 0)));
        // A second load of the same first page would show here as a count of 2, and in the names
        // as repeated orders.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equalsIgnoreCase("api/dispatch/getDispatchOrderList")).count());

        ((SearchView) a.findViewById(R.id.sv_waitdispatch)).setQuery("王芳", true);
        waitFor(() -> names(list(a, 0)).equals("WO-2026-0002 "));
        assertEquals("王芳", server.lastRequest("api/dispatch/getDispatchOrderList").param("queryValue"));

        a.findViewById(R.id.iv_search).performClick();
        // The filter screen is started for a result. Its Intent is used both to build that screen
        // and to route the result back.
        Intent toFilter = shadowOf(a).getNextStartedActivityForResult().intent;
        SearchFilterValueActivity f = Robolectric.buildActivity(SearchFilterValueActivity.class, toFilter).setup().get();
        f.findViewById(R.id.rb_repair).performClick();
        f.findViewById(R.id.txt_confirm).performClick();
        // The result is delivered between pause and resume, the order in which a returning
        // activity receives an activity result.
        c.pause();
        shadowOf(a).receiveResult(toFilter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        c.resume();
        waitFor(() -> names(list(a, 0)).startsWith("WO-2026-0001 ") && !names(list(a, 0)).contains("0002"));
        // After rb_repair is clicked, the filter carries new_type 1, and new_comefrom is 0.
        assertEquals("{\"new_type\":1,\"new_comefrom\":0}", server.lastRequest("api/dispatch/getDispatchOrderList").param("filterValue"));

        a.findViewById(R.id.tab_wait_accept).performClick();
        waitFor(() -> names(list(a, 1)).equals("WO-2026-0003 "));
    }

    @Test
    public void opensTheDetailAndGoesOnToAssign() throws Exception {
        Activity a = openDispatch();
        XListView list = list(a, 0);
        // Position 1 is the first order row, ORDER1, as the workorderid in the assign Intent below
        // confirms.
        list.performItemClick(row(list, 1), 1, 0);
        Intent toDetail = shadowOf(a).getNextStartedActivity();
        assertEquals(DispatchOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        DispatchOrderDetailActivity d = Robolectric.buildActivity(DispatchOrderDetailActivity.class, toDetail).setup().get();
        TextView contact = d.findViewById(R.id.txt_name);
        waitFor(() -> "李明".equals(contact.getText().toString()));
        assertEquals("上海市浦东新区张江路1号", ((TextView) d.findViewById(R.id.txt_repairlocation)).getText().toString());
        d.findViewById(R.id.btn_assign).performClick();
        Intent toAssign = shadowOf(d).getNextStartedActivity();
        assertEquals(AssignOrderActivity.class.getName(), toAssign.getComponent().getClassName());
        assertEquals(ORDER1, toAssign.getStringExtra("workorderid"));
    }

    /** Picks the worker at the list row in the search screen the slot opens. */
    private void pick(AssignOrderActivity a, int slot, int row) throws Exception {
        // slot is the view id of the row that opens the worker search for that role.
        a.findViewById(slot).performClick();
        Intent toSearch = shadowOf(a).getNextStartedActivityForResult().intent;
        WorkerSearchActity s = Robolectric.buildActivity(WorkerSearchActity.class, toSearch).setup().get();
        XListView list = s.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // The chosen worker reaches the assignment screen only through the search screen's result,
        // which is passed back here by hand.
        shadowOf(a).receiveResult(toSearch, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private AssignOrderActivity openAssign() {
        return Robolectric.buildActivity(AssignOrderActivity.class,
                new Intent().putExtra("workorderid", ORDER1)).setup().get();
    }

    private void confirm(AssignOrderActivity a) {
        a.findViewById(R.id.sure_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void assignsAWorkerAndAFollower() throws Exception {
        AssignOrderActivity a = openAssign();
        pick(a, R.id.worker_rl, 1);
        assertEquals("张工", ((TextView) a.findViewById(R.id.worker_tv)).getText().toString());
        pick(a, R.id.follow_rl, 1);
        // After the main worker is picked, the follower search's condition begins with that
        // worker's id.
        assertEquals(WORKER1 + ",,,", server.lastRequest("api/dispatch/getWorker").param("condition"));
        assertEquals("刘工", ((TextView) a.findViewById(R.id.follow_tv)).getText().toString());

        confirm(a);
        JSONObject order = server.one("dispatchorders", "id", ORDER1);
        // new_dealstatus becomes 1 once the assignment is saved. The follower ids are stored
        // ending in a comma, and isstop is set to 1.
        waitFor(() -> order.getIntValue("new_dealstatus") == 1);
        assertEquals(WORKER1, order.getString("workerid"));
        assertEquals(WORKER2 + ",", order.getString("followworkerids"));
        assertEquals(1, order.getIntValue("isstop"));
        waitFor(a::isFinishing);
        // After saving, the assignment screen finishes and starts MainDispatchActivity.
        assertEquals(MainDispatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assignWithoutAWorkerShowsTheServersMessage() throws Exception {
        AssignOrderActivity a = openAssign();
        // Confirm is pressed without any worker having been picked.
        confirm(a);
        waitFor(() -> "请选择主服务人员".equals(ShadowToast.getTextOfLatestToast()));
        // The order stays at new_dealstatus 0, and no screen is started.
        assertEquals(0, server.one("dispatchorders", "id", ORDER1).getIntValue("new_dealstatus"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void recallsADispatchFromTheList() throws Exception {
        Activity a = openDispatch();
        a.findViewById(R.id.tab_wait_accept).performClick();
        waitFor(() -> names(list(a, 1)).equals("WO-2026-0003 "));
        XListView list = list(a, 1);
        // txt_dispatch on a wait-accept row asks whether to recall the dispatch, and the positive
        // button confirms.
        row(list, 1).findViewById(R.id.txt_dispatch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "撤回成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The recall sets ORDER3 back to new_dealstatus 0, and the wait-accept list becomes empty.
        assertEquals(0, server.one("dispatchorders", "id", ORDER3).getIntValue("new_dealstatus"));
        assertEquals("", names(list));
    }
}
