/*
 * Covers the OBD repair order screens: the list with its submitting and submitted tabs, creating
 * an order for a vehicle picked on a search screen, editing a draft with a photo, and viewing a
 * submitted order read-only. Screens are checked through OldCheckTest.shows, which lets a frame
 * pass and then looks for an exact text anywhere on the screen. The vehicle picker is a separate
 * activity whose result is handed back to the creating screen by hand. pickVehicle wraps that
 * round trip so it can be repeated after the vehicle is cleared.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import static cn.com.velbevan.ui.app.oldCheck.OldCheckTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch.SvCarSearchActity;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;

import com.alibaba.fastjson.JSONObject;
import com.aliyunoss.OssService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ObdRepairsTest extends AppTestCase {

    @Test
    public void listsOrdersBeingWrittenAndSubmitted() throws Exception {
        signIn();
        ObdRepairsActivity a = Robolectric.buildActivity(ObdRepairsActivity.class).setup().get();
        // The submitting tab opens first and shows OBD-R-1; the submitted tab shows OBD-R-2.
        waitFor(() -> shows(a, "OBD-R-1"));
        a.findViewById(R.id.rb_submitted).performClick();
        waitFor(() -> shows(a, "OBD-R-2"));
        // The submitted tab searches nothing, so it shows no search box.
        assertEquals(View.GONE, a.submittedFragment.getView().findViewById(R.id.et_suggestCode).getVisibility());
        a.findViewById(R.id.rb_submitting).performClick();
        View page = a.submittingFragment.getView();
        ((EditText) page.findViewById(R.id.et_suggestCode)).setText("OBD-R-9");
        waitFor(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void createsAnOrderForAPickedVehicle() throws Exception {
        signIn();
        ObdNewActivity a = Robolectric.buildActivity(ObdNewActivity.class).setup().get();
        a.findViewById(R.id.tv_create).performClick();
        // Creating with no vehicle is refused with this toast.
        assertEquals("服务车辆不能为空!", ShadowToast.getTextOfLatestToast());

        pickVehicle(a);
        // Picking a vehicle fills the send time, so that text is waited for to know the pick has
        // been applied.
        waitFor(() -> "2026-02-09".equals(((TextView) a.findViewById(R.id.tv_sendTime)).getText().toString()));
        a.findViewById(R.id.ll_car).performClick();
        ShadowActivity.IntentForResult clear = shadowOf(a).getNextStartedActivityForResult();
        SvCarSearchActity search = Robolectric.buildActivity(SvCarSearchActity.class, clear.intent).setup().get();
        // The clear button sets a result that removes the picked vehicle once it is delivered
        // below.
        search.findViewById(R.id.clear_tv).performClick();
        shadowOf(a).receiveResult(clear.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((EditText) a.findViewById(R.id.et_address)).setText("宁波市鄞州区");
        a.findViewById(R.id.tv_create).performClick();
        // There are two toasts in all, the first refusal and this one, which shows clearing left
        // no vehicle even with an address typed.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("服务车辆不能为空!", ShadowToast.getTextOfLatestToast());

        pickVehicle(a);
        waitFor(() -> "2026-02-09".equals(((TextView) a.findViewById(R.id.tv_sendTime)).getText().toString()));
        // The plate shown after the second pick belongs to the vehicle at row 2.
        assertEquals("浙B67890", ((TextView) a.findViewById(R.id.tv_car)).getText().toString());

        a.findViewById(R.id.tv_create).performClick();
        waitFor(a::isFinishing);
        // The new order is found by the address typed above; it must be tied to veh-2 and start at
        // statusid 1.
        JSONObject created = server.one("obdorders", "new_receive_address", "宁波市鄞州区");
        assertEquals("veh-2", created.getString("vehicle_id"));
        assertEquals(1, created.getIntValue("statusid"));
        // Opening it as type 1 by its obd_id must show the same plate and send time, so both were
        // stored.
        ObdDetailActivity d = Robolectric.buildActivity(ObdDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("obd_id", created.getString("obd_id"))).setup().get();
        waitFor(() -> shows(d, "浙B67890"));
        assertEquals("2026-02-09", ((TextView) d.findViewById(R.id.tv_sendTime)).getText().toString());
    }

    /** Opens the vehicle picker from the screen and picks 浙B67890. */
    private static void pickVehicle(ObdNewActivity a) throws Exception {
        a.findViewById(R.id.ll_car).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        SvCarSearchActity search = Robolectric.buildActivity(SvCarSearchActity.class, pick.intent).setup().get();
        ListView list = search.findViewById(R.id.list_view);
        // More than three rows must load before row 2, the third row, is clicked; the view
        // argument is null, so only the position is used.
        waitFor(() -> list.getAdapter().getCount() > 3);
        list.performItemClick(null, 2, 0);
        // As in the clear step, the picker's result is delivered by hand to the creating screen.
        shadowOf(a).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void editsAnOrderWithAPhotoAndSubmitsIt() throws Exception {
        signIn();
        // Points OssService at the test server so the photo upload is recorded there.
        OssService.setEndpoint(server.url());
        // Runs before the detail screen is built, because the screen builds its camera Uri from
        // these storage roots.
        OldCheckTest.cameraStorage();
        ObdDetailActivity a = Robolectric.buildActivity(ObdDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("obd_id", "obd-1")).setup().get();
        waitFor(() -> shows(a, "浙A12345"));
        ((EditText) a.findViewById(R.id.et_errorDescribe)).setText("OBD灯不亮");
        a.findViewById(R.id.tv_submit).performClick();
        // Submitting with no attachment is refused with a toast and sends no submit request.
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/ObdRepair/submitObdOrder"));

        a.findViewById(R.id.iv_upload).performClick();
        // The upload tap opens a dialog whose take-photo button starts the camera intent answered
        // next.
        shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(R.id.btn_takePhoto);
        OldCheckTest.takePhoto(a);
        // The detail must be fetched again after the draft is saved, so the last getObdDetail
        // request has to come later in the request list than the last saveObdOrder.
        waitFor(() -> server.lastRequest("api/ObdRepair/saveObdOrder") != null && server.lastRequest("api/ObdRepair/getObdDetail") != null
                && server.requests().indexOf(server.lastRequest("api/ObdRepair/getObdDetail")) > server.requests().indexOf(server.lastRequest("api/ObdRepair/saveObdOrder")));
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.recyclerView_photo)).getAdapter().getItemCount() == 1);
        // The description typed earlier was saved with the draft, and one annotation holds the
        // photo.
        assertEquals("OBD灯不亮", server.one("obdorders", "obd_id", "obd-1").getString("new_error_describe"));
        assertEquals(1, server.find("annotations", "entityId", "obd-1").size());

        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        // Submitting leaves the order at statusid 2.
        assertEquals(2, server.one("obdorders", "obd_id", "obd-1").getIntValue("statusid"));
    }

    @Test
    public void showsASubmittedOrder() throws Exception {
        signIn();
        ObdDetailActivity a = Robolectric.buildActivity(ObdDetailActivity.class,
                new Intent().putExtra("type", 2).putExtra("obd_id", "obd-2")).setup().get();
        waitFor(() -> shows(a, "赵六") && shows(a, "质量问题") && shows(a, "索赔更换"));
        // Type 2 opens the order read-only, so the address field is disabled.
        assertTrue(!a.findViewById(R.id.et_address).isEnabled());
    }
}
