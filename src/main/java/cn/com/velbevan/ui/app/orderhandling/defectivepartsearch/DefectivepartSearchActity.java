/*
 * Lets the user search and page through defective parts, and hands the picked part's group id,
 * name and module id back to the caller, echoed with the POSITION extra it was started with.
 * Online, each page is fetched in the background through OrderManager with the launching Intent's
 * query parameters, and a searchGeneration snapshot drops replies from an older filter. Offline,
 * pages of 15 are read inline from the local database through meterialDao and converted to
 * DefectivepartModel. Both paths append to defectivepartsearchList, which the adapter displays,
 * and advance currentIndex; refresh and load more run after a 2.5 second delay.
 */
package cn.com.velbevan.ui.app.orderhandling.defectivepartsearch;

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
import cn.com.velbevan.model.offlineordermodel.Defectivepart;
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

import org.jdeferred2.android.AndroidDeferredManager;

public class DefectivepartSearchActity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener { 
	
	private TextView titleTv;
	private TextView clearTv;
	private SearchView mSearchView;
	private XListView listView;
	private DefectivepartSearchAdapter adapter;
	private Handler mHandler;
	/**
	 * Result code for a picked row; CLEARCODE marks the clear button's blank result.
	 */
	private final int RESULTCODE=111;
	private final int CLEARCODE=1;
	private String filterValue="";
	private String requrl;
	private String entityname;
	private String condition;
	private String select;
	private String filter;
	private String orderby;
	private IMeterialDao meterialDao;
	private List<Defectivepart> defectiveparts;
	private List<DefectivepartModel> defectivepartsearchList = new ArrayList<>();
	/**
	 * Next page to request, shared by both paths; the first load asks for page 1 and every
	 * completed load adds one.
	 */
	private int currentIndex=1;
	/**
	 * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
	 */
	private int searchGeneration = 0;
	/**
	 * Caller-supplied POSITION, defaulting to 0, returned unchanged with the picked part.
	 */
	private Integer position;
	@Override
	public int getLayoutResId() {
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprofilesearch);
		// Created before initData, which reads from it when the user is offline.
		meterialDao = new MaterialDaoImpl(XrmApplication.getInstance().dbManager);
		initViews();
		initData("",currentIndex);
		
	}
	
	@Override
	public void initViews() {
		titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("故障零件");
		clearTv = (TextView)findViewById(R.id.clear_tv);
		clearTv.setOnClickListener(this);
		mSearchView = (SearchView)findViewById(R.id.searchview);
		SearchViewUtils.searchviewbg(mSearchView);
		mSearchView.onActionViewExpanded();//初始为展开模式
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

		    @Override
		    public boolean onQueryTextSubmit(String s) {
		    	// Clearing, resetting to page 1 and bumping searchGeneration before fetching drops
		    	// any online reply still in flight for the old text.
		    	defectivepartsearchList.clear();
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
		    	// Only an emptied box fetches again, restoring the unfiltered list; typed text
		    	// waits for submit.
		    	if(StringUtils.isNullOrEmpty(s)){
		    		filterValue="";
		    		currentIndex=1;
		    		searchGeneration++;
		    		defectivepartsearchList.clear();
		    		initData("",currentIndex);
		    	}
		        return false;
		    }

			
		});
		
		listView = (XListView)findViewById(R.id.list_view);
		adapter = new DefectivepartSearchAdapter(this, defectivepartsearchList);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true); 
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Values come from the tapped row's text views: userprofile_tv holds the group id
				// and product_tv the module id, as the adapter rendered them.
				TextView groupid_tv =(TextView)view.findViewById(R.id.userprofile_tv);
				String errorgroupid = groupid_tv.getText().toString();
				TextView name_tv =(TextView)view.findViewById(R.id.name_tv);
				String errormodulename = name_tv.getText().toString();
				TextView moduleid_tv =(TextView)view.findViewById(R.id.product_tv);
				String errormoduleid = moduleid_tv.getText().toString();
				Intent in=new Intent();
				in.setClass(DefectivepartSearchActity.this, CreateOrderActivity.class);
				in.putExtra("POSITION",position);
				in.putExtra("errorgroupid", errorgroupid);
	        	in.putExtra("errormodulename", errormodulename);
	        	in.putExtra("errormoduleid", errormoduleid);
	        	setResult(RESULTCODE, in);
				finish();
			}
		});
		mHandler=new Handler();
		Intent intent=getIntent();
		position=intent.getIntExtra("POSITION",0);
		requrl=intent.getStringExtra("requrl");
		entityname=intent.getStringExtra("entityname");
		condition=intent.getStringExtra("condition");
		select=intent.getStringExtra("select");
		filter=intent.getStringExtra("filter");
		orderby=intent.getStringExtra("orderby");
	}

	/**
	 * type is "" for a new search, "1" for pull refresh and "2" for load more; the list itself is
	 * emptied by the callers, not here.
	 */
	public void initData(String type,int pageindex) {
		// Snapshot compared in the online done callback; the offline branch runs inline and has no
		// such check.
		final int generation = searchGeneration;
		if(!CurrentUser.getInstance().ismIsOffLine()){

		new AndroidDeferredManager().when((Callable<List>) ()->{
			return OrderManager.getInstance(this).getDefectivepartSearch(requrl,entityname,filter,filterValue,condition,select,orderby,pageindex);
		}).done(result -> {
			if (generation != searchGeneration) {
				return;
			}
			if(type.equals("1")){
    			currentIndex=1;
    		}
    		currentIndex++;
			defectivepartsearchList.addAll(result);
			adapter.notifyDataSetChanged();
		}).fail(th->{processException((Exception) th);});
		
		}else{

			try
			{
				// Reads the page from currentIndex rather than pageindex, 15 rows per page,
				// synchronously on the thread that called initData.
				defectiveparts = meterialDao.selectDefectivepart(filterValue,15,currentIndex );
				List<DefectivepartModel> defectivepartsearchresponse=new ArrayList<DefectivepartModel>();
				if(type.equals("1")){
					currentIndex=1;
				}
				// The index advances even when the page comes back empty, so another load-more
				// asks for the following page.
				currentIndex++;
				if(defectiveparts!=null && defectiveparts.size()>0) {
					for (Defectivepart model : defectiveparts) {
						DefectivepartModel m = new DefectivepartModel();
						m.setNew_srv_errorgroupid(model.getNew_srv_errorgroupid());
						m.setNew_name(model.getNew_name());
						m.setNew_errormodule_id(model.getNew_errormodule_id());
						defectivepartsearchresponse.add(m);
					}
					defectivepartsearchList.addAll(defectivepartsearchresponse);
					adapter.notifyDataSetChanged();
				}

			}
			catch(Exception e)
			{
				// A failure is only printed; the list keeps its previous rows.
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// The list is emptied and redrawn here because neither branch of initData clears
				// it for type "1"; searchGeneration is not bumped.
				currentIndex=1;
				defectivepartsearchList.clear();
				adapter.notifyDataSetChanged();
				initData("1",currentIndex);
				// Runs right after initData returns, so online the spinner stops before the reply
				// arrives.
				onLoad();
			}
		}, 2500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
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
				// Returns three blank values under CLEARCODE; unlike a pick, no POSITION extra is
				// included.
				Intent in=new Intent();
				in.setClass(DefectivepartSearchActity.this, CreateOrderActivity.class);
				in.putExtra("errorgroupid", "");
				in.putExtra("errormodulename", "");
				in.putExtra("errormoduleid", "");
				setResult(CLEARCODE, in);
				finish();
				break;
		}
		
	}
	
}
