/*
 * Takes a list of DeviceModel rows from the "dataList" extra. The user fills in each row's product
 * model through JiXingActity and its purchase date through a date picker, and the edited list goes
 * back as the "dataList" extra. clickPosition ties each row click to the picker answer that later
 * writes into that same row.
 */
package cn.com.velbevan.ui.app.sell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.io.Serializable;
import java.util.List;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.JiXingActity;
import cn.com.velbevan.ui.app.sell.sellClue.CreateDeviceListAdapter;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;

/**
 * The devices picked by brand or model, one row each, to complete (model, quantity, weight,
 * purchase date) before they go back to the client screen with result 111.
 */
public class CreateDeviceListActity extends BaseActivity {
    private List<DeviceModel> dataList;
    private CreateDeviceListAdapter adapter;
    private CustomDatePicker mDatePicker;
    /**
     * Index of the row whose model lookup or date picker was opened last. Both onActivityResult
     * and the date callback write into dataList at this index, so it must not change between
     * opening a picker and getting its answer.
     */
    private int clickPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_device_list;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Every later edit goes into this list, and the submit button returns it as it is.
        dataList = (List<DeviceModel>) intent.getSerializableExtra("dataList");
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "添加设备")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreateDeviceListAdapter(this, intent.getStringExtra("clientName"), dataList,
                (holder, position) -> {
                    clickPosition = position;
                    Intent in = new Intent(this, JiXingActity.class);
                    in.putExtra("requrl", "api/CrmLookupView/GetData");
                    in.putExtra("entityname", "new_productmodel");
                    in.putExtra("condition", dataList.get(position).getNew_brandid());
                    // Already percent-encoded: a comma-separated field list here, and new_weight
                    // ascending for orderby.
                    in.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                    in.putExtra("orderby", "new_weight%20asc");
                    in.putExtra("filter", "new_name");
                    // 9530 is the request code that onActivityResult checks for.
                    startActivityForResult(in, 9530);
                },
                (holder, position) -> {
                    clickPosition = position;
                    // The picker opens on today's date.
                    mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                });
        recyclerView.setAdapter(adapter);
        // The picker is created after the adapter, but it is read only when a row is clicked,
        // which happens after initViews returns. Its range runs from the fixed start date up to
        // the current time.
        mDatePicker = new CustomDatePicker(this, timestamp -> {
            dataList.get(clickPosition).setNew_purchasedate(DateFormatUtils.long2Str(timestamp, false));
            adapter.notifyItemChanged(clickPosition);
        }, DateFormatUtils.str2Long("2009-05-01", false), System.currentTimeMillis());
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v -> {
            Intent in = new Intent();
            in.putExtra("dataList", (Serializable) dataList);
            setResult(111, in);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer to the model lookup that comes back with result 111 is taken. Its data
        // then gives the model id, name and weight.
        if (requestCode == 9530 && resultCode == 111) {
            DeviceModel model = dataList.get(clickPosition);
            model.setNew_productmodelid(data.getStringExtra("productmodelid"));
            model.setNew_productmodelname(data.getStringExtra("productmodelname"));
            String weight = data.getStringExtra("weight");
            // A missing or empty weight leaves the row's weight as it was; for example, "3.5" sets
            // 3.5f.
            if (weight != null && !weight.isEmpty())
                model.setNew_weight(Float.parseFloat(weight));
            // Redraws only the edited row.
            adapter.notifyItemChanged(clickPosition);
        }
    }
}
