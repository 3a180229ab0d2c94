/*
 * Hosts the two OBD repair-order tabs, submitting and submitted, in a ViewPager that is kept in
 * step with a RadioGroup. initViews sets up the header: the right button opens ObdNewActivity and
 * the left area closes the screen. It then builds the pager and the radio listener. The two
 * fragment fields are public so that SubmittingFragment can reach the submitted tab and reload it.
 * onActivityResult reloads the submitting tab when the new-order screen returns result code 41.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Obd报修
 */
public class ObdRepairsActivity extends BaseActivity {

    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    public SubmittingFragment submittingFragment;
    public SubmittedFragment submittedFragment;
    private List<Fragment> fragmentList;
    private ViewpagerImproveAdapter viewpagerAdapter;
    private Context context;
    /**
     * Request code used to open ObdNewActivity, and the only result code that triggers a reload;
     * any other result, a cancel included, leaves the submitting list as it is.
     */
    public int NEW_IMPROVE_REQUEST_CODE = 40, NEW_IMPROVE_RESULT_CODE = 41;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_obd_repairs;
    }

    @Override
    public void initViews() {

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        context = this;

        // The header setters chain, so one expression sets the title, shows and labels the
        // right-hand button, and attaches both click handlers.
        headerView.setText(R.id.header_title, "OBD报修单")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setText(R.id.header_right_txt_btn, "新建")
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ObdRepairsActivity.this, ObdNewActivity.class);
                        // Opened for a result so that onActivityResult below can reload the
                        // submitting tab when this screen returns.
                        startActivityForResult(intent, NEW_IMPROVE_REQUEST_CODE);
                    }
                })
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        initViewPager();
        initRadioGroup();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_IMPROVE_REQUEST_CODE && resultCode == NEW_IMPROVE_RESULT_CODE) {
            // Only the submitting tab reloads here. The submitted tab is reloaded from
            // SubmittingFragment.onActivityResult when a detail screen reports a submit.
            submittingFragment.getData();
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        submittingFragment = new SubmittingFragment();
        submittedFragment = new SubmittedFragment();
        // After recreation the pager shows the fragments restored by the fragment manager, so
        // the fields must point at those instances.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubmittingFragment) {
                submittingFragment = (SubmittingFragment) fragment;
            } else if (fragment instanceof SubmittedFragment) {
                submittedFragment = (SubmittedFragment) fragment;
            }
        }
        // List order fixes the page order: index 0 is submitting and 1 is submitted. Both
        // listeners below assume these positions.
        fragmentList.add(submittingFragment);
        fragmentList.add(submittedFragment);

        // With only two pages, a limit of one keeps the off-screen fragment alive as well. Both
        // fragments therefore keep their views, which getData needs when another screen calls it.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a radio button fires the radio listener set in initRadioGroup, which
                // then asks the pager for the page it already shows.
                if (position == 0) {
                    radioGroup.check(R.id.rb_submitting);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb_submitted);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With this behaviour only the visible fragment reaches RESUMED; the other page's fragment
        // stays at STARTED.
        viewpagerAdapter = new ViewpagerImproveAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(viewpagerAdapter);
    }


    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirror of onPageSelected: rb_submitting maps to page 0 and rb_submitted to page
                // 1; any other id is ignored.
                if (checkedId == R.id.rb_submitting) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_submitted) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }


    /**
     * Serves pages directly from fragmentList. The state adapter calls getItem only for a position
     * whose fragment it does not already hold.
     */
    public class ViewpagerImproveAdapter extends FragmentStatePagerAdapter {
        public ViewpagerImproveAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Always 2, because initViewPager adds exactly two fragments.
            return fragmentList.size();
        }


    }
}
