/*
 * A RestResponseContainer with its payload type fixed to LocationInfoModel; it adds no members.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.user.RestResponseContainer;

public class WorkLocationResponse extends RestResponseContainer<LocationInfoModel> {
}
