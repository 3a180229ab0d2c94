/*
 * Shows one form's audit details and approval progress as two pages of a ViewPager kept in step
 * with a RadioGroup, and offers approve and refuse buttons when opened from the 待审核 list. Approve
 * opens a SubmitDialog and refuse opens a RefuseDialog, both shown under TAG; their confirm
 * callbacks run MyApprovesManager.submit or refuse off the UI thread with stepid and formid from
 * the intent. On success the screen sets result code 9528 and finishes; on failure it closes the
 * dialog and passes the error to processException. onCreate reconnects a dialog restored by the
 * system, because a listener passed through the constructor is not carried over.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.OnDialogClickListener;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * @ClassName AuditDetailsActivity
 * @Description 审核详情界面
 */
public class AuditDetailsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "AuditDetailsActivityMy";
    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private Context context;
    private List<Fragment> fragmentList;
    private ProgressFragment progressFragment;
    private TextView tv_agree, tv_refuse;
    private LinearLayout ll_bottom;
    private LoadingDialog loadingDialog;

    /**
     * All read from the intent in initViews; stepid and formid identify the step and form passed
     * to submit and refuse.
     */
    private String flowName, entityname, stepid, formid, flowid, fromActivity;
    private DetailFragment detailFragment;
    public ArrayList<String> refuseOptionList;
    private SubmitDialog submitDialog;
    private RefuseDialog refuseDialog;

    /**
     * Listener for SubmitDialog; only onSureClick acts, and the refuse callbacks are left empty.
     */
    OnDialogClickListener onDialogClickListener = new OnDialogClickListener() {
        @Override
        public void onSureClick(String postscript) {
            loadingDialog.show();
            // The submit call runs on a background thread; done and fail run on the UI thread, so
            // they can dismiss dialogs and finish the activity.
            Promise<Void, Throwable, Void> p = new AndroidDeferredManager().when((Callable<Void>) () -> {
                MyApprovesManager.getInstance(context).submit(stepid, formid, postscript);
                return null;
            });
            p.done((result) -> {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "审核成功");
                submitDialog.dismiss();
                // The result is set before finish so the caller receives it; a refusal sets the
                // same code 9528.
                AuditDetailsActivity.this.setResult(9528);
                finish();
            }).fail(result1 -> {
                // On failure both dialogs close and the screen stays open with its buttons, so the
                // user can try again.
                loadingDialog.dismiss();
                submitDialog.dismiss();
                processException(result1);
            });
        }

        @Override
        public void onRefuseToClick() {

        }

        @Override
        public void onRefuseOptionClick() {

        }

        @Override
        public void onRefuseSureClick(String refuseToStepId, int type, int refuseOption, String memo) {

        }
    };

    /**
     * Listener for RefuseDialog; onRefuseToClick and onRefuseOptionClick only show a toast, and
     * onSureClick does nothing.
     */
    OnDialogClickListener onRefuseClickListener = new OnDialogClickListener() {
        @Override
        public void onSureClick(String postscript) {

        }

        @Override
        public void onRefuseToClick() {
            ToastUtils.shortToast(context, "驳回到");
        }

        @Override
        public void onRefuseOptionClick() {
            ToastUtils.shortToast(context, "驳回选项");
        }

        @Override
        public void onRefuseSureClick(String refuseToStepId, int type, int refuseOption, String memo) {

            loadingDialog.show();
            Promise<Void, Throwable, Void> p = new AndroidDeferredManager().when((Callable<Void>) () -> {
                // Logs every refusal parameter, including the memo, before the call.
                Log.i("RefuseDialogMy", "stepid：" + stepid + "    formid：" + formid + "   refuseToStepId：" + refuseToStepId + "   type：" + type + "    refuseOption：" + refuseOption + "    memo：" + memo);
                // refuseToStepId, type, refuseOption and memo come from RefuseDialog and are
                // passed on unchanged.
                MyApprovesManager.getInstance(context).refuse(stepid, formid, refuseToStepId, type, refuseOption, memo);
                return null;
            });
            p.done((result) -> {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "已驳回");
                refuseDialog.dismiss();
                AuditDetailsActivity.this.setResult(9528);
                finish();
            }).fail(result1 -> {
                loadingDialog.dismiss();
                refuseDialog.dismiss();
                processException(result1);
            });

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // A dialog the system restored after recreation gets this screen's listener again.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG);
        if (restored instanceof SubmitDialog) {
            submitDialog = (SubmitDialog) restored;
            submitDialog.onDialogClickListener = onDialogClickListener;
        } else if (restored instanceof RefuseDialog) {
            refuseDialog = (RefuseDialog) restored;
            refuseDialog.onDialogClickListener = onRefuseClickListener;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_audit_details;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        headerView = (HeaderView1) findViewById(R.id.headerView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Created here and used by both confirm callbacks, so they rely on initViews having run.
        loadingDialog = new LoadingDialog(context, "请稍后...");
        flowid = getIntent().getStringExtra("flowid");
        flowName = getIntent().getStringExtra("flowName");
        fromActivity = getIntent().getStringExtra("fromActivity");
        stepid = getIntent().getStringExtra("stepid");
        entityname = getIntent().getStringExtra("entityname");
        formid = getIntent().getStringExtra("formid");

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title,flowName)
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setVisible(R.id.header_left_tv, View.GONE)
                .setOnClickListener(R.id.header_left_ll,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Only the exact text 待审核 shows the approve and refuse bar; any other source hides it.
        if (fromActivity.equals("待审核")) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);

        //没有流程id时不加载页面
        if (null == flowid) {
            // Returning here leaves the header and buttons set up but builds no pages and no radio
            // sync.
            return;
        }

        //tab页的ViewPager布局
        initViewPager();
        //RadioGroup相关初始化
        initRadioGroup();
    }

    private void initViewPager() {
        //构建适配器
        fragmentList = new ArrayList<>();
        //明细内容
        detailFragment = new DetailFragment();
        // DetailFragment gets entityname and formid, and ProgressFragment gets only formid; they
        // go in as arguments, so fragments the pager recreates still have them.
        Bundle bundle1 = new Bundle();
        bundle1.putString("entityname", entityname);
        bundle1.putString("formid", formid);
        detailFragment.setArguments(bundle1);
        //审批进度
        progressFragment = new ProgressFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("formid", formid);
        progressFragment.setArguments(bundle2);

        fragmentList.add(detailFragment);
        fragmentList.add(progressFragment);
        //预加载页数
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching radio button. Checking an already checked button
                // does not fire its listener, and setCurrentItem on the current page does not fire
                // onPageSelected, so the two-way sync stops after one round. For example, swiping
                // to page 1 checks rb_progress, whose listener calls setCurrentItem(1) on the page
                // already shown.
                if (position == 0) {
                    radioGroup.check(R.id.rb_detail);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb_progress);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the page on screen is moved to the resumed state.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            //设置被单击RadioButton，使其对应的界面显示
            if (i == R.id.rb_detail) {
                viewPager.setCurrentItem(0);
            } else if (i == R.id.rb_progress) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_agree) {//同意
            // A new dialog is made on each tap and kept in the field so the done and fail
            // callbacks can dismiss it.
            submitDialog = new SubmitDialog(onDialogClickListener);
            submitDialog.show(getSupportFragmentManager(), TAG);
        } else if (view.getId() == R.id.tv_refuse) {//拒绝
            refuseDialog = new RefuseDialog(onRefuseClickListener);
            // formid reaches RefuseDialog as an argument; the listener goes through the
            // constructor and is reattached in onCreate after recreation.
            Bundle bundle3 = new Bundle();
            bundle3.putString("formid", formid);
            refuseDialog.setArguments(bundle3);
            refuseDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
