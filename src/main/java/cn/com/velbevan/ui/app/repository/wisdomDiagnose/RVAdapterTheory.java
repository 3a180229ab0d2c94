/*
 * Shows FaultCodeModel entries in a RecyclerView using the item_rv_theory row, with the fault
 * category and the fault description in two columns and a view link. Rows alternate grey and white
 * by position, and the link is visible only when the entry has a document. Tapping it calls the
 * single look callback with the holder and position.
 */
package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.FaultCodeModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class RVAdapterTheory extends RecyclerView.Adapter<RVAdapterTheory.MachineViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself. TheoryFragment clears and refills this same instance and
     * then calls notifyDataSetChanged.
     */
    private List<FaultCodeModel> list;
    /**
     * Receives taps on the view link; TheoryFragment passes its lookClick here.
     */
    private OnRVItemClickListener look;

    public RVAdapterTheory(Context context, List<FaultCodeModel> list, OnRVItemClickListener look){
        this.context = context;
        this.list = list;
        this.look = look;
    }

    @NonNull
    @Override
    public MachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_theory, parent, false);
        MachineViewHolder viewHolder = new MachineViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MachineViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty.
        if(list != null && list.size() >0){
            FaultCodeModel machine = list.get(position);
            // Position 0 is grey, 1 is white, 2 is grey, and so on.
            if (position % 2 == 0) {
                holder.llItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.tv_type.setText(machine.getNew_faultcategory());
            // tv_version is filled from the fault description field.
            holder.tv_version.setText(machine.getNew_faultdescription());
            // INVISIBLE keeps the link's space in the row layout for entries without a document.
            if(machine.getNew_has_document() == true){
                holder.tv_look.setVisibility(View.VISIBLE);
            }else{
                holder.tv_look.setVisibility(View.INVISIBLE);
            }
            // Set on each bind so that a recycled holder reports the position it is bound to now.
            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    look.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the row container and its three text views, found once by id.
     */
    public class MachineViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tv_type;
        private TextView tv_version;
        private TextView tv_look;

        public MachineViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = (LinearLayout)itemView.findViewById(R.id.ll_item);
            tv_type = (TextView)itemView.findViewById(R.id.tv_type);
            tv_version = (TextView)itemView.findViewById(R.id.tv_version);
            tv_look = (TextView)itemView.findViewById(R.id.tv_look);
        }
    }
}
