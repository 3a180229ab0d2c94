package cn.com.velbevan.ui.app.oldCheck;

import cn.com.velbevan.model.oldCheckModel.OldPartsCheckListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

/**
 * Concrete subclass, so a class literal can carry the check-list data type to the rest client.
 */
public class OldPartsCheckListResponse extends RestResponseContainer<List<OldPartsCheckListModel>> {
}
