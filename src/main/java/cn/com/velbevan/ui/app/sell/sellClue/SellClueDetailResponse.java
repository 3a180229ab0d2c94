/*
 * Binds RestResponseContainer to a single SalesLeadModel payload, giving these responses a
 * concrete type.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import cn.com.velbevan.model.sellModel.SalesLeadModel;
import cn.com.velbevan.user.RestResponseContainer;

public class SellClueDetailResponse extends RestResponseContainer<SalesLeadModel> {}
