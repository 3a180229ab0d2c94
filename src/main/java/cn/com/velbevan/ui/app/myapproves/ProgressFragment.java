/*
 * Shows the approval progress of one form: a horizontal list of ApproveProgressModel steps above a
 * vertical list of ApproveLogModel history entries, with an empty-state layout used when the
 * history is empty. onCreateView reads the form id, creates both backing lists and calls
 * initRecyclerView, which attaches the adapters and only then starts the two loads. Each load
 * fetches from MyApprovesManager off the main thread through AndroidDeferredManager, refills its
 * own list in place and notifies its adapter. Failures go to the host BaseActivity's
 * processException.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.myapprovesmodel.ApproveLogModel;
import cn.com.velbevan.model.myapprovesmodel.ApproveProgressModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class ProgressFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private String TAG = "ProgressFragmentMy";
    private RecyclerView rv_progress, rv_history;
    private RelativeLayout rlEmpty;

    private ProgressAdapter adapter;
    private ProgressHistoryAdapter adapter_history;
    /**
     * Both lists are created once per onCreateView and are afterwards only cleared and refilled,
     * never reassigned, so the instances handed to the adapters stay the ones the load callbacks
     * update.
     */
    private List<ApproveProgressModel> list;
    private List<ApproveLogModel> history_list;

    /**
     * Form id from the "formid" argument; it stays null when no arguments were set, and both loads
     * still run with that null value.
     */
    private  String formid;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_progress, container, false);
        rv_progress = view.findViewById(R.id.rv_progress);
        rv_history = view.findViewById(R.id.rv_history);
        rlEmpty = view.findViewById(R.id.rl_empty);

        context = getActivity();
        list = new ArrayList<>();
        history_list = new ArrayList<>();

        // getArguments() returns null when the fragment was created without a Bundle; the
        // resulting exception is caught and printed, and onCreateView goes on with formid unset.
        try {
           formid = getArguments().getString("formid");

        } catch (Exception e) {
            e.printStackTrace();
        }

        initRecyclerView();




        return view;
    }


    /**
     * Wires each RecyclerView to its adapter and layout manager, then starts both loads; the loads
     * come last because their done callbacks call notifyDataSetChanged on the adapter fields,
     * which are null until assigned here.
     */
    private void initRecyclerView() {


        adapter = new ProgressAdapter(list,context, itemClickListener);
        // Progress steps scroll sideways in a single row, while the history below scrolls
        // vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_progress.setLayoutManager(linearLayoutManager);
        rv_progress.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv_progress.setAdapter(adapter);

        adapter_history = new ProgressHistoryAdapter(history_list,context);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_history.setLayoutManager(historyLayoutManager);
        rv_history.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv_history.setAdapter(adapter_history);

        // The two requests run independently, so either may finish first; each callback touches
        // only its own list and adapter, plus the empty view for history.
        getData();
        getHistoryData();
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * Loads the progress steps for formid; the Callable runs off the main thread, and
     * AndroidDeferredManager delivers done and fail on the main thread, so they can update views
     * directly.
     */
    public void getData(){

        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<ApproveProgressModel>, Throwable, Void> promise = adm.when(new Callable<List<ApproveProgressModel>>() {
            @Override
            public List<ApproveProgressModel> call() throws Exception {
                return MyApprovesManager.getInstance(context).getProgressList(formid);
            }
        });

        promise.done(new DoneCallback<List<ApproveProgressModel>>() {
            @Override
            public void onDone(List<ApproveProgressModel> result) {

                Log.i(TAG, "列表大小: "+ result.size());
                for (int i = 0; i < result.size(); i++){
                    Log.i(TAG, "model: "+ result.get(i).toString());
                }

                // An empty result leaves the steps already on screen untouched; a non-empty one,
                // e.g. four steps, clears the old entries and shows exactly those four.
                if (result.size() != 0){
                    list.clear();
                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // The cast assumes the host activity is a BaseActivity; if the fragment is
                // detached this is null and the call is skipped.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.processException(result);
                }
            }
        });

    }


    /**
     * Loads the approval log for formid the same way as getData, but also drives the empty-state
     * view.
     */
    public void getHistoryData(){

        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<ApproveLogModel>, Throwable, Void> promise = adm.when(new Callable<List<ApproveLogModel>>() {
            @Override
            public List<ApproveLogModel> call() throws Exception {
                return MyApprovesManager.getInstance(context).getHistoryList(formid);
            }
        });

        promise.done(new DoneCallback<List<ApproveLogModel>>() {
            @Override
            public void onDone(List<ApproveLogModel> result) {

                // An empty result shows the empty layout and keeps any entries already in
                // history_list; a non-empty one hides it and replaces the whole list.
                if (result.size() == 0){
                    rlEmpty.setVisibility(View.VISIBLE);
                }else {
                    rlEmpty.setVisibility(View.GONE);
                    history_list.clear();
                    history_list.addAll(result);
                    adapter_history.notifyDataSetChanged();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.processException(result);
                }
            }
        });



    }


    /**
     * A click at position equal to list.size(), one past the last step, returns at once; any other
     * position likewise performs no action here.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            if (position == list.size())
                return;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
