/*
 * Drives a repository search that starts from the maintenance screen's search bar. It picks a type
 * from a popup list and a model, types a query and submits it. It then checks the parameters the
 * server received, the result list and the stored search history.
 */
package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.repository.maintenance.MaintenanceActivity;
import cn.com.velbevan.util.SharedPreUtil;
import cn.com.velbevan.util.ZFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class SearchTest extends AppTestCase {

    @Test
    public void searchesTheLibraryWithFiltersAndKeepsTheHistory() throws Exception {
        signIn();
        // The next started activity is read from this screen after the click below, so the search
        // screen is built from the intent that the click produced.
        MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        m.findViewById(R.id.rl_top_search).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        s.findViewById(R.id.spinner_type).performClick();
        // The type choices appear in the latest popup window. Clicking position 1 picks the second
        // entry, which the request later carries as productType "2".
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view_item);
        types.performItemClick(null, 1, 1);
        Picker.pick(s, R.id.tv_model_content, "XE215");
        ((EditText) s.findViewById(R.id.et_search)).setText("拆装");
        s.findViewById(R.id.tv_search).performClick();
        // The search request goes out asynchronously, so the test waits until the last request to
        // the article endpoint carries this query before it reads the other parameters.
        waitFor(() -> {
            StubServer.Req r = server.lastRequest("api/knowledge/getArticleListByQueryValue");
            return r != null && "拆装".equals(r.param("queryValue"));
        });
        StubServer.Req r = server.lastRequest("api/knowledge/getArticleListByQueryValue");
        assertEquals("2", r.param("productType"));
        // Picker.pick chose the model by its shown name "XE215", but the request carries the
        // model's id.
        assertEquals("model-3", r.param("productModel"));
        RecyclerView list = s.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The new query is expected at index 1 of the stored history array, and the history flow
        // layout then holds one child.
        assertEquals("拆装", SharedPreUtil.getHistoryList(s)[1]);
        assertEquals(1, ((ZFlowLayout) s.findViewById(R.id.flow_history)).getChildCount());
    }
}
