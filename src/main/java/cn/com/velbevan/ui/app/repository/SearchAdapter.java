/*
 * Shows knowledge-base articles as rows of titles with alternating background shades. Clicks on a
 * row's look button go back to the caller through the click listener given at construction. The
 * list is held by reference, so getItemCount reads its current size directly, while
 * onBindViewHolder also guards against a null or empty list.
 */
package cn.com.velbevan.ui.app.repository;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder> {

    private Context context;
    private List<KBArticle> kbArticleList;
    /**
     * May be null; the click handler checks it before calling, so clicks are then ignored.
     */
    private OnRVItemClickListener onItemClickListener;

    public SearchAdapter(Context context, List<KBArticle> kbArticleList, OnRVItemClickListener onItemClickListener) {
        this.context = context;
        this.kbArticleList = kbArticleList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Delegates to the base adapter, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = View.inflate(context, R.layout.item_search, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder,final int position) {

        // Skips binding when the list is null or empty, leaving the inflated row untouched.
        if(kbArticleList != null && kbArticleList.size()>0){
            KBArticle kbArticle = kbArticleList.get(position);
            // Stripes by position parity: rows 0, 2 and 4 get the light grey shade and rows 1, 3
            // and 5 get white. Both branches set a colour because a recycled holder keeps the
            // previous row's background.
            if(position % 2 == 0){
                holder.rlFather.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }else{
                holder.rlFather.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.tvContent.setText(kbArticle.getTitle());

            // Only the look button reports a click, not the whole row; the position passed on is
            // the one captured when this row was bound.
            holder.tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(holder,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return kbArticleList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private TextView tvContent;
        private TextView tvLook;
        private RelativeLayout rlFather;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rlFather = itemView.findViewById(R.id.rl_father);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLook = itemView.findViewById(R.id.tv_look);
        }
    }
}
