/*
 * Shows approval lists in three tabs (知会我, 待审核, 已审核), each a fragment in a ViewPager whose page
 * follows the selected tab. initViews builds the titles, an empty badge list and the fragments,
 * then creates the tab views from pagerTitles and badge, so both lists must be filled before
 * getTabItemView runs. The starting tab comes from the approvetype intent extra. initBadge fetches
 * the pending count off the UI thread, rebuilds badge and has setUpTabBadge replace every tab view
 * so the new count shows.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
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
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.widget.UnScrollableViewPager;
import cn.com.velbevan.util.StringUtils;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * @ClassName ApproveListActivity
 * @Description 审核列表
 */
public class ApproveListActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ApproveListActivityMy";
    private NotifyFragment mTab01;//知会我
    private ToAuditFragment mTab02;//待审核
    private AuditedFragment mTab03;//已审核
    private Context context;
    private MyPagerAdapter myPagerAdapter;
    private List<Fragment> fragmentList;
    private UnScrollableViewPager viewPager;
    private List<String> pagerTitles;
    /**
     * Badge text per tab, indexed like pagerTitles and fragmentList; getTabItemView reads it by
     * position, so it must hold at least as many entries as there are tabs.
     */
    private List<String> badge;
    private XTabLayout xTabLayout;

    private TextView txtorders,neworders;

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
        txtorders=findViewById(R.id.txtorders);
        neworders=findViewById(R.id.neworders);
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (UnScrollableViewPager) findViewById(R.id.viewPager);
        pagerTitles = new ArrayList<>();
        pagerTitles.add("知会我");
        pagerTitles.add("待审核");
        pagerTitles.add("已审核");
        //设置Badge
        badge = new ArrayList<>();
        // Three empty entries, one per tab, so getTabItemView can index positions 0 to 2 before
        // the first count arrives; empty text keeps the number hidden.
        for (int i = 0; i < 3; i++) {
            badge.add("");
        }
        //构建适配器
        fragmentList = new ArrayList<>();
        mTab01 = new NotifyFragment();
        mTab02 = new ToAuditFragment();
        mTab03 = new AuditedFragment();
        fragmentList.add(mTab01);
        fragmentList.add(mTab02);
        fragmentList.add(mTab03);
        // A limit of 2 keeps all three fragments attached, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // With this behavior only the visible fragment is moved to the resumed state; the others
        // stay started.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myPagerAdapter);
        XTabLayout.Tab tab1 = xTabLayout.newTab();
        XTabLayout.Tab tab2 = xTabLayout.newTab();
        XTabLayout.Tab tab3 = xTabLayout.newTab();
        tab1.setCustomView(getTabItemView(0));
        tab2.setCustomView(getTabItemView(1));
        tab3.setCustomView(getTabItemView(2));
        xTabLayout.addTab(tab1);
        xTabLayout.addTab(tab2);
        xTabLayout.addTab(tab3);
        // The only page change wired up here: a selected tab moves the pager to the page with the
        // same index.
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

        txtorders.setText("签核列表");
        neworders.setVisibility(View.GONE);

        // Defaults to 1, the 待审核 tab; the value is used directly as both a tab index and a page
        // index, so it is expected to be 0, 1 or 2.
        int approvetype = getIntent().getIntExtra("approvetype", 1);
        xTabLayout.getTabAt(approvetype).select();
        viewPager.setCurrentItem(approvetype);
        //设置标签
        initBadge();
    }

    /**
     * @Description: 返回键
     */
    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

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
    //------------------------------------------badge-----------------------------------------------------//

    @Override
    protected void onResume() {
        // The count is queried again on every resume; on first start this follows right after the
        // call in initViews, so the query runs twice.
        super.onResume();
        //设置标签
        initBadge();
    }

    private void initBadge() {
        // The Callable runs on a background thread, and AndroidDeferredManager delivers the done
        // and fail callbacks on the UI thread, which lets onDone rebuild views.
        new AndroidDeferredManager().when(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer total = MyApprovesManager.getInstance(ApproveListActivity.this).getMyInApproveNum();
                return total;
            }
        }).done(new DoneCallback<Integer>() {
            @Override
            public void onDone(Integer total) {
                if (badge.size() > 0) {
                    badge.clear();
                }
                // Only the 待审核 tab gets the count; for example, a total of 5 gives badge ["", "5",
                // ""], and a total of 0 gives "0", which getTabItemView hides.
                badge.add("");
                badge.add(total + "");
                badge.add("");
                //设置Badge
                setUpTabBadge();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // On failure the base activity's handler gets the error, and the previous badges
                // stay on screen.
                processException(throwable);
            }
        });
    }

    /**
     * Rebuilds every tab's custom view from the current badge list, one tab per fragment.
     */
    public void setUpTabBadge() {
        for (int i = 0; i < fragmentList.size(); i++) {
            XTabLayout.Tab tab = xTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (null != customView) {
                // The old view is detached from its parent before the new one is set on the tab.
                ViewParent parent = customView.getParent();
                if (null != parent) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(getTabItemView(i));
        }
        // Freshly inflated views start unselected, so the selected tab's new view is marked
        // selected again to keep its selected look.
        xTabLayout.getTabAt(xTabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    public View getTabItemView(int position) {
        // Inflated without a parent, so the item layout's root layout parameters are not applied
        // until the tab attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        if (position == 2) {
            tv_number.setVisibility(View.INVISIBLE);
        } else {
            tv_number.setVisibility(View.VISIBLE);
        }
        // This check sets the final visibility: the number shows only for non-empty text other
        // than "0", whatever the position check above set.
        if (!StringUtils.isNullOrEmpty(badge.get(position)) && !badge.get(position).equals("0")) {
            tv_number.setVisibility(View.VISIBLE);
        } else {
            tv_number.setVisibility(View.INVISIBLE);
        }
        tv_name.setText(pagerTitles.get(position));
        tv_number.setText(badge.get(position));

        return view;
    }
}
