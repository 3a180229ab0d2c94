// Placeholder for the first-commit MyOrderScheduleOffLineFragment (issue 5 brings it in): lets MyOrderActivity compile.
// Delete this file when merging issue 5.
package cn.com.velbevan.ui.app.orderhandling;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.model.offlineordermodel.WorkDetail;

public class MyOrderScheduleOffLineFragment extends Fragment {
    public static MyOrderScheduleOffLineFragment newInstance(WorkDetail workDetail) {
        return new MyOrderScheduleOffLineFragment();
    }
}
