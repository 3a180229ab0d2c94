/*
 * Gives RestResponseContainer a concrete InnerOrderItemModel type argument through a named
 * subclass with no members of its own.
 */
package cn.com.velbevan.ui.app.innerorder.response;

import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.user.RestResponseContainer;

public class InnerOrderItemModelResponse extends RestResponseContainer<InnerOrderItemModel> {
}
