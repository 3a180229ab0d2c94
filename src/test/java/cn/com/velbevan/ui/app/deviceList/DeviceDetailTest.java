package cn.com.velbevan.ui.app.deviceList;

import static cn.com.velbevan.ui.app.deviceList.DeviceListTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.app.xgss.GongKuangActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DeviceDetailTest extends AppTestCase {

    @Test
    public void showsDetailAndOpensReportAndWorkingData() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("userprofileid", "up-1").putExtra("userprofilename", "XE60-0001")
                .putExtra("latitude", "34.26").putExtra("longitude", "117.18");
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_zgs).equals("1200"));
        assertEquals("8.2", text(root, R.id.tv_zhyh));
        assertEquals("当前无报警", text(root, R.id.tv_wbj));

        // Weather comes from the AMap service, which can't be reached here.
        a.findViewById(R.id.tv_xq).performClick();
        assertEquals("天气数据为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_gdgk).performClick();
        Intent gk = shadowOf(a).getNextStartedActivity();
        assertEquals(GongKuangActivity.class.getName(), gk.getComponent().getClassName());
        assertEquals("up-1", gk.getStringExtra("xgssId"));

        a.findViewById(R.id.tv_gsbb).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(1, report.getIntExtra("reportType", 0));
        Calendar c = Calendar.getInstance();
        JSONObject r = JSONObject.parseObject("{\"userprofileid\":\"up-1\",\"type\":1,\"workhour\":\"96\",\"reportdata\":[\"8\",\"0\",\"7.5\"]}");
        r.put("year", c.get(Calendar.YEAR));
        r.put("month", c.get(Calendar.MONTH) + 1);
        server.collection("devicereports").add(r);
        ReportActivity ra = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        waitFor(() -> text(ra.getWindow().getDecorView(), R.id.tv_workhour_total).equals("96H"));
        com.github.mikephil.charting.charts.HorizontalBarChart chart = ra.findViewById(R.id.chart1);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getValues().size());
        assertEquals(7.5f, chart.getData().getDataSetByIndex(0).getValues().get(0).getY(), 0f);
    }

    @Test
    public void showsWeather() throws Exception {
        signIn();
        LocalWeatherLive live = new LocalWeatherLive();
        live.setCity("徐州市");
        live.setTemperature("12");
        LocalDayWeatherForecast day = new LocalDayWeatherForecast();
        day.setDate("2026-12-12");
        day.setWeek("6");
        day.setNightTemp("2");
        day.setDayTemp("12");
        LocalWeatherForecast forecast = new LocalWeatherForecast();
        forecast.setWeatherForecast(Collections.singletonList(day));
        Intent in = new Intent().putExtra("weatherlive", live).putExtra("weatherForecast", forecast);
        View root = Robolectric.buildActivity(WeatherActivity.class, in).setup().get().getWindow().getDecorView();
        assertEquals("徐州市", text(root, R.id.tv_city));
        assertEquals("12°", text(root, R.id.tv_temperature));
        assertEquals("2/12", text(root, R.id.tv_temperature1));
    }

    @Test
    public void listsServiceRecordsAndCreatesAnOrder() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("userprofileid", "up-1").putExtra("userprofilename", "XE60-0001");
        RepairActy a = Robolectric.buildActivity(RepairActy.class, in).setup().get();
        ListView list = a.findViewById(R.id.list_view1);
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("up-1", server.lastRequest("api/deviceQuery/getServiceRecordList").param("userprofileid"));
        shadowOf(list).performItemClick(1);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wo-1001", order.getStringExtra("unique_orderid"));

        a.findViewById(R.id.header_right_txt_btn).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("up-1", create.getStringExtra("userprofileid"));
    }
}
