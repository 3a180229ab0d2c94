/*
 * Runs a three-page fault-code lookup screen with a principle-diagram page, a whole-machine fault
 * page and an engine fault page. Each page is a fragment in a ViewPager that is kept in step with
 * a RadioGroup. The user picks a machine through a search activity started for a result. The
 * returned id and name are stored and passed to the fragment on the current page, and every tab
 * check passes the stored values again to that tab's fragment. The header's right button opens a
 * feedback dialog whose path text names the current page and the chosen machine.
 */
package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.app.repository.FeedBackDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 智慧诊断
 */
public class WisdomDiagnoseActivity extends BaseActivity implements View.OnClickListener {
    private Context        context;
    private HeaderView1    headerView;
    //机型
    private LinearLayout ll_machine;
    private TextView     tv_machine;
    //机型ID
    private String userprofileid = "";

    //radioGroup
    private RadioGroup radioGroup;

    //ViewPager
    private ViewPager              viewPager;
    /**
     * Read by MyViewPagerAdapter for getItem and getCount, so the order of additions fixes page
     * indexes 0, 1 and 2.
     */
    private List<Fragment>         fragmentList;
    private TheoryFragment         theoryFragment;
    private MachineFragment        machineFragment;
    private EngineFragment         engineFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wisdom_diagnose;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        ll_machine = findViewById(R.id.ll_machine);
        tv_machine = findViewById(R.id.tv_machine);
        ll_machine.setOnClickListener(this);

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "故障代码查询")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setText(R.id.header_right_txt_btn, "问题反馈")
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The machine name is only set in onActivityResult, so empty text means no
                        // machine has been picked yet.
                        if(TextUtils.isEmpty(tv_machine.getText())){
                            ToastUtils.longToast(context,"请先选择整机编号,再进行问题反馈");
                            return;
                        }
                        //问题反馈
                        FeedBackDialog fragment = new FeedBackDialog();
                        Bundle args = new Bundle();
                        args.putInt("systemModel",1);
                            // The %s is filled with the page label below. On page 1 with machine
                            // ABC this gives 【智慧诊断】-【故障代码查询】-【整机故障】-【ABC】：.
                            String path = "【智慧诊断】-【故障代码查询】-【%s】-【" + tv_machine.getText().toString() + "】：";
                            // The adapter holds exactly three fragments, so the current item is
                            // always 0, 1 or 2 and one branch puts the path.
                            if (viewPager.getCurrentItem() == 0) {
                                //原理图
                                args.putString("path", String.format(path, "原理图"));
                            } else if (viewPager.getCurrentItem() == 1) {
                                //整机
                                args.putString("path", String.format(path, "整机故障"));
                            } else if (viewPager.getCurrentItem() == 2) {
                                //发动机
                                args.putString("path", String.format(path, "发动机故障"));
                            }
                        fragment.setArguments(args);
                        fragment.show(getSupportFragmentManager(), "Wisdom");
                    }
                })
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WisdomDiagnoseActivity.this.finish();
                    }
                });
       // The RadioGroup listener is attached only after initViewPager. Any tab check made while
       // the pager is first set up therefore does not reach notifyData.
       initViewPager();
       initRadioGroup();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // FragmentPagerAdapter reuses fragments it finds by tag instead of calling getItem. After
        // the activity is recreated, the fields must point at those restored fragments, or
        // notifyData would reach instances the pager never shows.
        Fragment restored = findPagerFragment(0);
        theoryFragment = restored instanceof TheoryFragment ? (TheoryFragment) restored : new TheoryFragment();
        restored = findPagerFragment(1);
        machineFragment = restored instanceof MachineFragment ? (MachineFragment) restored : new MachineFragment();
        restored = findPagerFragment(2);
        engineFragment = restored instanceof EngineFragment ? (EngineFragment) restored : new EngineFragment();
        fragmentList.add(theoryFragment);
        fragmentList.add(machineFragment);
        fragmentList.add(engineFragment);

        // A limit of 2 keeps all three pages alive whichever page is current.
        viewPager.setOffscreenPageLimit(2);
        //设置滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes are mirrored into the RadioGroup. RadioGroup.check fires onCheckedChanged
                // only when the checked id changes, which then calls notifyData for the new page.
                if (i == 0) {
                    radioGroup.check(R.id.rb_theory);
                } else if (i == 1) {
                    radioGroup.check(R.id.rb_machine);
                } else if (i == 2) {
                    radioGroup.check(R.id.rb_engine);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed
        // and the others stop at STARTED.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1);
        viewPager.setAdapter(adapter);
        // The screen opens on the whole-machine fault page.
        viewPager.setCurrentItem(1);
    }
    /**
     * Builds the default FragmentPagerAdapter tag, android:switcher:<pager id>:<item id>.
     * getItemId is not overridden, so the item id equals the position.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch moves the pager and pushes the stored id and displayed name. Before
                // any machine is picked, these are the empty strings.
                if(checkedId==R.id.rb_theory){
                    viewPager.setCurrentItem(0);
                    theoryFragment.notifyData(userprofileid,tv_machine.getText().toString());
                }else if(checkedId==R.id.rb_machine){
                    viewPager.setCurrentItem(1);
                    machineFragment.notifyData(userprofileid,tv_machine.getText().toString());
                }else if(checkedId==R.id.rb_engine){
                    viewPager.setCurrentItem(2);
                    engineFragment.notifyData(userprofileid,tv_machine.getText().toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
       // The extras describe the query for the search screen. The select and orderby values are
       // already URL-encoded, so %2C is a comma and %20 a space. Request code 9527 is matched in
       // onActivityResult.
       if(v.getId()==R.id.ll_machine){
                        //机型
                        Intent intent = new Intent();
                        intent.putExtra("requrl", "api/diagnosis/getUserprofile");
                        intent.putExtra("entityname", "new_srv_userprofile");
                        intent.putExtra("condition", "");
                        intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
                        intent.putExtra("orderby", "createdon%20desc");
                        intent.putExtra("filter", "new_name");
                        intent.setClass(context, UserprofileSearchActity.class);
                        startActivityForResult(intent, 9527);
       }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 111 or 1 are accepted. Any other code, including a cancel, leaves the
        // stored id, the label and the fragments unchanged.
        if (requestCode == 9527 && (resultCode == 111 || resultCode == 1)) {
            userprofileid = data.getStringExtra("userprofileid");
            String userprofilename = data.getStringExtra("userprofilename");
            tv_machine.setText(userprofilename);
            // Only the fragment on the visible page is refreshed here. The others receive the
            // values when their tab is next checked.
            if (viewPager.getCurrentItem() == 0) {
                theoryFragment.notifyData(userprofileid,userprofilename);
            } else if (viewPager.getCurrentItem() == 1) {
                machineFragment.notifyData(userprofileid,userprofilename);
            } else {
                engineFragment.notifyData(userprofileid,userprofilename);
            }
        }
    }
    /**
     * Serves the fixed fragmentList, so a position is simply the list index.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }
        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
