/*
 * Adapts old-part check detail lines to item_checking2 rows, with the same layout and bindings as
 * Checking2Adapter, and sends row taps to the supplied OnRVItemClickListener. The list is shared
 * by reference with the caller. Any refill the caller makes, followed by a notify call, changes
 * what getItemCount reports and what gets bound. Each bind fills four text views from the model
 * and sets a new click listener on the row's container.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class Checking2FragAdapter extends RecyclerView.Adapter<Checking2FragAdapter.SubmittingViewHolder> {
    /**
     * Held by reference, not copied; the caller owns its contents.
     */
    private List<OldPartsCheckDetailListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public Checking2FragAdapter(List<OldPartsCheckDetailListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_checking2, parent,false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // Guard for an empty list; since getItemCount returns the list size, RecyclerView does not
        // bind rows then.
        if (dataList.size()>0){
            OldPartsCheckDetailListModel model=dataList.get(position);
            holder.tv_name.setText(model.getNew_productname());
            holder.tv_coding.setText(model.getNew_productembossed());
            holder.tvCheckState.setText(model.getNew_checkstatus());
            // Shows "是" for a true need-photo flag and "否" otherwise.
            holder.tv_takePhoto.setText(model.isNew_isneedpic()==true?"是":"否");

            // Replaced on every bind, so a recycled holder reports the position of its latest bind
            // along with the holder itself.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(holder,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCheckState;
        private TextView tv_name;
        private TextView tv_coding;
        private TextView tv_id;
        private TextView tv_takePhoto;

        private LinearLayout linear_father;


        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id is resolved once when the holder is created and reused across binds.
            tvCheckState = itemView.findViewById(R.id.tv_checkStatus);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_coding = itemView.findViewById(R.id.tv_coding);
            tv_takePhoto = itemView.findViewById(R.id.tv_takePhoto);

            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
