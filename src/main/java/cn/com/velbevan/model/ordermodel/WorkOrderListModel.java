/*
 * Pairs a list of WorkOrderListLineModel entries with a total count that is stored as set and
 * never recomputed from the list's size.
 */
package cn.com.velbevan.model.ordermodel;

import java.util.List;

public class WorkOrderListModel {

    private int TotalCount;
    private List<WorkOrderListLineModel> list;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<WorkOrderListLineModel> getList() {
        return list;
    }

    public void setList(List<WorkOrderListLineModel> list) {
        this.list = list;
    }
}
