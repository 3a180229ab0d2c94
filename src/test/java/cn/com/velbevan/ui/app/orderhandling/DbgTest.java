package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;
import org.junit.Test;

public class DbgTest extends AppTestCase {
    @Test
    public void dbg() throws Exception {
        signIn();
        String body = "{\"ErrorCode\":0,\"Message\":\"\",\"Data\":" + com.alibaba.fastjson.JSON.toJSONString(server.one("workorders", "id", "wo-1001")) + "}";
        try {
            MyOrderDetailModelContainer c = cn.com.velbevan.util.JsonUtils.parseObject(body, MyOrderDetailModelContainer.class);
            myOrderDetailModel m = c.getData();
            System.out.println("DBG " + m.getStatuscode().getValue() + " " + m.getNew_iscompanion() + " " + m.getUserprofile().getId()+ " " + m.getNew_approvalstatus());
            androidx.fragment.app.FragmentActivity a = org.robolectric.Robolectric.buildActivity(cn.com.velbevan.testing.HostActivity.class).setup().get();
            try { a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyOrderDetailFragment.newInstance(m)).commitNow(); } catch (Throwable t) { t.printStackTrace(System.out); }
            try { a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyOrderScheduleFragment.newInstance(m)).commitNow(); } catch (Throwable t) { t.printStackTrace(System.out); }
            System.out.println("DBG ok");
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
