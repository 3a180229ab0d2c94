/*
 * Typed response wrapper whose payload is a single lost report model.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import cn.com.velbevan.model.sellModel.LostReportModel;
import cn.com.velbevan.user.RestResponseContainer;

public class LostDetailResponse extends RestResponseContainer<LostReportModel> {
}
