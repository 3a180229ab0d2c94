/*
 * Runs the collection-order screens against the test server: the two order lists with paging and
 * search, creating an order through lookup pickers and choice dialogs, editing with photo slots,
 * saving and submitting, and the refusals before any request goes out. The helpers at the end work
 * on whichever ListView is shown under the screen's decor view, so they follow the selected tab.
 * The counts unwrap the list's HeaderViewListAdapter, so header and footer rows are left out.
 * Background loads are awaited with waitFor, and a new photo-grid adapter is taken as the sign
 * that the photos have reloaded.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.lease.LeaseTest;
import cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch.ProductGroupSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeSearchActity;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectionOrderTest extends AppTestCase {

    /**
     * The id of an order that the server already holds; the edit and submit tests open this order.
     */
    private static final String ORDER = "a1a80001-0000-4000-8000-000000000001";

    @Test
    public void listsInServiceAndCompletedOrders() throws Exception {
        signIn();
        // Sixteen orders in each state: a second page of 15 rows in each list.
        for (int i = 3; i <= 32; i++) {
            // Odd i (15 values from 3 to 31) copies JH0001 and even i (15 values from 4 to 32)
            // copies JH0002. Together with the two originals that gives 16 per state. The copies
            // are named JH13 to JH132.
            JSONObject order = server.one("collectionorders", "new_name", i % 2 == 1 ? "JH0001" : "JH0002").clone();
            order.put("id", "order-" + i);
            order.put("new_name", "JH1" + i);
            server.collection("collectionorders").add(order);
        }
        MainCollectionOrderActivity main = Robolectric.buildActivity(MainCollectionOrderActivity.class).setup().get();
        // The in-service tab is shown first, so this waits for its first page to load.
        waitFor(() -> rowText(main, "JH0001"));
        // A search's next page is searched as well.
        ((SearchView) main.findViewById(R.id.searchinservice)).setQuery("JH0001", true);
        waitFor(() -> orders(main) == 1);
        ListView inService = pullUp(main);
        // The footer hint switching to its end text shows the next-page request has come back.
        waitFor(() -> "没有更多了".equals(((TextView) inService.findViewById(R.id.xlistview_footer_hint)).getText().toString()));
        // Still one order, because the next page was asked for with the same search text.
        assertEquals(1, orders(main));

        main.findViewById(R.id.tab_completed).performClick();
        waitFor(() -> rowText(main, "JH0002"));
        // The completed tab asks the server with statusid 2.
        assertEquals("2", server.lastRequest("api/CompetitiveProducts/getCollectionOrderList").param("statusid"));
        pullUp(main);
        waitFor(() -> orders(main) > 15);
        // The first page holds 15 rows and pulling up adds the 16th. JH132 is a copy of JH0002, so
        // it can only be in this list.
        assertEquals(16, orders(main));
        assertTrue(rowText(main, "JH132"));
    }

    @Test
    public void createsAnOrderWithPickedBrandModelAndGroup() throws Exception {
        signIn();
        CreateCollectionOrderActivity create = Robolectric.buildActivity(CreateCollectionOrderActivity.class).setup().get();
        // Each pick returns the picker screen it opened, so the class check confirms which lookup
        // each field uses.
        assertEquals(BrandSearchActity.class, Picker.pick(create, R.id.layout_brand, "三一").getClass());
        // The brand lookup sends this condition to the server with its request.
        assertEquals("name ne 徐工", server.lastRequest("api/CrmLookupView/GetData").param("condition"));
        assertEquals(ProductTypeSearchActity.class, Picker.pick(create, R.id.layout_productmodel, "SY215C").getClass());
        assertEquals(ProductGroupSearchActity.class, Picker.pick(create, R.id.layout_productgroup, "中挖").getClass());
        ((EditText) create.findViewById(R.id.et_code)).setText("sy 215");
        ((EditText) create.findViewById(R.id.et_clientname)).setText("赵六");
        ((EditText) create.findViewById(R.id.et_clientphone)).setText("13912345678");
        ((EditText) create.findViewById(R.id.et_joblocation)).setText("南京工地");
        create.findViewById(R.id.layout_purchasedate).performClick();
        // Confirms the date dialog without changing the date it starts on.
        ShadowDialog.getLatestDialog().findViewById(R.id.customdatepicker_confirm).performClick();
        create.findViewById(R.id.layout_clientprop).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        create.findViewById(R.id.layout_haveoriginal).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        create.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(create::isFinishing);

        JSONObject stored = server.one("collectionorders", "new_code", "SY215");
        assertEquals("三一", stored.getJSONObject("new_brand").getString("text"));
        assertEquals("model-4", stored.getJSONObject("new_productmodel").getString("id"));
        assertEquals("中挖", stored.getJSONObject("new_productgroup").getString("text"));
        assertEquals(2, stored.getIntValue("new_clientprop"));
        assertEquals(1, stored.getIntValue("new_haveoriginal"));
        // The new order's name is JH0003.
        assertEquals("JH0003", stored.getString("new_name"));

        // Opened again, the new order shows its photo slots.
        Intent intent = new Intent().putExtra("unique_orderid", stored.getString("id")).putExtra("tab_id", 1);
        EditCollectionOrderActivity edit = Robolectric.buildActivity(EditCollectionOrderActivity.class, intent).setup().get();
        android.widget.GridView photos = edit.findViewById(R.id.gridview_detail_Photos);
        waitFor(() -> photos.getAdapter() != null);
        // A newly created order has no photos yet, but the grid shows three slots.
        assertEquals(3, photos.getAdapter().getCount());
    }

    @Test
    public void wrongPhoneIsRefusedAndNothingSent() throws Exception {
        signIn();
        CreateCollectionOrderActivity create = Robolectric.buildActivity(CreateCollectionOrderActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_code)).setText("SY1");
        ((EditText) create.findViewById(R.id.et_clientname)).setText("赵六");
        ((EditText) create.findViewById(R.id.et_clientphone)).setText("123");
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的联系人电话！", ShadowToast.getTextOfLatestToast());
        // Null here means no create request was ever sent to the server.
        assertNull(server.lastRequest("api/CompetitiveProducts/createCollectionOrder"));
    }

    @Test
    public void editsSavesAndSubmitsAnOrderWithItsPhotos() throws Exception {
        signIn();
        JSONObject order = server.one("collectionorders", "id", ORDER);
        // Sets both choice fields on the server record before the screen loads it, so the end of
        // the test can show an edit leaves them as they were.
        order.put("new_clientprop", 2);
        order.put("new_haveoriginal", 1);
        LeaseTest.allowCamera();
        // Two photos are attached up front, so slot 2 is the only slot still empty among the first
        // three.
        for (String subject : new String[]{"整机远景", "车辆铭牌"}) {
            JSONObject photo = new JSONObject();
            photo.put("photoId", subject + "-id");
            photo.put("subject", subject);
            order.getJSONArray("attachments").add(photo);
        }
        Intent intent = new Intent().putExtra("unique_orderid", ORDER).putExtra("tab_id", 1);
        EditCollectionOrderActivity edit = Robolectric.buildActivity(EditCollectionOrderActivity.class, intent).setup().get();
        EditText code = edit.findViewById(R.id.et_code);
        waitFor(() -> "SY215C0001".equals(code.getText().toString()));
        assertEquals("2021-05-01", ((TextView) edit.findViewById(R.id.tv_purchasedate)).getText().toString());
        android.widget.GridView photos = edit.findViewById(R.id.gridview_detail_Photos);
        // Tapping the image of slot 2 starts the camera, and LeaseTest.shoot supplies the picture.
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.iv_img).performClick();
        // Kept so the wait below can tell when the grid has been given a new adapter after the
        // upload, and not only when the server list has grown.
        Object shown = photos.getAdapter();
        LeaseTest.shoot(edit);
        waitFor(() -> order.getJSONArray("attachments").size() == 3 && photos.getAdapter() != shown);
        // The new photo takes the subject of slot 2.
        assertEquals("发动机铭牌", order.getJSONArray("attachments").getJSONObject(2).getString("subject"));
        // Deleted, the fixed photo leaves its slot empty, and the slot takes a new one.
        Object taken = photos.getAdapter();
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.iv_delete).performClick();
        // Lets the confirm dialog for the delete show before its positive button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> order.getJSONArray("attachments").size() == 2 && photos.getAdapter() != taken);
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.iv_img).performClick();
        Object deleted = photos.getAdapter();
        LeaseTest.shoot(edit);
        waitFor(() -> order.getJSONArray("attachments").size() == 3 && photos.getAdapter() != deleted);
        ((EditText) edit.findViewById(R.id.et_clientname)).setText("李四四");
        Object reloaded = photos.getAdapter();
        edit.findViewById(R.id.txt_save).performClick();
        waitFor(() -> photos.getAdapter() != reloaded);
        code.setText("sy215 c1");
        edit.findViewById(R.id.txt_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(edit::isFinishing);

        // After submit, the order's status is 2.
        assertEquals(2, order.getIntValue("statusid"));
        assertEquals("李四四", order.getString("new_clientname"));
        assertEquals("SY215C1", order.getString("new_code"));
        // Left unchanged, 个体 and 有 stay as they were.
        assertEquals(2, order.getIntValue("new_clientprop"));
        assertEquals(1, order.getIntValue("new_haveoriginal"));
    }

    @Test
    public void submitWithoutTheRequiredPhotoIsRefused() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("unique_orderid", ORDER).putExtra("tab_id", 1);
        EditCollectionOrderActivity edit = Robolectric.buildActivity(EditCollectionOrderActivity.class, intent).setup().get();
        // Waits until the loaded order has filled the client type, so the submit press checks a
        // fully loaded order.
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_clientprop)).length() > 0);
        edit.findViewById(R.id.txt_report).performClick();
        // The refusal names the first required photo that is missing.
        assertEquals("请拍摄整机远景！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/CompetitiveProducts/submitCollectionOrder"));
    }

    /** The shown order list of the screen. */
    private static ListView shownList(android.view.View view) {
        // Depth-first over the view tree, the first ListView that is shown is returned. A hidden
        // tab's list is not shown, so it is skipped. Returns null if there is none.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = shownList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The number of orders in the shown list. */
    private static int orders(Activity main) {
        // The list wraps its adapter to add header and footer rows; counting the wrapped adapter
        // gives orders only.
        return ((HeaderViewListAdapter) shownList(main.getWindow().getDecorView()).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Pulls the shown list up: a tap on its footer, and the list's delay. */
    private static ListView pullUp(Activity main) {
        ListView list = shownList(main.getWindow().getDecorView());
        // The last row of the outer adapter is the footer, and clicking it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Runs 2.5 seconds of main-thread time so the list's delay has passed before the caller
        // waits for the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return list;
    }

    /** Whether the shown order list of the screen holds the order of that name. */
    private static boolean rowText(Activity main, String name) {
        ListView list = shownList(main.getWindow().getDecorView());
        // Reads items from the outer adapter. Header and footer entries are not order models, so
        // the type check skips them. A missing list gives false instead of an error.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel
                    && name.equals(((cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel) item).getNew_name())) {
                return true;
            }
        }
        return false;
    }
}
