package cn.com.velbevan.ui.app.oldCheck;

import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

/**
 * Concrete subclass, so the rest client can be given a class whose data type is the line list
 * despite generic erasure.
 */
public class OldPartsCheckDetailListResponse extends RestResponseContainer<List<OldPartsCheckDetailListModel>> {
}
