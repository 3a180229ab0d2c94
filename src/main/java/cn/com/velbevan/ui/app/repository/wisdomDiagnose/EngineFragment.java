/*
 * Shows a paged list of engine fault codes for one selected machine, filtered by SPN and FMI text
 * fields, and opens a dialog with a fault's description when a row is tapped. Requests run on a
 * background thread through AndroidDeferredManager calling RepositoryManager.getEngineList, and
 * the done callback replaces the contents of the shared faultCodeList before notifying the
 * adapter. Loads start from notifyData when the host switches machine, from pull-to-refresh and
 * load-more, from text changes once both filters are filled, and from the search icon, which also
 * writes a usage log entry. onCreateView must run before notifyData, since both rely on the views
 * it binds.
 */
package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.FaultCodeModel;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ToastUtils;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class EngineFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private List<FaultCodeModel> faultCodeList;
    private RVAdapterEngine rvAdapterEngine;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText et_spn, et_fmi;
    private ImageView ivSearch;
    private RelativeLayout rlEmpty;
    /**
     * pageIndex is never changed here, so every request asks for page 1; paging grows pageSize
     * instead.
     */
    private int pageIndex = 1, pageSize = 15;
    private String TAG = "EngineFragmentMy";
    /**
     * Hold the trimmed filter text of the latest request; they are assigned inside the background
     * callables, not on the UI thread.
     */
    private String SPN = "", FMI = "";
    /**
     * Empty until notifyData supplies a machine; an empty or null id stops loading from the search
     * icon and from text changes.
     */
    private String userprofileid = "", userprofilename = "";
    /**
     * One builder is reused for every description dialog; each tap sets a new message and creates
     * a fresh dialog from it.
     */
    private AlertDialog.Builder builder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View linearLayout = inflater.inflate(R.layout.frag_engine, container, false);
        et_spn = linearLayout.findViewById(R.id.et_spn);
        et_fmi = linearLayout.findViewById(R.id.et_fmi);
        ivSearch = linearLayout.findViewById(R.id.iv_search);
        swipeRefreshLayout = linearLayout.findViewById(R.id.swipeRefresh);
        recyclerView = linearLayout.findViewById(R.id.recyclerView);
        rlEmpty = linearLayout.findViewById(R.id.rl_empty);
        context = getActivity();
        ivSearch.setOnClickListener(this);
        et_spn.addTextChangedListener(new MyTextWatcher());
        et_fmi.addTextChangedListener(new MyTextWatcher());
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(true)
                .setTitle("故障说明")
        ;
        // The list is created once and handed to the adapter, so later loads must clear and refill
        // this same instance rather than assign a new one.
        faultCodeList = new ArrayList<>();
        initRecyclerView();
        return linearLayout;
    }


    private void initRecyclerView() {
        rvAdapterEngine = new RVAdapterEngine(context, faultCodeList, errorExplain);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rvAdapterEngine);
        // With auto load-more off, the next batch loads only when the user pulls up.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps page 1 and doubles the batch, e.g. 15 to 30 to 60, so the whole
                // list is fetched again and replaced rather than appended.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh returns to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });
    }

    /**
     * Initialized with the fragment instance, before onCreateView runs, so it is already set when
     * initRecyclerView passes it to the adapter.
     */
    OnRVItemClickListener errorExplain = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int postion) {
            // Skips taps once the list has been cleared; postion is used directly as an index into
            // faultCodeList.
            if (faultCodeList.size() > 0) {
                builder.setMessage(faultCodeList.get(postion).getNew_faultdescription()).create().show();
            }
        }
    };

    /**
     * Shared loader for refresh, load-more, text changes and machine switches; unlike the search
     * icon it writes no log entry.
     */
    private void getData() {
        new AndroidDeferredManager().when(new Callable<List<FaultCodeModel>>() {
            @Override
            public List<FaultCodeModel> call() throws Exception {
                SPN = et_spn.getText().toString().trim();
                FMI = et_fmi.getText().toString().trim();
                // Passes the current page state, machine id and filters; the first argument 2 is
                // passed as it stands.
                return RepositoryManager.getInstance(context).getEngineList(2, pageIndex, pageSize, userprofileid, SPN, FMI);
            }
        }).done(new DoneCallback<List<FaultCodeModel>>() {
            @Override
            public void onDone(List<FaultCodeModel> result) {
                // An empty result only swaps the list for the empty view; faultCodeList keeps the
                // previous rows.
                if (result.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clearing and refilling keeps the same list reference the adapter holds.
                    faultCodeList.clear();
                    faultCodeList.addAll(result);
                    rvAdapterEngine.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable rejection) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
                faultCodeList.clear();
                rvAdapterEngine.notifyDataSetChanged();
                // Errors are passed on to the host only when it is a BaseActivity; other hosts
                // just see the empty view.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).processException(rejection);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_search) {
            // Search needs a selected machine; otherwise a short toast asks the user to pick one
            // and nothing is requested.
            if (userprofileid == null || userprofileid.equals("")) {
                ToastUtils.shortToast(context, "请选择整机编号");
                return;
            }
            // Same request as getData, repeated here so its done callback can also build the usage
            // log entry.
            new AndroidDeferredManager().when(new Callable<List<FaultCodeModel>>() {
                @Override
                public List<FaultCodeModel> call() throws Exception {
                    SPN = et_spn.getText().toString().trim();
                    FMI = et_fmi.getText().toString().trim();
                    return RepositoryManager.getInstance(context).getEngineList(2, pageIndex, pageSize, userprofileid, SPN, FMI);
                }
            }).done(new DoneCallback<List<FaultCodeModel>>() {
                @Override
                public void onDone(List<FaultCodeModel> result) {
                    // memo records the search outcome: whether rows came back, the first row's
                    // product code, the machine name and the filter text.
                    final JsonObject memo = new JsonObject();
                    if (result.size() == 0) {
                        memo.addProperty("HaveData", "false");
                        memo.addProperty("EngineMaterialNo", "");
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        memo.addProperty("HaveData", "true");
                        // Only the first row's product code is recorded, so 15 returned rows still
                        // yield one code.
                        memo.addProperty("EngineMaterialNo", result.get(0).getNew_productcode());
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        faultCodeList.clear();
                        faultCodeList.addAll(result);
                        rvAdapterEngine.notifyDataSetChanged();
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                    }

                    memo.addProperty("MachineCode", userprofilename);
                    // The log gets the raw, untrimmed field text, while the request used trimmed
                    // values.
                    memo.addProperty("SPN", et_spn.getText().toString());
                    memo.addProperty("FMI", et_fmi.getText().toString());

                    // The log is written as a separate background task after the list has been
                    // updated; both of its callbacks are empty, so a failed write changes nothing
                    // on screen.
                    new AndroidDeferredManager().when(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The "C18_C20_" prefix is joined with the JSON text of memo.
                            RepositoryManager.getInstance(context).writeLog("C18_C20_" + memo.toString());
                            return null;
                        }
                    }).done(new DoneCallback<Void>() {
                        @Override
                        public void onDone(Void result) {
                        }
                    }).fail(new FailCallback<Throwable>() {
                        @Override
                        public void onFail(Throwable rejection) {
                        }
                    });
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable rejection) {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    faultCodeList.clear();
                    rvAdapterEngine.notifyDataSetChanged();
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).processException(rejection);
                    }
                }
            });
        }
    }

    //切换整机编号
    public void notifyData(String userprofileid, String userprofilename) {
        // Both values are stored even when empty, so later search and text-change checks see the
        // cleared selection.
        this.userprofileid = userprofileid;
        this.userprofilename = userprofilename;
        // Clearing the machine empties the list and shows the empty view without a request; this
        // touches views bound in onCreateView, so it must not be called before the view exists.
        if (userprofileid == null || userprofileid.equals("")) {
            swipeRefreshLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            faultCodeList.clear();
            rvAdapterEngine.notifyDataSetChanged();
            return;
        }
        getData();
    }

    /**
     * Attached to both filter fields; only onTextChanged acts.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Loads only when a machine number is selected and both SPN and FMI hold non-blank
            // text, so every keystroke after that point issues a new request.
            if (userprofileid != null && !userprofileid.equals("")
                    && !et_spn.getText().toString().trim().equals("") && !et_fmi.getText().toString().trim().equals("")) {
                getData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
