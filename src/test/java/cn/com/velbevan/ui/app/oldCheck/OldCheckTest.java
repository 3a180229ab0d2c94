/*
 * Tests the old-part check screens: the check lists by type, one check's parts with search and a
 * done tab, and one part's detail, where a photo is taken, uploaded or deleted and the part is
 * submitted. It also holds public helpers that other tests reuse: texts and shows read text off a
 * screen, cameraStorage lines up storage folders, and takePhoto answers a camera intent.
 * cameraStorage must run before a screen that builds a camera Uri is created. takePhoto must run
 * after the tap that starts the camera.
 */
package cn.com.velbevan.ui.app.oldCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.alibaba.fastjson.JSONObject;
import com.aliyunoss.OssService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OldCheckTest extends AppTestCase {

    /** The texts of the TextViews under v. */
    public static List<String> texts(View v) {
        // Walks the tree depth first in child order; subclasses of TextView such as EditText and
        // Button count too, and other leaf views add nothing.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lets a frame pass (RecyclerViews lay out their rows) and looks for the text on the screen. */
    public static boolean shows(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // contains on the list matches one view's whole text exactly, so "2" does not match "12".
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Robolectric keeps external storage and its public DCIM folder in different temp folders, and
     * FileProvider caches its roots statically: align them before a screen builds a camera Uri.
     */
    public static void cameraStorage() throws Exception {
        // Sets external storage to the parent of the public DCIM folder, so DCIM lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // sCache is a private static field reached by reflection; clearing it drops roots worked
        // out for the earlier storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers the camera intent the activity fired by writing a picture to its EXTRA_OUTPUT file. */
    public static void takePhoto(Activity a) throws Exception {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The file name is the Uri's last path segment, because everything up to the last slash is
        // removed; a Uri ending in /123.jpg gives DCIM/123.jpg, so the screen's output file must
        // sit in DCIM under that name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().replaceAll(".*/", ""));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 JPEG at quality 90 is written as the shot.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the screen must read the picture from its own output
        // file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void listsChecksBeingDoneAndDone() throws Exception {
        signIn();
        OldCheckActivity a = Robolectric.buildActivity(OldCheckActivity.class,
                new Intent().putExtra("checkListType", 1)).setup().get();
        waitFor(() -> shows(a, "PD2026001"));
        // The list must also show a view whose whole text is "2", and type 1 must be sent as the
        // request's type parameter.
        assertTrue(shows(a, "2"));
        assertEquals("1", server.lastRequest("api/oldparts/getOldPartsCheckList").param("type"));
        a.findViewById(R.id.rb_checked).performClick();
        waitFor(() -> shows(a, "PD2026002"));

        // Recycled, claim and repair old parts (types 2 to 4) each have a check with parts to do.
        for (int type = 2; type <= 4; type++) {
            OldCheckActivity other = Robolectric.buildActivity(OldCheckActivity.class,
                    new Intent().putExtra("checkListType", type)).setup().get();
            // type is copied into check because the lambda needs an effectively final value; type
            // 2 expects PD2026003 and type 4 expects PD2026005.
            String check = "PD202600" + (type + 1);
            waitFor(() -> shows(other, check));
        }
    }

    @Test
    public void worksThroughOneChecksParts() throws Exception {
        signIn();
        OldCheck2Activity a = Robolectric.buildActivity(OldCheck2Activity.class,
                new Intent().putExtra("checkId", "chk-1")).setup().get();
        waitFor(() -> shows(a, "充电模块") && shows(a, "标配放电枪"));
        // A part is found by its stamped number (or its name or code).
        ((EditText) a.findViewById(R.id.et_search)).setText("GY-0002");
        // Searching for GY-0002 keeps the matching part and drops the other.
        a.findViewById(R.id.tv_search).performClick();
        waitFor(() -> shows(a, "充电模块") && !shows(a, "标配放电枪"));
        a.findViewById(R.id.rb_checked).performClick();
        waitFor(() -> shows(a, "控制板"));

        Checking2Activity done = Robolectric.buildActivity(Checking2Activity.class,
                new Intent().putExtra("checkId", "chk-2")).setup().get();
        waitFor(() -> shows(done, "风扇"));
        // isShown is false when the button or any parent is not visible, so a done check offers no
        // submit.
        assertFalse(done.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void checksOnePartWithAPhotoAndSubmitsIt() throws Exception {
        signIn();
        OssService.setEndpoint(server.url());
        cameraStorage();
        MaterialDetailActivity a = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("detailId", "det-2").putExtra("isNeedPic", true)).setup().get();
        waitFor(() -> shows(a, "GY-0002"));

        a.findViewById(R.id.tv_normal_submit).performClick();
        assertEquals("请拍摄图片", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/oldparts/submitOldPartsCheckDetail"));

        // Here the upload tap starts the camera directly, with no chooser dialog to answer as on
        // the OBD screen.
        a.findViewById(R.id.iv_upload).performClick();
        takePhoto(a);
        RecyclerView photos = a.findViewById(R.id.recyclerView_photo);
        // The annotation, the photo row and the success toast are all awaited together, since the
        // upload and the list refresh finish at different times.
        waitFor(() -> server.find("annotations", "entityId", "det-2").size() == 1 && photos.getAdapter().getItemCount() > 0
                && "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A PUT with a non-empty body under new_partsreturn_check/ shows the image bytes went to
        // the endpoint set above.
        assertTrue(server.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.contains("new_partsreturn_check/") && r.bytes.length > 0));

        a.findViewById(R.id.tv_normal_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm click posted before finishing is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(a::isFinishing);
        // A normal submit stores new_checkstatus 2.
        assertEquals(2, server.one("oldpartsdetails", "id", "det-2").getIntValue("new_checkstatus"));
    }

    @Test
    public void deletesAPhotoOfAPart() throws Exception {
        signIn();
        // Seeds one photo for det-2 so the detail screen has something to delete.
        server.collection("annotations").add(JSONObject.parseObject(
                "{\"PhotoId\":\"p-1\",\"entityId\":\"det-2\",\"subject\":\"其他\",\"fileName\":\"a.jpg\",\"noteText\":\"\"}"));
        MaterialDetailActivity a = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("detailId", "det-2").putExtra("isNeedPic", true)).setup().get();
        waitFor(() -> shows(a, "其他"));
        a.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The delete request carries the PhotoId, and the record must be gone afterwards.
        assertEquals("p-1", server.lastRequest("api/workorder/deleteAnnotation").param("id"));
        assertTrue(server.find("annotations", "PhotoId", "p-1").isEmpty());
    }

    @Test
    public void lossSubmitNeedsAReason() throws Exception {
        signIn();
        // det-1 is opened without isNeedPic, so the loss path is tried without any photo.
        MaterialDetailActivity a = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("detailId", "det-1")).setup().get();
        waitFor(() -> shows(a, "GY-0001"));
        a.findViewById(R.id.tv_loss_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirms with the reason field left empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the toast posted by the confirm click show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入缺失原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/oldparts/submitOldPartsCheckDetail"));
    }
}
