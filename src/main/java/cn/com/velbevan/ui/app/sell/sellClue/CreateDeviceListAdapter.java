/*
 * Lists device entries in editable rows of item_create_device. Each row shows the one client name
 * plus brand, model, quantity, weight and purchase date from a DeviceModel. Taps on the model and
 * date fields go to two separate listeners, so the owner can pick values and update the model.
 * Quantity and weight are edited in place, and TextWatchers write the typed values straight back
 * into the bound DeviceModel. Rows are recycled, so each bind detaches the previous watchers
 * before attaching new ones tied to the current model.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class CreateDeviceListAdapter extends RecyclerView.Adapter<CreateDeviceListAdapter.JiXingViewHolder> {
    private List<DeviceModel> dataList;
    private Context context;
    /**
     * Formats with at most two decimals and no trailing zeros. For example, 2.0 shows as "2" and
     * 1.256 as "1.26".
     */
    private DecimalFormat df1 = new DecimalFormat("#.##");
    /**
     * The same for every row. It only fills each row's client field and never comes from the
     * DeviceModel.
     */
    private String clientName;
    OnRVItemClickListener itemJiXingListener; //机型
    OnRVItemClickListener itemDateListener; //日期
    public CreateDeviceListAdapter(Context context,String clientName, List<DeviceModel> dataList,
                                   OnRVItemClickListener itemJiXingListener,
                                   OnRVItemClickListener itemDateListener) {
        this.context = context;
        this.clientName = clientName;
        this.dataList = dataList;
        this.itemJiXingListener = itemJiXingListener;
        this.itemDateListener = itemDateListener;
    }

    @NonNull
    @Override
    public JiXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_create_device, parent, false);
        return new CreateDeviceListAdapter.JiXingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JiXingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            DeviceModel deviceModel = dataList.get(position);
            holder.tv_clientName.setText(clientName); //客户名称
            holder.tv_brand.setText(deviceModel.getNew_brandname()); //品牌
            holder.tv_jiXing.setText(deviceModel.getNew_productmodelname()); //机型
            // Zero is shown as an empty box rather than "0". Clearing the box stores 0 again, so
            // an empty field and a zero amount stay the same thing.
            if (deviceModel.getNew_amount() == 0) {
                holder.et_number.setText(""); //数量
            } else {
                holder.et_number.setText(df1.format(deviceModel.getNew_amount())); //数量
            }
            // Weight follows the same rule: 0 shows as empty, and any other value goes through
            // df1, so 12.5 shows as "12.5".
            if (deviceModel.getNew_weight() ==  0) {
                holder.et_weight.setText("");
            } else {
                holder.et_weight.setText(df1.format(deviceModel.getNew_weight())); //载重
            }
            holder.tv_buyTime.setText(deviceModel.getNew_purchasedate()); //采购时间

            // The owner gets the holder and the bind-time position and can use that position to
            // index dataList when it updates the model.
            holder.tv_jiXing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemJiXingListener.onItemClick(holder, position);
                }
            });
            holder.tv_buyTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDateListener.onItemClick(holder, position);
                }
            });
            // Watchers from the previous bind are removed before new ones are added, so a recycled
            // EditText only writes to the model it is currently bound to.
            if (holder.numberWatcher != null) {
                holder.et_number.removeTextChangedListener(holder.numberWatcher);
            }
            if (holder.weightWatcher != null) {
                holder.et_weight.removeTextChangedListener(holder.weightWatcher);
            }
            holder.numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only user typing is written. The setText calls above run while the previous
                    // bind's watcher is still attached, and this focus check keeps that
                    // programmatic text out of the old row's model.
                    if (holder.et_number.hasFocus()) {
                        String text = holder.et_number.getText().toString();
                        // Empty text stores 0. Otherwise the text is parsed as an int, so "12"
                        // stores 12.
                        deviceModel.setNew_amount(text.isEmpty() ? 0 : Integer.parseInt(text));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.et_number.addTextChangedListener(holder.numberWatcher);
            holder.weightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same focus rule as the quantity watcher, so setText during a bind never
                    // writes a weight into a model.
                    if (holder.et_weight.hasFocus()) {
                        String text = holder.et_weight.getText().toString();
                        // Empty text is stored as 0. Text that is not a valid float is ignored.
                        try {
                            deviceModel.setNew_weight(text.isEmpty() ? 0F : Float.parseFloat(text));
                        } catch (NumberFormatException e) {
                            // partial input such as "." is not stored yet
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.et_weight.addTextChangedListener(holder.weightWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the two watchers currently attached to this row's fields, so the next bind can detach
     * exactly those. Both start null for a freshly inflated view, which is why removal is checked
     * first.
     */
    class JiXingViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_clientName;
        public TextView tv_brand;
        public TextView tv_jiXing;
        public TextView tv_buyTime;
        private EditText et_number;
        private EditText et_weight;
        private TextWatcher numberWatcher;
        private TextWatcher weightWatcher;

        public JiXingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_clientName = itemView.findViewById(R.id.tv_clientName);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_jiXing = itemView.findViewById(R.id.tv_jiXing);
            tv_buyTime = itemView.findViewById(R.id.tv_buyTime);
            et_number = itemView.findViewById(R.id.et_number);
            et_weight = itemView.findViewById(R.id.et_weight);
        }
    }
}
