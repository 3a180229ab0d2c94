/*
 * Hosts three client list fragments in a ViewPager kept in step with a RadioGroup of three tabs,
 * plus a button that opens CreateClientActivity. The fragments are built once in initViewPager and
 * held both in fragmentList, which the pager adapter serves, and in public fields, through which
 * this activity and CurrentFragment reload the lists. When the create screen returns result 9528
 * for request 9527, every fragment that exists reloads.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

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

/**
 * 客户
 *
 */
public class SellClientActivity extends BaseActivity {
    private Context context;
    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private String checkId;
    private TextView tv_create;


    private List<Fragment> fragmentList;
    /**
     * Public so CurrentFragment can reach its siblings after a client detail screen returns; each
     * stays null until initViewPager runs.
     */
    public CurrentFragment currentFragment;
    public ThreeFragment threeFragment;
    public AllClientFragment allClientFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_client;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        tv_create = findViewById(R.id.tv_create);
        context = this;
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CreateClientActivity.class);
                startActivityForResult(intent,9527);
            }
        });

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "客户")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      finish();
                    }
                });

        // Fixed value handed to every fragment's newInstance.
        checkId = "4b3b7075-4f6d-4d18-85e2-91a0ace38f20";

        if (checkId == null) {
            return;
        }

        // The pager is set up before the radio group listener because that listener drives the
        // pager.
        initViewPager();
        initRadioGroup();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      // Both codes must match: 9527 is the request sent from tv_create, and 9528 is the result the
      // create screen has to set.
      if(requestCode == 9527 && resultCode == 9528){
          if(currentFragment!= null){
              currentFragment.getData();
          }
          if(threeFragment != null){
              threeFragment.getData();
          }
          if(allClientFragment != null){
              allClientFragment.getData();
          }
      }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        currentFragment = CurrentFragment.newInstance(checkId);
        threeFragment = ThreeFragment.newInstance(checkId);

        allClientFragment = AllClientFragment.newInstance(checkId);

        fragmentList.add(currentFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(allClientFragment);

        // With three pages, a limit of 2 keeps the views of all three alive from any page, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to rb_current_month, 1 to rb_three_month and 2 to rb_all_client;
                // this mapping and the one in initRadioGroup must match the order of fragmentList.
                if (position == 0) {
                    radioGroup.check(R.id.rb_current_month);
                } else if (position == 1) {
                    radioGroup.check(R.id.rb_three_month);
                } else if (position == 2) {
                    radioGroup.check(R.id.rb_all_client);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The second argument is the behaviour flag handed on to FragmentStatePagerAdapter.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Inverse of onPageSelected: a checked tab moves the pager to the matching page.
                if (checkedId == R.id.rb_current_month) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_three_month) {
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_all_client) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager rather than new ones, so the public
            // fields point at the fragments the pager shows.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
