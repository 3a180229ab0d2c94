/*
 * A RestResponseContainer with its payload type fixed to SupervisDetailModel; it adds no members.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.supervismodel.SupervisDetailModel;
import cn.com.velbevan.user.RestResponseContainer;

public class SupervisDetailModelResponse extends RestResponseContainer<SupervisDetailModel> {
}
