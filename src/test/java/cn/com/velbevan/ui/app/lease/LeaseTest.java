/*
 * Drives the lease screens under Robolectric: punching in and out with a machine and photos,
 * listing inspection orders, creating one, completing one with equipment photos, and cutting a
 * pasted memo to its limit. Tests sign in, build activities, act on views and poll with waitFor
 * until the server's stored records or the views change. Photo tests call allowCamera before the
 * screen opens and shoot after the tap that starts the camera, because shoot answers the pending
 * camera request with a picture file it writes. The private pick and shows helpers wrap the
 * machine picker and a recursive search of a view tree for list rows.
 */
package cn.com.velbevan.ui.app.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.InspectionOrderListLineModel;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.lease.inspectionorder.CompletionOrderActivity;
import cn.com.velbevan.ui.app.lease.inspectionorder.CreateOrderActivity;
import cn.com.velbevan.ui.app.lease.inspectionorder.MainOrderActivity;
import cn.com.velbevan.ui.app.lease.punchin.PunchInActivity;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;

import com.alibaba.fastjson.JSONObject;
import com.view.DeleteImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LeaseTest extends AppTestCase {

    /**
     * Id of a stored inspection order, used by both completion tests.
     */
    private static final String ORDER = "b1a80001-0000-4000-8000-000000000001";

    @Test
    public void punchesInWithMachineAndPhoto() throws Exception {
        signIn();
        allowCamera();
        PunchInActivity punch = Robolectric.buildActivity(PunchInActivity.class).setup().get();
        punch.findViewById(R.id.rb_clockin).performClick();
        pick(punch, R.id.layout_userprofile, "XE60DA-0002");
        // The position is set before the punch; the stored record's lng 117.2 comes from it.
        setPosition(34.2, 117.2);
        punch.findViewById(R.id.bt_punchin).performClick();
        // The place text fills once the punch has been answered, so the stored record can be read
        // after that.
        waitFor(() -> ((TextView) punch.findViewById(R.id.tv_clock_place)).length() > 0);
        JSONObject stored = server.collection("punchins").get(0);
        // A punch from the clock-in tab is stored as new_punchtype 1.
        assertEquals(1, stored.getIntValue("new_punchtype"));
        assertEquals("f0a80001-0000-4000-8000-000000000002", stored.getJSONObject("new_userprofile_id").getString("id"));
        assertEquals("117.2", stored.getString("lng"));

        punch.findViewById(R.id.img_add_photo).performClick();
        // The add-photo tap started the camera; shoot answers it, and the upload lands in the
        // stored record's photos with the clock-in subject.
        shoot(punch);
        waitFor(() -> stored.getJSONArray("photos") != null && stored.getJSONArray("photos").size() == 1);
        assertEquals("打卡签到", stored.getJSONArray("photos").getJSONObject(0).getString("subject"));

        // The stored photo shows in the grid, and its delete mark removes it.
        GridView photos = punch.findViewById(R.id.gridview_detail_Photos);
        waitFor(() -> photos.getAdapter().getCount() == 1);
        // Punched out without a photo, the punch-out tab shows none of the punch-in's photos.
        punch.findViewById(R.id.rb_clockout).performClick();
        // Punching out stores a record with no photo; switching tabs away and back then shows the
        // punch-out grid empty, so the clock-in photo is not carried over.
        punch.findViewById(R.id.bt_punchin).performClick();
        waitFor(() -> ((TextView) punch.findViewById(R.id.tv_clock_place)).length() > 0);
        punch.findViewById(R.id.rb_clockin).performClick();
        punch.findViewById(R.id.rb_clockout).performClick();
        assertEquals(0, photos.getAdapter().getCount());
        punch.findViewById(R.id.rb_clockin).performClick();
        // Back on the clock-in tab the photo's slot is filled, and its delete mark opens a confirm
        // dialog whose positive button removes the photo from the record and the grid.
        View slot = photos.getAdapter().getView(0, null, photos);
        assertFalse(((DeleteImageView) slot.findViewById(R.id.img_photo_add)).imageEmpty());
        slot.findViewById(R.id.iv_delete).performClick();
        // Idling the main looper lets the dialog show before its button is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored.getJSONArray("photos").isEmpty() && photos.getAdapter().getCount() == 0);
        // Photographed again and then punched in a second time, the tab shows the new record's photos: none.
        Object shown = photos.getAdapter();
        punch.findViewById(R.id.img_add_photo).performClick();
        shoot(punch);
        waitFor(() -> photos.getAdapter() != shown && photos.getAdapter().getCount() == 1);
        Object saved = photos.getAdapter();
        // A second punch-in starts a new record, so the grid resets to that record's zero photos.
        punch.findViewById(R.id.bt_punchin).performClick();
        waitFor(() -> photos.getAdapter() != saved);
        assertEquals(0, photos.getAdapter().getCount());
    }

    @Test
    public void listsInServiceAndCompletedInspectionOrders() throws Exception {
        signIn();
        MainOrderActivity main = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        // XJ0001 is in service and XJ0002 completed, so each one shows only on its own tab.
        waitFor(() -> shows(main.getWindow().getDecorView(), "XJ0001"));
        main.findViewById(R.id.tab_completed).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), "XJ0002"));
        main.findViewById(R.id.neworders).performClick();
        assertEquals(CreateOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createsAnInspectionOrderAndOpensIt() throws Exception {
        signIn();
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        EditText tel = create.findViewById(R.id.et_inspector_tel);
        // The inspector phone fills asynchronously; waiting ensures the submitted record carries
        // it.
        waitFor(() -> tel.length() > 0);
        pick(create, R.id.tv_userprofile, "XE215DA-0001");
        ((EditText) create.findViewById(R.id.et_memo)).setText("液压油渗漏");
        create.findViewById(R.id.btn_submit).performClick();
        // The confirm dialog's confirm_btn sends the create request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(create::isFinishing);

        // Index 2 is the third stored inspection order, the one created here, which the list later
        // shows as XJ0003.
        JSONObject stored = server.collection("inspectionorders").get(2);
        assertEquals("13800000000", stored.getString("new_personnel_telephone"));
        assertEquals("液压油渗漏", stored.getString("new_memo"));
        assertEquals("XE215DA-0001", stored.getJSONObject("new_lease_userprofile").getString("text"));
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(CompletionOrderActivity.class.getName(), opened.getComponent().getClassName());
        // After creating, the screen opens the completion screen with the new record's id as
        // unique_orderid.
        assertEquals(stored.getString("id"), opened.getStringExtra("unique_orderid"));
        // Its row in the list shows its progress and the signed-in user as the inspector.
        MainOrderActivity main = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        // A card row matches when its order id, status and inspector, joined by spaces, begin with
        // this text.
        waitFor(() -> shows(main.getWindow().getDecorView(), "XJ0003 服务中 张工"));
    }

    @Test
    public void orderWithoutMachineIsRefusedAndNothingSent() throws Exception {
        signIn();
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择整机编号！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/Lease/createInspectionOrder"));
    }

    @Test
    public void completesAnInspectionWithItsEquipmentPhotos() throws Exception {
        signIn();
        allowCamera();
        JSONObject order = server.one("inspectionorders", "id", ORDER);
        String[] subjects = {"整机铭牌", "整机前侧", "整机左侧", "整机后侧", "整机右侧", "驾驶室内部整体", "主泵舱内部整体", "发动机罩与上封板"};
        // Eight photos with the fixed equipment subjects fill slots 0 to 7, so slot 8 is the first
        // empty one.
        for (String subject : subjects) {
            JSONObject photo = new JSONObject();
            photo.put("photoId", subject);
            photo.put("subject", subject);
            order.getJSONArray("photos").add(photo);
        }
        Intent intent = new Intent().putExtra("unique_orderid", ORDER).putExtra("tab_id", 1);
        CompletionOrderActivity completion = Robolectric.buildActivity(CompletionOrderActivity.class, intent).setup().get();
        GridView equipment = completion.findViewById(R.id.gridview_equipment_photos);
        waitFor(() -> equipment.getAdapter() != null);
        View slot = equipment.getAdapter().getView(8, null, equipment);
        assertEquals("上车平台底部", ((TextView) slot.findViewById(R.id.txt_photo_add)).getText().toString());
        // Tapping the slot's image starts the camera for that slot's subject.
        slot.findViewById(R.id.iv_img).performClick();
        Object shown = equipment.getAdapter();
        shoot(completion);
        // The ninth photo is stored, and a new adapter is set once the upload returns.
        waitFor(() -> order.getJSONArray("photos").size() == 9 && equipment.getAdapter() != shown);
        assertFalse(((DeleteImageView) equipment.getAdapter().getView(8, null, equipment).findViewById(R.id.img_photo_add)).imageEmpty());
        completion.findViewById(R.id.txt_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(completion::isFinishing);

        // Reporting marks the order statusid 2, which the completed tab then shows as 已完成.
        assertEquals(2, order.getIntValue("statusid"));
        assertEquals("上车平台底部", order.getJSONArray("photos").getJSONObject(8).getString("subject"));
        MainOrderActivity main = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        main.findViewById(R.id.tab_completed).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), "XJ0001 已完成"));
    }

    @Test
    public void aMemoPastedPastTheLimitIsCutTo500Characters() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("unique_orderid", ORDER).putExtra("tab_id", 1);
        CompletionOrderActivity completion = Robolectric.buildActivity(CompletionOrderActivity.class, intent).setup().get();
        GridView equipment = completion.findViewById(R.id.gridview_equipment_photos);
        waitFor(() -> equipment.getAdapter() != null);
        EditText memo = completion.findViewById(R.id.et_memo);
        // The memo is filled with 498 characters and the cursor placed at the end before pasting.
        memo.setText(new String(new char[498]).replace('\0', '检'));
        memo.requestFocus();
        memo.setSelection(498);
        ((ClipboardManager) completion.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("memo", "液压泵漏油需更换"));
        memo.onTextContextMenuItem(android.R.id.paste);
        // The eight pasted characters would make 506, so the text is cut to 500: only the first
        // two pasted characters, 液压, follow the 498.
        assertEquals(500, memo.length());
        assertTrue(memo.getText().toString().endsWith("检液压"));
    }

    /** Grants the camera and lets the app's FileProvider share the camera folder. */
    public static void allowCamera() {
        // As on a device, the camera folder lies in external storage (which the app's FileProvider shares).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        try {
            // FileProvider caches its path mappings in the static sCache; clearing it makes the
            // next use read the new storage root, and a missing field fails the test as an
            // AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Both permissions are granted on the Robolectric application so the screens' permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the camera the screen started with a picture written where it asked. */
    public static void shoot(Activity activity) throws Exception {
        // The camera is started for a result, so the test waits for that pending request.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        File newest = null;
        // The most recently modified file in DCIM is taken as the one the app named for the
        // picture; >= makes a later-listed file win a tie.
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            // A 40×30 PNG is written into that file before the result is delivered, so the app
            // reads a real image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK comes with no data intent; the picture exists only in the file written above.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Opens the machine picker the screen starts, taps the machine and hands the result back. */
    private static void pick(Activity caller, int field, String name) throws Exception {
        // Picker.pick returns the picker screen; its class and requrl extra show that the lease
        // machine list was asked for.
        Activity picker = Picker.pick(caller, field, name);
        assertEquals(UserprofileSearchActity.class, picker.getClass());
        assertEquals("api/Lease/getLeaseUserprofile", picker.getIntent().getStringExtra("requrl"));
    }

    /** Whether a shown list under the view holds a row with the name (a card row: or its name, status and inspector, space-separated). */
    private static boolean shows(View view, String name) {
        // Hidden views and everything under them never count.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A ListView row matches when its name_tv text equals the name.
                TextView tv = list.getAdapter().getView(i, null, list).findViewById(R.id.name_tv);
                if (tv != null && name.equals(tv.getText().toString())) {
                    return true;
                }
            }
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each RecyclerView position is bound into a fresh holder, and the line joins
                // order id, state and inspector with a trailing space. For example, XJ0001 已完成 X
                // followed by a space starts with XJ0001 已完成 plus a space, while a row XJ00010
                // never matches XJ0001.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                View row = holder.itemView;
                String line = ((TextView) row.findViewById(R.id.txt_orderid)).getText() + " " + ((TextView) row.findViewById(R.id.txt_orderstate)).getText()
                        + " " + ((TextView) row.findViewById(R.id.txt_name)).getText() + " ";
                if (line.startsWith(name + " ")) {
                    return true;
                }
            }
        }
        // ListViews and RecyclerViews are also ViewGroups, so their attached children are searched
        // as well.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
