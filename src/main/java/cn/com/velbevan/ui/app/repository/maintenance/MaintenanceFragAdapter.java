/*
 * Binds knowledge-base article titles into RecyclerView rows and keeps exactly one highlighted
 * row, tracked in the parallel flag list isClick. Tapping a row's look text moves the highlight
 * and forwards the click to the constructor's listener. Tapping the title moves the highlight and
 * shows one shared PopupWindow with that article's title beside the tapped text. The
 * LinearLayoutManager passed in decides whether the popup sits over the row or below it, so it
 * must be the one laying out this list. isClick is sized once in the constructor, so it stays
 * valid only while kbArticleList keeps that length.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.KBArticle;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceFragAdapter extends RecyclerView.Adapter<MaintenanceFragAdapter.MyHolder> {
    private Context context;
    private List<KBArticle> kbArticleList;

    private OnRVItemClickListener onItemClickListener;
    LinearLayoutManager manager;
    private PopupWindow popupWindow;
    private TextView poptvTitle;
    /**
     * One flag per article and at most one true; row 0 starts highlighted when the list is
     * non-empty.
     */
    private List<Boolean> isClick;

    public MaintenanceFragAdapter(Context context, List<KBArticle> kbArticleList, OnRVItemClickListener onItemClickListener, LinearLayoutManager manager) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.kbArticleList = kbArticleList;
        this.manager = manager;

        // Inflated once and reused for every row; each tap changes only its text, width and
        // position.
        View popView = LayoutInflater.from(context).inflate(R.layout.item_knowledge_title, null);
        poptvTitle = popView.findViewById(R.id.tv_title);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside touch, a tap outside closes
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        isClick = new ArrayList<>();
        for (int i = 0; i < kbArticleList.size(); i++) {
            isClick.add(false);
        }
        if (isClick.size() > 0) {
            isClick.set(0, true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_repository, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        if (kbArticleList != null && kbArticleList.size() > 0) {
            if (isClick.size() > 0) {
                final KBArticle kbArticle = kbArticleList.get(position);
                // The highlight overrides striping; other rows alternate grey on even and white on
                // odd positions, e.g. position 4 grey, 5 white.
                if (isClick.get(position)) {
                    holder.rlFather.setBackgroundColor(Color.parseColor("#E6F7FF"));
                } else {
                    if (position % 2 == 0) {
                        holder.rlFather.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    } else {
                        holder.rlFather.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }

                holder.tvContent.setText(kbArticle.getTitle());
                holder.tvLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener this tap does nothing at all, not even a highlight
                        // change.
                        if (onItemClickListener != null) {
                            for (int i = 0; i < isClick.size(); i++) {
                                isClick.set(i, false);
                            }
                            isClick.set(position, true);
                            // Every row is rebound because the previously highlighted row can be
                            // anywhere in the list; rebinding also refreshes the positions these
                            // listeners captured.
                            notifyDataSetChanged();
                            onItemClickListener.onItemClick(holder, position);
                        }
                    }
                });

                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the look text, the title tap moves the highlight whether or not a
                        // listener was given.
                        for (int i = 0; i < isClick.size(); i++) {
                            isClick.set(i, false);
                        }
                        isClick.set(position, true);
                        poptvTitle.setText(kbArticleList.get(position).getTitle());
                        // v is tvContent itself, so x below equals its left edge: left 40 and
                        // width 600 give 40 + 600 − 600 = 40.
                        popupWindow.setWidth(holder.tvContent.getWidth());
                        //为XY指定数组：x，y为坐标位置
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0] + v.getWidth() - popupWindow.getWidth();
                        int y;
                        // 最后一个可见项时弹窗显示在上方，否则显示在下方
                        if (manager.findLastVisibleItemPosition() == position) {
                            // Three quarters of the title height is subtracted, so top 1500 and
                            // height 80 give y 1440; other rows place it at 1500 + 80 = 1580.
                            y = location[1] - holder.tvContent.getHeight() * 3 / 4;
                        } else {
                            y = location[1] + v.getHeight();
                        }
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
                        // Runs after showing the popup, so the highlight moves along with it.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rows are counted from kbArticleList alone; isClick must keep the same length for
        // isClick.get(position) to succeed.
        return kbArticleList.size();
    }

    /**
     * Caches the row container, the title text and the look text from item_repository.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlFather;
        private TextView tvContent;
        private TextView tvLook;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rlFather = itemView.findViewById(R.id.rl_father);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLook = itemView.findViewById(R.id.tv_look);
        }
    }
}
