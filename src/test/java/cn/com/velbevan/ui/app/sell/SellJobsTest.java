/*
 * Drives the sales screens under Robolectric against the inherited server object: each test signs
 * in, builds an activity, acts on its views, then polls with waitFor until the server's stored
 * records and the reloaded lists match. Shared helpers find the RecyclerView on the ViewPager's
 * current page and bind a row into a new view holder to read or click it. Another helper fakes an
 * outgoing call: it grants call-log permission, serves a one-row call log and hands the call-time
 * broadcast to the registered receivers. Screens started for a result are chained by hand with
 * receiveResult, innermost screen first.
 */
package cn.com.velbevan.ui.app.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.sell.deviceManage.DeviceDetailActivity;
import cn.com.velbevan.ui.app.sell.deviceManage.SellRecordActivity;
import cn.com.velbevan.ui.app.sell.legwork.CreateLegWorkActivity;
import cn.com.velbevan.ui.app.sell.sellClient.ClientDetailActivity;
import cn.com.velbevan.ui.app.sell.sellClient.CreateClientActivity;
import cn.com.velbevan.ui.app.sell.sellClient.SellClientActivity;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueActivity;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueDetailActivity;

/**
 * Robolectric gives each test a new simulated application. The server field, signIn and waitFor
 * are inherited, and every test signs in before it builds a screen, either directly or through
 * openLead or openDevice.
 */
@RunWith(RobolectricTestRunner.class)
public class SellJobsTest extends AppTestCase {

    /**
     * Asks the adapter's getItem for the fragment at the current position and returns that
     * fragment's root view. The cast assumes a FragmentStatePagerAdapter. The result is null while
     * that fragment has no view yet, which is why callers poll it.
     */
    private static View shownPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Null-safe so waitFor conditions can poll before the page exists. The list is searched inside
     * the shown page rather than the whole activity, so a list with the same id on another page is
     * not picked up.
     */
    static RecyclerView shownList(Activity activity) {
        View page = shownPage(activity);
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    /**
     * Reads a row without scrolling: it creates a new holder of view type 0 and binds the given
     * adapter position into it. This works for rows off screen, but it assumes every row uses view
     * type 0. For example, rowText(list, 1, R.id.tv_phone) binds position 1 and returns that
     * holder's phone text.
     */
    static String rowText(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Binds the row the same way as rowText, then clicks its linear_father view. Any activity the
     * click starts is read afterwards through getNextStartedActivity.
     */
    static void click(RecyclerView list, int row) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, row);
        holder.itemView.findViewById(R.id.linear_father).performClick();
    }

    /**
     * The first tab shows one lead. Tapping rb2 must send a list request with statusid 2, and the
     * list must then show the other lead alone.
     */
    @Test
    public void browseLeadsPoolThenFollowing() throws Exception {
        signIn();
        SellClueActivity activity = Robolectric.buildActivity(SellClueActivity.class).setup().get();
        // Polls until the first page's list exists and its first load has delivered exactly one
        // row.
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1);
        assertEquals("王建国", rowText(shownList(activity), 0, R.id.tv_userName));
        activity.findViewById(R.id.rb2).performClick();
        // All three conditions are checked together, so the first tab's one-row list cannot
        // satisfy the wait by itself.
        waitFor(() -> server.requests().stream().anyMatch(r -> "2".equals(r.param("statusid")))
                && shownList(activity).getAdapter().getItemCount() == 1
                && "李春花".equals(rowText(shownList(activity), 0, R.id.tv_userName)));
    }

    /**
     * Opens a lead's detail screen with the sellClueId and comeFrom extras. It returns only once
     * the phone field has text, so callers act on a loaded screen.
     */
    private SellClueDetailActivity openLead(String id) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellClueDetailActivity.class)
                .putExtra("sellClueId", id).putExtra("comeFrom", 1);
        SellClueDetailActivity activity = Robolectric.buildActivity(SellClueDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_tel)).length() > 0);
        return activity;
    }

    /**
     * Content provider registered under the call-log authority, so any call-log query the app
     * makes returns one chosen row. The row is static because Robolectric creates the instance, so
     * callOutFrom sets the row before it registers the provider.
     */
    public static class CallLogProvider extends ContentProvider {
        /**
         * The single row every query returns. MatrixCursor takes the values by position, so their
         * order must match the projection the app passes. If the lengths differ, addRow throws.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns come from the caller's projection, and selection, args and sort are
            // ignored. A five-column projection gets the empty string, the number, the current
            // time, the duration and OUTGOING_TYPE, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * No writes are needed here: inserts return null, and updates and deletes report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Dials from the screen, then the call log shows the outgoing call and TelService's broadcast arrives. */
    private static void callOutFrom(FragmentActivity activity, String number, int seconds) {
        // Robolectric denies runtime permissions that are not granted, so the call-log read needs
        // this grant first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The click must start an ACTION_DIAL intent for tel:<number>. getNextStartedActivity also
        // removes it from the queue, so later lookups only see activities started after it.
        activity.findViewById(R.id.tv_tel_bottom).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        // The timestamp is now, so the call counts as just made. The seconds value is the duration
        // the saved follow-up must carry, for example 65 in the lead test.
        CallLogProvider.row = new Object[]{"", number, System.currentTimeMillis(), seconds, CallLog.Calls.OUTGOING_TYPE};
        // Registered after the row is set, so the provider already exists when the broadcast below
        // triggers the read.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // TelService's broadcast, handed to the receiver with the context it was registered from, as Android does.
        Intent callTime = new Intent("com.calltime").setPackage(activity.getPackageName());
        // Calls each receiver whose filter has com.calltime directly, instead of sending the
        // broadcast. It therefore runs at once and gets the activity as its context. Receivers
        // without that action are skipped.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.calltime")) w.broadcastReceiver.onReceive(activity, callTime);
        }
    }

    /**
     * A 65-second outgoing call from lead-1 must store one leadfollows record with the lead id,
     * the duration and getthrough 1. It must then show up in the sales records, under the rb2 tab,
     * and in the reopened detail screen.
     */
    @Test
    public void callLeadRecordsTheCallAsFollowUp() throws Exception {
        SellClueDetailActivity activity = openLead("lead-1");
        callOutFrom(activity, "13900000001", 65);
        // Polls because the follow-up is saved some time after the broadcast.
        waitFor(() -> !server.collection("leadfollows").isEmpty());
        JSONObject follow = server.collection("leadfollows").get(0);
        assertEquals("lead-1", follow.getString("new_salesleadid"));
        assertEquals(65, follow.getIntValue("new_durationtime"));
        assertEquals(1, follow.getIntValue("new_getthrough"));
        // The call shows in the sales records, and the lead has moved to 跟进中.
        SellRecordActivity records = Robolectric.buildActivity(SellRecordActivity.class).setup().get();
        // Two rows are expected, and the new call is the one at position 1 that the next two
        // asserts read.
        waitFor(() -> shownList(records) != null && shownList(records).getAdapter().getItemCount() == 2);
        assertEquals("拜访类型：线索电访", rowText(shownList(records), 1, R.id.tv_visitType));
        assertEquals("电话：13900000001", rowText(shownList(records), 1, R.id.tv_phone));
        SellClueActivity leads = Robolectric.buildActivity(SellClueActivity.class).setup().get();
        leads.findViewById(R.id.rb2).performClick();
        waitFor(() -> shownList(leads) != null && shownList(leads).getAdapter().getItemCount() == 2);
        // The lead's row and reopened detail show the call as its last follow, by the signed-in user, and its source.
        assertEquals(follow.getString("new_begintime"), rowText(shownList(leads), 0, R.id.tv_time));
        click(shownList(leads), 0);
        // Replays the intent the row click started, so the reopened detail only has the extras the
        // list row passed.
        SellClueDetailActivity reopened = Robolectric.buildActivity(SellClueDetailActivity.class, shadowOf(leads).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) reopened.findViewById(R.id.tv_tel)).length() > 0);
        assertEquals(follow.getString("new_begintime"), ((TextView) reopened.findViewById(R.id.tv_last_follow_time)).getText().toString());
        assertEquals("张工", ((TextView) reopened.findViewById(R.id.tv_last_follow_man)).getText().toString());
        assertEquals("展会", ((TextView) reopened.findViewById(R.id.tv_comeFrom)).getText().toString());
        assertEquals("25吨汽车吊", ((TextView) reopened.findViewById(R.id.tv_machineType)).getText().toString());
    }

    /**
     * Idling the main looper runs the pending fragment transaction started by the click, so the
     * lookup by tag can find the dialog. The lookup returns null if no fragment was added under
     * that tag.
     */
    private DialogFragment invalidateDialog(SellClueDetailActivity activity) throws Exception {
        activity.findViewById(R.id.tv_invalidate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("asfsaf");
    }

    /**
     * Uses reflection on the dialog's private popupWindow field to wait until the dialog has built
     * its reason popup. It then opens the reason list, picks the second entry and confirms with
     * tv_sure. It throws NoSuchFieldException if the dialog class has no such field.
     */
    private static void confirmSecondReason(DialogFragment dialog) throws Exception {
        java.lang.reflect.Field inflated = dialog.getClass().getDeclaredField("popupWindow");
        inflated.setAccessible(true);
        // The lambda cannot throw the checked IllegalAccessException, so it is rethrown as an
        // AssertionError that fails the test.
        waitFor(() -> { try { return inflated.get(dialog) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        dialog.getDialog().findViewById(R.id.linear_invalidate).performClick();
        // getLatestPopupWindow returns the popup shown most recently, which here is the reason
        // list the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView reasons = popup.getContentView().findViewById(R.id.list_view_item);
        // Position 1 and id 1 select the second reason, and the tests that use this helper expect
        // new_invalidreason 2 in the submit.
        reasons.performItemClick(null, 1, 1);
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
    }

    /**
     * Invalidating submits status 4 with reason 2 and finishes the screen. The lead then appears
     * under rb3 marked invalid, and its stored statusid is 4.
     */
    @Test
    public void markLeadInvalidWithReason() throws Exception {
        SellClueDetailActivity activity = openLead("lead-1");
        confirmSecondReason(invalidateDialog(activity));
        // isFinishing becomes true once the screen calls finish after the submit.
        waitFor(activity::isFinishing);
        JSONObject body = JSON.parseObject(server.lastRequest("api/saleslead/submitSalesLead").body);
        assertEquals(4, body.getIntValue("new_status"));
        assertEquals(2, body.getIntValue("new_invalidreason"));
        // The invalid lead is listed under 已完成 as 无效.
        SellClueActivity leads = Robolectric.buildActivity(SellClueActivity.class).setup().get();
        leads.findViewById(R.id.rb3).performClick();
        waitFor(() -> shownList(leads) != null && shownList(leads).getAdapter().getItemCount() == 1
                && "无效".equals(rowText(shownList(leads), 0, R.id.tv_dealStatus)));
        // Checks the stored lead as well as the list row, so both the list and the record reflect
        // the new status.
        assertEquals(4, server.one("salesleads", "id", "lead-1").getIntValue("statusid"));
    }

    /**
     * Recreating the screen while the dialog is open must still leave a usable dialog. The
     * fragment manager restores it under the same tag, and confirming it must still submit reason
     * 2.
     */
    @Test
    public void marksLeadInvalidAfterTheScreenIsRecreatedWithTheDialogOpen() throws Exception {
        signIn();
        ActivityController<SellClueDetailActivity> screen = Robolectric.buildActivity(SellClueDetailActivity.class,
                new Intent().putExtra("sellClueId", "lead-1").putExtra("comeFrom", 1)).setup();
        invalidateDialog(screen.get());
        // recreate replaces the activity, so screen.get() afterwards returns the new instance. The
        // earlier instance is the destroyed one.
        screen.recreate();
        SellClueDetailActivity activity = screen.get();
        // Idles so the restored dialog fragment is attached before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmSecondReason((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("asfsaf"));
        waitFor(activity::isFinishing);
        assertEquals(2, JSON.parseObject(server.lastRequest("api/saleslead/submitSalesLead").body).getIntValue("new_invalidreason"));
    }

    /**
     * Confirming without a reason must show a toast and send nothing. lastRequest gives null for
     * an endpoint that was never called.
     */
    @Test
    public void invalidWithoutReasonIsRefused() throws Exception {
        SellClueDetailActivity activity = openLead("lead-1");
        invalidateDialog(activity).getDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择无效原因", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("api/saleslead/submitSalesLead"));
    }

    /**
     * For lead-2 the button binds the lead to client-1 through bindLeadOrClient and finishes, with
     * no create screen. For lead-1 the next test expects a create screen instead. Which path runs
     * depends on the server data for each lead.
     */
    @Test
    public void turnLeadIntoMyExistingClient() throws Exception {
        SellClueDetailActivity activity = openLead("lead-2");
        activity.findViewById(R.id.tv_turnToClient).performClick();
        waitFor(activity::isFinishing);
        assertEquals("client-1", server.lastRequest("api/client/bindLeadOrClient").param("clientid"));
        assertEquals("client-1", server.one("salesleads", "id", "lead-2").getString("new_terminal_clientid"));
    }

    @Test
    public void turnLeadIntoNewClient() throws Exception {
        SellClueDetailActivity lead = openLead("lead-1");
        lead.findViewById(R.id.tv_turnToClient).performClick();
        // Polls with peek, which leaves the intent queued, so the get on the next line still
        // returns it.
        waitFor(() -> shadowOf(lead).peekNextStartedActivityForResult() != null);
        Intent create = shadowOf(lead).getNextStartedActivityForResult().intent;
        assertEquals(CreateClientActivity.class.getName(), create.getComponent().getClassName());
        CreateClientActivity activity = Robolectric.buildActivity(CreateClientActivity.class, create).setup().get();
        // fillAndCreate never types a phone number, yet the stored client is found by 13900000001,
        // the number dialled from lead-1. So that number must reach the form through the create
        // intent.
        fillAndCreate(activity);
        waitFor(activity::isFinishing);
        JSONObject client = server.one("clients", "new_mobilephone", "13900000001");
        assertEquals("王建国", client.getString("new_name"));
        // Passes the create screen's result code back to the lead screen with no data. The lead
        // then submits status 3 and finishes.
        shadowOf(lead).receiveResult(create, shadowOf(activity).getResultCode(), null);
        waitFor(lead::isFinishing);
        assertEquals(3, JSON.parseObject(server.lastRequest("api/saleslead/submitSalesLead").body).getIntValue("new_status"));
        assertEquals(3, server.one("salesleads", "id", "lead-1").getIntValue("statusid"));
    }

    /**
     * The default filter lists one client. rb_three_month lists a different one, whose location
     * field shows a time. rb_all_client lists both. A phone search sends queryValue and narrows
     * the list to one.
     */
    @Test
    public void listMyClients() throws Exception {
        signIn();
        SellClientActivity activity = Robolectric.buildActivity(SellClientActivity.class).setup().get();
        waitFor(() -> shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 1);
        assertEquals("张三建设", rowText(shownList(activity), 0, R.id.tv_userName));
        assertEquals("城市建设", rowText(shownList(activity), 0, R.id.tv_client1));
        activity.findViewById(R.id.rb_three_month).performClick();
        waitFor(() -> shownList(activity).getAdapter().getItemCount() == 1);
        assertEquals("公海吊装", rowText(shownList(activity), 0, R.id.tv_userName));
        assertEquals("2026-12-10 09:00", rowText(shownList(activity), 0, R.id.tv_location));
        activity.findViewById(R.id.rb_all_client).performClick();
        waitFor(() -> shownList(activity).getAdapter().getItemCount() == 2);
        // The search box and button live on the current pager page, so they are looked up there
        // rather than in the activity.
        View page = shownPage(activity);
        ((EditText) page.findViewById(R.id.et_search)).setText("13700000002");
        page.findViewById(R.id.tv_search).performClick();
        waitFor(() -> shownList(activity).getAdapter().getItemCount() == 1);
        assertEquals("公海吊装", rowText(shownList(activity), 0, R.id.tv_userName));
        assertEquals("13700000002", server.lastRequest("api/client/getClientList").param("queryValue"));
    }

    /**
     * Clicks a field that must show an AlertDialog list straight away, then chooses the item at
     * index option. The index is a position in the dialog, not a stored code.
     */
    private static void pick(Activity activity, int id, int option) {
        activity.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /**
     * A new client must be stored with county-1, client type 2 and the owner id asserted below.
     * Reopened from the client list, it must show its picked options by name, and the field-visit
     * screen must offer it.
     */
    @Test
    public void createClientWithPickedAddress() throws Exception {
        signIn();
        CreateClientActivity activity = Robolectric.buildActivity(CreateClientActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_clientName)).setText("新星吊装");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13600000009");
        fillAndCreate(activity);
        // Polls until the record exists, since one gives null while no client matches.
        waitFor(() -> server.one("clients", "new_name", "新星吊装") != null);
        JSONObject created = server.one("clients", "new_name", "新星吊装");
        assertEquals("county-1", created.getString("new_countyid"));
        // Item 1 picked in the client-type dialog is stored as 2, and the reopened screen shows it
        // back as the type name.
        assertEquals(2, created.getIntValue("new_client_type"));
        assertEquals("8d2f6c1e-4b7a-4f3e-9c21-5a6b7c8d9e01", created.getString("ownerid"));
        // Reopened from my clients, it shows the picked options by name; the field-visit client picker offers it.
        SellClientActivity clients = Robolectric.buildActivity(SellClientActivity.class).setup().get();
        waitFor(() -> shownList(clients) != null && shownList(clients).getAdapter().getItemCount() == 2);
        // The new client is at row 1, and the existing client stays at row 0.
        click(shownList(clients), 1);
        ClientDetailActivity reopened = Robolectric.buildActivity(ClientDetailActivity.class, shadowOf(clients).getNextStartedActivity()).setup().get();
        waitFor(() -> ((EditText) reopened.findViewById(R.id.et_contact)).length() > 0);
        assertEquals("民企", ((TextView) reopened.findViewById(R.id.tv_clientType)).getText().toString());
        assertEquals("总经理", ((TextView) reopened.findViewById(R.id.tv_clientIdentity)).getText().toString());
        assertEquals("A级", ((TextView) reopened.findViewById(R.id.tv_clientEvaluate)).getText().toString());
        assertEquals("城市建设", ((TextView) reopened.findViewById(R.id.tv_buildScene)).getText().toString());
        // No assert follows: the check is only that Picker.pick can choose the new client by name
        // on the field-visit screen.
        Picker.pick(Robolectric.buildActivity(CreateLegWorkActivity.class).setup().get(), R.id.tv_clientName, "新星吊装");
    }

    @Test
    public void newProvinceOrCityClearsTheLowerLevels() throws Exception {
        signIn();
        // Adds a second province and a second city so each level has another option to switch to.
        // The new city sits under prov-1, so it appears only once 湖南省 is picked, which means
        // prov-1 is that province's id.
        server.collection("new_province").add(JSON.parseObject("{\"new_provinceid\": \"prov-2\", \"new_name\": \"湖北省\"}"));
        server.collection("new_city").add(JSON.parseObject("{\"new_cityid\": \"city-2\", \"new_name\": \"株洲市\", \"new_province_id\": \"prov-1\"}"));
        CreateClientActivity activity = Robolectric.buildActivity(CreateClientActivity.class).setup().get();
        Picker.pick(activity, R.id.tv_province, "湖南省");
        Picker.pick(activity, R.id.tv_city, "长沙市");
        Picker.pick(activity, R.id.tv_county, "岳麓区");
        // Picking a different city must clear the county, and picking a different province must
        // then clear the city.
        Picker.pick(activity, R.id.tv_city, "株洲市");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_county)).getText().toString());
        Picker.pick(activity, R.id.tv_province, "湖北省");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        // With no city set, the county field refuses to open and shows a toast instead.
        activity.findViewById(R.id.tv_county).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills in the required create-client fields and taps create. It first waits until the screen
     * has sent checkClient, and callers then wait for the screen to finish or the record to be
     * stored.
     */
    private void fillAndCreate(CreateClientActivity activity) throws Exception {
        waitFor(() -> server.lastRequest("api/client/checkClient") != null);
        ((EditText) activity.findViewById(R.id.et_contact)).setText("钱七");
        // The indexes are dialog positions. In the create test, client-type position 1 is stored
        // as 2.
        pick(activity, R.id.tv_isOldClient, 1);
        pick(activity, R.id.tv_clientType, 1);
        pick(activity, R.id.tv_clientIdentity, 0);
        pick(activity, R.id.tv_clientEvaluate, 0);
        pick(activity, R.id.tv_buildScene, 2);
        ((EditText) activity.findViewById(R.id.et_clientLocation)).setText("长沙市岳麓区麓谷");
        Picker.pick(activity, R.id.tv_province, "湖南省");
        Picker.pick(activity, R.id.tv_city, "长沙市");
        Picker.pick(activity, R.id.tv_county, "岳麓区");
        pick(activity, R.id.tv_isHave, 1);
        activity.findViewById(R.id.tv_create).performClick();
    }

    /**
     * A call from the client screen must store a telclientrecords entry for client-1, and its
     * begintime must show in the client list row. Editing the contact and identity and saving must
     * update the stored client. The asserts also check type, level and scene.
     */
    @Test
    public void openClientCallEditAndSave() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class).putExtra("clientId", "client-1");
        ClientDetailActivity activity = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        EditText contact = activity.findViewById(R.id.et_contact);
        waitFor(() -> contact.length() > 0);
        // The client screen dials through the same tv_tel_bottom view as the lead screen.
        callOutFrom(activity, "13700000001", 30);
        waitFor(() -> !server.collection("telclientrecords").isEmpty());
        assertEquals("client-1", server.collection("telclientrecords").get(0).getString("new_terminal_clientid"));
        SellClientActivity clients = Robolectric.buildActivity(SellClientActivity.class).setup().get();
        waitFor(() -> shownList(clients) != null && shownList(clients).getAdapter().getItemCount() == 1);
        // The row's tv_location shows the latest call's begintime, compared exactly as stored.
        assertEquals(server.collection("telclientrecords").get(0).getString("new_begintime"), rowText(shownList(clients), 0, R.id.tv_location));
        contact.setText("张三丰");
        pick(activity, R.id.tv_clientIdentity, 1);
        // header_right_txt_btn is the save action on this screen.
        activity.findViewById(R.id.header_right_txt_btn).performClick();
        // Waits twice: first for the save request, then for the stored contact to change.
        waitFor(() -> server.lastRequest("api/client/saveClient") != null);
        waitFor(() -> "张三丰".equals(server.one("clients", "id", "client-1").getString("new_contact")));
        assertEquals(2, server.one("clients", "id", "client-1").getIntValue("new_client_type"));
        assertEquals(1, server.one("clients", "id", "client-1").getIntValue("new_initial_level"));
        assertEquals(3, server.one("clients", "id", "client-1").getIntValue("new_construction_scene"));
        assertEquals("老板", server.one("clients", "id", "client-1").getString("new_client_identityname"));
    }

    /**
     * Adds a device through brand search, multi-select of models and the device list. The
     * saveClient body must carry the chosen brand, model and weight. The client's list must then
     * hold two devices, and the second must open with the id the server stored for it.
     */
    @Test
    public void addDevicesToClientByModel() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class).putExtra("clientId", "client-1");
        ClientDetailActivity client = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        waitFor(() -> ((EditText) client.findViewById(R.id.et_contact)).length() > 0);
        client.findViewById(R.id.iv_equipmentDetail).performClick();
        // The dialog opened by the equipment icon offers btn_Album, which starts brand search.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Album).performClick();
        Intent toBrands = shadowOf(client).getNextStartedActivity();
        BrandSearchActity brands = Robolectric.buildActivity(BrandSearchActity.class, toBrands).setup().get();
        ListView brandList = brands.findViewById(R.id.list_view);
        int header = brandList.getHeaderViewsCount();
        // The list is fully loaded once its count minus header and footer rows equals the size of
        // the competitor collection.
        waitFor(() -> brandList.getAdapter().getCount() - header - brandList.getFooterViewsCount() == server.collection("competitor").size());
        // Assumes the list shows brands in the collection's order. For example, one header row and
        // brand-2 at index 1 give row 2.
        int row = header + server.collection("competitor").indexOf(server.one("competitor", "competitorid", "brand-2"));
        // getView supplies a row view for the click, and the row number is passed as both position
        // and id.
        brandList.performItemClick(brandList.getAdapter().getView(row, null, brandList), row, row);
        Intent toModels = shadowOf(brands).getNextStartedActivity();
        JiXingDuoXuanActity models = Robolectric.buildActivity(JiXingDuoXuanActity.class, toModels).setup().get();
        RecyclerView modelList = models.findViewById(R.id.recyclerView);
        waitFor(() -> modelList.getAdapter().getItemCount() == 1);
        // Binds model row 0 into a new holder, as rowText does, so its add button can be clicked.
        RecyclerView.ViewHolder model = modelList.getAdapter().createViewHolder(modelList, 0);
        modelList.getAdapter().bindViewHolder(model, 0);
        model.itemView.findViewById(R.id.tv_add).performClick();
        models.findViewById(R.id.tv_submit).performClick();
        Intent toList = shadowOf(models).getNextStartedActivity();
        CreateDeviceListActity devices = Robolectric.buildActivity(CreateDeviceListActity.class, toList).setup().get();
        devices.findViewById(R.id.tv_submit).performClick();
        Intent result = shadowOf(devices).getResultIntent();
        // Results are passed back device list to models, models to brands and brands to client,
        // each with the intent that started the inner screen. The order matters because each outer
        // screen's result is read only after its inner screen's result has been delivered.
        shadowOf(models).receiveResult(toList, shadowOf(devices).getResultCode(), result);
        shadowOf(brands).receiveResult(toModels, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        shadowOf(client).receiveResult(toBrands, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        waitFor(() -> server.lastRequest("api/client/saveClient") != null);
        // The first entry of devicelist in the request body is the device just added.
        JSONObject added = JSON.parseObject(server.lastRequest("api/client/saveClient").body).getJSONArray("devicelist").getJSONObject(0);
        assertEquals("client-1", added.getString("new_terminal_clientid"));
        assertEquals("三一", added.getString("new_brandname"));
        assertEquals("model-2", added.getString("new_productmodelid"));
        assertEquals(50, added.getIntValue("new_weight"));
        // The client's list now shows the added device, which opens with the id its later edits name.
        RecyclerView owned = client.findViewById(R.id.recyclerView);
        // Two devices: the one already stored and the one just added.
        waitFor(() -> owned.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder second = owned.getAdapter().createViewHolder(owned, 0);
        owned.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.ll_item).performClick();
        // The detail screen gets the device as a Serializable extra named deviceModel.
        DeviceModel opened = (DeviceModel) shadowOf(client).getNextStartedActivity().getSerializableExtra("deviceModel");
        assertEquals("STC500", opened.getNew_productmodelname());
        assertNotNull(opened.getId());
        // The opened id must equal the stored second device's id, so edits made from the detail
        // screen target that stored entry.
        assertEquals(opened.getId(), server.one("clients", "id", "client-1").getJSONArray("devicelist").getJSONObject(1).getString("id"));
    }

    /**
     * A client with an empty devicelist gets a device handed back under result code 111 with
     * dataList, and it must be saved as the first entry.
     */
    @Test
    public void firstDevicesOfAClientAreSaved() throws Exception {
        signIn();
        // Copies the first stored device without its id and then empties the client's list, so the
        // save has to create the entry.
        JSONObject device = storedDevice();
        device.remove("id");
        server.one("clients", "id", "client-1").put("devicelist", new com.alibaba.fastjson.JSONArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class).putExtra("clientId", "client-1");
        ClientDetailActivity client = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        waitFor(() -> ((EditText) client.findViewById(R.id.et_contact)).length() > 0);
        client.findViewById(R.id.iv_equipmentDetail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Album).performClick();
        java.util.ArrayList<DeviceModel> picked = new java.util.ArrayList<>();
        picked.add(JSON.parseObject(device.toJSONString(), DeviceModel.class));
        // 111 is the result code the device screens set, as editDeviceAndSave asserts.
        shadowOf(client).receiveResult(shadowOf(client).getNextStartedActivity(), 111, new Intent().putExtra("dataList", picked));
        waitFor(() -> server.one("clients", "id", "client-1").getJSONArray("devicelist").size() == 1);
        // storedDevice now reads the entry the save created.
        assertEquals("QY25K", storedDevice().getString("new_productmodelname"));
    }

    /**
     * Opens the detail screen for client-1's first stored device. The device is passed as a
     * DeviceModel built by a JSON round trip.
     */
    private DeviceDetailActivity openDevice() throws Exception {
        signIn();
        DeviceModel device = JSON.parseObject(storedDevice().toJSONString(), DeviceModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("deviceModel", device);
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the stored JSON object itself, not a copy. It fails if client-1 has no devicelist or
     * the list is empty.
     */
    private JSONObject storedDevice() {
        return server.one("clients", "id", "client-1").getJSONArray("devicelist").getJSONObject(0);
    }

    @Test
    public void editDeviceAndSave() throws Exception {
        DeviceDetailActivity activity = openDevice();
        Picker.pick(activity, R.id.tv_brand, "三一");
        Picker.pick(activity, R.id.tv_type, "STC500");
        ((EditText) activity.findViewById(R.id.et_number)).setText("3");
        // Item 12 in the purchase-time dialog is stored as 2022-01-01.
        pick(activity, R.id.tv_buyTime, 12);
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(111, shadowOf(activity).getResultCode());
        JSONObject stored = storedDevice();
        // The id stays device-1, so the save updated the existing entry and did not add a new one.
        assertEquals("device-1", stored.getString("id"));
        assertEquals("三一", stored.getString("new_brandname"));
        assertEquals("model-2", stored.getString("new_productmodelid"));
        assertEquals(50, stored.getIntValue("new_weight"));
        assertEquals(3, stored.getIntValue("new_amount"));
        assertEquals("2022-01-01", stored.getString("new_purchasedate"));
    }

    @Test
    public void markDeviceInvalidWithReason() throws Exception {
        DeviceDetailActivity activity = openDevice();
        activity.findViewById(R.id.tv_disable).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the first fragment, which assumes the disable dialog is the only fragment the
        // manager holds.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getDialog().findViewById(R.id.et_feedback)).setText("已转卖");
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("已转卖", storedDevice().getString("new_invalidreason"));
        // The invalidation request body must name the device id.
        assertTrue(server.lastRequest("api/device/invalidDevice").body.contains("device-1"));
    }
}
