/*
 * Typed REST response wrapper whose payload type is PickListModel.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.user.RestResponseContainer;

public class FollowResponse extends RestResponseContainer<PickListModel> {
}
