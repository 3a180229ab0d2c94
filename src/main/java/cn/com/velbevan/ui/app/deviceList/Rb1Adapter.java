/*
 * Binds a list of device records into rows of the item_rb1 layout, filling each row's text fields
 * and hiding optional ones when their value is empty. Taps on the row, the copy and phone icons
 * and three text buttons are forwarded to the callbacks passed to the constructor, each with the
 * view holder and the bound position. Tapping the client name instead shows one popup, created in
 * the constructor and shared by all rows, holding the full name. The layout manager passed in
 * decides whether that popup opens above or below the name.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.util.StringUtils;

import java.util.List;

/**
 * The adapter only reads dataList and never copies it, so changes to that list need a matching
 * notify call from its owner before they show.
 */
public class Rb1Adapter extends RecyclerView.Adapter<Rb1Adapter.SubmittingViewHolder> {

    private Context context;
    private List<MyDeviceListModel> dataList;
    /**
     * Callback for a tap anywhere on the row container; the other listener fields each serve one
     * control in the row.
     */
    private OnRVItemClickListener clickListener;
    private OnRVItemClickListener nameClickListener;
    private OnRVItemClickListener copyClickListener;
    private OnRVItemClickListener telClickListener;
    private OnRVItemClickListener locClickListener;
    private OnRVItemClickListener xGssClickListener;
    private OnRVItemClickListener repClickListener;
    /**
     * Read only when the client-name popup is placed, to check whether the tapped row is the last
     * one visible.
     */
    private LinearLayoutManager manager;

    /**
     * Text view inside the shared popup; each client-name tap rewrites it before the popup is
     * shown.
     */
    private TextView poptvTitle;
    private PopupWindow popupWindow;

    /**
     * Every callback is invoked without a null check when its control is tapped, so each must be
     * non-null if that control can be tapped.
     */
    public Rb1Adapter(List<MyDeviceListModel> dataList, Context context, OnRVItemClickListener clickListener,
                      OnRVItemClickListener copyClickListener,
                      OnRVItemClickListener telClickListener, OnRVItemClickListener locClickListener,
                      OnRVItemClickListener xGssClickListener, OnRVItemClickListener repClickListener,
                      LinearLayoutManager manager) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
        nameClickListener = nameClickListener;
        this.copyClickListener = copyClickListener;
        this.telClickListener = telClickListener;
        this.locClickListener = locClickListener;
        this.xGssClickListener = xGssClickListener;
        this.repClickListener = repClickListener;
        this.manager = manager;

        //弹出框内容设置
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_title, null);
        // The popup content is inflated once here and reused for every row.
        poptvTitle = view.findViewById(R.id.tv_title);
        //弹出框创建
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置弹出框可触摸
        popupWindow.setTouchable(true);
        //设置弹出框外部可点击，点击外部区域弹出框关闭
        popupWindow.setOutsideTouchable(true);
        //设置背景
        Drawable drawable = new BitmapDrawable(context.getResources(), "");
        // The popup is built as focusable and outside-touchable, so a tap outside it dismisses it
        // before the list gets that tap.
        popupWindow.setBackgroundDrawable(drawable);
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView without adding the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rb1, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, final int position) {
        // getItemCount returns the list size, so a bind with an empty list would be unusual; the
        // guard just leaves the row unbound in that case.
        if (dataList.size() > 0) {
            MyDeviceListModel model = dataList.get(position);
            holder.tv_1_1.setText(model.getUserprofilename());
            holder.tv_1_2.setText(model.getAccstatus());
            holder.tv_1_3.setText(model.getWarrantyname());
            holder.tv_2_2.setText(model.getClientname());
            holder.tv_2_4.setText(model.getWorkhour_total() + "小时");
            // Only values of at least 17 characters are cut to their first 16, so a 19-character
            // timestamp drops its last three; anything shorter, including exactly 16 characters,
            // shows empty.
            if (!StringUtils.isNullOrEmpty(model.getGpstime()) && model.getGpstime().length() >= 17) {
                holder.tv_3_2.setText(model.getGpstime().substring(0, 16));
            } else {
                holder.tv_3_2.setText("");
            }
            holder.tv_3_4.setText(model.getLockstate());
            holder.tv_4_2.setText(model.getServicetime_last());
            // INVISIBLE rather than GONE keeps the empty cell's space, so the other columns in the
            // row don't shift.
            if (StringUtils.isNullOrEmpty(model.getServiceinterval())) {
                holder.tv_4_4.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_4_4.setVisibility(View.VISIBLE);
                holder.tv_4_4.setText(model.getServiceinterval() + "天");
            }
            if (StringUtils.isNullOrEmpty(model.getChecktype())) {
                holder.tv_5_4.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_5_4.setVisibility(View.VISIBLE);
                holder.tv_5_4.setText(model.getChecktype());
            }

            // The callbacks receive the position captured at bind time, not one looked up again at
            // click time.
            holder.ll_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder, position);
                }
            });

            holder.iv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyClickListener.onItemClick(holder, position);
                }
            });

            // Names of three characters or fewer open no popup.
            holder.tv_2_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList.get(position).getClientname().length() >3) {
                        poptvTitle.setText(dataList.get(position).getClientname());
                        // The popup takes the name view's width, so long names wrap inside it
                        // rather than widening it.
                        popupWindow.setWidth(holder.tv_2_2.getWidth());
                        // Holds the view's x and y in screen pixels, filled by
                        // getLocationOnScreen.
                        int[] itemLocation = new int[2];
                        //获取item 点击事件的在屏幕所在的位置
                        v.getLocationOnScreen(itemLocation);
                        //x轴偏移量
                        int xOffset = itemLocation[0] + v.getWidth() - popupWindow.getWidth();
                        //y轴偏移量
                        int yOffset;
                        //如果tv是最后一个展示的item
                        if (manager.findLastVisibleItemPosition() == position) {
                            // Near the bottom of the list the popup is lifted to overlap the name
                            // instead of dropping below it; with y 800 and height 40, it opens at
                            // 800 − 30 = 770.
                            yOffset = itemLocation[1] - ((holder.tv_2_2.getHeight() * 3) / 4);
                        } else {
                            // Otherwise it opens just under the name; with y 800 and height 40,
                            // that is 840.
                            yOffset = itemLocation[1] + v.getHeight();
                        }
                        // With NO_GRAVITY the offsets are screen coordinates of the popup's
                        // top-left corner; since the popup width equals the view width, xOffset
                        // equals the view's left edge (100 + 200 − 200 = 100).
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, yOffset);
                    }
                }
            });

            holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    telClickListener.onItemClick(holder, position);
                }
            });

            // The three text buttons in the fifth row section each forward to their own callback.
            holder.tv_5_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locClickListener.onItemClick(holder, position);
                }
            });

            holder.tv_5_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xGssClickListener.onItemClick(holder, position);
                }
            });

            holder.tv_5_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repClickListener.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up every child view once per created row so binding avoids repeated findViewById
     * calls.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field names match the view ids in item_rb1 one to one.
         */
        private TextView tv_1_1, tv_1_2, tv_1_3, tv_2_2, tv_2_4, tv_3_2, tv_3_4, tv_4_2, tv_4_4, tv_5_1,
                tv_5_2, tv_5_3, tv_5_4;
        private ImageView iv_copy, iv_phone;
        private LinearLayout ll_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_1_1 = itemView.findViewById(R.id.tv_1_1);
            tv_1_2 = itemView.findViewById(R.id.tv_1_2);
            tv_1_3 = itemView.findViewById(R.id.tv_1_3);
            tv_2_2 = itemView.findViewById(R.id.tv_2_2);
            tv_2_4 = itemView.findViewById(R.id.tv_2_4);
            tv_3_2 = itemView.findViewById(R.id.tv_3_2);
            tv_3_4 = itemView.findViewById(R.id.tv_3_4);
            tv_4_2 = itemView.findViewById(R.id.tv_4_2);
            tv_4_4 = itemView.findViewById(R.id.tv_4_4);
            tv_5_1 = itemView.findViewById(R.id.tv_5_1);
            tv_5_2 = itemView.findViewById(R.id.tv_5_2);
            tv_5_3 = itemView.findViewById(R.id.tv_5_3);
            tv_5_4 = itemView.findViewById(R.id.tv_5_4);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            ll_father = itemView.findViewById(R.id.ll_father);
        }
    }
}
