/*
 * Hosts the work-order screen: three pre-built fragments in a pager driven by a three-tab strip, a
 * button that opens order creation, and per-tab count badges. initViews builds titles, empty
 * badges, fragments, adapter and tabs in that order, because getTabItemView reads pagerTitles and
 * badge by tab index. It then starts two background loads through AndroidDeferredManager.
 * initBadge fetches order counts and rebuilds the tab views through setUpTabBadge, and initData
 * fetches the worker role to decide whether the create button stays enabled. Both loads are
 * skipped when CurrentUser reports offline.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.WorkOrderNumModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.widget.UnScrollableViewPager;
import cn.com.velbevan.util.StringUtils;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class MainOrderActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "MainOrderActivityMy";
    private TextView neworders;
    private Context context;
    private XTabLayout xTabLayout;
    private UnScrollableViewPager viewPager;
    private List<String> pagerTitles;
    /**
     * Badge text per tab, index-aligned with pagerTitles and fragmentList; it must hold one entry
     * per tab before any tab view is inflated.
     */
    private List<String> badge;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Fragments are created once in initViews, and MyPagerAdapter hands these same instances back
     * instead of building new ones.
     */
    private List<Fragment> fragmentList;
    private UntreatedFragment mTab01;
    private InServiceFragment mTab02;
    private CompletedFragment mTab03;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_mainorder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        context = this;
        this.neworders = (TextView) findViewById(R.id.neworders);
        this.xTabLayout = (XTabLayout) this.findViewById(R.id.xTabLayout);
        this.viewPager = (UnScrollableViewPager) this.findViewById(R.id.viewPager);
        this.pagerTitles = new ArrayList<>();
        pagerTitles.add("未接单");
        pagerTitles.add("服务中");
        pagerTitles.add("已完工");
        // Seeds one empty badge per title so getTabItemView(0..2) can index badge before the
        // counts arrive; empty entries hide the number.
        this.badge = new ArrayList<>();
        for (int i = 0; i < pagerTitles.size(); i++) {
            badge.add("");
        }
        this.fragmentList = new ArrayList<>();
        this.fragmentList = new ArrayList<>();
        mTab01 = new UntreatedFragment();
        mTab02 = new InServiceFragment();
        mTab03 = new CompletedFragment();
        this.fragmentList.add(mTab01);
        this.fragmentList.add(mTab02);
        this.fragmentList.add(mTab03);
        // With three fragments the limit is 2, so every page stays attached to the pager and is
        // not destroyed when the user moves away.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // Under this behaviour only the visible page's fragment is moved to the resumed state; the
        // others stay started.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myPagerAdapter);
        XTabLayout.Tab tab0 = xTabLayout.newTab();
        XTabLayout.Tab tab1 = xTabLayout.newTab();
        XTabLayout.Tab tab2 = xTabLayout.newTab();
        tab0.setCustomView(getTabItemView(0));
        tab1.setCustomView(getTabItemView(1));
        tab2.setCustomView(getTabItemView(2));
        xTabLayout.addTab(tab0);
        xTabLayout.addTab(tab1);
        xTabLayout.addTab(tab2);

        // Tab selection is the only link from tabs to pager; no pager listener updates the tabs,
        // so both are set explicitly below.
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        neworders.setOnClickListener(this);
        // Opens on the second tab (index 1); the next line also moves the pager directly.
        xTabLayout.getTabAt(1).select();
        viewPager.setCurrentItem(1);
        // Both loads run in the background and may finish in either order; they touch separate
        // state (badge versus neworders and CurrentUser).
        initBadge();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // initData disables this view when offline or for the two matching roles, so this path is
        // reached only in other cases.
        if (v.getId() == R.id.neworders) {
            Intent intent = new Intent();
            intent.setClass(MainOrderActivity.this, CreateOrderActivity.class);
            MainOrderActivity.this.startActivity(intent);
        }
    }

    public void initData(){
        // Offline, the button is relabelled and disabled without contacting OrderManager. Online,
        // the role is fetched off the calling thread, and the button is cleared and disabled if
        // the role text contains either of the two listed labels. The role is stored in
        // CurrentUser whether or not it matches, and failures go to processException.
        if(!CurrentUser.getInstance().ismIsOffLine()){
            AndroidDeferredManager dm = new AndroidDeferredManager();
            dm.when((Callable<String>) () -> OrderManager.getInstance(MainOrderActivity.this).getWorkerRole()).done(r -> {
                if (r.contains("自助服务") || r.contains("客座服务")) {
                    neworders.setText("");
                    neworders.setEnabled(false);
                }
                CurrentUser.getInstance().setRoleText(r);
            }).fail(this::processException);
        } else {
            neworders.setText("离线中");
            neworders.setEnabled(false);
        }
    }


    private void initBadge() {
        if(!CurrentUser.getInstance().ismIsOffLine()){
            AndroidDeferredManager dm = new AndroidDeferredManager();
            dm.when((Callable<WorkOrderNumModel>) () -> OrderManager.getInstance(this).getNum()).done(r -> {
                // Replaces the seeded entries in tab order: waiting count, in-service count, then
                // an empty string for the completed tab. For example, counts 5 and 0 give badges
                // "5", "0" and "", so only the first tab shows a number.
                if (badge.size() > 0) {
                    badge.clear();
                }
                badge.add(r.getWaitOrder() + "");
                badge.add(r.getInServer() + "");
                badge.add("");
                setUpTabBadge();
            }).fail(this::processException);
        }
    }


    /**
     * Rebuilds each tab's custom view from the current badge list. An existing view is detached
     * from its parent first. The new view is freshly inflated and has no selected state, so the
     * last line re-marks the currently selected tab.
     */
    public void setUpTabBadge() {
        for (int i = 0; i < fragmentList.size(); i++) {
            XTabLayout.Tab tabAt = xTabLayout.getTabAt(i);
            View customView = tabAt.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tabAt.setCustomView(getTabItemView(i));
        }
        xTabLayout.getTabAt(xTabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    public View getTabItemView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        // Index 2 starts hidden, but the check below overrides visibility for every position;
        // index 2 still ends hidden because its badge is always empty.
        if(position==2){
            tv_number.setVisibility(View.INVISIBLE);
        }else {
            tv_number.setVisibility(View.VISIBLE);
        }

        // Empty or "0" badges are hidden, so a zero count shows no number.
        if((StringUtils.isNullOrEmpty(badge.get(position))||badge.get(position).equals("0"))){
            tv_number.setVisibility(View.INVISIBLE);
        } else {
            tv_number.setVisibility(View.VISIBLE);
        }
        tv_name.setText(pagerTitles.get(position));
        tv_number.setText(badge.get(position));
        return view;
    }


    /**
     * Pages map one-to-one onto fragmentList; getCount must match the three tabs added in
     * initViews.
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
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
