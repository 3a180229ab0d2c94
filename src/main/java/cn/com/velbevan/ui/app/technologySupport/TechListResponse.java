/*
 * Binds the generic REST reply container to a list of TechnologySupportListModel rows for list
 * queries.
 */
package cn.com.velbevan.ui.app.technologySupport;

import cn.com.velbevan.model.technologySupportModel.TechnologySupportListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class TechListResponse extends RestResponseContainer<List<TechnologySupportListModel>> {

}
