/*
 * Binds engine fault codes to rows showing the fault code, SPN, FMI, light and description, with
 * alternating grey and white backgrounds. The owner keeps and changes the list and then notifies
 * the adapter. Only the description cell is clickable, and it reports the holder and position to
 * the supplied listener.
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

/**
 * 发动机故障码RecyclerView适配器
 */
public class RVAdapterEngine extends RecyclerView.Adapter<RVAdapterEngine.MachineViewHolder> {
    private Context context;
    /**
     * Held by reference and read directly by getItemCount, so it must not be null.
     */
    private List<FaultCodeModel> list;
    private OnRVItemClickListener errorExplainClick;


    public RVAdapterEngine(Context context, List<FaultCodeModel> list, OnRVItemClickListener errorExplainClick) {
        this.context = context;
        this.list = list;
        this.errorExplainClick = errorExplainClick;
    }

    @NonNull
    @Override
    public MachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_engine, parent, false);
        return new MachineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MachineViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            FaultCodeModel faultCodeModel = list.get(position);
            // Even positions are grey and odd positions white, so rows 0 and 2 are grey and row 1
            // is white; both branches set a colour because a recycled holder keeps its previous
            // one.
            if (position % 2 == 0)
                holder.llItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
            else
                holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvErrorCode.setText(faultCodeModel.getNew_faultcode());
            holder.tvSpn.setText(faultCodeModel.getNew_spn());
            holder.tvFmi.setText(faultCodeModel.getNew_fmi());
            holder.tvLight.setText(faultCodeModel.getNew_svs());
            holder.tvErrorExplain.setText(faultCodeModel.getNew_faultdescription());
            // A new listener is attached on every bind so that the captured position matches the
            // row currently shown.
            holder.tvErrorExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorExplainClick.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MachineViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvErrorCode;
        private TextView tvSpn;
        private TextView tvFmi;
        private TextView tvLight;
        private TextView tvErrorExplain;

        public MachineViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvErrorCode = itemView.findViewById(R.id.tv_errorCode);
            tvSpn = itemView.findViewById(R.id.tv_spn);
            tvFmi = itemView.findViewById(R.id.tv_fmi);
            tvLight = itemView.findViewById(R.id.tv_light);
            tvErrorExplain = itemView.findViewById(R.id.tv_errorExplain);
        }
    }
}
