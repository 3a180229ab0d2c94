/*
 * Typed response wrapper binding RestResponseContainer to the order detail model.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.myOrderDetailModel;
import cn.com.velbevan.user.RestResponseContainer;

public class MyOrderDetailModelContainer extends RestResponseContainer<myOrderDetailModel> {
}
