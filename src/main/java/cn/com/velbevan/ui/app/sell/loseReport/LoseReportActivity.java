/*
 * Hosts the lost-order report screen: a header, a create button and a ViewPager kept in step with
 * a RadioGroup. initViews binds the views, then builds the pager and the radio listener; the page
 * listener checks the matching radio button and the radio listener moves the pager, so either
 * control drives the other. The create button starts CreateLoseReportActivity for a result, and a
 * matching result makes the list fragment fetch again.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class LoseReportActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Public field; onActivityResult may replace it with the instance the fragment manager
     * actually holds.
     */
    public LeftFragment leftFragment;
    private TextView tv_create;
    private HeaderView1 headerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lose_report;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        context = this;
        tv_create = (TextView) findViewById(R.id.tv_create);
        headerView = (HeaderView1) findViewById(R.id.headerView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tv_create.setOnClickListener(this);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "丢单报告")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        initViewPager();
        initRadioGroup();
    }

    //初始化ViewPager
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The page list built here holds this one fragment at index 0, created with an empty
        // argument.
        leftFragment = LeftFragment.newInstance("");
        fragmentList.add(leftFragment);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the change came from the radio listener the button is already checked, and
                // checking it again does not fire the change listener, so the two listeners do not
                // bounce.
                if (position == 0) {
                    radioGroup.check(R.id.rb1);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the visible page is moved to RESUMED, so a page fragment's onResume signals that it
        // has become current.
        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(getSupportFragmentManager()
                , FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(vpAdapter);
    }

    //初始化RadioGroup
    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb2) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create: {
                Intent intent = new Intent(context, CreateLoseReportActivity.class);
                // Request code 9527 pairs with the check in onActivityResult.
                startActivityForResult(intent, 9527);
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when the create screen finishes with result code 9528 for
        // this request.
        if (requestCode == 9527 && resultCode == 9528) {
            // Finds the LeftFragment the fragment manager currently holds, which after state
            // restore may not be the one created in initViewPager; if none is found the existing
            // field is used.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LeftFragment) {
                    leftFragment = (LeftFragment) fragment;
                }
            }
            leftFragment.getData();
        }
    }


    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Pages come straight from fragmentList, so its order defines the page positions.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
