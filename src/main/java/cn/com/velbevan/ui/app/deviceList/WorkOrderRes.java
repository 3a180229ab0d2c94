/*
 * Fixes the response container's payload type to a list of work order line models.
 */
package cn.com.velbevan.ui.app.deviceList;

import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class WorkOrderRes extends RestResponseContainer<List<WorkOrderListLineModel>> {

}
