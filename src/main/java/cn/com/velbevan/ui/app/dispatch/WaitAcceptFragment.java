/*
 * Shows a paged, searchable list of dispatch orders with status id 1, filtered by the JSON string
 * received through its arguments. Every load goes through initData, which fetches one page off the
 * main thread. Type "1" replaces the list and resets paging, and any other type appends. Resume,
 * pull-to-refresh and search submit reload page 1, while load-more advances currentIndex and
 * reuses the last successful query. A handler confirms and runs a recall for a work order id sent
 * in a message with what 1.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.RequiresApi;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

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

public class WaitAcceptFragment extends Fragment implements XListView.IXListViewListener{
	
	private LinearLayout dataLl;
	private RelativeLayout emptyRl;
	private XListView listView1;
	private SearchView mSearchView;
	private Handler mHandler;
	/**
	 * The same instance is given to the adapter, so it is cleared and filled in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<DispatchorderLineModel> DispatchorderList = new ArrayList<DispatchorderLineModel>();
	private List<Work> workList = new ArrayList<Work>();
	private BaseAdapter adapter;
	/**
	 * 1-based page number of the latest load-more request, reset to 1 after any type "1" load
	 * succeeds.
	 */
	private int currentIndex = 1;
	private String filterValue = "";
	/**
	 * Search query of the last finished type "1" load; load-more pages use it.
	 */
	private String currentQuery = "";
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle != null){
			filterValue = bundle.getString("filterValue");
		}
		mHandler = new Handler();
		View view = inflater.inflate(R.layout.fragment_dispatch_waitaccept, container,false);
		dataLl = (LinearLayout) view.findViewById(R.id.data_ll);
		emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);
		
		mSearchView = (SearchView) view.findViewById(R.id.sv_waitaccept);
		SearchViewUtils.searchviewbg(mSearchView);
		listView1 = (XListView) view.findViewById(R.id.list_view1);

		adapter =  new DispatchOrderAdapter(DispatchorderList,getActivity(),1);

		listView1.setAdapter(adapter);
		// With these set, pull and bottom-of-list gestures call onRefresh and onLoadMore.
		listView1.setPullRefreshEnable(true);
		listView1.setPullLoadEnable(true);
		listView1.setAutoLoadEnable(true);
		listView1.setXListViewListener(this);
		listView1.setRefreshTime(getTime());
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// position 0 is the list header
				DispatchorderLineModel msg =  DispatchorderList.get(position - 1);
				String unique_orderid = msg.getId();
				Intent intent = new Intent();
				intent.putExtra("unique_orderid", unique_orderid);
				intent.putExtra("tab_id", 1);
				intent.setClass(getActivity(), DispatchOrderDetailActivity.class);
				startActivity(intent);

			}
			
		});

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// An empty query only shows a toast and keeps the list; otherwise the list is
				// cleared at once and page 1 of the query is loaded.
				if(StringUtils.isNullOrEmpty(query)){
					ToastUtils.longToast(WaitAcceptFragment.this.getContext(), "请输入查找内容！");
				}else{

					DispatchorderList.clear();
					initData("1", 1, query,  1, filterValue);
				}
				return true;
			}
			
		});
		return view;
    } 

	@Override
    public void onResume() { 
        super.onResume(); 
        
		// Each resume reloads page 1 with no query, so a previous search result is replaced.
		initData("1", 1,  "",  1, filterValue);

    } 
	
	/**
	 * type "1" replaces the list and records queryValue, any other type appends; pageindex is
	 * 1-based and is sent to getDispatchOrderList with the query, filter and status id.
	 */
	public void initData(final String type, final int statusid, final String queryValue, final int pageindex, final String filterValue) {
		new AndroidDeferredManager().when(new Callable<List<DispatchorderLineModel>>() {
					@Override
					public List<DispatchorderLineModel> call() throws Exception {
						List<DispatchorderLineModel> res=DispatchOrderManager.getInstance(getActivity()).getDispatchOrderList(pageindex, queryValue,filterValue, statusid);
						return res;
					}
				}).done(new DoneCallback<List<DispatchorderLineModel>>() {
							@Override
							public void onDone(final List<DispatchorderLineModel> result) {
								// currentQuery changes only when a type "1" load succeeds, so a
								// failed search leaves load-more using the previous query.
								if (type.equals("1")) {
									currentIndex = 1;
									currentQuery = queryValue;
									DispatchorderList.clear();
								}
								// An empty page sets the end-of-list footer text and leaves the
								// rows unchanged.
								if (result.size() > 0) {
									for(DispatchorderLineModel msg : result){
										DispatchorderList.add(msg);
									}
								} else {
									listView1.setFootText("没有更多了");
								}

								// The empty layout replaces the list only when no rows are held at
								// all, not when just the last page was empty.
								if (DispatchorderList.size() > 0) {
									listView1.setVisibility(View.VISIBLE);
									emptyRl.setVisibility(View.GONE);
								} else {
									listView1.setVisibility(View.GONE);
									emptyRl.setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							}
						})
				.fail(new FailCallback<Throwable>() {
					public void onFail(final Throwable result) {
						// Rolls back only if no later page was requested since: with currentIndex
						// 3, a failed page 3 sets it to 2, but if load-more already moved it to 4,
						// a late failure of page 3 leaves 4.
						if (!type.equals("1") && pageindex == currentIndex) {
							currentIndex--;
						}
						processException((Exception)result);
					}
				});
	}
	
	@Override
	public void onRefresh() {
		// Reloads page 1 with no query after 2500 ms; onLoad stops the indicators as soon as the
		// request starts, not when it finishes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initData("1", 1,"",  1, filterValue);
				onLoad();
			}
		}, 2500);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request; a failed load-more moves currentIndex
				// back, so the next attempt asks for the same page again.
				currentIndex = currentIndex + 1;
				// Uses currentQuery so further pages follow the search that produced the current
				// rows.
				initData("2", 1, currentQuery,  currentIndex, filterValue);
				onLoad();
			}
		}, 2500);
	
	}
	
	/**
	 * Stops both pull indicators and stamps the header with the current time.
	 */
	private void onLoad() {
		listView1.stopRefresh();
		listView1.stopLoadMore();
		listView1.setRefreshTime(getTime());
	}
	
	/**
	 * Formats the current time as month-day and 24-hour hour:minute for the list header.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
	
	private void processException(Exception exception){
    }

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				if(msg.what == 1){
					final String workorderid = msg.getData().getString("workorderid");

					AlertDialog.Builder builder=new AlertDialog.Builder(WaitAcceptFragment.this.getActivity());
					builder.setMessage("确定撤回?");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							new AndroidDeferredManager().when(new Callable<String>() {
										@Override
										public String call() throws Exception {
											return DispatchOrderManager.getInstance(WaitAcceptFragment.this.getActivity()).recallDispatch(workorderid);
										}
									}).done(new DoneCallback<String>() {
										@Override
										public void onDone(final String result) {
											dialog.dismiss();
											// A null or empty result shows the success toast; a
											// non-empty result shows nothing.
											if(StringUtils.isNullOrEmpty(result)){
												ToastUtils.shortToast(
														WaitAcceptFragment.this.getActivity(), "撤回成功！");
											}
										}
									})
									.fail(new FailCallback<Throwable>() {
										public void onFail(final Throwable result) {
											dialog.dismiss();
											ToastUtils.shortToast(
													WaitAcceptFragment.this.getActivity(),
													result.getMessage());
										}
									});
						}
					});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					builder.create().show();
				}
			}
		}
	};
	
	/**
	 * The filter travels in the arguments bundle, which onCreateView reads, so it is also
	 * available when the fragment manager recreates the fragment.
	 */
	public static WaitAcceptFragment newInstance(String filterValue) {
		WaitAcceptFragment f = new WaitAcceptFragment();
		Bundle bundle = new Bundle();
		bundle.putString("filterValue", filterValue);
		f.setArguments(bundle);
		return f;
	}

}
