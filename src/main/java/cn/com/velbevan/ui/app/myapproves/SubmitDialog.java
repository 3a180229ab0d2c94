/*
 * Shows a centred feedback dialog with an input box, a live character counter and two buttons. The
 * back button hides the dialog, and the confirm button passes the trimmed input to the
 * OnDialogClickListener. Views are looked up in onCreateDialog, so the text watcher and both click
 * handlers depend on fields set there.
 */
package cn.com.velbevan.ui.app.myapproves;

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
import cn.com.velbevan.util.OnDialogClickListener;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ScrollEdittext;
import cn.com.velbevan.util.ToastUtils;

public class SubmitDialog extends DialogFragment {

    private Context context;
    private Dialog dialog;
    private TextView tvBack;
    private TextView tvSure;
    private ScrollEdittext etFeedBack;
    private TextView tvFeedBackNumber;
    private LinearLayout llFeedBack;
    private Bundle bundle;
    /**
     * Set by the one-argument constructor, or directly since it is public; it must be set before
     * confirm is tapped, because the click handler calls it without a check.
     */
    public OnDialogClickListener onDialogClickListener;


    public SubmitDialog() {
    }

    public SubmitDialog(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.setContentView(R.layout.dialog_submit);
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

                // Sends the text with leading and trailing whitespace removed; this handler does
                // not close the dialog itself.
                onDialogClickListener.onSureClick(etFeedBack.getText().toString().trim());
            }
        });

        etFeedBack.addTextChangedListener(new MyFeedBackTextWatch());
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 85% of the screen width, truncated to int, so a 1080-pixel-wide screen gives
        // 918 pixels; height follows the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    // 用户反馈输入框变化监听
    public class MyFeedBackTextWatch implements TextWatcher {
        // 编辑框内容变化前执行
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // 编辑框内容发生变化时执行
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 500, so 12 characters displays as "12/500".
            tvFeedBackNumber.setText(s.length() + "/500");
            // Fires only when the length is exactly 500 and the box has focus, so the toast
            // appears as the 500th character arrives, and not for text changed while the box is
            // unfocused.
            if (etFeedBack.hasFocus() && s.length() == 500) {
                ToastUtils.shortToast(context, "最多输入500字");
            }
        }

        // 编辑框内容变化之后执行
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * super.dismiss is not called, so the fragment stays with its manager and only the dialog
     * window is hidden; nothing happens before a dialog exists.
     */
    @Override
    public void dismiss() {
        if (getDialog() != null)
            getDialog().hide();
    }

}
