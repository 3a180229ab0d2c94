/*
 * Dialog fragment that collects free-text feedback, submits it in the background and then swaps to
 * a success panel. onCreateDialog must run first: it reads the "systemModel" and "path" arguments,
 * inflates the layout, wires the debounced click listener and the character counter, and creates
 * the empty feedback model that feedBack later fills. feedBack shows the loading dialog and runs
 * the submission through a deferred task. Its done and fail callbacks close the loading dialog and
 * either reveal the success panel or pass the error to the host activity. onDestroy nulls the
 * loading dialog, which those callbacks check before touching the views.
 */
package cn.com.velbevan.ui.app.repository;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.KnowledgeTechnologySupport;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ScrollEdittext;
import cn.com.velbevan.util.ToastUtils;

import com.blankj.utilcode.util.ClickUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

//反馈弹窗
public class FeedBackDialog extends DialogFragment {

    private Dialog dialog;
    private Context context;
    private ScrollEdittext etFeedBack;
    private TextView tvFeedBackNumber;
    private TextView tvSure;
    private TextView tvBack;
    private KnowledgeTechnologySupport feedBackModel;
    private LoadingDialog loadingDialog;
    private int systemModel;
    private LinearLayout llFeedBack;
    private LinearLayout llFeedBackSuccess;
    private Bundle bundle;
    private String feedBackPath;

    /**
     * Debounced clicks stop a fast double tap on the confirm button from sending two submissions.
     */
    private ClickUtils.OnDebouncingClickListener listener = new ClickUtils.OnDebouncingClickListener() {
        @Override
        public void onDebouncingClick(View view) {
            int resId = view.getId();
            if (resId == R.id.tv_back) {
                dismiss();
            } else if (resId == R.id.tv_sure) {
                // Trimming means input made only of spaces or newlines counts as empty and gets a
                // prompt instead of a submission.
                if (!etFeedBack.getText().toString().trim().equals("")) {
                    feedBack();
                } else {
                    ToastUtils.shortToast(context, "请输入反馈内容");
                }
            }
        }
    };

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = (Context) getActivity();
        bundle = getArguments();
        // Requires an arguments bundle. Bundle.getInt yields 0 when "systemModel" is absent, and
        // that value is sent as the module.
        systemModel = bundle.getInt("systemModel");
        feedBackPath = bundle.getString("path");

        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.setContentView(R.layout.dialog_feedback);
        loadingDialog = new LoadingDialog(context, "请稍后...");

        tvBack = dialog.findViewById(R.id.tv_back);
        etFeedBack = dialog.findViewById(R.id.et_feedback);
        tvSure = dialog.findViewById(R.id.tv_sure);
        llFeedBack = dialog.findViewById(R.id.ll_feedBack);
        tvFeedBackNumber = dialog.findViewById(R.id.tv_feedBackNumber);
        llFeedBackSuccess = dialog.findViewById(R.id.ll_feedbackSuccess);

        tvBack.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);

        etFeedBack.addTextChangedListener(new MyFeedBackTextWatch());
        feedBackModel = new KnowledgeTechnologySupport();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 85% of the screen width, for example 1080 px wide gives 918 px, and its
        // height wraps the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Closes the underlying dialog directly, and only when one exists.
     */
    @Override
    public void dismiss() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    public class MyFeedBackTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Shows the current length against 500, for example 37 characters display "37/500".
            tvFeedBackNumber.setText(charSequence.length() + "/500");
            // The focus check keeps text changes made while the field is unfocused from raising
            // the limit toast; the toast fires only when the length is exactly 500.
            if (etFeedBack.hasFocus()) {
                if (charSequence.length() == 500) {
                    ToastUtils.shortToast(context, "最多输入500字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking a showing window. Setting the field to null then signals
        // late deferred callbacks to do nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    //提交反馈
    public void feedBack() {
        loadingDialog.show();
        // The callable runs asynchronously. Any exception thrown inside it rejects the promise and
        // is delivered to the fail callback instead of done.
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            feedBackModel.setNew_systemmodule(systemModel);
            // The path is prefixed with no separator, so a path "A/B/" and the text "slow" give
            // the memo "A/B/slow".
            feedBackModel.setNew_memo(feedBackPath + etFeedBack.getText().toString());
            RepositoryManager.getInstance(context).feedBackSubmit(feedBackModel);
            return null;
        }).done(result -> {
            // Returns early when the fragment was destroyed while the request was running, so the
            // views are not updated after teardown.
            if (loadingDialog == null) return;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Hides the input panel and shows the success panel inside the same dialog instead of
            // closing it.
            llFeedBack.setVisibility(View.GONE);
            llFeedBackSuccess.setVisibility(View.VISIBLE);
        }).fail(result -> {
            // Like done, this bails out after destroy. Otherwise the failure goes to the host
            // activity, which must be a BaseActivity for the cast to succeed.
            if (loadingDialog == null) return;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            ((BaseActivity) getActivity()).processException(result);
        });
    }
}
