package cn.com.velbevan.ui.app.orderhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderHandlingTest extends AppTestCase {

    private static Intent order(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("unique_orderid", id);
    }

    private JSONObject stored(String id) {
        return server.one("workorders", "id", id);
    }

    @Test
    public void listsOrdersByStatusWithBadges() throws Exception {
        signIn();
        MainOrderActivity activity = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list_view1);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        TextView untreatedBadge = ((com.androidkun.xtablayout.XTabLayout) activity.findViewById(R.id.xTabLayout))
                .getTabAt(0).getCustomView().findViewById(R.id.tv_number);
        waitFor(() -> "2".equals(untreatedBadge.getText().toString()));
        assertEquals("2", server.lastRequest("api/wjworkorder/getwjworkorderlist").param("statusid"));
    }
}
