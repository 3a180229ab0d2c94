/*
 * Typed REST response wrapper whose payload is a single VisitClientModel.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import cn.com.velbevan.model.sellModel.VisitClientModel;
import cn.com.velbevan.user.RestResponseContainer;

public class VisitClientResponse extends RestResponseContainer<VisitClientModel> {
    public VisitClientResponse() {
        super();
    }
}
