/*
 * Hosts two swipeable pages, the phone-visit list and the leg-work list, with a RadioGroup acting
 * as tabs. initViews sets up the status bar, the header and a hidden create button, then builds
 * the pager before attaching the radio listener. The pager and the radio group keep each other in
 * step through their listeners. Both fragments are kept in public fields so that this activity and
 * PhoneVisitFragment can ask both lists to reload after a child screen returns.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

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

public class SellRecordActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Public so that PhoneVisitFragment can reach its sibling through the activity; the pager
     * adapter returns these same instances.
     */
    public PhoneVisitFragment phoneVisitFragment;
    public LegWorkVisitFragment legWorkVisitFragment;
    private Context context;
    private TextView tv_create;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_record;
    }

    @Override
    public void initViews() {

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        context = this;

        tv_create = findViewById(R.id.tv_create);
        headerView = (HeaderView1) findViewById(R.id.headerView);

        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);

        tv_create.setOnClickListener(this);
        tv_create.setVisibility(View.GONE);

        // Chained header setup makes the back area visible and finish the activity, sets the title
        // and shows the right text button.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).setText(R.id.header_title, "销售记录").setVisible(R.id.header_right_txt_btn, View.VISIBLE).setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViewPager();
        initRadioGroup();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        phoneVisitFragment = PhoneVisitFragment.newInstance("");
        legWorkVisitFragment = LegWorkVisitFragment.newInstance("");
        fragmentList.add(phoneVisitFragment);
        fragmentList.add(legWorkVisitFragment);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching radio button. Calling check on an already-checked id
                // does not fire the change listener, so this does not loop with the listener set
                // in initRadioGroup.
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
        // With this behaviour only the visible fragment reaches RESUMED, and the other page is
        // held at STARTED.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem on the page already shown returns without firing onPageSelected,
                // which keeps the two listeners from re-triggering each other.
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
            case R.id.tv_create:
                break;
        }
    }
    /**
     * Returns the prebuilt fragments by index, so the page count is the size of fragmentList,
     * which initViewPager fills with two.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When both codes match, both lists reload through the public fragment fields.
        if (requestCode == 9527 && resultCode == 9528){
            phoneVisitFragment.getData();
            legWorkVisitFragment.getData();
        }
    }
}
