package cn.com.velbevan.ui.app.lease.inspectionorder;

import cn.com.velbevan.model.leasemodel.InspectionOrderModel;
import cn.com.velbevan.user.RestResponseContainer;

/**
 * 巡检单response
 */
public class InspectionOrderModelResponse extends RestResponseContainer<InspectionOrderModel> {

}
