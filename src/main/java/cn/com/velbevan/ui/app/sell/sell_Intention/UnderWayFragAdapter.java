/*
 * Adapts a list of OpportunityListModel records, held by reference from the caller, into
 * item_under_way rows whose six text views are filled from the model's getters. Row taps go to the
 * OnRVItemClickListener passed in, together with the holder and the bound position. The caller
 * owns and changes the list and must notify the adapter afterwards.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.OpportunityListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class UnderWayFragAdapter extends RecyclerView.Adapter<UnderWayFragAdapter.SubmittingViewHolder> {
private  List<OpportunityListModel> dataList;
private Context context;
    private OnRVItemClickListener clickListener;

    public UnderWayFragAdapter(List<OpportunityListModel> dataList, Context context, OnRVItemClickListener itemClickListener) {
    // Stores the caller's own list object rather than a copy, so updates to it show once the
    // caller notifies.
    this.dataList = dataList;
    this.context = context;
        this.clickListener = itemClickListener;
}
    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          View view = LayoutInflater.from(context).inflate(R.layout.item_under_way, parent, false);
          return new SubmittingViewHolder(view);
    }

    @Override
	public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if(dataList.size()>0){
           OpportunityListModel model =  dataList.get(position);
           holder.tv_userName.setText(model.getNew_clientname());
           holder.tv_type.setText(model.getNew_oldclient());
           holder.tv_building.setText(model.getNew_construction_scene());
           holder.tv_number.setText(model.getNew_productmodel());
           // Appending "" makes the value a String, so setText shows it as text; an int passed on
           // its own would be looked up as a string resource id.
           holder.tv_carNumber.setText( model.getNew_productmodel_num()+"");
           holder.tv_result.setText(model.getNew_statusname());
            // Reassigned on each bind because recycled holders move between rows; the new listener
            // carries the position of the row now bound.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        private TextView tv_userName,tv_type,tv_building,tv_number,tv_carNumber,tv_result;
        private LinearLayout linear_father;
        /**
         * Finds the row's child views once when the row is inflated, so binding only has to set
         * text.
         */
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_building = itemView.findViewById(R.id.tv_building);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_carNumber = itemView.findViewById(R.id.tv_carNumber);
            tv_result = itemView.findViewById(R.id.tv_result);
            linear_father = itemView.findViewById(R.id.linear_father);

        }
  }
}
