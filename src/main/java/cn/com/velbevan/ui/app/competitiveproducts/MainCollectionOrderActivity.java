/*
 * Shows collection orders under tabs by swapping list fragments in one container, and opens the
 * create screen from the new-order button. onCreate inflates the layout, wires the tab views and,
 * after recreation, finds the existing fragments again by tag. onResume then selects tab 1, so
 * every return to the screen lands on the in-service list. setTabSelection resets the label
 * colours, hides every fragment it holds, then adds or shows the chosen one in a single
 * transaction. The fragment fields are shared between these steps, and a null field means that
 * fragment has not been added yet.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

/**
 * 功能描述：集合单列表
 */
public class MainCollectionOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The count views inside the tabs are separate from the tab labels that setTabSelection and
     * resetBtn recolour.
     */
    private TextView neworders, untreated, inservice;
    private RelativeLayout mTabInservice, mTabCompleted,mTabUntreated;
    private View line_inservice, line_completed,line_untreated;
    /**
     * Created on first selection, so null means not yet added to the fragment manager and non-null
     * means it only needs hiding or showing.
     */
    private InServiceCollectionOrderFragment mTab02;
    private CompletedCollectionOrderFragment mTab03;
    private FragmentManager fragmentManager;
    @Override
    public int getLayoutResId() {
         // Returns 0 because onCreate sets the layout itself with setContentView.
         return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitiveproducts_maincollectionorder);
        initViews();
        fragmentManager = getFragmentManager();
        // After recreation the manager has already restored the fragments, so the fields are bound
        // again by the same tags used in add. Without this, setTabSelection would see null and add
        // a second copy over the restored one.
        if (savedInstanceState != null) {
            mTab02 = (InServiceCollectionOrderFragment) fragmentManager.findFragmentByTag("InServiceCollectionOrderFragment");
            mTab03 = (CompletedCollectionOrderFragment) fragmentManager.findFragmentByTag("CompletedCollectionOrderFragment");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the selected tab resets
        // to in-service whenever the screen comes back.
        setTabSelection(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void initViews() {
        neworders = (TextView) findViewById(R.id.neworders);//新建
        mTabUntreated = (RelativeLayout) findViewById(R.id.tab_untreated);
        mTabInservice = (RelativeLayout) findViewById(R.id.tab_inservice);
        mTabCompleted = (RelativeLayout) findViewById(R.id.tab_completed);

        untreated = (TextView) mTabUntreated.findViewById(R.id.untreated_value);
        inservice = (TextView) mTabInservice.findViewById(R.id.inservice_value);

        line_untreated = mTabUntreated.findViewById(R.id.line_untreated);
        line_inservice = mTabInservice.findViewById(R.id.line_inservice);
        line_completed = mTabCompleted.findViewById(R.id.line_completed);

        // The untreated tab is hidden, so its case in onClick is not reached by tapping.
        mTabUntreated.setVisibility(View.GONE);
        neworders.setOnClickListener(this);
        mTabUntreated.setOnClickListener(this);
        mTabInservice.setOnClickListener(this);
        mTabCompleted.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tab_untreated:
                setTabSelection(0);
                break;
            case R.id.tab_inservice:
                setTabSelection(1);
                break;
            case R.id.tab_completed:
                setTabSelection(2);
                break;
            // Opens the create screen without waiting for a result, and onResume reselects the
            // list when the user comes back.
            case R.id.neworders:
                Intent intent = new Intent();
                intent.setClass(MainCollectionOrderActivity.this,CreateCollectionOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    //根据位置设置fragment的显示
    @SuppressLint("NewApi")
    private void setTabSelection(int index){
        //首先初始化按钮的颜色
        resetBtn();
        // All changes for one selection go into one transaction, and hiding everything first
        // leaves only the chosen fragment visible after commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有的Fragment
        hideFragments(fragmentTransaction);
        switch(index){
            // Index 0 takes the same path as index 1: it highlights the in-service tab and shows
            // the in-service fragment.
            case 0://服务中
                TextView inservice = (TextView) mTabInservice.findViewById(R.id.inservice_tv);
                inservice.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.INVISIBLE);
                line_inservice.setVisibility(View.VISIBLE);
                line_completed.setVisibility(View.INVISIBLE);
                // The fragment is added with a tag on first use so onCreate can find it after
                // recreation, and later selections only show the hidden instance.
                if(mTab02 == null){
                    mTab02 = new InServiceCollectionOrderFragment();
                    fragmentTransaction.add(R.id.id_content,mTab02,"InServiceCollectionOrderFragment");
                }else{
                    fragmentTransaction.show(mTab02);
                }
                break;
            case 1://服务中
                TextView inservice1 = (TextView) mTabInservice.findViewById(R.id.inservice_tv);
                inservice1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.INVISIBLE);
                line_inservice.setVisibility(View.VISIBLE);
                line_completed.setVisibility(View.INVISIBLE);
                if(mTab02 == null){
                    mTab02 = new InServiceCollectionOrderFragment();
                    fragmentTransaction.add(R.id.id_content,mTab02,"InServiceCollectionOrderFragment");
                }else{
                    fragmentTransaction.show(mTab02);
                }
                break;
            case 2://已完成
                TextView completed = (TextView) mTabCompleted.findViewById(R.id.completed_tv);
                completed.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                line_untreated.setVisibility(View.INVISIBLE);
                line_inservice.setVisibility(View.INVISIBLE);
                line_completed.setVisibility(View.VISIBLE);
                if (mTab03 == null) {
                    mTab03 = new CompletedCollectionOrderFragment();
                    fragmentTransaction.add(R.id.id_content, mTab03, "CompletedCollectionOrderFragment");
                } else {
                    fragmentTransaction.show(mTab03);
                }
                break;
        }
        fragmentTransaction.commit();
    }
    /**
     * Sets both tab labels to black so that only the label setTabSelection colours next ends up
     * blue. The untreated tab's label is not touched.
     */
    private void resetBtn(){
        TextView inservice = (TextView) mTabInservice.findViewById(R.id.inservice_tv);
        inservice.setTextColor(getResources().getColor(R.color.black));
        TextView completed = (TextView)mTabCompleted.findViewById(R.id.completed_tv);
        completed.setTextColor(getResources().getColor(R.color.black));
    }

    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction){
        // Hides only the fragments already created, since a null field means that tab has never
        // been opened.
        if(mTab02 != null){
            transaction.hide(mTab02);
        }
        if(mTab03 != null){
            transaction.hide(mTab03);
        }
    }
    // =======================================================
    // Listener
    // =======================================================
    @Override
    public void goBack(View view) {
        finish();
    }
}
