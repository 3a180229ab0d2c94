/*
 * Drives the improvement-suggestion screens against the fake server: listing, opening, editing,
 * saving, submitting, recalling, deleting, adding a photo and creating a new suggestion. Each test
 * signs in, builds the list activity, clicks a row or the header button, and builds the started
 * suggestion activity from the captured intent. It then checks the requests and records on the
 * server. The static helpers list, row and clickFirstRow locate and click rows of a fragment's
 * RecyclerView, and MaintenanceTest reuses them. confirm presses the positive button of whichever
 * AlertDialog the preceding click opened.
 */
package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.repository.improve.ImproveActivity;
import cn.com.velbevan.ui.app.repository.improve.SuggestActivity;

import com.alibaba.fastjson.JSONObject;
import com.aliyunoss.OssService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImproveTest extends AppTestCase {

    /**
     * Clicking the header button of the list screen queues an intent for a blank suggestion.
     * Robolectric does not launch it, so the suggestion activity is built from that intent by
     * hand.
     */
    private SuggestActivity openNew() throws Exception {
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        improve.findViewById(R.id.header_right_txt_btn).performClick();
        Intent next = shadowOf(improve).getNextStartedActivity();
        return Robolectric.buildActivity(SuggestActivity.class, next).setup().get();
    }

    /** Waits for the list of the current page to show, clicks its first row and opens the screen it starts. */
    static Intent clickFirstRow(android.app.Activity a, int pageRoot, int clicked) throws Exception {
        // Polls until the adapter is set and holds at least one item, since row 0 would not exist
        // before the data arrives.
        waitFor(() -> list(a, pageRoot).getAdapter() != null && list(a, pageRoot).getAdapter().getItemCount() > 0);
        row(a, pageRoot, 0).findViewById(clicked).performClick();
        // Returns the intent the click queued. Callers build the next activity from it themselves.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The row of the page's list, laid out as the screen shows it. */
    private static View row(android.app.Activity a, int page, int index) {
        RecyclerView rv = list(a, page);
        // The list is measured and laid out at a fixed 1000 by 2000 pixel size so the RecyclerView
        // attaches its visible rows as children. getChildAt only sees attached rows, so an index
        // past them gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.getChildAt(index);
    }

    static RecyclerView list(android.app.Activity a, int index) {
        // The activity must be a FragmentActivity. The index counts fragments in the order the
        // fragment manager returns them, one per page, and an index out of range throws.
        return ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Opens the first row of the given page through its rl_father view. The wait ends once the
     * project name field is filled, which shows the record's details have loaded.
     */
    private SuggestActivity openRow(int page) throws Exception {
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        SuggestActivity s = Robolectric.buildActivity(SuggestActivity.class, clickFirstRow(improve, page, R.id.rl_father)).setup().get();
        waitFor(() -> ((EditText) s.findViewById(R.id.et_projectName)).length() > 0);
        return s;
    }

    /**
     * Needs the click just before it to have opened an AlertDialog. Otherwise the latest dialog is
     * an older one, or null.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editsSavesAndSubmitsASuggestion() throws Exception {
        signIn();
        // Page 0's first row is the record with id im1, as the later lookups by id show.
        SuggestActivity s = openRow(0);
        Picker.pick(s, R.id.iv_right, "VB360");
        ((EditText) s.findViewById(R.id.et_suggest)).setText("增加补强板");
        // The header button saves the edits. The wait then ensures the save request reached the
        // server before the record is read.
        s.findViewById(R.id.header_right_txt_btn).performClick();
        waitFor(() -> server.lastRequest("api/quality/saveImprovement") != null);
        assertEquals("增加补强板", server.one("improvements", "id", "im1").getString("new_suggestsolution"));
        // The list row names the newly picked model.
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        waitFor(() -> list(improve, 0).getAdapter() != null && list(improve, 0).getAdapter().getItemCount() > 0);
        assertEquals("VB360", ((TextView) row(improve, 0, 0).findViewById(R.id.tv_productModelName)).getText().toString());
        // The submit button asks for confirmation first. Only after confirm() is the submit
        // request sent, and it moves the record's deal status to 2.
        s.findViewById(R.id.tv_submit).performClick();
        confirm();
        waitFor(() -> server.lastRequest("api/quality/submitImprovement") != null);
        assertEquals(2, server.one("improvements", "id", "im1").getIntValue("new_dealstatus"));
    }

    @Test
    public void addsAPhotoToASuggestion() throws Exception {
        signIn();
        // Points the upload service at the fake server, so the uploaded photo lands in its
        // ossObjects collection.
        OssService.setEndpoint(server.url());
        // External storage is set to the parent of DCIM, so the photo file the activity prepares
        // before starting the camera lands in the DCIM folder the test lists later.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        SuggestActivity s = openRow(0);
        s.findViewById(R.id.iv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePhoto).performClick();
        Intent camera = shadowOf(s).getNextStartedActivity();
        // No camera runs, so the test writes a small 64 by 48 JPEG into the prepared file itself.
        // shots[0] expects that file to be the first entry in DCIM.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK for the camera intent with no data intent, so only the file written
        // above carries the photo.
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> server.lastRequest("api/workorder/saveAnnotationRecord") != null);
        JSONObject record = server.lastRequest("api/workorder/saveAnnotationRecord").json();
        // The annotation record is tied to the suggestion through its id.
        assertEquals("im1", record.getString("entityId"));
        assertEquals(1, server.collection("ossObjects").size());
        // Adding the photo also triggers a save of the suggestion. Waiting for it lets that
        // request finish inside the test.
        waitFor(() -> server.lastRequest("api/quality/saveImprovement") != null);
    }

    @Test
    public void recallsASubmittedSuggestion() throws Exception {
        signIn();
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        // The submitted tab is the second fragment, so its list is read at page index 1.
        improve.findViewById(R.id.rb_submitted).performClick();
        SuggestActivity s = Robolectric.buildActivity(SuggestActivity.class, clickFirstRow(improve, 1, R.id.rl_father)).setup().get();
        waitFor(() -> ((EditText) s.findViewById(R.id.et_projectName)).length() > 0);
        // For a submitted record the same submit button recalls it. After confirmation the recall
        // request sets im2's deal status back to 1.
        s.findViewById(R.id.tv_submit).performClick();
        confirm();
        waitFor(() -> server.lastRequest("api/quality/reCallImprovement") != null);
        assertEquals(1, server.one("improvements", "id", "im2").getIntValue("new_dealstatus"));
    }

    @Test
    public void deletesASuggestion() throws Exception {
        signIn();
        SuggestActivity s = openRow(0);
        s.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> server.lastRequest("api/quality/deleteImprovement") != null);
        // The delete removes the record from the server collection, so the lookup by id finds
        // nothing.
        assertNull(server.one("improvements", "id", "im1"));
    }

    @Test
    public void newSuggestionWithoutNameIsNotSent() throws Exception {
        signIn();
        SuggestActivity s = openNew();
        // There is no wait here: the toast and the absence of a create request are checked right
        // after the click, since an empty project name stops the form before any request.
        s.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写项目名称", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/quality/createImprovement"));
    }

    @Test
    public void writesANewSuggestion() throws Exception {
        signIn();
        SuggestActivity s = openNew();
        ((EditText) s.findViewById(R.id.et_projectName)).setText("铲斗磨损");
        s.findViewById(R.id.check_assemble).performClick();
        s.findViewById(R.id.check_craft).performClick();
        s.findViewById(R.id.spinner_type).performClick();
        // The spinner opens a popup window. The test takes the latest popup from the application
        // shadow and clicks position 1 of its item list.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view_item);
        types.performItemClick(null, 1, 1);
        Picker.pick(s, R.id.iv_right, "VB220");
        ((EditText) s.findViewById(R.id.et_mobilePhone)).setText("13912345678");
        ((EditText) s.findViewById(R.id.et_describe)).setText("铲齿磨损过快");
        s.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> server.lastRequest("api/quality/createImprovement") != null);
        JSONObject body = server.lastRequest("api/quality/createImprovement").json();
        assertEquals("铲斗磨损", body.getString("new_name"));
        assertEquals(3, body.getIntValue("new_questionbigcategory"));
        assertEquals(3, body.getIntValue("new_questionsmallcategory"));
        assertEquals(2, body.getIntValue("new_productcategory"));
        assertEquals("model-6", body.getString("new_productmodelid"));
        // The collection grows to three records, while the first page later lists only two of
        // them.
        assertEquals(3, server.collection("improvements").size());

        // The activity finishes after a successful create. Waiting for that makes the fresh list
        // below read the server state that includes the new record.
        waitFor(s::isFinishing);
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        // The wait is for exactly two rows, and the new suggestion is the one at index 1.
        waitFor(() -> list(improve, 0).getAdapter() != null && list(improve, 0).getAdapter().getItemCount() == 2);
        View row = row(improve, 0, 1);
        assertEquals("VB220", ((TextView) row.findViewById(R.id.tv_productModelName)).getText().toString());
        // Dated today, as the seeded rows are dated.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) row.findViewById(R.id.tv_createTime)).getText().toString());
        row.findViewById(R.id.rl_father).performClick();
        SuggestActivity reopened = Robolectric.buildActivity(SuggestActivity.class, shadowOf(improve).getNextStartedActivity()).setup().get();
        waitFor(() -> ((EditText) reopened.findViewById(R.id.et_projectName)).length() > 0);
        // The reopened record shows the model picked before creating it in the involved field, so
        // the choice survives the round trip through the server.
        assertEquals("VB220", ((EditText) reopened.findViewById(R.id.et_involve)).getText().toString());
    }
}
