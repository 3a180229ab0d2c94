/*
 * Hosts two pages of improvement suggestions, submitting and submitted, in a pager kept in step
 * with a two-button radio group. The header's new button opens SuggestActivity for a result; when
 * it returns with code 41, the submitting page reloads its data. Both fragments are created once
 * in initViewPager and kept in public fields so the result handler can reach the first one.
 */
package cn.com.velbevan.ui.app.repository.improve;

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
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ImproveActivity extends BaseActivity{

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private ViewpagerImproveAdapter viewpagerAdapter;
    private Context context;
    private HeaderView headerView;
    private RadioGroup radioGroup;

    /**
     * Request code for the new-suggestion screen; the returned result must equal
     * NEW_IMPROVE_RESULT_CODE for a refresh to happen.
     */
    public int NEW_IMPROVE_REQUEST_CODE = 40;
    public int NEW_IMPROVE_RESULT_CODE = 41;

    public SubmittingFragment submittingFragment;

    public SubmittedFragment submittedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_improve;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        context = this;

        headerView.setText(R.id.header_title, "改进建议")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setText(R.id.header_right_txt_btn, "新建")
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ImproveActivity.this,SuggestActivity.class);
                        intent.putExtra("type", 3);
                        startActivityForResult(intent, NEW_IMPROVE_REQUEST_CODE);
                    }
                })

                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The pager must be built before the radio listener is attached, because that listener
        // moves the pager as soon as a button is checked.
        initViewPager();

        initRadioGroup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled screen, leaves both lists as they are.
        if(requestCode == NEW_IMPROVE_REQUEST_CODE && resultCode == NEW_IMPROVE_RESULT_CODE){
            //刷新数据
            submittingFragment.getData();
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();

        submittingFragment = new SubmittingFragment();
        submittedFragment = new SubmittedFragment();

        // List order fixes the page indexes: 0 is submitting and 1 is submitted. Both the page
        // listener and the radio listener rely on that mapping.
        fragmentList.add(submittingFragment);
        fragmentList.add(submittedFragment);


        // With two pages and a limit of one, both fragments stay attached while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button. The radio listener then asks for the page
                // already shown, which ends the exchange instead of looping.
                if(position == 0){
                    radioGroup.check(R.id.rb_submitting);
                }else if(position == 1){
                    radioGroup.check(R.id.rb_submitted);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed
        // while the other stays started.
        viewpagerAdapter = new ViewpagerImproveAdapter(getSupportFragmentManager(),1);
        viewPager.setAdapter(viewpagerAdapter);

    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tapping a button moves the pager. The page listener then checks the button that
                // is already checked, so the two listeners do not bounce back and forth.
                if(i == R.id.rb_submitting){
                    viewPager.setCurrentItem(0);
                }else if(i == R.id.rb_submitted){
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    public class ViewpagerImproveAdapter extends FragmentStatePagerAdapter {

        /**
         * Constructor for {@link FragmentStatePagerAdapter}.
         *
         * @param fm       fragment manager that will interact with this adapter
         * @param behavior determines if only current fragments are in a resumed state
         */
        public ViewpagerImproveAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Hands out the instances held in fragmentList rather than creating new ones on each
            // call.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
