/*
 * Shows a centred feedback dialog with a multi-line text box, a back button and a confirm button.
 * Back dismisses the dialog. Confirm passes the trimmed text to the InvalidateClickListener and
 * leaves closing the dialog to that listener. A text watcher keeps a character counter out of 500
 * up to date and shows a toast when the text reaches 500 characters.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.velbevan.R;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ScrollEdittext;
import cn.com.velbevan.util.ToastUtils;

/**
 * 反馈弹窗
 */

public class DisableDeviceDialog extends DialogFragment {
    private Dialog dialog;
    private Context context;
    private TextView tvBack;
    private ScrollEdittext etFeedBack;
    private TextView tvSure;
    private LinearLayout llFeedBack;
    private TextView tvFeedBackNumber;
    /**
     * Public, so it can also be assigned after construction. The confirm tap checks it for null
     * and does nothing while it is unset.
     */
    public InvalidateClickListener onDialogClickListener;
    private Bundle bundle;

    /**
     * The listener arrives through the constructor, not through arguments, so it is lost if the
     * system recreates the fragment, which it does through the constructor without one.
     */
    public DisableDeviceDialog() {
    }

    public DisableDeviceDialog(InvalidateClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The whole UI is built on a plain Dialog here rather than in onCreateView, so the views
        // are looked up on the Dialog itself.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.setContentView(R.layout.dialog_invalidate_sale_clue);
        tvBack = dialog.findViewById(R.id.tv_back);
        etFeedBack = dialog.findViewById(R.id.et_feedback);
        tvSure = dialog.findViewById(R.id.tv_sure);
        llFeedBack = dialog.findViewById(R.id.ll_feedBack);
        tvFeedBackNumber = dialog.findViewById(R.id.tv_feedBackNumber);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss on its own. The listener gets the trimmed text, for
                // example "  ok " arrives as "ok", and can call dismiss itself.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onSureClick(etFeedBack.getText().toString().trim());
                }
            }
        });

        etFeedBack.addTextChangedListener(new MyFeedBackTextWatch());

        // The width is 85 percent of the screen width, so a 1080 px screen gives 918 px. The
        // height wraps the content, and gravity keeps the dialog centred.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        lp.width = screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A touch outside the dialog cancels it, the same as the back button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void dismiss() {
        // Calls super.dismiss only while a Dialog exists, so a call before onCreateDialog has run
        // does nothing.
        if (getDialog() != null) {
            super.dismiss();
        }
    }

    public class MyFeedBackTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter updates on every change, including programmatic ones. For example, 37
            // characters shows "37/500".
            tvFeedBackNumber.setText(s.length() + "/500");
            // The toast is only for typing while the box has focus. It fires on each change that
            // leaves the length at exactly 500, not above.
            if (!etFeedBack.hasFocus()) {
                return;
            }
            if (s.length() == 500) {
                ToastUtils.shortToast(context, "最多输入500字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
