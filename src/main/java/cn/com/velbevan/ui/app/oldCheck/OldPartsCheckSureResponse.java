package cn.com.velbevan.ui.app.oldCheck;

import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailModel;
import cn.com.velbevan.user.RestResponseContainer;

/**
 * Concrete subclass that binds a single OldPartsCheckDetailModel as the response data.
 */
public class OldPartsCheckSureResponse extends RestResponseContainer<OldPartsCheckDetailModel> {
}
