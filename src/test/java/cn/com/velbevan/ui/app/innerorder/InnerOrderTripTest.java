/*
 * Drives the inner-order trip screens against the test server's records: departing, arriving and
 * reporting finished work. Each test signs in, seeds or reads records through server, builds a
 * screen with Robolectric and taps its views. It then checks both the request bodies sent and the
 * records left behind. takePhoto is shared by the depart and arrive tests and must run after the
 * screen is set up, because it clicks the screen's own photo view and answers the camera intent
 * that click starts.
 */
package cn.com.velbevan.ui.app.innerorder;

import static cn.com.velbevan.ui.app.innerorder.InnerOrderTest.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.alibaba.fastjson.JSONObject;
import com.view.DeleteImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InnerOrderTripTest extends AppTestCase {

    /** Taps the empty photo, answers the camera with a picture and waits for it to be stored. */
    void takePhoto(Activity a, int viewId) throws Exception {
        // The grants and the storage folder are set before the click, because the click is what
        // starts the camera intent read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pointing the public folder at external storage puts DCIM inside it, which is where the
        // numbered picture file is looked for below.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        DeleteImageView img = a.findViewById(viewId);
        img.findViewById(R.id.iv_img).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The screen must already have created a file named only of digits plus .jpg in DCIM when
        // it starts the camera; shots[0] is the first one listed, and the picture is written into
        // it as a camera would.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles((d, n) -> n.matches("\\d+\\.jpg"));
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            // A blank 64 by 48 JPEG at quality 90 is enough for the screen to treat the slot as
            // filled.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the screen can only find the picture in the file
        // written above.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The wait is on the view itself, because storing the photo completes after the result is
        // delivered.
        waitFor(() -> !img.imageEmpty());
    }

    @Test
    public void departWithPlateAndMileagePhoto() throws Exception {
        signIn();
        // Seeds the order at status 3; a confirmed departure is expected to move it to 4, checked
        // below.
        server.one("innerorders", "id", "io-1").put("new_dealstatus", 3);
        DepartInnerOrderActivity a = Robolectric.buildActivity(DepartInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", "io-1")).setup().get();
        // The plate appearing shows the order has loaded, and the confirmation dialog later quotes
        // this same plate.
        waitFor(() -> "沪A12345".equals(((TextView) a.findViewById(R.id.plate_tv)).getText().toString()));
        takePhoto(a, R.id.img_photo);
        // The photo record is checked as soon as takePhoto returns, so it must be stored under the
        // departure mileage subject before any confirmation.
        assertEquals("出发里程数", server.one("innerorderphotos", "orderid", "io-1").getString("Subject"));
        a.findViewById(R.id.sure_btn).performClick();
        // The dialog is looked for only once startDeparture has been sent, since the test expects
        // the dialog to follow that call.
        waitFor(() -> server.lastRequest("api/innerorder/startDeparture") != null);
        // Both a dialog and its plate question are required, so a dialog without that text does
        // not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && InnerOrderTest.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认选择车辆沪A12345作为您的服务车？") != null);
        clickInDialog("确定");
        waitFor(() -> server.one("innerorders", "id", "io-1").getIntValue("new_dealstatus") == 4);
        // The depart body must carry trip mode 1 and the plate that was loaded.
        JSONObject body = server.lastRequest("api/innerorder/depart").json();
        assertEquals(1, body.getIntValue("new_tripmode"));
        assertEquals("沪A12345", body.getString("plateNumber"));
    }

    @Test
    public void arriveWithMileagePhotoAndPosition() throws Exception {
        signIn();
        // Arriving starts from status 4, the status a departure leaves, and is expected to end at
        // 5.
        server.one("innerorders", "id", "io-1").put("new_dealstatus", 4);
        // setPosition takes 31.1 then 121.5, while the arrive request must carry "121.5,31.1", so
        // the screen sends the two values in the reverse order.
        setPosition(31.1, 121.5);
        ArriveInnerOrderActivity a = Robolectric.buildActivity(ArriveInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", "io-1")).setup().get();
        takePhoto(a, R.id.img_photo);
        assertEquals("到达里程数", server.one("innerorderphotos", "orderid", "io-1").getString("Subject"));
        a.findViewById(R.id.sure_btn).performClick();
        // The confirm button is tapped on the latest dialog straight after the click, with no
        // wait, so the click must show that dialog at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> server.one("innerorders", "id", "io-1").getIntValue("new_dealstatus") == 5);
        assertEquals("121.5,31.1", server.lastRequest("api/innerorder/arrive").json().getString("coordinates"));
        waitFor(a::isFinishing);
    }

    @Test
    public void arriveNeedsMileagePhoto() throws Exception {
        signIn();
        server.one("innerorders", "id", "io-1").put("new_dealstatus", 4);
        ArriveInnerOrderActivity a = Robolectric.buildActivity(ArriveInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", "io-1")).setup().get();
        // No photo is taken here, so the tap runs against an empty photo slot.
        a.findViewById(R.id.sure_btn).performClick();
        assertEquals("里程数照片未拍摄！", ShadowToast.getTextOfLatestToast());
        // Null means no arrive request reached the server.
        assertNull(server.lastRequest("api/innerorder/arrive"));
    }

    @Test
    public void reportWorkWithWorkHourStandardAndSubmit() throws Exception {
        signIn();
        MyInnerOrderActivity detail = Robolectric.buildActivity(MyInnerOrderActivity.class,
                new Intent().putExtra("unique_orderid", "io-2")).setup().get();
        TextView handle = detail.findViewById(R.id.txt_myorderhandle);
        // The label is matched exactly, spaces included, and it shows only once the order has
        // loaded.
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        handle.performClick();
        // The completion screen is built from the intent the detail screen started, so it receives
        // the same extras.
        CompletionOrderActivity a = Robolectric.buildActivity(CompletionOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Filled end-state text shows the completion screen has loaded before its buttons are
        // used.
        waitFor(() -> ((TextView) a.findViewById(R.id.txt_endstate)).length() > 0);
        a.findViewById(R.id.ib_add_workhour).performClick();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        WorkHourStandardSearchActivity s = Robolectric.buildActivity(WorkHourStandardSearchActivity.class, search).setup().get();
        ListView list = s.findViewById(R.id.list_view);
        // More than two rows must have loaded so that row 1, the second row, exists to be picked.
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The search screen's result is handed back by hand, since separately built Robolectric
        // activities do not pass results to each other.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        ListView hours = a.findViewById(R.id.lv_workhourlist);
        // Exactly one work-hour row shows the picked standard was added once.
        waitFor(() -> hours.getAdapter() != null && hours.getAdapter().getCount() == 1);
        a.findViewById(R.id.layout_endstate).performClick();
        // Picks the first end-state option from the chooser the click opened.
        InnerOrderTest.pick(0);
        ((EditText) a.findViewById(R.id.et_memo)).setText("更换液压泵");
        ((EditText) a.findViewById(R.id.et_hourcost_true)).setText("200");
        ((EditText) a.findViewById(R.id.et_materialcost_true)).setText("50");
        // Reporting asks for confirmation first, which the dialog click that follows answers.
        a.findViewById(R.id.txt_report).performClick();
        clickInDialog("确定");
        // The stand-in records a request once it has answered it, so both are waited for.
        waitFor(() -> server.one("innerorders", "id", "io-2").getIntValue("new_dealstatus") == 6 && server.lastRequest("api/innerorder/submitOrder") != null);
        JSONObject body = server.lastRequest("api/innerorder/submitOrder").json();
        // The picked standard's name and the typed memo are the same string, so the body is
        // checked for it in both places; the typed 200 must arrive as a number.
        assertEquals("更换液压泵", body.getJSONArray("workHourList").getJSONObject(0).getString("new_name"));
        assertEquals("更换液压泵", body.getString("new_memo"));
        assertEquals(200, body.getIntValue("new_hourcost_true"));
    }
}
