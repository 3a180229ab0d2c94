/*
 * Binds the generic REST reply container to one TechnologySupportModel for the detail request.
 */
package cn.com.velbevan.ui.app.technologySupport;

import cn.com.velbevan.model.technologySupportModel.TechnologySupportModel;
import cn.com.velbevan.user.RestResponseContainer;

public class TechDetailResponse extends RestResponseContainer<TechnologySupportModel> {

}
