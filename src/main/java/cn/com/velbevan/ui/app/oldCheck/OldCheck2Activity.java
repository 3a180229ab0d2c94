/*
 * Shows the detail of one stock check, named by the checkId intent extra, as two swipeable pages:
 * a Checking2Fragment and a Checked2Fragment, both built for that id. A RadioGroup mirrors the
 * pager. Selecting a page checks its button, and checking a button moves the pager, so either
 * control can drive the other. initViews looks up the views first, so initViewPager and
 * initRadioGroup can use them. Without an id, neither of those two is called.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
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

public class OldCheck2Activity extends BaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private HeaderView1 headerView;
    private Context context;
    /**
     * Pages in pager order: index 0 is the checking page and index 1 the checked page. The adapter
     * and both listeners depend on this order.
     */
    private List<Fragment> fragmentList;
    /**
     * Check id read from the intent and handed unchanged to both fragments.
     */
    private String checkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        // This layout is also used by OldCheckActivity, so both screens rely on the same view ids.
        return R.layout.activity_old_check;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        context = this;
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "盘点明细")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        checkId = getIntent().getStringExtra("checkId");
        // With no checkId the pager gets no adapter and the buttons get no listener, so only the
        // header's back button does anything.
        if (checkId == null) {
            return;
        }
        initViewPager();
        initRadioGroup();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(Checking2Fragment.newInstance(checkId));
        fragmentList.add(Checked2Fragment.newInstance(checkId));
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, because fragmentList holds two pages.
                if (position == 0) {
                    radioGroup.check(R.id.rb_checking);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb_checked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED. The
        // state adapter also destroys fragments that leave the kept range and holds only their
        // saved state.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A check made from onPageSelected comes back through here, but it asks for the
                // page already shown.
                if (checkedId == R.id.rb_checking) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_checked) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Non-static, so getItem and getCount read the activity's fragmentList. That list must be
     * filled before setAdapter is called.
     */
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
