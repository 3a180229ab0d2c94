/*
 * Binds a list of AnnotationLineModel rows to item_tech_detail views and shows each file name on
 * alternating gray and white backgrounds. Only the tv_look view reacts to taps. It passes the
 * holder and the bound position to the OnRVItemClickListener given to the constructor. The list is
 * kept as passed and getItemCount reads its size on each call, so the owner changes rows through
 * that list and then notifies the adapter.
 */
package cn.com.velbevan.ui.app.technologySupport;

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
import cn.com.velbevan.model.technologySupportModel.AnnotationLineModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class TechDetailAdapter extends RecyclerView.Adapter<TechDetailAdapter.TechViewHolder> {
    private Context context;
    private OnRVItemClickListener onRVItemClickListener;
    private List<AnnotationLineModel> dataList;

    /**
     * The listener is called without a null check, so it must be non-null before any look button
     * is tapped.
     */
    public TechDetailAdapter(Context context, OnRVItemClickListener onRVItemClickListener, List<AnnotationLineModel> dataList) {
        this.context = context;
        this.onRVItemClickListener = onRVItemClickListener;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public TechViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tech_detail, parent, false);
        return new TechViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TechViewHolder holder, int position) {
        // With an empty list no row is bound, since getItemCount is then zero; the check guards
        // the get below.
        if (dataList.size() > 0) {
            // 隔行背景色
            if (position % 2 == 0) {
                // Both branches set a color because recycled holders keep the last one; position 0
                // is gray, 1 white, 2 gray, and so on.
                holder.ll_father.setBackgroundColor( Color.parseColor("#F2F2F2"));
            } else {
                holder.ll_father.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            AnnotationLineModel model = dataList.get(position);
            holder.tv_content.setText(  model.getFilename());

            // The listener captures the position at bind time, so a row moved without a rebind
            // reports its old position.
            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRVItemClickListener.onItemClick(holder, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class TechViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content, tv_look;
        private LinearLayout ll_father;

        /**
         * Looks up the three child views once per inflated row.
         */
        public TechViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_look  = itemView.findViewById(R.id.tv_look);
            ll_father = itemView.findViewById(R.id.ll_father);

        }
    }
}
