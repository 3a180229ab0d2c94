package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.repository.improve.ImproveActivity;
import cn.com.velbevan.ui.app.repository.improve.SuggestActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImproveTest extends AppTestCase {

    private SuggestActivity openNew() throws Exception {
        ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
        improve.findViewById(R.id.header_right_txt_btn).performClick();
        Intent next = shadowOf(improve).getNextStartedActivity();
        return Robolectric.buildActivity(SuggestActivity.class, next).setup().get();
    }

    @Test
    public void writesANewSuggestion() throws Exception {
        signIn();
        SuggestActivity s = openNew();
        ((EditText) s.findViewById(R.id.et_projectName)).setText("铲斗磨损");
        s.findViewById(R.id.check_assemble).performClick();
        s.findViewById(R.id.check_craft).performClick();
        s.findViewById(R.id.spinner_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view_item);
        types.performItemClick(null, 1, 1);
        s.findViewById(R.id.iv_right).performClick();
        Intent picked = new Intent().putExtra("productmodelid", "pm2").putExtra("productmodelname", "VB220");
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), 111, picked);
        ((EditText) s.findViewById(R.id.et_mobilePhone)).setText("13912345678");
        ((EditText) s.findViewById(R.id.et_describe)).setText("铲齿磨损过快");
        s.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> server.lastRequest("api/quality/createImprovement") != null);
        JSONObject body = server.lastRequest("api/quality/createImprovement").json();
        assertEquals("铲斗磨损", body.getString("new_name"));
        assertEquals(3, body.getIntValue("new_questionbigcategory"));
        assertEquals(3, body.getIntValue("new_questionsmallcategory"));
        assertEquals(2, body.getIntValue("new_productcategory"));
        assertEquals("pm2", body.getString("new_productmodelid"));
        assertEquals(3, server.collection("improvements").size());
    }
}
