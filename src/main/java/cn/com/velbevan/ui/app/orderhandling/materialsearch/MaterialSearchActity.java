/*
 * Lets the user pick a material from a paged, searchable list and returns the choice to the
 * calling screen as an activity result. onCreate builds the views, reads the query parameters from
 * the launching Intent and loads the first page. Searches, pull-to-refresh and load-more all go
 * through initData. When online, initData fetches a page through OrderManager in the background;
 * when offline, it reads the local material DAO on the calling thread. Both paths share
 * materialsearchList, currentIndex and type: each successful load appends rows and advances
 * currentIndex, and type "1" first restarts the list at page 1.
 */
package cn.com.velbevan.ui.app.orderhandling.materialsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.impl.IMeterialDao;
import cn.com.velbevan.dao.impl.MaterialDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Material;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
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

public class MaterialSearchActity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private String requrl;
	private String entityname;
	private String condition;
	private String select;
	private String orderby;
	private String filter;
	private XListView listView; // 动态展示列表
	private SearchView mSearchView;
	private Handler mHandler;
	private TextView titleTv;
	private TextView clearTv;
	/**
	 * Result code sent back when a row is picked; CLEARCODE (1) is sent when the clear button is
	 * used instead.
	 */
	private final int RESULTCODE = 111;
	private final int CLEARCODE = 1;
	private String filterValue = "";
	private List<MaterialModel> materialsearchList = new ArrayList<MaterialModel>();
	private MaterialSearchAdapter adapter;
	/**
	 * Next page to request, starting at 1. It advances only after a page arrives, so after a
	 * failed online request the next load-more asks for the same page again.
	 */
	private int currentIndex = 1;
	/**
	 * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
	 */
	private int searchGeneration = 0;
	/**
	 * Load mode read by initData and the runnable: "1" for refresh, "2" for load-more, and empty
	 * for a new search or the first load.
	 */
	private String type = "";
    private  List<Material>  materials;
    private IMeterialDao  meterialDao;
	@Override
	public int getLayoutResId() {
		// Returns 0; onCreate sets the layout itself with setContentView.
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprofilesearch);
		XrmApplication  xrmapp = XrmApplication.getInstance();
		// The DAO has to exist before initData runs, because the offline branch queries it at
		// once.
		meterialDao = new MaterialDaoImpl(xrmapp.dbManager);
		// initViews must run first because it creates the adapter and reads requrl and the other
		// query extras that initData uses.
		initViews();
		type = "";
		initData(currentIndex);
	}

	@Override
	public void initViews() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("物料名称");
		clearTv = (TextView) findViewById(R.id.clear_tv);
		clearTv.setOnClickListener(this);
		mSearchView = (SearchView) findViewById(R.id.searchview);
		SearchViewUtils.searchviewbg(mSearchView);
		mSearchView.onActionViewExpanded();

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				materialsearchList.clear();
				currentIndex = 1;
				// Bumping the generation makes onDone drop any response still in flight for the
				// previous text.
				searchGeneration++;
				if (StringUtils.isNullOrEmpty(query)) {
					filterValue = "";
				} else {
					filterValue = query;
				}
				type = "";
				initData(currentIndex);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Only an emptied box triggers a load here, which resets the list to the
				// unfiltered first page. Any other typing waits for submit.
				if (StringUtils.isNullOrEmpty(newText)) {
					filterValue = "";
					currentIndex = 1;
					searchGeneration++;
					materialsearchList.clear();
					type = "";
					initData(currentIndex);
				}
				return false;
			}
		});
		listView = (XListView) findViewById(R.id.list_view);
		adapter = new MaterialSearchAdapter(MaterialSearchActity.this,
				materialsearchList);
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
				// The returned values are read from the clicked row's TextViews, not from
				// materialsearchList, so they are whatever the adapter put in those views.
				TextView id_tv = (TextView) view
						.findViewById(R.id.userprofile_tv);
				String productid = id_tv.getText().toString();
				TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
				String productname = name_tv.getText().toString();
				TextView productnumber_tv = (TextView) view
						.findViewById(R.id.product_tv);
				String productnumber = productnumber_tv.getText().toString();
				Intent in = new Intent();
				in.setClass(MaterialSearchActity.this,
						CreateOrderActivity.class);
				in.putExtra("productid", productid);
				in.putExtra("productname", productname);
				in.putExtra("productnumber", productnumber);
				MaterialSearchActity.this.setResult(RESULTCODE, in);
				MaterialSearchActity.this.finish();
			}
		});
		mHandler = new Handler();
		// The query parameters are read before onCreate's first initData call, so the first
		// request already sees them.
		Intent intent = getIntent();
		requrl = intent.getStringExtra("requrl");
		entityname = intent.getStringExtra("entityname");
		condition = intent.getStringExtra("condition");
		select = intent.getStringExtra("select");
		filter = intent.getStringExtra("filter");
		orderby = intent.getStringExtra("orderby");
	}

	public void initData(final int pageindex) {
		// Captures the generation at request time so that onDone can drop a response belonging to
		// an earlier filter.
		final int generation = searchGeneration;
		if(!CurrentUser.getInstance().ismIsOffLine()){
		AndroidDeferredManager	dm = new AndroidDeferredManager();
			dm.when(new Callable<List<MaterialModel>>() {
				public List<MaterialModel> call() throws Exception {
					return OrderManager
							.getInstance(
									MaterialSearchActity.this)
							.getMaterialSearch(requrl, entityname, filter,
									filterValue, condition, select, orderby, pageindex);
				}
			}).done(new DoneCallback<List<MaterialModel>>() {
				@Override
				public void onDone(List<MaterialModel> result) {
					if (generation != searchGeneration) {
						return;
					}
					// type is read when the response arrives, not when the request was made. On a
					// refresh, the list is cleared and currentIndex is set to 1 and then
					// incremented to 2, so the next load-more asks for page 2.
					if (type.equals("1")) {
						currentIndex = 1;
						materialsearchList.clear();
					}
					currentIndex++;
					materialsearchList.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}).fail(new FailCallback<Throwable>() {
				public void onFail(Throwable result) {
					processException((Exception) result);
				}
			});
		    }else{
		    	try {
			    	// The offline query receives filterValue, 15 and the field currentIndex. It
			    	// runs synchronously, so the list is updated before initData returns and no
			    	// generation check is done.
			    	materials = meterialDao.selectMaterial(filterValue,15,currentIndex);
			    	if (type.equals("1")) {
						currentIndex = 1;
						materialsearchList.clear();
					}
			    	currentIndex++;
		    		// Each DAO Material is copied field by field into a MaterialModel, the row
		    		// type the adapter shows.
		    		for(Material model :materials){
		    			MaterialModel m = new MaterialModel();
    					m.setName(model.getName());
    					m.setProductid(model.getProductid());
    					m.setProductnumber(model.getProductnumber());
			    		materialsearchList.add(m);
			    	}
			    	adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Offline failures are only printed and are not passed to processException.
					e.printStackTrace();
				}
		    }
	}

	/** 下拉刷新事件 */
	@Override
	public void onRefresh() {
		type = "1";
		// The reload runs 2500 ms later through the shared runnable, which reads type at that
		// time.
		mHandler.postDelayed(runnable, 2500);
	}

	/** 加载更多事件 */
	@Override
	public void onLoadMore() {
		type = "2";
		mHandler.postDelayed(runnable, 2500);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A refresh restarts at page 1; load-more keeps currentIndex, which is the page after
			// the last one loaded.
			if (type.equals("1")) {
				currentIndex = 1;
			}
			initData(currentIndex);
			// The refresh and load-more indicators stop right after the request starts, so in
			// online mode they stop before the data arrives.
			onLoad();
		}
	};

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	/** @return 返回当前日期的字符时间 */
	private String getTime() {
		// Formats the current time as month-day hour:minute, which the list shows as its last
		// refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable keeps a delayed reload from running after the activity is
		// destroyed.
		mHandler.removeCallbacks(runnable);
		mHandler = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_tv:
			// Returns empty strings for all three product extras under CLEARCODE, then closes.
			Intent in = new Intent();
			in.setClass(MaterialSearchActity.this, CreateOrderActivity.class);
			in.putExtra("productid", "");
			in.putExtra("productname", "");
			in.putExtra("productnumber", "");
			MaterialSearchActity.this.setResult(CLEARCODE, in);
			MaterialSearchActity.this.finish();
			break;
		default:
			break;
		}
	}
}
