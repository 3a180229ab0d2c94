/*
 * Gives RestResponseContainer a concrete AttachmentModel type argument through a named subclass
 * with no members.
 */
package cn.com.velbevan.ui.app.innerorder.response;

import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.user.RestResponseContainer;

public class AttachmentModelResponse extends RestResponseContainer<AttachmentModel> {
}
