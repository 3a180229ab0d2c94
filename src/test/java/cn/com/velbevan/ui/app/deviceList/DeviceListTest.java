/*
 * Robolectric tests for the device list activity. Its tabs are fragments and its rows sit in
 * RecyclerViews; the detail tests reuse the row and text helpers defined here. A test signs in,
 * builds the activity, picks a tab by its radio button and finds that tab's fragment with page. It
 * then reads a laid-out row and clicks its controls, checking the clipboard, the started Intents,
 * and the requests and records on the test server.
 */
package cn.com.velbevan.ui.app.deviceList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.ShadowSharedGeocoder;

import com.app.LostEquipmetActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceListTest extends AppTestCase {

    /**
     * Waits until the adapter holds exactly n items, then advances the main looper by 100 ms so
     * that the RecyclerView lays them out. i is an index among the laid-out child views, which
     * matches the adapter position only while the list is scrolled to the top.
     */
    public static View row(RecyclerView rv, int n, int i) throws InterruptedException {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.getChildAt(i);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if v has no view with that id.
     */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Maps a tab index to its fragment. Index 3 is the LossContactFragment; any other index is the
     * fragment whose type argument is index + 1, so page(a, 2) finds type 3, the type the
     * all-devices search sends. The size check only waits until enough fragments exist, and the
     * AssertionError reports a tab that has none.
     */
    private static Fragment page(DeviceListActivity a, int index) throws InterruptedException {
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() > index);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            Bundle args = f.getArguments();
            if (index == 3 ? f instanceof LossContactFragment : args != null && args.getInt("type") == index + 1) return f;
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void listsSearchesCopiesAndDials() throws Exception {
        signIn();
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Waiting on the lost-devices label ensures the counts have loaded before the rb_2 label
        // is read.
        waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_4)).getText().toString().equals("失联设备1台"));
        assertEquals("已超节点1台", ((RadioButton) a.findViewById(R.id.rb_2)).getText().toString());
        View first = row(page(a, 0).getView().findViewById(R.id.recyclerView), 1, 0);
        assertEquals("XE60-0001", text(first, R.id.tv_1_1));

        // The copy icon puts the device name on the system clipboard as the first clip item.
        first.findViewById(R.id.iv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XE60-0001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The phone icon starts ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number rather than calling it.
        first.findViewById(R.id.iv_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        a.findViewById(R.id.rb_3).performClick();
        View all = page(a, 2).getView();
        // The test waits for the two unfiltered rows first, so the search runs on a loaded list.
        row(all.findViewById(R.id.recyclerView), 2, 0);
        ((EditText) all.findViewById(R.id.et_search)).setText("宿迁");
        all.findViewById(R.id.tv_search).performClick();
        assertEquals("XE215-0002", text(row(all.findViewById(R.id.recyclerView), 1, 0), R.id.tv_1_1));
        // The search request still carries type 3, the all-devices tab.
        assertEquals("3", server.lastRequest("api/deviceQuery/getMyDeviceList").param("type"));
    }

    @Test
    public void reportsALostDeviceFound() throws Exception {
        signIn();
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        a.findViewById(R.id.rb_4).performClick();
        // The lost tab has its own RecyclerView, rvLossContact, and it holds only XE35-0003.
        View lost = row(page(a, 3).getView().findViewById(R.id.rvLossContact), 1, 0);
        assertEquals("XE35-0003", text(lost, R.id.tv_1_1));
        lost.findViewById(R.id.tvLossContact).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.messagedialog_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LostEquipmetActivity.class.getName(), next.getComponent().getClassName());

        LostEquipmetActivity l = Robolectric.buildActivity(LostEquipmetActivity.class, next).setup().get();
        l.findViewById(R.id.tv_submit).performClick();
        // Waiting on isFinishing makes the request and record checks run only after the submission
        // has completed.
        waitFor(l::isFinishing);
        assertEquals("up-3", server.lastRequest("api/deviceQuery/retrieveLostDevice").json().getString("userprofileid"));
        // The server's record for up-3 has its lost flag cleared.
        assertFalse(server.one("mydevices", "userprofileid", "up-3").getBooleanValue("lost"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowSharedGeocoder.class)
    public void navigatesToADevice() throws Exception {
        // The geocoder answers for 31.2, 121.6, the device's position, which reappears as dlat in
        // the map Intent below.
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "上海市浦东新区张江路1号");
        ShadowSharedGeocoder.setFromLocation(31.2, 121.6, Collections.singletonList(place));
        signIn();
        // The own position 34.2, 117.1 becomes the start of the route, so 117.1 is expected as
        // slon.
        setPosition(34.2, 117.1);
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        row(page(a, 0).getView().findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.tv_5_1).performClick();
        // The device's IoT position (gpsTime in the seed) is days old: the app asks before it navigates.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The second dialog chooses the map app. gaode_btn starts a URI that carries the start,
        // the destination and the destination name.
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode_btn).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("31.2", map.getData().getQueryParameter("dlat"));
        assertEquals("117.1", map.getData().getQueryParameter("slon"));
        // dname is the geocoded address line with 附近 appended.
        assertEquals("上海市浦东新区张江路1号附近", map.getData().getQueryParameter("dname"));
    }
}
