package cn.com.velbevan.ui.app.sell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.testing.AppTestCase;

@RunWith(RobolectricTestRunner.class)
public class AddDevicesByBrandTest extends AppTestCase {

    @Test
    public void pickBrandsThenCompleteTheDeviceList() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDuoXuanActity.class)
                .putExtra("requrl", "api/CrmLookupView/GetData").putExtra("entityname", "competitor")
                .putExtra("condition", "").putExtra("select", "name%2Ccompetitorid")
                .putExtra("orderby", "new_marketrank%20asc").putExtra("filter", "name")
                .putExtra("clientName", "张三建设").putExtra("clientId", "client-1").putExtra("from", "CreateClient");
        BrandDuoXuanActity brands = Robolectric.buildActivity(BrandDuoXuanActity.class, intent).setup().get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.tv_add).performClick();
        brands.findViewById(R.id.tv_submit).performClick();

        Intent next = shadowOf(brands).getNextStartedActivity();
        assertEquals(CreateDeviceListActity.class.getName(), next.getComponent().getClassName());
        CreateDeviceListActity devices = Robolectric.buildActivity(CreateDeviceListActity.class, next).setup().get();
        RecyclerView deviceList = devices.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder device = deviceList.getAdapter().createViewHolder(deviceList, 0);
        deviceList.getAdapter().bindViewHolder(device, 0);
        EditText number = device.itemView.findViewById(R.id.et_number);
        number.requestFocus();
        number.setText("3");
        devices.findViewById(R.id.tv_submit).performClick();

        assertEquals(111, shadowOf(devices).getResultCode());
        Intent result = shadowOf(devices).getResultIntent();
        List<DeviceModel> picked = (List<DeviceModel>) result.getSerializableExtra("dataList");
        assertEquals("三一", picked.get(0).getNew_brandname());
        assertEquals("brand-2", picked.get(0).getNew_brandid());
        assertEquals(3, picked.get(0).getNew_amount());
        shadowOf(brands).receiveResult(next, 111, result);
        assertEquals(111, shadowOf(brands).getResultCode());
    }
}
