/*
 * Robolectric tests for the device map. The map requests devices with a page size of 2000, shows a
 * marker for each device of the chosen tab, and fills a panel when a marker is tapped. The panel's
 * buttons open the detail screen, the service records or the lost-device report. The tests set the
 * own position and a geocoder answer, switch tabs by radio button, tap marker views found by their
 * userprofileid tag, and read the Intents the panel starts.
 */
package cn.com.velbevan.ui.app.deviceList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.ShadowSharedGeocoder;

import com.amap.api.maps2d.MapView;
import com.app.LostEquipmetActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppTestCase {

    /**
     * Works like DeviceListTest.text but looks the view up in the activity instead of in a given
     * view.
     */
    private static String text(MapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = ShadowSharedGeocoder.class)
    public void opensWithTheStoredDevicesAndActsOnATappedOne() throws Exception {
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "江苏省宿迁市宿城区");
        ShadowSharedGeocoder.setFromLocation(33.96, 118.28, Collections.singletonList(place));
        signIn();
        setPosition(34.2, 117.1);
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_3)).getText().toString().equals("全部设备2台"));
        assertEquals("失联设备1台", ((RadioButton) a.findViewById(R.id.rb_4)).getText().toString());
        assertEquals("2000", server.lastRequest("api/deviceQuery/getMyDeviceList").param("pageSize"));
        MapView map = a.findViewById(R.id.map);
        // Before any tab is clicked, the map already holds a marker, and the first one is titled
        // up-1.
        assertEquals("up-1", map.getMap().getMapScreenMarkers().get(0).getTitle());

        // All devices: a marker each; a tap opens the panel with the name, the distance and the address.
        a.findViewById(R.id.rb_3).performClick();
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 2);
        // Each marker view is tagged with its device id, so up-2 is tapped through that view.
        map.findViewWithTag("up-2").performClick();
        assertTrue(map.getMap().getMapScreenMarkers().get(1).isInfoWindowShown());
        assertEquals("XE215-0002", text(a, R.id.tv_name));
        // This is the distance from the own position 34.2, 117.1 to up-2 at 33.96, 118.28, rounded
        // to one decimal.
        assertEquals("直线距离:111.9公里", text(a, R.id.tv_zxjl));
        // The address comes from the geocoder answer set above, with 附近 appended. It fills after
        // the name, so it is polled.
        waitFor(() -> text(a, R.id.tv_address).equals("江苏省宿迁市宿城区附近"));

        a.findViewById(R.id.tv_sbxq).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("up-2", detail.getStringExtra("userprofileid"));
        // The coordinates are passed on as strings, the form in which DeviceDetailActivity
        // receives them in the detail tests.
        assertEquals("33.96", detail.getStringExtra("latitude"));
        assertEquals("118.28", detail.getStringExtra("longitude"));
        a.findViewById(R.id.tv_bxjl).performClick();
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(RepairActy.class.getName(), records.getComponent().getClassName());
        assertEquals("XE215-0002", records.getStringExtra("userprofilename"));

        // Lost devices: the panel reports one found.
        a.findViewById(R.id.rb_4).performClick();
        // The lost tab's marker appears only after the tab switch, so the test waits for it by its
        // tag.
        waitFor(() -> map.findViewWithTag("up-3") != null);
        map.findViewWithTag("up-3").performClick();
        a.findViewById(R.id.tvLostEquipment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messagedialog_confirm).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(LostEquipmetActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("up-3", report.getStringExtra("userprofileid"));
    }

    @Test
    public void aDeviceTappedBeforeTheOwnFixShowsItsPanelWithoutADistance() throws Exception {
        signIn();
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_3)).getText().toString().equals("全部设备2台"));
        MapView map = a.findViewById(R.id.map);
        a.findViewById(R.id.rb_3).performClick();
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 2);
        map.findViewWithTag("up-2").performClick();
        assertEquals("XE215-0002", text(a, R.id.tv_name));
        assertEquals("", text(a, R.id.tv_zxjl));
    }
}
