/*
 * Builds the reject dialog for an approval form: the user picks a step to send the form back to,
 * picks one of two rejection modes and writes a required comment. Step choices come from an
 * asynchronous progress-list load for the form id in the arguments, while the mode choices are
 * fixed. Each choice list lives in a PopupWindow inflated asynchronously, so both popups can still
 * be null right after the dialog appears. Popup taps set refuseToStepId, refuseToType and
 * refuseOption, which the confirm button reads and passes with the trimmed comment to
 * onDialogClickListener.onRefuseSureClick.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import cn.com.velbevan.model.myapprovesmodel.ApproveProgressModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.OnDialogClickListener;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ScrollEdittext;
import cn.com.velbevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class RefuseDialog extends DialogFragment {

    public TextView tvBack, tvSure, tvFeedBackNumber;
    public TextView tv_refuse_to, tv_refuse_option;
    private ScrollEdittext etFeedBack;
    private Context context;
    private Dialog dialog;
    private List<String> refuseOptionList;
    /**
     * Index-aligned pair filled in initRefuseTo: row i of the target popup shows entry i of
     * refuseToList and selects entry i of refuseToStepIdList.
     */
    public List<String> refuseToList, refuseToStepIdList;
    private LinearLayout linear_refuse_to, linear_refuse_option;
    public PopupWindow popupWindowTo, popupWindowOption;
    private final String TAG = "RefuseDialogMy";
    public int refuseOption = 0;  // 0 驳回后流经的子流程重新流转，1 驳回后的节点通过后直接返回本节点
    /**
     * Set from the picked row of the target popup: the submitter row gives 0, any other row gives 1.
     */
    public int refuseToType = 0;  // 0 驳回到提交人，1 驳回到选中节点
    public OnDialogClickListener onDialogClickListener;
    /**
     * Null until the progress list loads; after loading it holds the id of the last step kept by
     * the filter, and a popup tap overwrites it. Confirming before the load completes passes null.
     */
    private String refuseToStepId;
    /**
     * Stays empty when no arguments Bundle was set, because the read below fails and only shows a
     * toast.
     */
    private String formid = "";



    /**
     * The listener is supplied here; a fragment re-created by the system through the constructor
     * without arguments gets it from the hosting AuditDetailsActivity.
     */
    public RefuseDialog(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener = onDialogClickListener;
    }

    public RefuseDialog(){
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        context = getActivity();
        dialog = new Dialog(context, R.style.NormalDialogStyle1);
        dialog.setContentView(R.layout.dialog_refuse);

        tvBack = dialog.findViewById(R.id.tv_back);
        etFeedBack = dialog.findViewById(R.id.et_feedback);
        tvSure = dialog.findViewById(R.id.tv_sure);
        tvFeedBackNumber = dialog.findViewById(R.id.tv_feedBackNumber);
        linear_refuse_to = dialog.findViewById(R.id.linear_refuse_to);
        linear_refuse_option = dialog.findViewById(R.id.linear_refuse_option);
        tv_refuse_to = dialog.findViewById(R.id.tv_refuse_to);
        tv_refuse_option = dialog.findViewById(R.id.tv_refuse_option);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 85 percent of the screen width, e.g. 918 px on a 1080 px screen, with
        // height fitted to content and centered.
        lp.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        try {
            formid = getArguments().getString("formid");
        } catch (Exception e) {
            ToastUtils.shortToast(context,"未获取到formid数据");
            e.printStackTrace();
        }

        // The tapped row index is stored directly as refuseOption, so this order must match the
        // meaning of 0 and 1 given on that field.
        refuseOptionList = new ArrayList<>();
        refuseOptionList.add("驳回后流经的子流程重新流转");
        refuseOptionList.add("驳回后的节点通过后直接返回本节点");
        // Created before initRefuseTo starts, since its done callback clears and refills them.
        refuseToStepIdList = new ArrayList<>();
        refuseToList = new ArrayList<>();

        // Both calls return at once: the target popup exists only after the load and its inflation
        // finish, the mode popup after inflation alone.
        initRefuseTo();
        initRefuseOption();

        etFeedBack.addTextChangedListener(new MyFeedBackTextWatch());

        linear_refuse_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the popup only exists once the progress list has loaded with data
                if (popupWindowTo == null) {
                    return;
                }
                // The popup is dismissed first so it can be shown again anchored below the row,
                // with its width set to the row's width measured at tap time, when layout has
                // already run.
                popupWindowTo.dismiss();
                popupWindowTo.setWidth(linear_refuse_to.getWidth());
                popupWindowTo.showAsDropDown(linear_refuse_to);
            }
        });

        linear_refuse_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowOption.dismiss();
                popupWindowOption.setWidth(linear_refuse_option.getWidth());
                popupWindowOption.showAsDropDown(linear_refuse_option);
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the override below, which hides the window instead of removing the
                // fragment.
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a comment of only spaces counts as empty and is refused with a
                // toast; on success the dialog is not closed here either, leaving that to the
                // listener.
                String memo = etFeedBack.getText().toString().trim();
                if ("".equals(memo)){
                    ToastUtils.shortToast(context,"请填写签核意见");
                }else {
                    Log.i(TAG, "tvSure.onClick: refuseToStepId：" + refuseToStepId
                    + "    refuseToType：" + refuseToType + "    refuseOption：" + refuseOption + "    memo：" + memo);
                    onDialogClickListener.onRefuseSureClick(refuseToStepId,refuseToType,refuseOption,memo);
                }
            }
        });

        return dialog;
    }


    /**
     * Loads the approval steps on a background thread and, back on the main thread, fills the
     * target lists and builds their popup; a failure goes to the host BaseActivity.
     */
    private void initRefuseTo(){

        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<ApproveProgressModel>, Throwable, Void> promise = adm.when(new Callable<List<ApproveProgressModel>>() {
            @Override
            public List<ApproveProgressModel> call() throws Exception {
                return MyApprovesManager.getInstance(context).getProgressList(formid);
            }
        });

        promise.done(new DoneCallback<List<ApproveProgressModel>>() {
            @Override
            public void onDone(List<ApproveProgressModel> result) {

                Log.i(TAG, "列表大小: "+ result.size());
                for (int i = 0; i < result.size(); i++){
                    Log.i(TAG, "model: "+ result.get(i).toString());
                }

                // With no steps a toast is shown and popupWindowTo is never built, so taps on the
                // target row do nothing.
                if (result.size() == 0){
                    ToastUtils.shortToast(context,"审批进度列表无数据");
                }else {

                    refuseToList.clear();
                    refuseToStepIdList.clear();
                    // Steps whose status is 1 are left out. Both lists grow in the same branch, so
                    // they stay aligned, and refuseToStepId ends at the last kept step: statuses
                    // 0, 1, 0 with ids a, b, c give two rows with ids a and c, and default id c.
                    for (int i = 0; i < result.size(); i++){
                        if (result.get(i).getNew_status() != 1){
                            refuseToStepId = result.get(i).getNew_stepsId();
                            refuseToStepIdList.add(result.get(i).getNew_stepsId());
                            // Only index 0 of the full result is labelled as the submitter. If
                            // step 0 is filtered out, no row gets that label, and no popup row
                            // gives type 0.
                            if (i == 0){
                                refuseToList.add("提交人");
                            }else {
                                refuseToList.add(result.get(i).getNew_userName());
                            }
                        }
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,R.layout.item_dropdown
                            ,R.id.item_tv,refuseToList);

                    // The popup view is inflated off the main thread; the callback then runs on
                    // the main thread and assigns popupWindowTo, so the popup is null until then.
                    new AsyncLayoutInflater(context).
                            inflate(R.layout.activity_popupwindow, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                                @Override
                                public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                                    ListView popup_lv = view.findViewById(R.id.list_view_item);
                                    // The last argument makes the popup focusable, so it takes key
                                    // and touch focus while shown.
                                    popupWindowTo = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                    popupWindowTo.setTouchable(true);
                                    popupWindowTo.setOutsideTouchable(true);
                                    popupWindowTo.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
                                    popup_lv.setAdapter(arrayAdapter);
                                    popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String str = parent.getItemAtPosition(position).toString();

                                            refuseToStepId = refuseToStepIdList.get(position);
                                            tv_refuse_to.setText(str);
                                            // Checking the status of result index 0 confirms row 0
                                            // really is the first step: with statuses 1, 0 that
                                            // step was filtered out, row 0 is result index 1, and
                                            // the pick gives type 1.
                                            if (position == 0 && result.get(0).getNew_status() != 1){
                                                refuseToType = 0;
                                            }else {
                                                refuseToType = 1;
                                            }
                                            popupWindowTo.dismiss();
                                        }
                                    });
                                }
                            });

                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.processException(result);
                }
            }
        });
    }

    /**
     * Builds the fixed mode popup from refuseOptionList; unlike the target popup it needs no load,
     * only the asynchronous inflation.
     */
    private void initRefuseOption(){

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,R.layout.item_dropdown
                ,R.id.item_tv,refuseOptionList);
        new AsyncLayoutInflater(context).
                inflate(R.layout.activity_popupwindow, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                        ListView popup_lv = view.findViewById(R.id.list_view_item);
                        popupWindowOption = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindowOption.setTouchable(true);
                        popupWindowOption.setOutsideTouchable(true);
                        popupWindowOption.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
                        popup_lv.setAdapter(arrayAdapter);
                        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String str = parent.getItemAtPosition(position).toString();
                                // The row index is the mode value itself, 0 or 1.
                                refuseOption = position;
                                tv_refuse_option.setText(str);
                                popupWindowOption.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Hides the window rather than dismissing it, so the fragment and its views, typed comment and
     * picks included, stay in place; getDialog() is null before onCreateDialog has run.
     */
    @Override
    public void dismiss() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    /**
     * Keeps the counter beside the comment field current and warns once the length reaches exactly
     * 500.
     */
    public class MyFeedBackTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvFeedBackNumber.setText(s.length() + "/" + "500");
            // The warning shows only while the field has focus, so a change made while it is
            // unfocused updates the counter silently; e.g. typing the 500th character shows
            // 500/500 and the toast.
            if (etFeedBack.hasFocus()) {
                if (s.length() == 500) {
                    ToastUtils.shortToast(context,"最多输入500字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
