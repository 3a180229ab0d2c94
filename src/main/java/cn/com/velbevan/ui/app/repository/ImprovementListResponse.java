/*
 * Fixes the generic REST response container's payload type to a list of ImprovementListLineModel
 * rows.
 */
package cn.com.velbevan.ui.app.repository;

import cn.com.velbevan.model.repositorymodel.ImprovementListLineModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class ImprovementListResponse extends RestResponseContainer<List<ImprovementListLineModel>> {
}
