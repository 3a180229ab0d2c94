/*
 * Shows collection orders with status 2, page by page, in a pull-to-refresh list, and opens the
 * edit screen for a tapped order. Loads run through a deferred manager, whose done and fail
 * callbacks update the shared list, the page counter and the empty view. Pull and load-more
 * gestures only record a mode in type and post a delayed runnable that starts the load.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.velbevan.R;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jdeferred2.android.AndroidDeferredManager;

public class CompletedCollectionOrderFragment extends Fragment implements XListView.IXListViewListener{
    private XListView listView1;
    private BaseAdapter adapter;
    private RelativeLayout emptyRl;
    /**
     * Shared with the adapter, which renders this list directly.
     */
    private List<CollectionOrderListLineModel> collectionOrderList = new ArrayList<CollectionOrderListLineModel>();
    /**
     * The last page requested, starting at 1. Load-more raises it before loading, and a failed
     * load-more can lower it back.
     */
    private int currentIndex = 1;
    private Handler mHandler = new Handler();
    /**
     * "1" marks a refresh and "2" a load-more. The first load sees the empty string, so it appends
     * without clearing.
     */
    private String type="";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        listView1 = (XListView) view.findViewById(R.id.list_view1);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);

        adapter = new CollectionOrderAdapter(collectionOrderList, getContext());
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener((XListView.IXListViewListener) this);
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener((AdapterView<?> adapterView, View v, int i, long l) -> {
            // The click position is one ahead of the list index, so position 1 opens the first
            // order.
            CollectionOrderListLineModel msg  = collectionOrderList.get(i-1);
            String unique_orderid = msg.getId();
            Intent intent = new Intent();
            intent.putExtra("unique_orderid", unique_orderid);
            intent.putExtra("tab_id",2);
            intent.setClass(getActivity(), EditCollectionOrderActivity.class);
            startActivity(intent);
        });
        initData(currentIndex);

        return view;
    }
    private void initData(int pageindex) {
        new AndroidDeferredManager().when(() -> {
            List<CollectionOrderListLineModel> result = CompetitiveProductsManager.getInstance(getActivity()).getCollectionOrderList(2,"",pageindex);
            return result;
        }).done(result -> {
            // On a refresh, the list is emptied only once the response arrives, so the old rows
            // stay until then, and the page counter resets to 1.
            if(type.equals("1")){
                currentIndex = 1;
                collectionOrderList.clear();
            }
            if(result.size()>0){
                collectionOrderList.addAll(result);
            }else{
                // An empty page only sets the footer text and leaves existing rows in place.
                listView1.setFootText("没有更多了");
            }
            // The empty view appears only when the whole list, not just this page, has no rows.
            if(collectionOrderList.size() > 0) {
                listView1.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
            } else {
                listView1.setVisibility(View.GONE);
                emptyRl.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }).fail(result -> {
            // Only a failed load-more that is still the newest page rolls the counter back. With
            // currentIndex 3 and page 3 failing, it returns to 2, so the next load-more asks for
            // page 3 again; a failed page 1 changes nothing.
            if (pageindex > 1 && pageindex == currentIndex) {
                currentIndex--;
            }
            processException((Exception) result);
        });
    }
    /**
     * Failures show a short message; the list keeps its previous contents.
     */
    private void processException(Exception e) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        type="1";
        // The load starts 2.5 seconds later, on the handler's looper.
        mHandler.postDelayed(runnable, 2500);
    }

    @Override
    public void onLoadMore() {
        type="2";
        mHandler.postDelayed(runnable, 2500);
    }

    /**
     * Loads page 1 on refresh and the next page on load-more, and stops both indicators right away
     * without waiting for the request to finish.
     */
    private final Runnable runnable = () -> {
        if (type.equals("1")) {
            initData(1);
        } else {
            currentIndex++;
            initData(currentIndex);
        }
        onLoad();
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a still-pending delayed load so it cannot run after the fragment is destroyed.
        mHandler.removeCallbacks(runnable);
    }
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Formats the current time as month-day hour:minute for the list's refresh-time label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }
}
