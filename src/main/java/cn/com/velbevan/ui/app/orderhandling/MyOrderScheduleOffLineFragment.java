/*
 * Offline counterpart of the schedule view. It reuses the same layout but reads the order's
 * outside lines from the local database, using the id of the WorkDetail passed in the arguments.
 * The first line fills the header, and the whole list of lines, rather than a nested deal list,
 * goes to the RecyclerView adapter. The DAO must be created before initData runs, which
 * onCreateView guarantees by its order of steps.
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
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IOutSiseLineDao;
import cn.com.velbevan.dao.impl.OutSideLineDaoImpl;
import cn.com.velbevan.model.offlineordermodel.OutSideLine;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.model.ordermodel.DealModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrderScheduleOffLineFragment extends Fragment {

    private TextView txt_new_statecodetext;
    private TextView txt_new_activitytime;
    private   ScheduleOffLineDetailAdapter adapter;
        private List<DealModel> traceList = new ArrayList<>();
    private RecyclerView            rvTrace;
    private TextView txt_people;
    /**
     * Backed by the database manager held by the application singleton.
     */
    private IOutSiseLineDao siseLineDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_schedule, container, false);
        rvTrace = view.findViewById(R.id.rvTrace);
        txt_people = view.findViewById(R.id.txt_people);
        txt_new_activitytime = view.findViewById(R.id.txt_new_activitytime);
        txt_new_statecodetext = view.findViewById(R.id.txt_new_statecodetext);
        // Created before initData, which queries it immediately.
        siseLineDao =new OutSideLineDaoImpl(XrmApplication.getInstance().dbManager);

        initData();

        return view;
    }

    private void initData() {

        if (getArguments() != null) {
            WorkDetail myOrderDetailModel = getArguments().getParcelable("myOrderDetailModel");
            // A failed query or adapter setup is only printed. The header and list then keep their
            // layout defaults, and the view is still returned.
            try{
                // Lines are selected by the order's id.
                List<OutSideLine> outSideLines = siseLineDao.selectOutSiseLinerList(myOrderDetailModel.getId());

                if(outSideLines!=null && outSideLines.size()>0){
                    txt_people.setText(outSideLines.get(0).getPeople());
                    // A null activity time is shown as empty.
                    txt_new_activitytime.setText("("+getTime(outSideLines.get(0).getNew_activitytime())+")");
                    txt_new_statecodetext.setText(outSideLines.get(0).getNew_statecodetext());

                    // The adapter receives every stored line, while the header shows only the
                    // first.
                    adapter = new ScheduleOffLineDetailAdapter(getContext(),outSideLines);
                    rvTrace.setLayoutManager(new LinearLayoutManager(getContext()));
                    rvTrace.setAdapter(adapter);

                }
            }catch (Exception e){
                e.printStackTrace();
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
    /**
     * Passes the order as a Parcelable, as the offline detail fragment does, under the key
     * initData reads.
     */
    public static MyOrderScheduleOffLineFragment newInstance(WorkDetail myOrderDetailModel) {
        MyOrderScheduleOffLineFragment fragment = new MyOrderScheduleOffLineFragment();
        Bundle               bundle   = new Bundle();
        bundle.putParcelable("myOrderDetailModel", myOrderDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }
}
