/*
 * Lists OBD repair orders that are still being submitted, filtered by a search box, in a
 * pull-to-refresh RecyclerView. Text typed in the box is stored in etSuggestCodeStr, and getData
 * then reloads in the background through ObdManager and refills the list that the adapter shares.
 * A tapped row opens ObdDetailActivity with type 1 for a result. When that screen returns code 31,
 * this tab reloads, and so does the submitted tab through the host ObdRepairsActivity's public
 * field. Both paging and refresh call the same getData with the current filter and page size.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.ObdListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class SubmittingFragment extends Fragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private Context context;
    private SubmittingAdapter adapter;
    private List<ObdListModel> dataList;
    private EditText etSuggestCode;
    /**
     * Request code for the detail screen. Together with SUBMIT_RESULT_CODE it decides whether
     * onActivityResult reloads both tabs.
     */
    public int submittingRequestCode = 30;
    /**
     * pageIndex stays at 1. Load-more doubles pageSize instead, for example 15, 30, 60, and each
     * request returns all rows from the start.
     */
    private int pageIndex = 1, pageSize = 15;
    private String TAG = "SubmittingFragmentMy";
    private RelativeLayout rlEmpty;
    /**
     * Latest search text, read by getData's background task. It starts empty, so the first load is
     * unfiltered.
     */
    private String etSuggestCodeStr = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_obd_submit, container, false);

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        etSuggestCode = (EditText) view.findViewById(R.id.et_suggestCode);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        context = getActivity();
        // Every keystroke triggers a full reload filtered by the typed text.
        etSuggestCode.addTextChangedListener(new MyTextWatcher());
        // Created before initRecyclerView, because the adapter keeps this exact list object.
        dataList = new ArrayList<>();

        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new SubmittingAdapter(dataList, context, itemClickListener);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = getResources().getDrawable(R.drawable.divider_rv_item);
        dividerItemDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Load-more only happens when the user pulls up, not automatically at the end of the list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubling replaces the list with a longer one from page 1 rather than appending a
                // new page.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to 15 rows and keeps the current search text.
                pageSize = 15;
                getData();
            }
        });

        // First load, made after the adapter and listeners exist, with whatever text the box
        // holds.
        getData();
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            // The position from the adapter indexes this same dataList.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), ObdDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("obd_id", dataList.get(position).getNew_obd_repairid());

                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult below.
                startActivityForResult(intent, submittingRequestCode);
            }
        }
    };

    /**
     * Result code from the detail screen that causes a reload; any other code, a cancel included,
     * is ignored.
     */
    private int SUBMIT_RESULT_CODE = 31;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == submittingRequestCode && resultCode == SUBMIT_RESULT_CODE) {

            getData();
            // The cast requires this fragment to live in ObdRepairsActivity. The submitted tab's
            // fragment must also have its views, which the pager's offscreen limit keeps.
            ObdRepairsActivity obdRepairsActivity = (ObdRepairsActivity) getActivity();
            obdRepairsActivity.submittedFragment.getData();

        }

    }

    public void getData() {
        // Each call builds its own manager, so typing quickly can leave several requests in flight
        // at once.
        AndroidDeferredManager adm1 = new AndroidDeferredManager();
        Promise promise = adm1.when(new Callable<List<ObdListModel>>() {
            public List<ObdListModel> call() throws Exception {

                // 1 selects the submitting orders; an empty string means no filter.
                List<ObdListModel> res = ObdManager.getInstance(context).getObdList(1, etSuggestCodeStr, pageIndex, pageSize);
                return res;

            }
        });
        promise.done(new DoneCallback<List<ObdListModel>>() {
            @Override
            public void onDone(List<ObdListModel> modelList) {

                // Both indicators are finished whichever of refresh, load-more or a keystroke
                // started the request.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();

                // A null result changes nothing beyond finishing the indicators.
                if (modelList != null) {

                    // When no rows match, the empty view replaces the list, but dataList and the
                    // adapter keep the earlier rows.
                    if (modelList.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);

                        // Refilled in place, so the adapter, which holds the same object, shows
                        // the new rows.
                        dataList.clear();
                        dataList.addAll(modelList);

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // Skips reporting if the fragment has been detached; otherwise the host is cast to
                // BaseActivity to handle the error.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });

    }

    //输入监听
    class MyTextWatcher implements TextWatcher {
        public MyTextWatcher() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is stored before getData because the background task reads this field, not
            // an argument.
            etSuggestCodeStr = s.toString();
            getData();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
