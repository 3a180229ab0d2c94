/*
 * Fixes the generic REST response container's payload type to a list of FaultCodeModel entries.
 */
package cn.com.velbevan.ui.app.repository;

import cn.com.velbevan.model.repositorymodel.FaultCodeModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class FaultCodeResponse extends RestResponseContainer<List<FaultCodeModel>> {
}
