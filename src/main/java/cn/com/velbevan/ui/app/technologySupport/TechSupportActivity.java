/*
 * Hosts three technology support tabs, each a fragment in a pager, with count badges on the first
 * two. initViews builds the titles, placeholder badges, fragments and blank tabs, then starts
 * getTechListTotal. Its result fills badge, and setUpTabBadge rebuilds each tab's custom view from
 * the pagerTitles and badge entries at the same index. Tab taps move the pager through the
 * selection listener, which is the only link between the two. fragmentList, pagerTitles, badge and
 * the tab strip must each hold three entries in the same order.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.velbevan.R;
import cn.com.velbevan.model.technologySupportModel.TechListTotalModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.widget.UnScrollableViewPager;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.StringUtils;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class TechSupportActivity extends BaseActivity {


    private Context context;
    private HeaderView1 headerView1;
    private XTabLayout xTabLayout;
    private UnScrollableViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private List<Fragment> fragmentList;

    private List<String> pagerTitles;
    private List<String> badge;  //角标

    //tab1 tab2 tab3
    public ReplyingFragment replyingFragment;
    public ReplyedFragment replyedFragment;
    public AlreadyLoopUpFragment alreadyLoopUpFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tech_support;
    }

    @Override
    public void initViews() {

        //透明状态栏
        StatusBarUtils.initStatusBar(this);
        //状态栏字色
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        // Kept for the manager call and for inflating tab views in getTabItemView.
        context = this;
        headerView1 = findViewById(R.id.headerView);
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
        headerView1.setText(R.id.header_title, "技术支持申请单")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        //初始化tab
        pagerTitles = new ArrayList<>();
        // The titles reach the screen only through the custom tab views, in tab order.
        pagerTitles.add("回复中");
        pagerTitles.add("已回复");
        pagerTitles.add("已查阅");
        badge = new ArrayList<>();
        // One empty placeholder per tab keeps badge indexable by position before counts arrive.
        for (int i = 0; i < 3; i++) {
            badge.add("");
        }


        fragmentList = new ArrayList<>();

        replyingFragment = new ReplyingFragment();
        replyedFragment = new ReplyedFragment();
        alreadyLoopUpFragment = new AlreadyLoopUpFragment();

        fragmentList.add(replyingFragment);
        fragmentList.add(replyedFragment);
        fragmentList.add(alreadyLoopUpFragment);

        // With three pages, a limit of 2 keeps every fragment alive from any current page, so
        // switching tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        // Only the visible fragment is moved to RESUMED; the others stay at most STARTED.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myPagerAdapter);


        // 添加标签
        XTabLayout.Tab tab = xTabLayout.newTab();
        // Tabs are created blank and are not bound to the pager; they get their labels only when
        // setUpTabBadge installs custom views after the counts load.
        XTabLayout.Tab tab1 = xTabLayout.newTab();
        XTabLayout.Tab tab2 = xTabLayout.newTab();


        xTabLayout.addTab(tab);
        xTabLayout.addTab(tab1);
        xTabLayout.addTab(tab2);

        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The pager follows the tab; nothing here updates the selected tab when the pager
                // changes.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Counts are loaded once here and again after a matching activity result.
        getTechListTotal();
    }

    public void getTechListTotal() {
        AndroidDeferredManager dm = new AndroidDeferredManager();

        dm.when(new Callable<TechListTotalModel>() {
            @Override
            public TechListTotalModel call() throws Exception {
                return TechnologySupportManager.getInstance(context).getTechListTotalModel();

            }
        }).done(new DoneCallback<TechListTotalModel>() {
            @Override
            public void onDone(TechListTotalModel result) {
                //用返回的数量更新角标
                if (badge.size() > 0) {
                    // Clearing first keeps exactly three entries in tab order across repeated
                    // fetches, and the third tab never shows a count. For example, 3 replying and
                    // 0 replied gives ["3", "0", ""], so only the first tab shows a number.
                    badge.clear();
                }
                //回复中  已回复 已查阅
                badge.add("" + result.getReplyingNum());
                badge.add("" + result.getReplyedNum());
                badge.add("");
                setUpTabBadge();

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                // BaseActivity's processException handles the error; badge keeps its previous
                // values.
                processException(e);
            }

        });
    }

    public void setUpTabBadge() {
        // Assumes one tab per fragment; getTabAt finds a tab at each index because three tabs were
        // added in initViews.
        for (int i = 0; i < fragmentList.size(); i++) {
            XTabLayout.Tab tab = xTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                // An old custom view is detached from its parent before the tab gets a new one.
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            // A fresh view is inflated each time, so it reflects the current badge entry.
            tab.setCustomView(getTabItemView(i));

        }
        // 初始化TAB 选中状态
        xTabLayout.getTabAt(xTabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    /**
     * 返回自定义的TabItem View
     * badge格式
     */
    public View getTabItemView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_number = view.findViewById(R.id.tv_number);
        if (position == 2) {
            tv_number.setVisibility(View.INVISIBLE);
        } else {
            tv_number.setVisibility(View.VISIBLE);
        }

        // Only a non-empty count other than "0" is shown; INVISIBLE still reserves the number's
        // space in the layout.
        if (!StringUtils.isNullOrEmpty(badge.get(position)) && !badge.get(position).equals("0")) {
            tv_number.setVisibility(View.VISIBLE);
        } else {
            tv_number.setVisibility(View.INVISIBLE);
        }
        tv_name.setText(pagerTitles.get(position));
        tv_number.setText(badge.get(position));
        return view;
    }

    /**
     * Serves the prebuilt fragments from fragmentList by position instead of creating new ones.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior) {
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
        //pagerTitles没有用  直接在自定义TabItem布局进行设置

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair refreshes the badges; other results are ignored.
        if (requestCode == 20 && resultCode == 21) {
            Log.i("szgdsdgdfhdfh", "onActivityResult: ");
            getTechListTotal();

        }

    }


}
