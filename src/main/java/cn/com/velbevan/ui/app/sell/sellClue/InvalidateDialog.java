/*
 * Dialog for picking one of five fixed reasons from a drop-down and confirming it. onCreateDialog
 * builds the dialog, fills the reason list, inflates the drop-down PopupWindow asynchronously and
 * sizes the window. Picking a row stores its 1-based number in invalidate, and confirm hands that
 * number to the Invalidate1ClickListener. Confirming with no row picked only shows a toast, and
 * confirm itself leaves the dialog open.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.DialogFragment;

import cn.com.velbevan.R;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InvalidateDialog extends DialogFragment {

    private Dialog dialog;
    private Context context;
    private TextView tvBack, tvSure, tv_invalidate;
    private LinearLayout linear_invalidate;

    /**
     * Null after the no-argument constructor, hence the check before it is called on confirm.
     */
    public Invalidate1ClickListener onDialogClickListener;
    public PopupWindow popupWindow;
    /**
     * 0 means no reason picked yet; a pick sets it to 1 through 5, the list position plus one.
     */
    private int invalidate;
    private List<String> invalidateList;

    // The system recreates the dialog through this constructor, without a listener.
    public InvalidateDialog() {
    }

    public InvalidateDialog(Invalidate1ClickListener listener) {
        this.onDialogClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.setContentView(R.layout.dialog_invalidate);

        tvBack = dialog.findViewById(R.id.tv_back);
        tvSure = dialog.findViewById(R.id.tv_sure);
        tv_invalidate = dialog.findViewById(R.id.tv_invalidate);
        linear_invalidate = dialog.findViewById(R.id.linear_invalidate);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks confirming until a reason is picked, e.g. right after opening, when
                // invalidate is still 0.
                if (invalidate == 0) {
                    ToastUtils.shortToast(context, "请选择无效原因");
                    return;
                }
                if (onDialogClickListener != null) onDialogClickListener.onSureClick(invalidate);
            }
        });

        // Row order fixes the numbers sent on confirm: the first entry is 1, the fifth is 5.
        invalidateList = new ArrayList<>();
        invalidateList.add("空号或多次无法联系到客户");
        invalidateList.add("跨区域");
        invalidateList.add("不符合客户要求，如咨询矿机或其他设备");
        invalidateList.add("线索重复");
        invalidateList.add("客户投诉或其他业务，非咨询购机");

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(context, R.layout.item_dropdown, R.id.item_tv, invalidateList);

        AsyncLayoutInflater asyncLayoutInflater2 = new androidx.asynclayoutinflater.view.AsyncLayoutInflater(context);
        // The popup is built from a background inflation and assigned when it finishes, so
        // popupWindow is set only after this callback runs.
        asyncLayoutInflater2.inflate(R.layout.activity_popupwindow, null, new androidx.asynclayoutinflater.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                ListView popup_lv = view.findViewById(R.id.list_view_item);
                // Focusable and outside-touchable, so a tap outside closes the drop-down.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));

                popup_lv.setAdapter(arrayAdapter1);
                popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectStr = parent.getItemAtPosition(position).toString();
                        // E.g. tapping the third row, position 2, stores 3.
                        invalidate = position + 1;  //从1开始排
                        tv_invalidate.setText(selectStr);
                        popupWindow.dismiss();
                    }
                });
            }
        });


        linear_invalidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PopupWindow applies a new width only on its next show, so it is dismissed first,
                // given the row's current width and shown again below it.
                popupWindow.dismiss();
                popupWindow.setWidth(linear_invalidate.getWidth());
                popupWindow.showAsDropDown(linear_invalidate);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
        params.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // 设置点击外部是否可以消失
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Hides the window first, then removes the fragment.
        if (getDialog() != null) {
            getDialog().hide();
        }
        // Also called from the host's request callbacks, which can land after its state is saved.
        super.dismissAllowingStateLoss();
    }
}
