/*
 * Gives RestResponseContainer a concrete type whose payload is one OpportunityModel.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

import cn.com.velbevan.model.sellModel.OpportunityModel;
import cn.com.velbevan.user.RestResponseContainer;

public class SellIntentionDetailResponse extends RestResponseContainer<OpportunityModel> {

}
