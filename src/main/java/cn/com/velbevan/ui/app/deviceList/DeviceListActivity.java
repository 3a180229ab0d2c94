/*
 * Runs the device list screen: a header, a radio group of four tabs and a ViewPager of four
 * fragments, each kept in step with the other. initViews finds the views, builds the pager, wires
 * the radio group and then loads the tab counts. A page change checks the matching radio button,
 * and a radio check moves the pager. Index i in fragmentList matches rb_1, rb_2, rb_3 and rb4 in
 * that order. initData fetches one page of the device list through DeviceListManager only to label
 * the four tabs with counts.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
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

import org.jdeferred2.android.AndroidDeferredManager;

public class DeviceListActivity extends BaseActivity {
    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private RadioButton rb_1,rb_2,rb_3,rb4;
    private ViewPager viewPager;
    /**
     * Pages in tab order. The adapter reads this list directly, so its order must match the
     * index-to-button mapping used in both listeners.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        this.headerView = this.findViewById(R.id.headerView);
        this.radioGroup =this.findViewById(R.id.radioGroup);
        this.viewPager =this.findViewById(R.id.viewPager);
        this.rb_1 =this.findViewById(R.id.rb_1);
        this.rb_2 =this.findViewById(R.id.rb_2);
        this.rb_3 =this.findViewById(R.id.rb_3);
        this.rb4 =this.findViewById(R.id.rb_4);

        // The back arrow closes the screen, and the right text button opens MapActivity.
        this.headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "设备列表")
                .setText(R.id.header_right_txt_btn, "我附近的挖机")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, v -> finish())
                .setOnClickListener(R.id.header_right_txt_btn, v -> {
                    final Intent intent = new Intent(this, MapActivity.class);
                    this.startActivity(intent);
                });

        // initData runs last because its callback writes into rb_1 through rb4, which must already
        // have been found above.
        initViewPager();
        initRadioGroup();
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData(){
        // The deferred manager runs the blocking request on a background task and delivers done
        // and fail for the UI. Only the four counts from the result are used here; the device list
        // itself is discarded.
        new AndroidDeferredManager().when(() -> DeviceListManager.getInstance(this).getMyDeviceList(1, "", 1, 15))
                .done(datas -> {
                    rb_1.setText("未超节点"+datas.getUntimed_count()+"台");
                    rb_2.setText("已超节点"+datas.getTimeout_count()+"台");
                    rb_3.setText("全部设备"+datas.getAll_count()+"台");
                    rb4.setText(String.format("失联设备%s台",datas.getLost_count()));
                }).fail(this::processException);
    }

    private void initViewPager() {
        fragmentList.clear();
        fragmentList.add(Rb1Fragment.newInstance(1));
        fragmentList.add(Rb1Fragment.newInstance(2));
        fragmentList.add(Rb1Fragment.newInstance(3));
        fragmentList.add(LossContactFragment.newInstance());
        // Keeps one page on each side of the current one. With four pages, moving from page 0 to
        // page 2 keeps pages 1 to 3 and lets page 0's view be dropped.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tabs. The check fires the radio listener, which asks
                // for the page already shown, so the two listeners do not keep triggering each
                // other.
                if (position == 0) {
                    radioGroup.check(R.id.rb_1);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb_2);
                } else if (position == 2) {
                    radioGroup.check(R.id.rb_3);
                } else if (position == 3) {
                    radioGroup.check(R.id.rb_4);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED;
        // neighbours kept by the offscreen limit stop at STARTED.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }
    //联动viewpager
    private void initRadioGroup() {
        // Maps each checked button id to its page index. Any other id leaves the pager unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_1) {
                viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_2) {
                viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_3) {
                viewPager.setCurrentItem(2);
            }else if (checkedId == R.id.rb_4) {
                viewPager.setCurrentItem(3);
            }
        });
    }
    /**
     * An inner class, so getItem and getCount read the activity's fragmentList.
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already in the
     * FragmentManager, so after a restore the restored fragments are shown instead of the new list
     * entries.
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
