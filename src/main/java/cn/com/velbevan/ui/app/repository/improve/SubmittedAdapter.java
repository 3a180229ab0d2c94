/*
 * Lists submitted improvement suggestions, one card per model, showing name, handling status,
 * product model and creation date. Two optional rows hold the quick option and the quality
 * suggestion, and each is shown only when its text is non-empty. A tap anywhere on the card goes
 * to the click listener with the bound position.
 */
package cn.com.velbevan.ui.app.repository.improve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.ImprovementListLineModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class SubmittedAdapter extends RecyclerView.Adapter<SubmittedAdapter.SubmittingViewHolder> {

    private List<ImprovementListLineModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    /**
     * Keeps the caller's list by reference rather than copying it, so getItemCount always reflects
     * its current size.
     */
    public SubmittedAdapter(List<ImprovementListLineModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_submit,parent,false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        // Skips binding entirely when the list is empty.
        if(dataList.size() > 0){

            ImprovementListLineModel model = dataList.get(position);


            holder.tvProjectName.setText(model.getNew_name());
            holder.tvSuggestState.setText(model.getNew_dealstatusname());
            holder.tvProductModelName.setText(model.getNew_productmodelname());
            holder.tvCreateTime.setText(model.getNew_createdate());
            // A null or empty string hides the quick-option row together with its divider view1.
            // Both branches set visibility because a recycled holder keeps the previous card's
            // state.
            if(model.getNew_quickoption() == null || model.getNew_quickoption().equals("")){
                holder.view1.setVisibility(View.GONE);
                holder.linear_suggest.setVisibility(View.GONE);
            }else{
                holder.view1.setVisibility(View.VISIBLE);
                holder.linear_suggest.setVisibility(View.VISIBLE);
                holder.tv_suggest.setText(model.getNew_quickoption());
            }
            // The quality row has no divider of its own, so only linear_quality is toggled; text
            // made only of spaces still counts as present.
            if(model.getNew_qualitysuggestion() == null || model.getNew_qualitysuggestion().equals("")){
                holder.linear_quality.setVisibility(View.GONE);
            }else{
                holder.linear_quality.setVisibility(View.VISIBLE);
                holder.tv_quality.setText(model.getNew_qualitysuggestion());
            }
            // The listener is called without a null check, so it must be supplied; it receives the
            // position captured when the card was bound.
            holder.rl_father.setOnClickListener(new View.OnClickListener() {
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

    public class SubmittingViewHolder extends RecyclerView.ViewHolder{

        private TextView tvProjectName,tvSuggestState,tvProductModelName,tvCreateTime,tv_suggest,tv_quality;
        private RelativeLayout rl_father;
        private View view1;
        private LinearLayout linear_suggest,linear_quality;


        /**
         * Looks up each card view once when the holder is created, so binding only sets text and
         * visibility.
         */
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProjectName = itemView.findViewById(R.id.tv_projectName);
            tvSuggestState = itemView.findViewById(R.id.tv_suggestState);
            tvProductModelName = itemView.findViewById(R.id.tv_productModelName);
            tvCreateTime = itemView.findViewById(R.id.tv_createTime);
            rl_father = itemView.findViewById(R.id.rl_father);
            view1 = itemView.findViewById(R.id.view1);
            linear_suggest = itemView.findViewById(R.id.linear_suggest);
            tv_suggest = itemView.findViewById(R.id.tv_suggest);
            tv_quality = itemView.findViewById(R.id.tv_quality);
            linear_quality = itemView.findViewById(R.id.linear_quality);
        }
    }
}
