/*
 * Shows the progress history of an online work order. newInstance turns the order model into a
 * JSON string with Gson, and initData parses it back when the view is created. Only the first
 * outside line is used: its person, activity date and state text fill the header, and its
 * DealModel list feeds a vertical RecyclerView.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.DealModel;
import cn.com.velbevan.model.ordermodel.OutSideLineModel;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrderScheduleFragment extends Fragment {

    private TextView txt_new_statecodetext;
    private TextView txt_new_activitytime;
    private   ScheduleDetailAdapter adapter;
        /**
         * Starts empty and is replaced by the first outside line's list before the adapter is
         * built.
         */
        private List<DealModel> traceList = new ArrayList<>();
    private RecyclerView            rvTrace;
    private TextView txt_people;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_schedule, container, false);
        rvTrace = view.findViewById(R.id.rvTrace);
        txt_people = view.findViewById(R.id.txt_people);
        txt_new_activitytime = view.findViewById(R.id.txt_new_activitytime);
        txt_new_statecodetext = view.findViewById(R.id.txt_new_statecodetext);

        // Must run after the views are looked up, because initData writes into them.
        initData();

        return view;
    }

    private void initData() {

        if (getArguments() != null) {
            String myOrderDetailStr = getArguments().getString("myOrderDetailModel");
            // Parsed with the same class that newInstance serialised.
            myOrderDetailModel model = new Gson().fromJson(myOrderDetailStr, myOrderDetailModel.class);
            // With no outside lines, the header views and the list keep their layout defaults and
            // no adapter is set.
            if(model.getOutSideLineList()==null || model.getOutSideLineList().size()<=0){
                return;
            }
            List<OutSideLineModel> outSideLineModelList = model.getOutSideLineList();

            if(outSideLineModelList != null && outSideLineModelList.size()>0){
                txt_people.setText(outSideLineModelList.get(0).getPeople());
                // Only the first outside line is shown; a null activity time is shown as empty.
                txt_new_activitytime.setText("("+getTime(outSideLineModelList.get(0).getNew_activitytime())+")");
                txt_new_statecodetext.setText(outSideLineModelList.get(0).getNew_statecodetext());

                // Only the first outside line's deal list reaches the RecyclerView; any later
                // outside lines are ignored.
                traceList = outSideLineModelList.get(0).getList();

                adapter = new ScheduleDetailAdapter(getContext(),traceList);
                rvTrace.setLayoutManager(new LinearLayoutManager(getContext()));
                rvTrace.setAdapter(adapter);

            }


        }
    }
    /**
     * Date only; a null date gives an empty string.
     */
    private String getTime(Date dt) {
        if (dt == null) {
            return "";
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return fmt.format(dt);
    }
    public static MyOrderScheduleFragment newInstance(myOrderDetailModel myOrderDetailModel) {
        MyOrderScheduleFragment fragment = new MyOrderScheduleFragment();
        Bundle               bundle   = new Bundle();
        // The model is stored as JSON text rather than a Parcelable, so it only needs to be
        // serialisable by Gson.
        bundle.putString("myOrderDetailModel", new Gson().toJson(myOrderDetailModel));
        fragment.setArguments(bundle);
        return fragment;
    }
}
