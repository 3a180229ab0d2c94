/*
 * Lets the user pick a first-level reason from a paged, searchable list fetched through
 * OrderManager and returns its id and name to the calling screen as an activity result. Searches,
 * pull-to-refresh and load-more each call initData, which fetches one page in the background and
 * appends it to oneLevelsearchList. currentIndex tracks the next page to request, and
 * searchGeneration lets responses for an earlier filter be discarded. The load mode is passed to
 * initData as a parameter, so each response is handled with the mode of the request that produced
 * it.
 */
package cn.com.velbevan.ui.app.orderhandling.onelevelsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class OneLevelSearchActity extends BaseActivity implements XListView.IXListViewListener, 
	View.OnClickListener {

	private String requrl;
	private String entityname;
	private String condition;
	private String select;
	private String orderby;
	private String filter;
	private XListView listView;	//动态展示列表
	private SearchView mSearchView;
	private Handler mHandler;
	private TextView titleTv;
	private TextView clearTv;
	private final int RESULTCODE = 111;
	private final int CLEARCODE = 1;
	private String filterValue = "";
	private List<OneLevelModel>  oneLevelsearchList= new ArrayList<OneLevelModel>();
	private OneLevelSearchAdapter adapter;
	private int currentIndex = 1;
	/**
	 * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
	 */
	private int searchGeneration = 0;

    @Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprofilesearch);
		initViews();
		// An empty type means an append load. initViews has already read the query extras this
		// first request uses.
		initData("", currentIndex);
	}
	
	@Override
    public void initViews() {
	titleTv = (TextView) findViewById(R.id.title_tv);
	titleTv.setText("超时原因(一级)");
	clearTv = (TextView) findViewById(R.id.clear_tv);
	clearTv.setOnClickListener(this);
	mSearchView = (SearchView) findViewById(R.id.searchview); 
	SearchViewUtils.searchviewbg(mSearchView);
	mSearchView.onActionViewExpanded();
	
	mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			oneLevelsearchList.clear();
			currentIndex = 1;
			// Bumping the generation makes onDone drop any response still in flight for the
			// previous text.
			searchGeneration++;
			if (StringUtils.isNullOrEmpty(query)) {
				filterValue = "";
			} else {
				filterValue = query;
			}
			initData("", currentIndex);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Only emptying the box triggers a reload, which returns to the unfiltered first page.
			// Other typing waits for submit.
			if (StringUtils.isNullOrEmpty(newText)) {
				filterValue = "";
				currentIndex = 1;
				searchGeneration++;
				oneLevelsearchList.clear();
				initData("", currentIndex);
			}
			return false;
		}
	});
	listView = (XListView) findViewById(R.id.list_view);
	adapter = new OneLevelSearchAdapter(OneLevelSearchActity.this,
			oneLevelsearchList);
	listView.setAdapter(adapter);
	listView.setPullRefreshEnable(true);
	listView.setPullLoadEnable(true);
	listView.setAutoLoadEnable(true);
	listView.setXListViewListener(this);
	listView.setRefreshTime(getTime());
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The reason id and name are read from the clicked row's TextViews and returned under
			// RESULTCODE.
			TextView reasonid_tv = (TextView) view.findViewById(R.id.reasonid_tv);
			String reasonid = reasonid_tv.getText().toString();
			TextView name_tv =  (TextView) view.findViewById(R.id.name_tv);
			String reasonname = name_tv.getText().toString();
			Intent in = new Intent();
			in.setClass(OneLevelSearchActity.this, CreateOrderActivity.class);
			in.putExtra("reasonid", reasonid);
			in.putExtra("reasonname", reasonname);
			OneLevelSearchActity.this.setResult(RESULTCODE, in);
			OneLevelSearchActity.this.finish();
		}
	});
	mHandler = new Handler();
	Intent intent = getIntent();
	requrl =  intent.getStringExtra("requrl");
	entityname =  intent.getStringExtra("entityname");
	condition =  intent.getStringExtra("condition");
	select = intent.getStringExtra("select");
	filter  = intent.getStringExtra("filter");
	orderby = intent.getStringExtra("orderby");
	 }
	 
	/**
	 * type "1" replaces the list and any other value appends to it; pageindex is the page
	 * requested.
	 */
	public void initData(final String type, final int pageindex) {
		final int generation = searchGeneration;
		AndroidDeferredManager dm = new AndroidDeferredManager();
		dm.when(new Callable<List<OneLevelModel>>() {
			public List<OneLevelModel> call() throws Exception {
				return OrderManager
						.getInstance(OneLevelSearchActity.this)
						.getOneLevelSearch(requrl,
								entityname, filter,
								filterValue, condition, select,
								orderby, pageindex);
			}
		}).done(new DoneCallback<List<OneLevelModel>>() {
			@Override
			public void onDone(List<OneLevelModel> result) {
			// Drops a response whose filter has since changed, leaving currentIndex and the list
			// untouched.
			if (generation != searchGeneration) {
				return;
			}
			// On a refresh, the list is cleared and currentIndex is set to 1 and then incremented
			// to 2, so the next load-more requests page 2.
			if (type.equals("1")) {
				currentIndex = 1;
				oneLevelsearchList.clear();
			}
			currentIndex++;
			oneLevelsearchList.addAll(result);
			adapter.notifyDataSetChanged();
		  }
		}).fail(new FailCallback<Throwable>() {
			public void onFail(Throwable result) {
				processException((Exception) result); 
			}
		});
	}
	
	 
	 
	 /** 下拉刷新事件 */
		@Override
		public void onRefresh() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public	void run() {
					// A refresh always requests page 1 in mode "1", so the old rows stay visible
					// until the new page arrives.
					initData("1", 1);
					// The indicators stop right after the request starts, not when its data
					// arrives.
					onLoad();
				}
			}, 2500);
		}

		/** 加载更多事件 */
		@Override
		public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public	void run() {
						// currentIndex is read when the runnable runs, 2500 ms after the gesture.
						initData("2", currentIndex);
						onLoad();
					}
				}, 2500);
			}
		
	 private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	 }


	/** @return 返回当前日期的字符时间 */
		private String getTime() {
			// Formats the current time as month-day hour:minute for the list's last refresh label.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
					Locale.CHINA);
			return format.format(new Date());
		}
	 
	@Override
	public void goBack(View view) {
		finish();
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_tv:
			Intent in = new Intent();
			in.setClass(OneLevelSearchActity.this, CreateOrderActivity.class);
			// Returns empty reason id and name under CLEARCODE, then closes.
			in.putExtra("reasonid", "");
			in.putExtra("reasonname", "");
			OneLevelSearchActity.this.setResult(CLEARCODE, in);
			OneLevelSearchActity.this.finish();
			break;
		default:
			break;
		}
	}
 }
