/*
 * Response container type whose payload is a WorkFlowModel.
 */
package cn.com.velbevan.ui.app.myapproves;

import cn.com.velbevan.model.myapprovesmodel.WorkFlowModel;
import cn.com.velbevan.user.RestResponseContainer;

public class WorkFlowResponse extends RestResponseContainer<WorkFlowModel> {
}
