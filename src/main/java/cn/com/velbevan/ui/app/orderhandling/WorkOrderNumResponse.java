/*
 * Response container type carrying a WorkOrderNumModel payload, with no members of its own.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.WorkOrderNumModel;
import cn.com.velbevan.user.RestResponseContainer;

public class WorkOrderNumResponse extends RestResponseContainer<WorkOrderNumModel> {

}
