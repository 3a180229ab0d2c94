package cn.com.velbevan.ui.app.deviceList;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapTest extends AppTestCase {

    @Test
    public void opensWithTheStoredDevices() throws Exception {
        signIn();
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_3)).getText().toString().equals("全部设备2台"));
        assertEquals("失联设备1台", ((RadioButton) a.findViewById(R.id.rb_4)).getText().toString());
        assertEquals("2000", server.lastRequest("api/deviceQuery/getMyDeviceList").param("pageSize"));
    }
}
