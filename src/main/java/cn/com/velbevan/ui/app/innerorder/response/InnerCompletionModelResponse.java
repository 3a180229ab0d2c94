/*
 * Gives RestResponseContainer a concrete InnerCompletionModel type argument through a named
 * subclass with no members of its own.
 */
package cn.com.velbevan.ui.app.innerorder.response;

import cn.com.velbevan.model.innerordermodel.InnerCompletionModel;
import cn.com.velbevan.user.RestResponseContainer;

public class InnerCompletionModelResponse extends RestResponseContainer<InnerCompletionModel> {
}
