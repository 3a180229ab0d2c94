/*
 * Typed REST response wrapper whose payload is a list of VisitClientListModel rows.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import cn.com.velbevan.model.sellModel.VisitClientListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class VisitListResponse extends RestResponseContainer<List<VisitClientListModel>> {
    public VisitListResponse() {
        super();
    }

}
