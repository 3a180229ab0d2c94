/*
 * Shows a searchable, paged list of check types from the server and returns the tapped one's id
 * and name to the caller as an activity result. The request parameters come from the launching
 * Intent and go unchanged to OrderManager, together with the filter text and page number. Each
 * page is fetched in the background, and the done callback appends it to checktypesearchList,
 * which the adapter displays, then advances currentIndex. A searchGeneration snapshot taken per
 * request drops replies from an older filter. Pull refresh and load more run after a 2.5 second
 * Handler delay.
 */
package cn.com.velbevan.ui.app.orderhandling.checktype;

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

import org.jdeferred2.android.AndroidDeferredManager;

public class ChecktypeSearchActity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener { 
	
	private TextView titleTv;
	private TextView clearTv;
	private SearchView mSearchView;
	private XListView listView;
	private ChecktypeSearchAdapter adapter;
	private Handler mHandler;
	/**
	 * Result code for a picked row; the clear button answers with CLEARCODE, so the code alone
	 * tells the two apart.
	 */
	private final int RESULTCODE=222;
	private final int CLEARCODE=2;
	private String filterValue="";
	private String requrl;
	private String entityname;
	private String condition;
	private String select;
	private String filter;
	private String orderby;
	private List<ChecktypeModel> checktypesearchList = new ArrayList<>();
	/**
	 * Next page to request: starts at 1 and each accepted reply adds one, so the first load asks
	 * for page 1 and the following load-more asks for page 2.
	 */
	private int currentIndex=1;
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
		// Must follow initViews, which creates the adapter and reads requrl and the other query
		// extras that this request passes on.
		initData("",currentIndex);
		
	}
	
	
	@Override
	public void initViews() {
		titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("定检类型");
		clearTv = (TextView)findViewById(R.id.clear_tv);
		clearTv.setOnClickListener(this);
		mSearchView = (SearchView)findViewById(R.id.searchview);
		SearchViewUtils.searchviewbg(mSearchView);
		mSearchView.onActionViewExpanded();//初始为展开模式
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

		    @Override
		    public boolean onQueryTextSubmit(String s) {
		    	// Clearing, resetting to page 1 and bumping searchGeneration before the fetch
		    	// makes a reply still in flight for the old text get dropped instead of appended.
		    	checktypesearchList.clear();
		    	currentIndex=1;
		    	searchGeneration++;
		    	if(StringUtils.isNullOrEmpty(s)){
		    		filterValue="";
		    	}else{
		    		filterValue=s;
		    	}
		    	initData("",currentIndex);
		        return false;
		    }

		    @Override
		    public boolean onQueryTextChange(String s) {
		    	// Only an emptied box triggers a fetch, restoring the unfiltered list; typed text
		    	// waits for submit.
		    	if(StringUtils.isNullOrEmpty(s)){
		    		filterValue="";
		    		currentIndex=1;
		    		searchGeneration++;
		    		checktypesearchList.clear();
		    		initData("",currentIndex);
		    	}
		        return false;
		    }

			
		});
		
		listView = (XListView)findViewById(R.id.list_view);
		adapter = new ChecktypeSearchAdapter(this, checktypesearchList);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true); 
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Id and name are read from the tapped row's text views, so they are whatever the
				// adapter rendered into checktype_tv and name_tv.
				TextView groupid_tv =(TextView)view.findViewById(R.id.checktype_tv);
				String checktypeid = groupid_tv.getText().toString();
				TextView name_tv =(TextView)view.findViewById(R.id.name_tv);
				String checktypename = name_tv.getText().toString();
				Intent in=new Intent();
				in.setClass(ChecktypeSearchActity.this, CreateOrderActivity.class);
				in.putExtra("checktypeid", checktypeid);
	        	in.putExtra("checktypename", checktypename);
	        	setResult(RESULTCODE, in);
				finish();
			}
		});
		mHandler=new Handler();
		Intent intent=getIntent();
		requrl=intent.getStringExtra("requrl");
		entityname=intent.getStringExtra("entityname");
		condition=intent.getStringExtra("condition");
		select=intent.getStringExtra("select");
		filter=intent.getStringExtra("filter");
		orderby=intent.getStringExtra("orderby");
	}

	/**
	 * Fetches page pageindex in the background with the current filterValue and the intent's query
	 * parameters; type is "" for a new search, "1" for pull refresh and "2" for load more, and
	 * only "1" is handled differently.
	 */
	public void initData(String type,int pageindex) {
		final int generation = searchGeneration;
		new AndroidDeferredManager().when((Callable<List>) ()->{
			return OrderManager.getInstance(this).getChecktypeSearch(requrl,entityname,filter,filterValue,condition,select,orderby,pageindex);
		}).done(result -> {
			if (generation != searchGeneration) {
				return;
			}
			// Type "1" is a pull refresh: the list is emptied and the index is reset so the next
			// request after this one asks for page 2.
			if(type.equals("1")){
    			checktypesearchList.clear();
    			currentIndex=1;
    		}
    		currentIndex++;
			// Results are appended, so callers other than a pull refresh that want a fresh list
			// must clear it before calling.
			checktypesearchList.addAll(result);
			adapter.notifyDataSetChanged();
		}).fail(th->{processException((Exception) th);});
		
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// onLoad runs straight after initData returns, so the refresh spinner stops before
				// the reply arrives; the list is only cleared later, in the done callback.
				initData("1",1);
				onLoad();
			}
		}, 2500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// Requests currentIndex as it stands; it advances only when the reply lands, so a
				// second load-more before then asks for the same page.
				initData("2",currentIndex);
				onLoad();
			}
		}, 2500);
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}
	
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA); 
		return format.format(new Date());
		
	}
	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.clear_tv:
				// Returns an empty id and name under CLEARCODE, so the caller receives blank
				// values.
				Intent in=new Intent();
				in.setClass(ChecktypeSearchActity.this, CreateOrderActivity.class);
				in.putExtra("checktypeid", "");
				in.putExtra("checktypename", "");
				setResult(CLEARCODE, in);
				finish();
				break;
		}
		
	}
	
}
