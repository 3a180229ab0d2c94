/*
 * Hosts three tab fragments in a ViewPager and keeps a RadioGroup in step with it. Checking a
 * button moves the pager, and swiping the pager checks the matching button. setCheckedFrag lets a
 * fragment jump to the third tab by checking rb3, which goes through the same radio listener.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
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
 * 客户线索: lead pool, following and finished tabs.
 */
public class SellClueActivity extends BaseActivity {

    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Indices 0, 1 and 2 hold the pool, following and finished fragments. Both the radio listener
     * and onPageSelected rely on this order.
     */
    private List<Fragment> fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_clue;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "客户线索")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        initViewPager();
        // Maps rb1, rb2 and rb3 to pages 0, 1 and 2; any other id leaves the pager where it is.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.rb2) {
                viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.rb3) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * A lead turned into a client or marked invalid is finished: show that tab.
     */
    public void setCheckedFrag() {
        // Through the radio listener, this also calls viewPager.setCurrentItem(2).
        radioGroup.check(R.id.rb3);
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(CluePoolFragment.newInstance(""));
        fragmentList.add(FollowingFragment.newInstance(""));
        fragmentList.add(FinishedFragment.newInstance(""));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 checks rb1, position 1 checks rb2, and any other position checks rb3.
                radioGroup.check(position == 0 ? R.id.rb1 : position == 1 ? R.id.rb2 : R.id.rb3);
            }
        });
        // With this behavior, only the visible page's fragment reaches the resumed state while the
        // others stay started. Work done in onResume therefore runs only for the tab that is
        // shown.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }
}
