/*
 * Hosts three order-list fragments (untreated, in service, completed) in one container, switched
 * by tab headers, plus a button that opens the order-creation screen. onCreate binds the views
 * through initViews and looks up any fragments the FragmentManager kept under the tags "mTab01" to
 * "mTab03". Because of that lookup, setTabSelection shows restored fragments instead of adding a
 * second copy. Each onResume selects the in-service tab and reloads the badge counts through
 * initData. initData fetches the counts in the background when the user is online; otherwise it
 * disables the new-order button. setTabSelection depends on resetBtn and hideFragments to clear
 * the previous selection before one tab is highlighted and its fragment shown in a single
 * transaction.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderNumModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class MainInnerOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Button that opens CreateInnerOrderActivity; initData relabels and disables it while offline.
     */
    private TextView neworders;

    /**
     * Badge views for the waiting and in-service counts; only initData writes to them.
     */
    private TextView untreated, inservice;
    private RelativeLayout mTabUntreated, mTabInservice, mTabCompleted;
    /**
     * The three fragment fields stay null until their tab is first selected or a tagged fragment
     * is found in onCreate.
     */
    private FragmentManager fragmentManager;
    private UntreatedInnerOrderFragment mTab01;
    private InServiceInnerOrderFragment mTab02;
    private CompletedInnerOrderFragment mTab03;
    /**
     * Underline indicators; after setTabSelection with index 0 to 2, exactly one of them is
     * visible.
     */
    private View line_untreated, line_inservice, line_completed;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_mainorder);

        initViews();

        // Restored fragments are found by the same tags setTabSelection uses when adding them, so
        // their fields are non-null and get shown rather than added again into id_content.
        fragmentManager = getFragmentManager();
        mTab01 = (UntreatedInnerOrderFragment) fragmentManager.findFragmentByTag("mTab01");
        mTab02 = (InServiceInnerOrderFragment) fragmentManager.findFragmentByTag("mTab02");
        mTab03 = (CompletedInnerOrderFragment) fragmentManager.findFragmentByTag("mTab03");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming always returns to index 1 (in service), whichever tab was open before leaving.
        setTabSelection(1);
        // Counts are reloaded on every resume, so badges reflect changes made in other screens,
        // such as after creating an order.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void initViews() {
        neworders = (TextView) findViewById(R.id.neworders);

        //初始化切换
        mTabUntreated = (RelativeLayout) findViewById(R.id.tab_untreated);
        mTabInservice = (RelativeLayout) findViewById(R.id.tab_inservice);
        mTabCompleted = (RelativeLayout) findViewById(R.id.tab_completed);
        // The badges are looked up inside their tab layouts; initData writes to these fields, so
        // initViews must run before the first resume.
        untreated = (TextView) mTabUntreated.findViewById(R.id.untreated_value);
        inservice = (TextView) mTabInservice.findViewById((R.id.inservice_value));

        line_untreated = mTabUntreated.findViewById(R.id.line_untreated);
        line_inservice = mTabInservice.findViewById(R.id.line_inservice);
        line_completed = mTabCompleted.findViewById(R.id.line_completed);


        neworders.setOnClickListener(this);
        mTabUntreated.setOnClickListener(this);
        mTabInservice.setOnClickListener(this);
        mTabCompleted.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Tab ids map to indexes 0, 1 and 2 for untreated, in service and completed.
        int vid = v.getId();
        if (vid == R.id.tab_untreated) {

            setTabSelection(0);
        } else if (vid == R.id.tab_inservice) {
            setTabSelection(1);
        } else if (vid == R.id.tab_completed) {
            setTabSelection(2);
        } else if (vid == R.id.neworders) {
            Intent intent = new Intent();
            intent.setClass(this, CreateInnerOrderActivity.class);
            startActivity(intent);
        }

    }

    @SuppressLint("NewApi")
    private void setTabSelection(int index) {
        resetBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 0:
                TextView untreated = (TextView) mTabUntreated.findViewById(R.id.untreated_tv);
                untreated.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.VISIBLE);
                line_inservice.setVisibility(View.INVISIBLE);
                line_completed.setVisibility(View.INVISIBLE);
                // The first selection adds the fragment with its tag; later selections only show
                // the instance hidden by hideFragments.
                if (mTab01 == null) {
                    mTab01 = new UntreatedInnerOrderFragment();
                    transaction.add(R.id.id_content, mTab01, "mTab01");

                }
                else {
                    transaction.show(mTab01);
                }
                break;
            case 1:
                TextView inservice = (TextView) mTabInservice.findViewById(R.id.inservice_tv);
                inservice.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.INVISIBLE);
                line_inservice.setVisibility(View.VISIBLE);
                line_completed.setVisibility(View.INVISIBLE);
                if (mTab02 == null) {
                    mTab02 = new InServiceInnerOrderFragment();
                    transaction.add(R.id.id_content, mTab02, "mTab02");
                }
                else {
                    transaction.show(mTab02);
                }

                break;
            case 2:
                TextView complete = (TextView) mTabCompleted.findViewById(R.id.completed_tv);
                complete.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.INVISIBLE);
                line_inservice.setVisibility(View.INVISIBLE);
                line_completed.setVisibility(View.VISIBLE);
                if (mTab03 == null) {
                    mTab03 = new CompletedInnerOrderFragment();
                    transaction.add(R.id.id_content, mTab03, "mTab03");
                }
                else {
                    transaction.show(mTab03);
                }

                break;
        }
        transaction.commit();
    }


    /**
     * Sets all three labels to black, so only the one coloured afterwards in setTabSelection stays
     * blue.
     */
    private void resetBtn() {
        TextView tv01 = (TextView) mTabUntreated.findViewById(R.id.untreated_tv);
        tv01.setTextColor(getResources().getColor(R.color.black));
        TextView tv02 = (TextView) mTabInservice.findViewById(R.id.inservice_tv);
        tv02.setTextColor(getResources().getColor(R.color.black));
        TextView tv03 = (TextView) mTabCompleted.findViewById(R.id.completed_tv);
        tv03.setTextColor(getResources().getColor(R.color.black));
    }

    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }

    }

    public void initData() {
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            AndroidDeferredManager dm = new AndroidDeferredManager();
            // getNum runs off the UI thread through AndroidDeferredManager; the done and fail
            // callbacks below touch views.
            Promise<InnerOrderNumModel, Throwable, Void> p = dm.when(new Callable<InnerOrderNumModel>() {
                @Override
                public InnerOrderNumModel call() throws Exception {
                    return InnerOrderManager.getInstance(MainInnerOrderActivity.this).getNum();
                }
            });
            p.done(new DoneCallback<InnerOrderNumModel>() {
                @Override
                public void onDone(InnerOrderNumModel result) {
                    // A count of 0 hides the badge (INVISIBLE keeps its space); a count of 3 shows
                    // "3".
                    if (Integer.toString(result.getWaitOrder()).equals("0")) {
                        untreated.setVisibility(View.INVISIBLE);
                    } else {
                        untreated.setVisibility(View.VISIBLE);
                        untreated.setText(Integer.toString(result.getWaitOrder()));
                    }
                    if (Integer.toString(result.getInServer()).equals("0")) {
                        inservice.setVisibility(View.INVISIBLE);
                    } else {
                        inservice.setVisibility(View.VISIBLE);
                        inservice.setText(Integer.toString(result.getInServer()));
                    }
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    processException(result);
                }
            });
        } else {
            // Offline: counts are not fetched, so the badges keep whatever state they had, and
            // order creation is blocked.
            neworders.setText("离线中");
            neworders.setEnabled(false);
        }

    }

    public void processException(Throwable e) {

    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
