/*
 * Gives RestResponseContainer a concrete type whose payload is a list of OpportunityListModel
 * rows.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

import cn.com.velbevan.model.sellModel.OpportunityListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class SellIntentionListResponse extends RestResponseContainer<List<OpportunityListModel>> {

}
