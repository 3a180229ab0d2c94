/*
 * Shows old-parts checks of one list type as two swipeable pages: a CheckingFragment and a
 * CheckedFragment, both built for that type. A RadioGroup mirrors the pager. Selecting a page
 * checks its button, and checking a button moves the pager. initViews looks up the views, reads
 * the type and then builds the pager and the button listener, so those two steps always find their
 * views.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class OldCheckActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private HeaderView1 headerView;
    private Context context;
    /**
     * Pages in pager order: index 0 is the checking page and index 1 the checked page, matching
     * rb_checking and rb_checked.
     */
    private List<Fragment> fragmentList;
    /**
     * List type passed to both fragments.
     */
    private int checkListType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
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
                .setText(R.id.header_title, "旧件盘点")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // An intent without the extra falls back to type 1.
        checkListType = getIntent().getIntExtra("checkListType", 1);
        initViewPager();
        initRadioGroup();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(CheckingFragment.newInstance(checkListType));
        fragmentList.add(CheckedFragment.newInstance(checkListType));
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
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

        // FragmentPagerAdapter keeps each fragment in the manager and only detaches its view when
        // it leaves the kept range. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
        // page is RESUMED.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-entered after onPageSelected checks a button. The page it asks for is already
                // current.
                if (checkedId == R.id.rb_checking) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_checked) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Non-static, so it serves the activity's fragmentList directly. Position 0 gives
     * CheckingFragment and position 1 gives CheckedFragment.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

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
