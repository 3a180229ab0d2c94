/*
 * Typed REST response wrapper whose payload is a feedback work order.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.user.RestResponseContainer;

public class FeedBackWorkOrderModelContainer extends RestResponseContainer<FeedBackWorkOrderModel> {
}
