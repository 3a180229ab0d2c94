/*
 * Runs the monitor list screen end to end against the stub server from AppTestCase. The first test
 * signs in, filters the list by station and waits for the single matching row. It then opens that
 * row's working-data screen and album page by building each activity from the intent the list
 * screen started, so the row's extras reach the new screen. The second test starts the
 * working-data screen without a machine id and checks that it only shows a toast and sends no
 * detail request.
 */
package cn.com.velbevan.ui.app.xgss;

import static cn.com.velbevan.ui.app.deviceList.DeviceListTest.row;
import static cn.com.velbevan.ui.app.deviceList.DeviceListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class XGSSTest extends AppTestCase {

    @Test
    public void filtersMachinesAndOpensWorkingDataAndAlbum() throws Exception {
        signIn();
        XGSSActivity a = Robolectric.buildActivity(XGSSActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        row(rv, 2, 0);
        ((EditText) a.findViewById(R.id.et_dls)).setText("徐州");
        // Focus is moved off the station field and then off the machine-number field before
        // anything is awaited; the wait below relies on the list being reloaded with the station
        // filter after that.
        a.findViewById(R.id.et_zjbh).requestFocus();
        a.findViewById(R.id.header_right_txt_btn).requestFocus();
        // The list loads asynchronously, so this polls until exactly one row is shown and its
        // first text is the expected machine number; a bare item count could pass before the row
        // view is laid out.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildAt(0) != null && "XE60-0001".equals(text(rv.getChildAt(0), R.id.tv_1)));
        View first = rv.getChildAt(0);
        // The filter text must reach the server as the station parameter of the lookup request,
        // not just narrow the list locally.
        assertEquals("徐州", server.lastRequest("api/monitor/getLookuplist").param("station"));

        first.findViewById(R.id.tv_gk).performClick();
        // getNextStartedActivity removes the intent it returns, so this is the working-data intent
        // and the later call gets the album intent.
        Intent gk = shadowOf(a).getNextStartedActivity();
        View data = Robolectric.buildActivity(GongKuangActivity.class, gk).setup().get().getWindow().getDecorView();
        // The working data arrives after setup, so the first field is polled; the other fields are
        // then read directly because they are filled from the same response.
        waitFor(() -> text(data, R.id.tv1).equals("6.5小时"));
        assertEquals("8档", text(data, R.id.tv6));
        assertEquals("开", text(data, R.id.tv7));
        assertEquals("徐州服务站", text(data, R.id.tv10));

        first.findViewById(R.id.tv_tuce).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(XGSSWebViewActivity.class, album).setup().get().findViewById(R.id.webView);
        // The album page is the mobile route built from the machine number of the clicked row.
        assertEquals("https://monitor.example/mobile/#/pin/XE60-0001/wj_app_r", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void workingDataWithoutMachineIdAsksNothing() throws Exception {
        signIn();
        // Only the name extra is given, so the screen has no machine id to query with.
        Robolectric.buildActivity(GongKuangActivity.class, new Intent().putExtra("new_userprofile_idname", "XE60-0001")).setup();
        assertEquals("xgssId为空", ShadowToast.getTextOfLatestToast());
        // A null last request proves the detail endpoint was never called.
        assertNull(server.lastRequest("api/monitor/GetDeviceMonitorDetail"));
    }
}
