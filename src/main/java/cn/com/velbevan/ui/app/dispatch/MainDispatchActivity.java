/*
 * Hosts two tabbed lists of dispatch orders and swaps them with one fragment transaction that
 * hides both fragments, then shows or creates the chosen one. On every resume it reselects the
 * first tab and loads the two badge counts off the main thread. The search icon opens
 * SearchFilterValueActivity with the current type and source codes. When that screen returns
 * result code 1, the codes become a JSON filter string and both fragments are removed, so the next
 * tab selection recreates them with the new filter.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchorderCountModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONObject;

public class MainDispatchActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
    public int getLayoutResId() {
        return 0;
    }
	private RelativeLayout mTabWaitDispatch, mTabWaitAccept;
	private FragmentManager fragmentManager;
	
	private TextView waitDispatch;
	private TextView waitAccept;
	private View line_waitDispatch;
	private View line_waitAccept;
    private ImageView iv_search;
    
    /**
     * Empty when both codes are 0, otherwise a JSON object holding new_type and new_comefrom; a
     * fragment receives it only when newInstance creates it, so changing this alone does not
     * refilter existing fragments.
     */
    private String filterValue = "";
    /**
     * Last codes confirmed in the filter screen, 0 meaning not set; they are sent back to that
     * screen so it can recheck the matching buttons.
     */
    private int new_type = 0;
    private int new_comefrom = 0;

    /**
     * A null reference means the next setTabSelection creates and adds the fragment instead of
     * showing it.
     */
    private WaitDispatchFragment mTab01;
    private WaitAcceptFragment mTab02;
    
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_mainorder);
        initViews();
        fragmentManager = getFragmentManager();
        // After recreation the fragment manager restores the fragments itself, so they are looked
        // up by the tags used in setTabSelection rather than added a second time.
        if (savedInstanceState != null) {
            mTab01 = (WaitDispatchFragment) fragmentManager.findFragmentByTag("WaitDispatchFragment");
            mTab02 = (WaitAcceptFragment) fragmentManager.findFragmentByTag("WaitAcceptFragment");
        }
    }


	@Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult when returning from the filter screen, so fragments removed
        // there are rebuilt here with the new filterValue; the first tab is reselected on every
        // resume.
        setTabSelection(0);
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

	@Override
    public void initViews() {
        iv_search =  findViewById(R.id.iv_search);
		mTabWaitDispatch =  findViewById(R.id.tab_wait_dispatch);
		mTabWaitAccept =  findViewById(R.id.tab_wait_accept);

        waitDispatch =  mTabWaitDispatch.findViewById(R.id.wait_dispatch_value);
        waitAccept = mTabWaitAccept.findViewById(R.id.wait_accept_value);
		
		line_waitDispatch=   mTabWaitDispatch.findViewById(R.id.line_wait_dispatch);
		line_waitAccept=   mTabWaitAccept.findViewById(R.id.line_wait_accept);
        iv_search.setOnClickListener(this);

		mTabWaitDispatch.setOnClickListener(this);
		mTabWaitAccept.setOnClickListener(this);
    }

	@Override
    public void goBack(View view) {
        finish();
    }

	@Override
    public void onClick(View v) {
        // The search click uses request code 1, the only code onActivityResult handles.
        int id = v.getId();
        if (id == R.id.tab_wait_dispatch) {
            setTabSelection(0);
        } else if (id == R.id.tab_wait_accept) {
            setTabSelection(1);
        } else if (id == R.id.iv_search) {
            Intent intent = new Intent();
            intent.putExtra("new_type", new_type);
            intent.putExtra("new_comefrom", new_comefrom);
            intent.setClass(MainDispatchActivity.this, SearchFilterValueActivity.class);
            startActivityForResult(intent, 1);
        }
    }
	
	/**
	 * Resets both labels to black and hides any existing fragment, then highlights the chosen
	 * tab's label and underline and shows its fragment, creating it on first use; an index other
	 * than 0 or 1 commits with both fragments hidden.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
            TextView tv_waitDispatch = mTabWaitDispatch.findViewById(R.id.wait_dispatch_tv);
            tv_waitDispatch.setTextColor(getResources().getColor(R.color.btn_blue_normal));

    		line_waitDispatch.setVisibility(View.VISIBLE);
    		line_waitAccept.setVisibility(View.INVISIBLE);
			if (mTab01 == null ) {
				// 如果mTab01为空，则创建一个并添加到界面上
				mTab01 = WaitDispatchFragment.newInstance(filterValue);
				// The tag must match the findFragmentByTag lookup in onCreate.
				transaction.add(R.id.id_content, mTab01, "WaitDispatchFragment");
			} else {
				// 如果mTab01不为空，则直接将它显示出来
				transaction.show(mTab01);
			}
			break;
		case 1:
            TextView tv_waitAccept =  mTabWaitAccept.findViewById(R.id.wait_accept_tv);
            tv_waitAccept.setTextColor(getResources().getColor(R.color.btn_blue_normal));

    		line_waitDispatch.setVisibility(View.INVISIBLE);
    		line_waitAccept.setVisibility(View.VISIBLE);
			if (mTab02 == null) {
				mTab02 = WaitAcceptFragment.newInstance(filterValue);
				transaction.add(R.id.id_content, mTab02, "WaitAcceptFragment");
			} else {
				transaction.show(mTab02);
			}
			break;
		}
		// 提交
		transaction.commit();
	}
	
	// 清除所有的选中状态。
	private void resetBtn() {
        TextView tv_waitDispatch = mTabWaitDispatch.findViewById(R.id.wait_dispatch_tv);
        tv_waitDispatch.setTextColor(getResources().getColor(R.color.black));
        TextView tv_waitAccept = mTabWaitAccept.findViewById(R.id.wait_accept_tv);
		tv_waitAccept.setTextColor(getResources().getColor(R.color.black));
	}
	
	// 将所有的Fragment都置为隐藏状态。
	// 用于对Fragment执行操作的事务
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
	}

	
	public void initData() {
        // Fetches both counts with getNum on a background thread and updates the badges in the
        // done callback; a failure is handed to processException and the badges keep their old
        // state.
        new AndroidDeferredManager().when(new Callable<DispatchorderCountModel>() {
                    @Override
                    public DispatchorderCountModel call() throws Exception {
                    	return DispatchOrderManager.getInstance(MainDispatchActivity.this).getNum();
                    }
                }).done(new DoneCallback<DispatchorderCountModel>() {
                            @Override
                            public void onDone(final DispatchorderCountModel result) {
                            	// A count of 0 hides the badge (INVISIBLE keeps its space) instead
                            	// of showing "0"; a count of 5 shows "5".
                            	if(Integer.toString(result.getWaitOrder()).equals("0")){
                            		waitDispatch.setVisibility(View.INVISIBLE);
                            	}else{
                            		waitDispatch.setVisibility(View.VISIBLE);
                            		waitDispatch.setText(Integer.toString(result.getWaitOrder()));
                            	}

                            	if(Integer.toString(result.getAcceptOrder()).equals("0")){
                            		waitAccept.setVisibility(View.INVISIBLE);
                            	}else{
                            		waitAccept.setVisibility(View.VISIBLE);
                            		waitAccept.setText(Integer.toString(result.getAcceptOrder()));
                            	}
                            }
                        })
                .fail(new FailCallback<Throwable>() {
                          public void onFail(final Throwable result) {
                        	  processException(result);
                          }
                      });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1, set by the filter screen's confirm, changes the filter; leaving that
		// screen any other way keeps the current filter and fragments.
		if(requestCode == 1){
			if(resultCode == 1){
				try {
					new_type = data.getIntExtra("new_type", 0);
					new_comefrom = data.getIntExtra("new_comefrom", 0);	
					
					// Both codes 0 means no filter, so the string is cleared rather than sent as a
					// JSON object of zeros.
					if(new_type == 0 && new_comefrom == 0){
						filterValue = "";
					}else{
						JSONObject json = new JSONObject();
						json.put("new_type", new_type);
						json.put("new_comefrom", new_comefrom);
						
						filterValue = json.toString();
						
					}
						// Removing both fragments and nulling the references forces new fragments
						// carrying the new filterValue; commitAllowingStateLoss avoids the
						// exception commit throws when the activity state is already saved.
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						if (mTab01 != null) {
							transaction.remove(mTab01);
						}
						if (mTab02 != null) {
							transaction.remove(mTab02);
						}
						transaction.commitAllowingStateLoss();
						mTab01 = null;mTab02 = null;

				} catch (Exception e) {
					// A null data intent or a JSON error ends here, leaving the fragments in
					// place; codes assigned before the failure stay changed.
					e.printStackTrace();
				}
			
			}
		}
	}

	private void processException(Exception exception){

    }
	
}
