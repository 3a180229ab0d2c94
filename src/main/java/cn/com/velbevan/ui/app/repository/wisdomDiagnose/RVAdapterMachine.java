/*
 * Shows a list of FaultCodeModel entries in a RecyclerView, one item_rv_machine row per entry. The
 * caller supplies the list and three click callbacks. onBindViewHolder copies the category, code,
 * name and description into the row and stripes the background. It shows the analysis link only
 * for entries that have a document, and sends taps on the name, description or analysis text to
 * the matching callback with the row's holder and position.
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

public class RVAdapterMachine extends RecyclerView.Adapter<RVAdapterMachine.MachineViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so the owner must call a notify method after
     * changing it for rows to refresh.
     */
    private List<FaultCodeModel> list;
    /**
     * Called with the holder and position when the name text is tapped; the next two fields do the
     * same for the description and analysis texts.
     */
    private OnRVItemClickListener errorNameClick;
    private OnRVItemClickListener errorExplainClick;
    private OnRVItemClickListener errorAnalysisClick;

    public RVAdapterMachine(Context context, List<FaultCodeModel> list, OnRVItemClickListener errorNameClick, OnRVItemClickListener errorExplainClick, OnRVItemClickListener errorAnalysisClick){
        this.context = context;
        this.list = list;
        this.errorNameClick = errorNameClick;
        this.errorExplainClick = errorExplainClick;
        this.errorAnalysisClick = errorAnalysisClick;
    }

    @NonNull
    @Override
    public MachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_machine, parent, false);
        MachineViewHolder viewHolder = new MachineViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MachineViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty, so the entry at position is only read
        // when one exists.
        if(list != null && list.size() >0){
            FaultCodeModel machine = list.get(position);
            // Rows alternate: even positions such as 0 and 2 get light grey, odd ones such as 1
            // and 3 get white.
            if (position % 2 == 0) {
                holder.llItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.tvErrorClassify.setText(machine.getNew_faultcategory());
            holder.tvErrorCode.setText(machine.getNew_faultcode());
            holder.tvErrorName.setText(machine.getNew_name());
            holder.tvErrorExplain.setText(machine.getNew_faultdescription());
            // INVISIBLE rather than GONE keeps the analysis cell's space in the row layout when
            // the entry has no document.
            if(machine.getNew_has_document() == true){
                holder.tvErrorAnalysis.setVisibility(View.VISIBLE);
            }else{
                holder.tvErrorAnalysis.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on every bind because holders are recycled. Each closure
            // captures this bind's position, so a reused holder reports its new row rather than
            // the one it showed before.
            holder.tvErrorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorNameClick.onItemClick(holder, position);
                }
            });
            holder.tvErrorExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorExplainClick.onItemClick(holder, position);
                }
            });

            holder.tvErrorAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorAnalysisClick.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row container and its five text views once by id when the holder is created, so
     * binding only sets text, colour, visibility and listeners.
     */
    public class MachineViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvErrorClassify;
        private TextView tvErrorCode;
        private TextView tvErrorName;
        private TextView tvErrorExplain;
        private TextView tvErrorAnalysis;

        public MachineViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = (LinearLayout)itemView.findViewById(R.id.ll_item);
            tvErrorClassify = (TextView)itemView.findViewById(R.id.tv_errorClassify);
            tvErrorCode = (TextView)itemView.findViewById(R.id.tv_errorCode);
            tvErrorName = (TextView)itemView.findViewById(R.id.tv_errorName);
            tvErrorExplain = (TextView)itemView.findViewById(R.id.tv_errorExplain);
            tvErrorAnalysis = (TextView)itemView.findViewById(R.id.tv_errorAnalysis);
        }
    }
}
