/*
 * Gives RestResponseContainer a concrete InnerOrderNumModel type argument through a named subclass
 * with no members of its own.
 */
package cn.com.velbevan.ui.app.innerorder.response;

import cn.com.velbevan.model.innerordermodel.InnerOrderNumModel;
import cn.com.velbevan.user.RestResponseContainer;

public class InnerOrderNumResponse extends RestResponseContainer<InnerOrderNumModel> {
}
