/*
 * Shows the locally stored progress lines of one work order. newInstance puts the WorkDetail into
 * the fragment arguments, and onCreateView inflates the layout and builds the DAO before calling
 * initData. initData reads the lines for that order's id from the local database. The first line
 * fills the header fields (person, date, state text), and the whole list goes to the RecyclerView
 * adapter. Any failure during the lookup is printed, and the views are left unfilled.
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
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IOutSiseLineDao;
import cn.com.velbevan.dao.impl.OutSideLineDaoImpl;
import cn.com.velbevan.model.offlineordermodel.OutSideLine;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.model.ordermodel.DealModel;
import cn.com.velbevan.ui.app.orderhandling.ScheduleOffLineDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrderScheduleOffLineFragment extends Fragment {

    private RecyclerView rvTrace;
    private ScheduleOffLineDetailAdapter adapter;
    private TextView txt_people;
    private TextView txt_new_activitytime;
    private TextView txt_new_statecodetext;
    private IOutSiseLineDao siseLineDao;

    private List<DealModel> traceList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_schedule,container, false);
        rvTrace = view.findViewById(R.id.rvTrace);
        txt_people = view.findViewById(R.id.txt_people);
        txt_new_activitytime = view.findViewById(R.id.txt_new_activitytime);
        txt_new_statecodetext = view.findViewById(R.id.txt_new_statecodetext);

        // The DAO has to exist before initData runs two lines below, because initData queries it
        // right away.
        siseLineDao = new OutSideLineDaoImpl(XrmApplication.getInstance().dbManager);
        initData();

        return view;
    }

    private void initData() {
        // Without arguments, as when the fragment was not built through newInstance, nothing loads
        // and the views stay empty.
        if (getArguments() != null) {
            // The key must match the one newInstance writes into the bundle.
            WorkDetail myOrderDetailModel = getArguments().getParcelable("myOrderDetailModel");
            //加载本地数据
            try {
                List<OutSideLine> outSideLines = siseLineDao.selectOutSiseLinerList(myOrderDetailModel.getId());
                // A null or empty result leaves the header texts blank and sets no adapter on the
                // RecyclerView.
                if(outSideLines !=null && outSideLines.size()>0){
                    txt_people.setText(outSideLines.get(0).getPeople());
                    // The date is wrapped in parentheses, so 5 March 2021 shows as "(2021-03-05)"
                    // and a null date shows as "()".
                    txt_new_activitytime.setText("("+getTime(outSideLines.get(0).getNew_activitytime())+")");
                    txt_new_statecodetext.setText(outSideLines.get(0).getNew_statecodetext());
                    adapter = new ScheduleOffLineDetailAdapter(getContext(), outSideLines);
                    rvTrace.setLayoutManager(new LinearLayoutManager(getContext()));
                    rvTrace.setAdapter(adapter);
                }

            } catch (Exception e) {
                // Any exception in the lookup is only printed. This includes getId on a null
                // WorkDetail when the argument is absent.
                e.printStackTrace();
            }

        }
    }

    private String getTime(Date dt) {
        // Day precision only, e.g. a time on 5 March of year 2021 shows as "2021-03-05"; a null
        // date gives an empty string.
        if (dt == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(dt);
    }

    /**
     * The model travels in the arguments bundle, so initData can read it back under the same key.
     */
    public static MyOrderScheduleOffLineFragment newInstance(WorkDetail model) {
        MyOrderScheduleOffLineFragment fragment = new MyOrderScheduleOffLineFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("myOrderDetailModel", model);
        fragment.setArguments(bundle);
        return fragment;
    }
}
