/*
 * Typed REST envelope whose data payload is one ObdDetailModel.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import cn.com.velbevan.model.ordermodel.ObdDetailModel;
import cn.com.velbevan.user.RestResponseContainer;

public class ObdDetailRespnse extends RestResponseContainer<ObdDetailModel> {
}
