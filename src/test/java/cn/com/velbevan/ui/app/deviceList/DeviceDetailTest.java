/*
 * Robolectric tests for the device detail screen and the screens it opens. Each test signs in
 * first and builds an activity from an Intent that carries a device's userprofileid, its name and,
 * where needed, its coordinates as strings. Views fill asynchronously, so the tests poll them with
 * waitFor. After a click, a test takes the next started Intent from the shadow and builds the
 * target activity from it, so one test walks from the detail screen to the working data, the hours
 * report and the fuel report. Report records are added to the server's devicereports collection
 * before the report activity is built. The weather test installs ShadowSharedGeocoder so that the
 * device position resolves to a city.
 */
package cn.com.velbevan.ui.app.deviceList;

import static cn.com.velbevan.ui.app.deviceList.DeviceListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.ListView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.ShadowSharedGeocoder;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.app.xgss.GongKuangActivity;

import com.alibaba.fastjson.JSONObject;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceDetailTest extends AppTestCase {

    @Test
    public void showsDetailAndOpensReportAndWorkingData() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("userprofileid", "up-1").putExtra("userprofilename", "XE60-0001")
                .putExtra("latitude", "34.26").putExtra("longitude", "117.18");
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        // tv_zgs is polled because the detail loads asynchronously. The fields after it are
        // asserted without waiting, which assumes they are filled no later than tv_zgs.
        waitFor(() -> text(root, R.id.tv_zgs).equals("1200"));
        assertEquals("8.2", text(root, R.id.tv_zhyh));
        // Its alarm fills the fault block.
        assertTrue(a.findViewById(R.id.layout_gz).isShown());
        assertEquals("液压油温过高", text(root, R.id.tv_gzms));
        assertEquals("2026-12-01 07:45:00", text(root, R.id.tv_gzsj));

        // No address is known at the device's position, so no city and no weather.
        a.findViewById(R.id.tv_xq).performClick();
        assertEquals("天气数据为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_gdgk).performClick();
        // getNextStartedActivity takes the recorded Intent off the shadow's list, so each click's
        // Intent is read once, right after the click.
        Intent gk = shadowOf(a).getNextStartedActivity();
        assertEquals(GongKuangActivity.class.getName(), gk.getComponent().getClassName());
        // The working-data screen is built from the very Intent the detail screen sent, so it gets
        // the extras the app actually sets.
        View data = Robolectric.buildActivity(GongKuangActivity.class, gk).setup().get().getWindow().getDecorView();
        waitFor(() -> text(data, R.id.tv1).equals("6.5小时"));

        a.findViewById(R.id.tv_gsbb).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        // The hours report is opened with reportType 1, which matches the type 1 record stored
        // below.
        assertEquals(1, report.getIntExtra("reportType", 0));
        Calendar c = Calendar.getInstance();
        // The record holds 8, 0 and 7.5 hours for the first three days, a total of 15.5. It is
        // keyed to the current year and month (Calendar.MONTH is zero-based, hence the + 1), which
        // is the month the report shows first.
        JSONObject r = JSONObject.parseObject("{\"userprofileid\":\"up-1\",\"type\":1,\"reportdata\":[\"8\",\"0\",\"7.5\"]}");
        r.put("year", c.get(Calendar.YEAR));
        r.put("month", c.get(Calendar.MONTH) + 1);
        server.collection("devicereports").add(r);
        ReportActivity ra = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // The stored month: its total is the sum of its days, with a bar for each day of the month.
        waitFor(() -> text(ra.getWindow().getDecorView(), R.id.tv_workhour_total).equals("15.5H"));
        com.github.mikephil.charting.charts.HorizontalBarChart chart = ra.findViewById(R.id.chart1);
        // YearMonth gives the month's day count, for example 30 for April or 29 for a leap
        // February. The chart must hold that many bars, however short the stored list is.
        int days = YearMonth.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1).lengthOfMonth();
        assertEquals(days, chart.getData().getDataSetByIndex(0).getValues().size());
        // The third stored value, 7.5, is expected at entry days - 3, so the entries are indexed
        // from the month's end rather than from day 1.
        assertEquals(7.5f, chart.getData().getDataSetByIndex(0).getValues().get(days - 3).getY(), 0f);
        // A month without records: no hours, a zero bar for each of its days.
        int other = c.get(Calendar.MONTH) == 0 ? 2 : 1;
        ra.findViewById(R.id.ll_month).performClick();
        // The dialog's items are zero-based months, so other - 1 selects that month. For example,
        // in March other is 1 and item 0, January, is clicked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(other - 1);
        waitFor(() -> text(ra.getWindow().getDecorView(), R.id.tv_workhour_total).equals("0H"));
        assertEquals(YearMonth.of(c.get(Calendar.YEAR), other).lengthOfMonth(), chart.getData().getDataSetByIndex(0).getValues().size());
        // The largest bar value is 0, so every day of that month shows a zero bar.
        assertEquals(0f, (float) chart.getData().getDataSetByIndex(0).getValues().stream().mapToDouble(e -> e.getY()).max().getAsDouble(), 0f);

        // The fuel report shows the month's usual mode and gear.
        a.findViewById(R.id.tv_yhbb).performClick();
        // clone keeps userprofileid, year, month and reportdata, so the fuel record covers the
        // same month. Only the type and the two mode fields change.
        JSONObject fuel = r.clone();
        fuel.put("type", 2);
        fuel.put("commonmode", "经济模式");
        fuel.put("commongear", "3档");
        server.collection("devicereports").add(fuel);
        // The Intent was recorded by the tv_yhbb click above. The activity is built only after the
        // fuel record is stored, so its first load can find that record.
        ReportActivity oil = Robolectric.buildActivity(ReportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> text(oil.getWindow().getDecorView(), R.id.tv_commonmode).equals("经济模式"));
        assertTrue(oil.findViewById(R.id.tv_commonmode).isShown());
        assertTrue(oil.findViewById(R.id.tv_commongear).isShown());
        assertEquals("3档", text(oil.getWindow().getDecorView(), R.id.tv_commongear));
    }

    @Test
    public void lostContactDeviceShowsItsLastReadingsAndAlarmText() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("userprofileid", "up-3").putExtra("userprofilename", "XE35-0003")
                .putExtra("latitude", "34.60").putExtra("longitude", "119.22");
        View root = Robolectric.buildActivity(DeviceDetailActivity.class, in).setup().get().getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_zgs).equals("800"));
        // The alarm text is polled on its own, so it may be filled after tv_zgs.
        waitFor(() -> text(root, R.id.tv_wbj).equals("当前无报警"));
        assertEquals("7", text(root, R.id.tv_zhyh));
    }

    @Test
    @Config(shadows = ShadowSharedGeocoder.class)
    public void showsTheWeatherOfTheDevicesCity() throws Exception {
        // The shadow geocoder returns this address for the device's coordinates, which gives the
        // screen the locality 徐州市 for its weather lookup.
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "江苏省徐州市泉山区");
        place.setLocality("徐州市");
        ShadowSharedGeocoder.setFromLocation(34.26, 117.18, Collections.singletonList(place));
        signIn();
        Intent in = new Intent().putExtra("userprofileid", "up-1").putExtra("userprofilename", "XE60-0001")
                .putExtra("latitude", "34.26").putExtra("longitude", "117.18");
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        // The weather fills after the city lookup, so it is polled.
        waitFor(() -> text(root, R.id.tv_tq).equals("晴"));
        assertEquals("12°", text(root, R.id.tv_wd));

        a.findViewById(R.id.tv_xq).performClick();
        Intent weather = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        View shown = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get().getWindow().getDecorView();
        // The weather screen shows the Address locality, not its full address line.
        assertEquals("徐州市", text(shown, R.id.tv_city));
        assertEquals("东北风", text(shown, R.id.tv_windDirection));
        assertEquals("-1/8", text(shown, R.id.tv_temperature3));
    }

    @Test
    public void listsServiceRecordsAndCreatesAnOrder() throws Exception {
        signIn();
        // Only the id and the name are passed. The records request carries that id, as the
        // assertion below checks.
        Intent in = new Intent().putExtra("userprofileid", "up-1").putExtra("userprofilename", "XE60-0001");
        RepairActy a = Robolectric.buildActivity(RepairActy.class, in).setup().get();
        ListView list = a.findViewById(R.id.list_view1);
        // More than two adapter entries must exist before positions 1 and 2 can be read.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("up-1", server.lastRequest("api/deviceQuery/getServiceRecordList").param("userprofileid"));
        // WO1002: its warranty, response level and 同行 marker (a peer of WO1001).
        View line = list.getAdapter().getView(2, null, list);
        assertEquals("保内", text(line, R.id.txt_insurance));
        assertEquals("1", text(line, R.id.txt_responselevel));
        assertEquals(View.VISIBLE, line.findViewById(R.id.tvPeer).getVisibility());
        // Position 1 is WO1001, and its id reaches MyOrderActivity as unique_orderid.
        shadowOf(list).performItemClick(1);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wo-1001", order.getStringExtra("unique_orderid"));

        // The header's right button starts order creation for this same device.
        a.findViewById(R.id.header_right_txt_btn).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("up-1", create.getStringExtra("userprofileid"));
    }
}
