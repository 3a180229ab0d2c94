/*
 * Fixes the generic REST response container's payload type to a single ImprovementModel.
 */
package cn.com.velbevan.ui.app.repository;

import cn.com.velbevan.model.repositorymodel.ImprovementModel;
import cn.com.velbevan.user.RestResponseContainer;

public class ImprovementResponse extends RestResponseContainer<ImprovementModel> {
}
