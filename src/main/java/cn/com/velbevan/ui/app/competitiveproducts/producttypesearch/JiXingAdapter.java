/*
 * RecyclerView adapter that shows one text row per ProductTypeModel from a list it shares with the
 * owning activity. Taps on a row's name are forwarded to an OnRVItemClickListener with the holder
 * and position. The activity changes that same list and then calls notifyDataSetChanged to redraw.
 */
package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class JiXingAdapter extends RecyclerView.Adapter<JiXingAdapter.JiXingViewHolder> {

    private Context context;
    private List<ProductTypeModel> dataList;
    private OnRVItemClickListener clickListener;

    public JiXingAdapter(Context context, List<ProductTypeModel> dataList, OnRVItemClickListener clickListener) {
        this.context = context;
        // The list is kept by reference, so rows the owner adds or clears appear on the next
        // notify.
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public JiXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jixing, parent, false);
        return new JiXingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JiXingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            // view_divide is shown only on row 0 and hidden on every other row.
            if (position == 0) {
                holder.view_divide.setVisibility(View.VISIBLE);
            } else {
                holder.view_divide.setVisibility(View.GONE);
            }
            holder.tv_jiXingName.setText(dataList.get(position).getNew_name());

            // The listener sits on the name TextView, not the whole item, so taps elsewhere in the
            // row select nothing. The position captured here stays current because
            // notifyDataSetChanged rebinds every row.
            holder.tv_jiXingName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(holder, position);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so an empty list draws no rows and onBindViewHolder is not
        // called.
        return dataList.size();
    }

    class JiXingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_jiXingName;
        private View view_divide;

        public JiXingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jiXingName = itemView.findViewById(R.id.tv_jiXingName);
            view_divide = itemView.findViewById(R.id.view_divide);
        }
    }

}
