/*
 * Tests the app's offline mode under Robolectric. Confirming OfflineActivity's dialog downloads
 * in-service orders, their photos, traces and part lines, plus material and defective-part
 * lookups, into the local xUtils database. The offline screens then read and write that database
 * instead of the server, and a second confirm syncs cached work back. The static helpers reset the
 * app's database, store orders in the shape the download leaves, read the order numbers a list
 * shows and page through a search; WorkReportTest and other tests reuse several of them. Each test
 * calls signIn and then emptyDb, so every test starts with an empty eproject.db.
 */
package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.impl.CompleteOrderDaoImpl;
import cn.com.velbevan.dao.impl.MaterialDaoImpl;
import cn.com.velbevan.dao.impl.OutSideLineDaoImpl;
import cn.com.velbevan.dao.impl.PartLineDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Defectivepart;
import cn.com.velbevan.model.offlineordermodel.Material;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartSearchActity;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialSearchActity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

public class OfflineOrderTest extends AppTestCase {

    /** eproject.db opened as WelcomeActivity.initDataBase does, emptied first. */
    public static DbManager emptyDb() throws Exception {
        XrmApplication app = XrmApplication.getInstance();
        File dir = new File("//mnt//sdcard//cn.com.velbevan.ui/");
        // The config is stored on the application, so any code that opens the database through the
        // app gets this same name, directory and version.
        app.daoConfig = new DbManager.DaoConfig().setDbName("eproject.db").setDbDir(dir).setDbVersion(40).setAllowTransaction(true);
        // Any handle open for this config is closed before the file is deleted, so the getDb below
        // opens a new empty file rather than the old handle.
        x.getDb(app.daoConfig).close();
        // The delete result is ignored: if the file does not exist yet, the database simply starts
        // empty.
        new File(dir, "eproject.db").delete();
        // The manager is kept on the app as well as returned, so screens and the test's DAOs work
        // on one database.
        app.dbManager = x.getDb(app.daoConfig);
        return app.dbManager;
    }

    /** An order as the offline download stores it: its list row and its detail (saved by the caller). */
    private static WorkDetail storedOrder(DbManager db, String number, int status, String type, Work work) throws Exception {
        // The id and the displayed number share the suffix: number "5001" gives id wo-5001 and
        // number WO5001, which is how the tests later find the order both ways.
        work.setId("wo-" + number);
        work.setNew_name("WO" + number);
        work.setNew_dealstatus(status);
        // Only the list row is saved here; the returned detail is unsaved, so a test that needs
        // the detail must call saveOrUpdatWorkDetail itself.
        new WorkDaoImpl(db).saveOrUpdatWorkList(Collections.singletonList(work));
        WorkDetail detail = new WorkDetail();
        detail.setId("wo-" + number);
        detail.setCode("WO" + number);
        detail.setNew_type(type);
        // The detail's status is the same value as the row's deal status, as a string: status 6
        // becomes "6".
        detail.setStatuscode(String.valueOf(status));
        detail.setNew_iscompanion(1);
        return detail;
    }

    /** Stores WO7001 to WO7017: two pages (of 15) of a search for WO70. Their numbers, in order. */
    public static List<String> storeOrdersWO70(DbManager db) throws Exception {
        List<String> numbers = new ArrayList<>();
        // The bounds are inclusive, giving 17 orders, one full page of 15 plus 2 on the second
        // page.
        for (int i = 7001; i <= 7017; i++) {
            storedOrder(db, String.valueOf(i), 6, "1", new Work());
            numbers.add("WO" + i);
        }
        return numbers;
    }

    /** The order numbers that the list's rows show, top to bottom. */
    private static List<String> numbers(ListView list) {
        List<String> shown = new ArrayList<>();
        // Every adapter position is visited, headers and footers included, and getView is given no
        // recycled view, so each row is built fresh from the adapter's data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView number = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_orderid);
            // Rows without an order-number view, such as the load-more footer, are skipped, so the
            // result holds order numbers only.
            if (number != null) {
                shown.add(number.getText().toString());
            }
        }
        return shown;
    }

    /** Once the page's list shows rows, searches it (服务中 or 未处理) for the word and pulls it up (its footer, and the list's delay): the numbers then shown. */
    public static List<String> searchOverTwoPages(View page, String word) throws InterruptedException {
        ListView list = page.findViewById(R.id.list_view1);
        // The query is only set after the first load has filled the list, so the search replaces
        // loaded rows instead of racing the initial load.
        waitFor(() -> !numbers(list).isEmpty());
        // A 服务中 page has searchinservice; when that view is absent, the 未处理 page's searchuntreated
        // is used.
        View search = page.findViewById(R.id.searchinservice);
        ((SearchView) (search != null ? search : page.findViewById(R.id.searchuntreated))).setQuery(word, true);
        // Exactly 15 rows that all contain the word means the search's first page has replaced the
        // earlier list.
        waitFor(() -> numbers(list).size() == 15 && numbers(list).stream().allMatch(n -> n.contains(word)));
        // The footer is the adapter's last position, so clicking it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer: 加载更多
        // The main looper's clock is moved on 2.5 s so that work the list posts with a delay runs
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // With WO7001 to WO7017 stored, this becomes true once the last 2 orders are appended
        // after the first 15.
        waitFor(() -> numbers(list).size() > 15);
        return numbers(list);
    }

    /**
     * Any exception from the query gives -1 rather than a count, so a wait comparing rows(...) to
     * a count keeps waiting while the query still fails.
     */
    private static int rows(Callable<java.util.List<?>> query) {
        try {
            return query.call().size();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Searches the view tree depth first and clicks every Button whose text matches, not only the
     * first; other leaf views are ignored.
     */
    private static void click(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void goesOfflineStoringInServiceOrdersAndLookups() throws Exception {
        signIn();
        DbManager db = emptyDb();
        // Storage permission is granted before the screen starts; without it nothing is
        // downloaded, as withoutStoragePermissionNothingIsDownloaded checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(OfflineActivity.class).setup();
        // The latest dialog is the one OfflineActivity shows at start; its 确认 button starts the
        // switch to offline.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitFor(() -> CurrentUser.getInstance().ismIsOffLine());
        assertEquals("true", server.lastRequest("api/wjworkorder/getwjworkorderlist").param("isoffline"));
        // Two materials and two defective parts on the first page of 15 with an empty keyword show
        // that the lookups finished downloading.
        waitFor(() -> rows(() -> new MaterialDaoImpl(db).selectMaterial("", 15, 1)) == 2
                && rows(() -> new MaterialDaoImpl(db).selectDefectivepart("", 15, 1)) == 2);
        // Order wo-5001 is stored with its detail, fault photo, trace, part line and matching
        // material, so the offline screens have all they read.
        WorkDetail detail = new WorkDetailDaoImpl(db).selectWorkDetail("wo-5001");
        assertEquals("3", detail.getStatuscode());
        assertEquals("故障照片", new PhotoDaoImpl(db).selectPhotorList("wo-5001").get(0).getSubject());
        assertEquals("工程师已接单", new OutSideLineDaoImpl(db).selectOutSiseLinerList("wo-5001").get(0).getDesc());
        assertEquals("P-001", new PartLineDaoImpl(db).selectPartLinerList("wo-5001").get(0).getNew_productcode());
        assertEquals("液压泵", new MaterialDaoImpl(db).selectMaterial("P-001", 15, 1).get(0).getName());
        // The service-order list, offline, shows the stored order with its machine (the last five characters of its number) and response level.
        ListView list = OrderHandlingTest.orderList(1, "WO5001");
        View row = list.getAdapter().getView(OrderHandlingTest.row(list, "WO5001"), null, list);
        assertEquals("(-0005)", ((TextView) row.findViewById(R.id.tvCode2)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_responselevel)).getText().toString());
    }

    @Test
    public void searchesStoredOrdersOffline() throws Exception {
        signIn();
        DbManager db = emptyDb();
        storedOrder(db, "5001", 6, "1", new Work());
        storedOrder(db, "5002", 6, "1", new Work());
        List<String> wo70 = storeOrdersWO70(db);
        // The offline flag is set directly, so the list reads only the orders stored above and
        // nothing is downloaded.
        CurrentUser.getInstance().setmIsOffLine(true);
        ListView list = OrderHandlingTest.orderList(1, "WO5001");
        ((SearchView) ((View) list.getParent()).findViewById(R.id.searchinservice)).setQuery("WO5002", true);
        // OrderHandlingTest.row gives a negative index for an order not shown, so this waits until
        // the search has replaced WO5001 with WO5002.
        waitFor(() -> OrderHandlingTest.row(list, "WO5001") < 0 && OrderHandlingTest.row(list, "WO5002") >= 0);
        // A search's next page is searched as well: each found order shows once.
        assertEquals(wo70, searchOverTwoPages((View) list.getParent(), "WO70"));
    }

    @Test
    public void withoutStoragePermissionNothingIsDownloaded() throws Exception {
        signIn();
        emptyDb();
        // No storage permission was granted, so the screen only shows the storage_privilege toast
        // and never asks for the order list.
        Robolectric.buildActivity(OfflineActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.storage_privilege), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/wjworkorder/getwjworkorderlist"));
    }

    @Test
    public void worksOfflineFromStoredOrderAndArrivesLocally() throws Exception {
        signIn();
        DbManager db = emptyDb();
        Work work = new Work();
        work.setNew_contactname("孙七");
        // Status 5 is the state from which the order's next step is arrival, as the handle's label
        // below shows.
        WorkDetail detail = storedOrder(db, "5001", 5, "1", work);
        detail.setUserprofile("up-5");
        new WorkDetailDaoImpl(db).saveOrUpdatWorkDetail(detail);
        CurrentUser.getInstance().setmIsOffLine(true);

        MyOrderActivity order = OrderHandlingTest.fromList(1, "WO5001");
        waitFor(() -> order.findViewById(R.id.detail_code) != null
                && "WO5001".equals(((TextView) order.findViewById(R.id.detail_code)).getText().toString()));
        TextView handle = order.findViewById(R.id.txt_myorderhandle);
        // With the button's label spaced out this way, the test compares it as shown, spaces
        // included.
        assertEquals("一 键 到 达", handle.getText().toString());
        handle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        // Arriving offline moves both stored records to 6: the detail's status string and the list
        // row's deal status.
        assertEquals("6", new WorkDetailDaoImpl(db).selectWorkDetail("wo-5001").getStatuscode());
        assertEquals(6, new WorkDaoImpl(db).selectWorkrList("", 15, 1).get(0).getNew_dealstatus());
        // The arrival stayed local: no arrive request reached the server.
        assertNull(server.lastRequest("api/wjworkorder/arrive"));
    }

    /** Back online with orders still cached, 一键预约 and 一键出发 open their screens with the cached order's values. */
    @Test
    public void cachedOrderAppointsAndDepartsOnline() throws Exception {
        signIn();
        DbManager db = emptyDb();
        // Order 5001 has status 3 and type "2"; order 2001 below has status 4 and type "1", so the
        // two handles lead to different screens.
        WorkDetail appoint = storedOrder(db, "5001", 3, "2", new Work());
        appoint.setNew_srv_checktype_id("属具定检");
        new WorkDetailDaoImpl(db).saveOrUpdatWorkDetail(appoint);
        WorkDetail depart = storedOrder(db, "2001", 4, "1", new Work());
        depart.setUserprofile("up-2");
        new WorkDetailDaoImpl(db).saveOrUpdatWorkDetail(depart);

        MyOrderActivity order = OrderHandlingTest.fromList(1, "WO5001");
        order.findViewById(R.id.txt_myorderhandle).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wo-5001", next.getStringExtra("workorderid"));
        // Type "2" reaches AppointmentActivity as new_type 定检, alongside the check type set on the
        // detail.
        assertEquals("定检", next.getStringExtra("new_type"));
        assertEquals("属具定检", next.getStringExtra("new_checktype"));
        MyOrderActivity departing = OrderHandlingTest.fromList(1, "WO2001");
        departing.findViewById(R.id.txt_myorderhandle).performClick();
        next = shadowOf(departing).getNextStartedActivity();
        assertEquals(DepartActivity.class.getName(), next.getComponent().getClassName());
        // The departure screen gets the order's id under unique_orderid and the detail's user
        // profile, not the display number.
        assertEquals("wo-2001", next.getStringExtra("unique_orderid"));
        assertEquals("up-2", next.getStringExtra("userprofileid"));
    }

    @Test
    public void looksUpStoredMaterialsAndDefectivePartsOffline() throws Exception {
        signIn();
        DbManager db = emptyDb();
        for (String[] m : new String[][]{{"pr-1", "液压泵", "P-001"}, {"pr-2", "柴油滤芯", "P-002"}}) {
            Material material = new Material();
            material.setProductid(m[0]);
            material.setName(m[1]);
            material.setProductnumber(m[2]);
            // Each material is saved on its own; the search below should find only the one whose
            // name contains 柴油.
            new MaterialDaoImpl(db).saveOrUpdatMaterial(material);
        }
        Defectivepart part = new Defectivepart();
        part.setNew_srv_errorgroupid("eg-1");
        part.setNew_name("液压系统");
        new MaterialDaoImpl(db).saveOrUpdatDefectivepart(part);
        CurrentUser.getInstance().setmIsOffLine(true);

        MaterialSearchActity materials = Robolectric.buildActivity(MaterialSearchActity.class).setup().get();
        ListView list = materials.findViewById(R.id.list_view);
        ((android.widget.SearchView) materials.findViewById(R.id.searchview)).setQuery("柴油", true);
        // The search's result is applied on the main looper, so it is run before the rows are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row sits right after any header views, so its adapter position is the
        // header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        // Tapping a found material ends the search screen with that material's product number as
        // the result.
        assertEquals("P-002", shadowOf(materials).getResultIntent().getStringExtra("productnumber"));

        DefectivepartSearchActity parts = Robolectric.buildActivity(DefectivepartSearchActity.class).setup().get();
        ListView partList = parts.findViewById(R.id.list_view);
        assertEquals(1, partList.getAdapter().getCount() - partList.getHeaderViewsCount() - partList.getFooterViewsCount());
        // No GetData or GetProduct request was made, so both lookup screens were filled from the
        // database.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("GetData") || r.path.contains("GetProduct")));
    }

    /** Gone offline, arrived at and reported there (缓存), the order's arrival and repair report reach the server once online again. */
    @Test
    public void repairReportCachedOfflineSyncsBackOnline() throws Exception {
        signIn();
        DbManager db = emptyDb();
        OldCheckTest.cameraStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The server's copy of wo-5001 is set to status 5 before the download, so the stored order
        // is ready to be arrived at.
        server.one("workorders", "id", "wo-5001").getJSONObject("statuscode").put("Value", 5); // departed
        Robolectric.buildActivity(OfflineActivity.class).setup();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // Waits until the flag is set and the download has also stored the order's completion
        // record; a query that throws counts as not ready yet.
        waitFor(() -> {
            try {
                return CurrentUser.getInstance().ismIsOffLine() && new CompleteOrderDaoImpl(db).selectCompleteOrder("wo-5001") != null;
            } catch (Exception e) {
                return false;
            }
        });

        MyOrderActivity order = OrderHandlingTest.fromList(1, "WO5001");
        TextView handle = order.findViewById(R.id.txt_myorderhandle);
        waitFor(() -> "一 键 到 达".equals(handle.getText().toString()));
        handle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "一 键 报 工".equals(handle.getText().toString()));
        handle.performClick();
        // The report screen is built from the intent the order screen started, so it receives the
        // order's extras.
        CompletionRepairActivity a = Robolectric.buildActivity(CompletionRepairActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(() -> "正常完工".equals(((TextView) a.findViewById(R.id.txt_endstate)).getText().toString()));
        WorkReportTest.choose(a.findViewById(R.id.layout_isbreakdown), 1);
        WorkReportTest.choose(a.findViewById(R.id.layout_repairtype), 1);
        WorkReportTest.choose(a.findViewById(R.id.layout_pipeline), 2);
        WorkReportTest.type(a, R.id.et_workhours, "3");
        WorkReportTest.type(a, R.id.id_editor_detail, "更换油管");
        WorkReportTest.type(a, R.id.new_servicefee, "200");
        WorkReportTest.type(a, R.id.new_milefee, "50");
        WorkReportTest.type(a, R.id.new_partfee, "0");
        // The check screen is started for result, so it is built by hand and its result is passed
        // back to the report screen.
        a.findViewById(R.id.layout_completition_inspection).performClick();
        Intent toCheck = shadowOf(a).getNextStartedActivityForResult().intent;
        CompletionRepairCheckActivity check = Robolectric.buildActivity(CompletionRepairCheckActivity.class, toCheck).setup().get();
        check.findViewById(R.id.cb_isexamined).performClick();
        check.findViewById(R.id.txt_confirm).performClick();
        shadowOf(a).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        a.findViewById(R.id.txt_sign).performClick();
        Intent toPad = shadowOf(a).getNextStartedActivityForResult().intent;
        SignaturepadActivity pad = Robolectric.buildActivity(SignaturepadActivity.class, toPad).setup().get();
        WorkReportTest.drawAndConfirm(pad);
        shadowOf(a).receiveResult(toPad, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // Offline, each photo is counted in the local completion-photo table; the wait for slot n
        // ends once that table has n rows.
        WorkReportTest.photograph(a, 7, taken -> rows(() -> new PhotoDaoImpl(db).selecComplePhotoModelList("wo-5001")) == taken);
        a.findViewById(R.id.txt_save).performClick();
        assertEquals("缓存成功！", ShadowToast.getTextOfLatestToast());
        // The arrival time recorded offline is kept so that the later sync can be checked against
        // it.
        String arrived = new WorkDetailDaoImpl(db).selectWorkDetail("wo-5001").getPlacetime();

        // Online again, the cached report is submitted from the order.
        Robolectric.buildActivity(OfflineActivity.class).setup();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertFalse(CurrentUser.getInstance().ismIsOffLine());
        MyOrderActivity again = OrderHandlingTest.fromList(1, "WO5001");
        TextView report = again.findViewById(R.id.txt_myorderhandle);
        // The order is still at the reporting step, since its arrival was stored locally before
        // the switch back.
        waitFor(() -> "一 键 报 工".equals(report.getText().toString()));
        report.performClick();
        CompletionRepairActivity b = Robolectric.buildActivity(CompletionRepairActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // The cached solution text in the field shows the report was loaded from local storage.
        waitFor(() -> "更换油管".equals(((TextView) b.findViewById(R.id.id_editor_detail)).getText().toString()));
        b.findViewById(R.id.txt_report).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.lastRequest("api/workorder/submitOrder") != null);
        // All 7 cached photos reach the server; the last one's subject is 人机合影.
        assertEquals(7, server.collection("reportpictures").size());
        assertEquals("人机合影", server.collection("reportpictures").get(6).getJSONArray("photos").getJSONObject(0).getString("subject"));
        // The cached arrival is sent before the report is submitted.
        assertTrue(server.requests().indexOf(server.lastRequest("api/wjworkorder/arrive")) < server.requests().indexOf(server.lastRequest("api/workorder/submitOrder")));
        JSONObject stored = server.one("workorders", "id", "wo-5001");
        // The server keeps the arrival time recorded offline, not a time taken at sync.
        assertEquals(arrived, stored.getString("placetime"));
        assertEquals("已完工", stored.getJSONObject("statuscode").getString("Name"));
        assertEquals("更换油管", server.one("repairreports", "id", "wo-5001").getString("new_solution"));
        assertEquals("submitted", server.one("repairreports", "id", "wo-5001").getString("state"));
        // After the sync, the order's cached photos, detail and completion record are all removed
        // from the local database.
        waitFor(() -> rows(() -> new PhotoDaoImpl(db).selecComplePhotoModelList("wo-5001")) == 0);
        assertNull(new WorkDetailDaoImpl(db).selectWorkDetail("wo-5001"));
        assertNull(new CompleteOrderDaoImpl(db).selectCompleteOrder("wo-5001"));
    }
}
