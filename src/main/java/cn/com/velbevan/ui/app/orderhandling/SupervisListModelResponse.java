/*
 * A RestResponseContainer with its payload type fixed to SupervisListModel; it adds no members.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.supervismodel.SupervisListModel;
import cn.com.velbevan.user.RestResponseContainer;

public class SupervisListModelResponse extends RestResponseContainer<SupervisListModel> {
}
