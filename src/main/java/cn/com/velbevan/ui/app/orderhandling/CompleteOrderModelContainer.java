/*
 * Gives the generic REST response container a concrete subclass whose payload type is
 * CompleteOrderModel.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.user.RestResponseContainer;

public class CompleteOrderModelContainer extends RestResponseContainer<CompleteOrderModel> {
}
