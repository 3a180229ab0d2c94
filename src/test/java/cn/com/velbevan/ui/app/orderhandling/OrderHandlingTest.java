package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.ShadowSharedGeocoder;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Locale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderHandlingTest extends AppTestCase {

    private static Intent order(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("unique_orderid", id);
    }

    private JSONObject stored(String id) {
        return server.one("workorders", "id", id);
    }

    @Test
    public void listsOrdersByStatusWithBadges() throws Exception {
        signIn();
        MainOrderActivity activity = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list_view1);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        TextView untreatedBadge = ((com.androidkun.xtablayout.XTabLayout) activity.findViewById(R.id.xTabLayout))
                .getTabAt(0).getCustomView().findViewById(R.id.tv_number);
        waitFor(() -> "3".equals(untreatedBadge.getText().toString()));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("api/wjworkorder/getwjworkorderlist") && "2".equals(r.param("statusid"))));
    }

    private static View withText(View root, String text) {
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
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private MyOrderActivity openOrder(String id) throws Exception {
        signIn();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, order(id)).setup().get();
        waitFor(() -> server.lastRequest("api/wjworkorder/form") != null);
        return activity;
    }

    @Test
    public void showsDetailAndAcceptsWithSiblingOrders() throws Exception {
        MyOrderActivity activity = openOrder("wo-1001");
        waitFor(() -> activity.findViewById(R.id.txt_acceptorder).getVisibility() == View.VISIBLE);
        waitFor(() -> activity.findViewById(R.id.detail_code) != null
                && "WO1001".equals(((TextView) activity.findViewById(R.id.detail_code)).getText().toString()));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.myorderpagers)).setCurrentItem(1);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyOrderScheduleFragment && f.getView() != null));
        View progress = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyOrderScheduleFragment).findFirst().get().getView();
        assertEquals("待接单", ((TextView) progress.findViewById(R.id.txt_new_statecodetext)).getText().toString());
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) progress.findViewById(R.id.rvTrace)).getAdapter().getItemCount());
        activity.findViewById(R.id.txt_acceptorder).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.requireView().findViewById(R.id.acceptorderdialog_confirm).performClick();
        waitFor(() -> stored("wo-1001").getJSONObject("statuscode").getIntValue("Value") == 3
                && stored("wo-1002").getJSONObject("statuscode").getIntValue("Value") == 3
                && stored("wo-1003").getJSONObject("statuscode").getIntValue("Value") == 3);
        waitFor(() -> AppointmentActivity.class.getName().equals(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void refusesWithReasonButNotWithout() throws Exception {
        MyOrderActivity activity = openOrder("wo-1001");
        waitFor(() -> activity.findViewById(R.id.txt_refuseorder).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.txt_refuseorder).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/wjworkorder/refusedOrder"));
        activity.findViewById(R.id.txt_refuseorder).performClick();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) withEditText(decor)).setText("设备不在现场");
        withText(decor, "确认").performClick();
        waitFor(() -> "设备不在现场".equals(stored("wo-1001").getString("refuseReason")));
    }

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

    private AppointmentActivity openAppointment() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
                .putExtra("workorderid", "wo-1002").putExtra("new_type", "维修");
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.workername_tv)).getText().toString().startsWith("王五"));
        return activity;
    }

    @Test
    public void appointsAnArrivalTime() throws Exception {
        AppointmentActivity activity = openAppointment();
        ((TextView) activity.findViewById(R.id.date_tv)).setText("2099-01-02 09:30:00");
        activity.findViewById(R.id.success_btn).performClick();
        waitFor(() -> stored("wo-1002").getJSONObject("statuscode").getIntValue("Value") == 4);
        assertEquals("2099-01-02 09:30:00", stored("wo-1002").getString("appttime"));
    }

    @Test
    public void cancelsAppointmentWithReason() throws Exception {
        AppointmentActivity activity = openAppointment();
        activity.findViewById(R.id.result_rl).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.findViewById(R.id.success_btn).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> stored("wo-1002").getIntValue("cancelType") == 2);
    }

    @Test
    public void appointmentNeedsATime() throws Exception {
        AppointmentActivity activity = openAppointment();
        ((TextView) activity.findViewById(R.id.date_tv)).setText("");
        activity.findViewById(R.id.success_btn).performClick();
        assertEquals("请选择预计到达时间", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/wjschedule/appointment"));
    }

    @Test
    public void departsWithTheServiceCar() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartActivity.class)
                .putExtra("unique_orderid", "wo-2001").putExtra("userprofileid", "up-2");
        DepartActivity activity = Robolectric.buildActivity(DepartActivity.class, intent).setup().get();
        waitFor(() -> "苏C12345".equals(((TextView) activity.findViewById(R.id.plate_tv)).getText().toString()));
        activity.findViewById(R.id.plate_rl).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.confirm_btn) != null);
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> stored("wo-2001").getJSONObject("statuscode").getIntValue("Value") == 5);
        assertEquals("苏C67890", stored("wo-2001").getJSONObject("depart").getString("plateNumber"));
        assertEquals(1, stored("wo-2001").getJSONObject("depart").getIntValue("new_tripmode"));
    }

    @Test
    public void transfersToAnotherWorker() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDispatchActivity.class)
                .putExtra("orderid", "wo-2001").putExtra("outsidelineid", "ol-2001");
        OrderDispatchActivity activity = Robolectric.buildActivity(OrderDispatchActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_dispatchPeople).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) activity.findViewById(R.id.et_dispatch_reason)).setText("就近处理");
        activity.findViewById(R.id.tv_dispatch).performClick();
        waitFor(() -> stored("wo-2001").getIntValue("new_servicetransfers") == 1);
        assertEquals("w-3", stored("wo-2001").getString("workerid"));
        assertEquals("就近处理", stored("wo-2001").getString("transferReason"));
    }

    @Test
    public void createsARepairOrderForAPickedMachine() throws Exception {
        signIn();
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        activity.findViewById(R.id.userprofile_tv).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        UserprofileSearchActity picker = Robolectric.buildActivity(UserprofileSearchActity.class, search).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(activity).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> server.lastRequest("api/workorder/getUserprofile") != null
                && "up-1".equals(server.lastRequest("api/workorder/getUserprofile").param("id")));
        ((TextView) activity.findViewById(R.id.editjoblocation_tv)).setText("徐州市经开区");
        ((EditText) activity.findViewById(R.id.fieldcontact_et)).setText("李四");
        ((EditText) activity.findViewById(R.id.fieldcontacttel_et)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.memo_et)).setText("液压系统异响");
        activity.findViewById(R.id.breakdown_ll).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.submit_btn).performClick();
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> server.collection("createdorders").size() == 1);
        JSONObject created = server.collection("createdorders").get(0);
        assertEquals("up-1", created.getJSONObject("new_userprofile_id").getString("id"));
        assertEquals("液压系统异响", created.getString("new_memo"));
    }

    private MyOrderActivity openOwnOrder(int status) throws Exception {
        stored("wo-2001").remove("new_maindispatchid");
        stored("wo-2001").getJSONObject("statuscode").put("Value", status);
        setPosition(34.2, 117.1);
        return openOrder("wo-2001");
    }

    @Test
    public void arrivesWithThePosition() throws Exception {
        MyOrderActivity activity = openOwnOrder(5);
        TextView handle = activity.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 到 达".equals(handle.getText().toString()));
        handle.performClick();
        dialogView(R.id.confirm_btn).performClick();
        waitFor(() -> stored("wo-2001").getJSONObject("statuscode").getIntValue("Value") == 6);
        assertEquals("117.1,34.2", stored("wo-2001").getJSONObject("arrive").getString("coordinates"));
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
    }

    @Test
    @Config(shadows = ShadowSharedGeocoder.class)
    public void navigatesToTheMachine() throws Exception {
        Address machine = new Address(Locale.CHINA);
        machine.setAddressLine(0, "徐州市云龙区和平路1号");
        ShadowSharedGeocoder.setFromLocation(34.27, 117.19, Collections.singletonList(machine));
        MyOrderActivity activity = openOwnOrder(4);
        waitFor(() -> "一 键 出 发".equals(((TextView) activity.findViewById(R.id.txt_myorderhandle)).getText().toString()));
        activity.findViewById(R.id.map_tv).performClick();
        // The machine's IoT position (gpsTime in orders.json) is days old: the app asks before it navigates.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.confirm_btn) != null);
        assertEquals("up-2", server.lastRequest("api/wjworkorder/getWorkLocation").param("id"));
        dialogView(R.id.confirm_btn).performClick();
        dialogView(R.id.gaode_btn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("34.27", map.getData().getQueryParameter("dlat"));
        assertEquals("117.19", map.getData().getQueryParameter("dlon"));
        assertEquals("34.2", map.getData().getQueryParameter("slat"));
        assertEquals("徐州市云龙区和平路1号附近", map.getData().getQueryParameter("dname"));
    }
}
