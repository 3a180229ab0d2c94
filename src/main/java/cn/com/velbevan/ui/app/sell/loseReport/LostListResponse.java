/*
 * Typed response wrapper whose payload is a list of lost report list models.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import cn.com.velbevan.model.sellModel.LostReportListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class LostListResponse extends RestResponseContainer<List<LostReportListModel>> {
}
