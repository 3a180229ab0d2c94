/*
 * Binds the generic REST reply container to the TechListTotalModel of request counts.
 */
package cn.com.velbevan.ui.app.technologySupport;

import cn.com.velbevan.model.technologySupportModel.TechListTotalModel;
import cn.com.velbevan.user.RestResponseContainer;

public class TechListTotalResponse extends RestResponseContainer<TechListTotalModel> {
}
