/*
 * Turns ImprovementListLineModel rows into item_submit views for the submitting list. Every row is
 * labelled with the fixed status 提报中, and the quick-option and quality-suggestion sections appear
 * only when they have content. The adapter renders the caller's own list object, so the caller
 * changes that list and then calls notifyDataSetChanged. Row taps are passed back with the holder
 * and position to the given OnRVItemClickListener.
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

public class SubmittingAdapter extends RecyclerView.Adapter<SubmittingAdapter.SubmittingViewHolder>{

    private List<ImprovementListLineModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public SubmittingAdapter(List<ImprovementListLineModel> dataList, Context context, OnRVItemClickListener clickListener) {
        // Keeps a reference to the caller's list rather than a copy, so later clear and addAll
        // calls by the fragment show up once it notifies the adapter.
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * 创建viewHolder
     */
    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_submit,parent,false);
        return new SubmittingAdapter.SubmittingViewHolder(view);
    }

    /**
     * 渲染数据
     */
    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if(dataList.size() > 0){
            ImprovementListLineModel model = dataList.get(position);

            holder.tvProjectName.setText(model.getNew_name());
            // The status text is the same for every row and is not read from the model.
            holder.tvSuggestState.setText("提报中");
            holder.tvProductModelName.setText(model.getNew_productmodelname());
            holder.tvCreateTime.setText(model.getNew_createdate());

            //建议选项
            if (model.getNew_quickoption() != null && !model.getNew_quickoption().equals("")){
                holder.view1.setVisibility(View.VISIBLE);
                holder.linear_suggest.setVisibility(View.VISIBLE);
                holder.tv_suggest.setText(model.getNew_quickoption());
            }else {
                holder.view1.setVisibility(View.GONE);
                holder.linear_suggest.setVisibility(View.GONE);
            }
            //质量建议
            if ((model.getNew_qualitysuggestion() != null) && !model.getNew_qualitysuggestion().equals("")
                    && model.getNew_dealstatus() != 2) {
                holder.linear_quality.setVisibility(View.VISIBLE);
                holder.tv_quality.setText(model.getNew_qualitysuggestion());
            }else {
                holder.linear_quality.setVisibility(View.GONE);
            }

            //父布局点击事件
            holder.rl_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder,position);
                }
            });
        }
    }

    /**
     * 获取条数
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * 内部类
     * 创建属于我们自己的View管理器
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        //控件成员变量
        private TextView tvProjectName,tvSuggestState,tvProductModelName,tvCreateTime,tv_suggest,tv_quality;
        private RelativeLayout rl_father;
        private View view1;
        private LinearLayout linear_suggest,linear_quality;

        /**
         * Looks up each child view once per holder, so binding only has to set values and
         * visibility.
         */
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            //绑定初始化控件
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
