/*
 * Hosts two sales-intention list fragments in a ViewPager whose page stays in step with a
 * two-button RadioGroup, either one driving the other. A client name from the launching Intent is
 * passed to both fragments as their starting search text. The create button opens
 * CreateIntentionActivity, and when that screen answers 9528 the activity reloads both lists
 * through the underWayFragment and finishedFrag fields. initViewPager points those fields at the
 * fragment instances the pager actually shows.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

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

public class Sell_IntentionActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private TextView tv_create;
    private List<Fragment> fragmentList;
    private Context context;

    private String clientName = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_intention;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        context = this;
        tv_create = findViewById(R.id.tv_create);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        tv_create.setOnClickListener(this);
        //头布局的点击事件监听
        headerView.setVisible(R.id.header_left_ll,View.VISIBLE)
                .setText(R.id.header_title,"购机意向")
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent!=null){
            // getStringExtra returns null for a missing extra; it becomes "" here, which
            // FinishedFrag treats as no prefilled search.
            clientName =  intent.getStringExtra("clientName")==null?"":intent.getStringExtra("clientName");
        }

        initViewPager();
        initRadioGroup();
    }

    public void setCheckedFrag(){
        // Checking rb2 fires the radio listener, which moves the pager to the second page.
        radioGroup.check(R.id.rb2);
    }

    /**
     * Used by onActivityResult to reload; both fragments must have created their views by then,
     * since getData reads their search boxes and lists.
     */
    public UnderWayFragment underWayFragment;
    public FinishedFrag finishedFrag;
    private void initViewPager() {
        fragmentList = new ArrayList<>();
         underWayFragment = UnderWayFragment.newInstance(clientName);
         finishedFrag = FinishedFrag.newInstance(clientName);
         // After a recreation the pager shows the restored fragments, so the fields point at those.
         for (Fragment fragment : getSupportFragmentManager().getFragments()) {
             if (fragment instanceof UnderWayFragment) {
                 underWayFragment = (UnderWayFragment) fragment;
             } else if (fragment instanceof FinishedFrag) {
                 finishedFrag = (FinishedFrag) fragment;
             }
         }
        // The list is filled after the loop, so the pager and the two fields refer to the same
        // instances.
        fragmentList.add(underWayFragment);
        fragmentList.add(finishedFrag);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the radio buttons; the radio listener then asks for the page
                // already shown, so the two listeners settle instead of looping.
                if (position ==0){
                    radioGroup.check(R.id.rb1);
                }else if (position ==1){
                    radioGroup.check(R.id.rb2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With this behavior only the page on screen is resumed, and the other page is held at
        // STARTED.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myViewPagerAdapter);
    }


    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pages 0 and 1 must match the order in which fragmentList was filled.
                if(checkedId==R.id.rb1){
                    viewPager.setCurrentItem(0);
                }else if(checkedId==R.id.rb2){
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create){
            Intent intent = new Intent(context, CreateIntentionActivity.class);
            // Request code 9527 is the one onActivityResult checks for; any other request or
            // result code is ignored there.
            startActivityForResult(intent,9527);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 9527 && resultCode == 9528){
            underWayFragment.getData();
            finishedFrag.getData();
        }

    }

    /**
     * Serves the prebuilt fragments from fragmentList, so the page count is always two and getItem
     * never creates a fragment.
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
