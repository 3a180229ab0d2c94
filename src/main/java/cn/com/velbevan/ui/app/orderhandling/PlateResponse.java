/*
 * Fixes RestResponseContainer's payload type to PickListModel for responses carrying a pick list.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.user.RestResponseContainer;

public class PlateResponse extends RestResponseContainer<PickListModel> {
}
