/*
 * Shows the progress trail of an inner order. newInstance stores the order model in the arguments;
 * onCreateView binds the views and then calls initData to fill them. Only the first outside line
 * of the order is used, both for the header texts and for the step list handed to the RecyclerView
 * through ScheduleDetailAdapter.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.model.ordermodel.DealModel;
import cn.com.velbevan.model.ordermodel.OutSideLineModel;
import cn.com.velbevan.ui.app.orderhandling.ScheduleDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyInnerOrderScheduleFragment extends Fragment {

    private TextView txt_people, txt_new_activitytime, txt_new_statecodetext;

    private RecyclerView rvTrace;

    /**
     * Starts empty and is replaced by the first line's step list in initData; the adapter is given
     * that same list.
     */
    private List<DealModel> traceList = new ArrayList<>();

    private ScheduleDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_schedule,
                container, false);

        rvTrace = (RecyclerView) view.findViewById(R.id.rvTrace);
        txt_people = (TextView) view.findViewById(R.id.txt_people);
        txt_new_activitytime = (TextView) view
                .findViewById(R.id.txt_new_activitytime);
        txt_new_statecodetext = (TextView) view
                .findViewById(R.id.txt_new_statecodetext);

        // Must run after all findViewById calls, since initData writes into those views.
        initData();
        return view;
    }

    private void initData() {
        if (getArguments() != null) {
            InnerOrderItemModel myOrderDetail = getArguments().getParcelable(
                    "InnerOrderItemModel");
            // Every read below uses index 0, so the list needs at least one entry; later entries
            // are never shown.
            List<OutSideLineModel> lineModelList = myOrderDetail.getOutSideLineList();

            txt_people.setText(lineModelList.get(0).getPeople());

            // The time is wrapped in parentheses; with no activity time the text is just "()"
            // because getTime returns an empty string.
            txt_new_activitytime.setText("("
                    + getTime(lineModelList.get(0).getNew_activitytime()) + ")");

            txt_new_statecodetext.setText(lineModelList.get(0).getNew_statecodetext());

            traceList = lineModelList.get(0).getList();
            adapter = new ScheduleDetailAdapter(getContext(), traceList);
            // A vertical LinearLayoutManager is set so the steps render as a simple list.
            rvTrace.setLayoutManager(new LinearLayoutManager(getContext()));
            rvTrace.setAdapter(adapter);
        }
    }

    /**
     * A null date gives an empty string.
     */
    private String getTime(Date dt) {
        return dt == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(dt);
    }


    /**
     * The key must match the one initData reads.
     */
    public static MyInnerOrderScheduleFragment newInstance(
            InnerOrderItemModel myOrderDetail) {
        MyInnerOrderScheduleFragment fragment = new MyInnerOrderScheduleFragment();

        Bundle args = new Bundle();
        args.putParcelable("InnerOrderItemModel", myOrderDetail);

        fragment.setArguments(args);

        return fragment;
    }
}
