/*
 * Shows inner orders with status 3 in a paged XListView that supports pull-to-refresh and
 * automatic load-more; tapping a row opens MyInnerOrderActivity for that order. initData fetches
 * one page in the background. Its type argument chooses the mode: "1" restarts from page 1 and
 * replaces the rows, "2" appends the next page, and "" is the first load. currentIndex is the page
 * number shared by onLoadMore and the refresh and rollback logic.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderListLineModel;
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

public class CompletedInnerOrderFragment extends Fragment implements XListView.IXListViewListener {
    private BaseAdapter adapter;
    private XListView listView1;
    /**
     * Backing list handed to the adapter. It is changed only in done callbacks, which run on the
     * UI thread, and each change is followed by notifyDataSetChanged.
     */
    private List<InnerOrderListLineModel> InnerOrderList = new ArrayList<>();
    private RelativeLayout emptyRl;
    /**
     * The last page requested, counting from 1.
     */
    private int currentIndex = 1;
    private Handler mHandler;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used to delay refresh and load-more by 2.5 seconds.
        mHandler = new Handler();

        View v = inflater.inflate(
                R.layout.fragment_inner_completed, container, false);

        listView1 = (XListView) v.findViewById(R.id.list_view1);
        emptyRl = (RelativeLayout) v.findViewById(R.id.empty_rl);

        adapter = new InnerOrderAdapter(InnerOrderList, getContext());
        listView1.setAdapter(adapter);

        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        // 设置是否自动加载
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the list's header row, so position 1 maps to index 0.
                InnerOrderListLineModel msg = InnerOrderList.get(position - 1);
                String unique_orderid = msg.getId();

                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                // Passes tab id "2" to MyInnerOrderActivity along with the order id.
                intent.putExtra("tab_id", "2");
                intent.setClass(getActivity(), MyInnerOrderActivity.class);

                startActivity(intent);
            }
        });

        // Type "" neither clears the rows nor rolls back a page.
        initData("", 3, "", currentIndex);

        return v;
    }

    private void initData(String type, int statusid, String queryValue, int pageindex) {
        // 使用Jdeferred实现异步访问
        new AndroidDeferredManager().when(new Callable<List<InnerOrderListLineModel>>() {
            @Override
            public List<InnerOrderListLineModel> call() throws Exception {
                // statusid 3 is sent unchanged to the manager; queryValue is empty in every call
                // here.
                List<InnerOrderListLineModel> res = InnerOrderManager.getInstance(getActivity()).getInnerOrderList(statusid, queryValue, pageindex);

                return res;
            }

        }).done(new DoneCallback<List<InnerOrderListLineModel>>() {
            @Override
            public void onDone(List<InnerOrderListLineModel> result) {
                // The list is cleared only after new data arrives, so a failed refresh keeps the
                // old rows.
                if (type.equals("1")) {
                    currentIndex = 1;
                    InnerOrderList.clear();
                }

                // An empty page only changes the footer text; the existing rows stay.
                if (result.size() > 0) {
                    for (InnerOrderListLineModel msg : result) {
                        InnerOrderList.add(msg);
                    }
                } else {
                    listView1.setFootText("没有更多了");
                }

                // Shows the empty view whenever no rows are loaded, including after a refresh that
                // returned nothing.
                if (InnerOrderList.size() > 0) {
                    listView1.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                } else {
                    listView1.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (type.equals("2") && currentIndex == pageindex) {
                    currentIndex = pageindex - 1;
                }
                // Failures are cast to Exception; a thrown Error would fail this cast.
                processException((Exception) result);
            }
        });
    }

    @Override
    public void onRefresh() {
        // 延迟2.5s后刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A refresh always asks for page 1; currentIndex is reset in the done callback.
                initData("1", 3, "", 1);
                // This runs as soon as the request is sent, so the spinner stops before the data
                // arrives.
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        // 延迟2.5s后加载下一页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request and rolled back if it fails, so a
                // failed page is requested again.
                currentIndex = currentIndex + 1;
                initData("2", 3, "", currentIndex);

                onLoad();
            }
        }, 2500);
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time.
     */
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    private String getTime() {
        // Uses month-day hour:minute in the China locale for the refresh label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    /**
     * The exception's details are ignored. The toast is shown only while the fragment is attached,
     * because getActivity() returns null after it detaches.
     */
    private void processException(Exception e) {
        if (getActivity() != null) {
            ToastUtils.longToast(getActivity(), "加载失败，请稍后重试！");
        }
    }
}
