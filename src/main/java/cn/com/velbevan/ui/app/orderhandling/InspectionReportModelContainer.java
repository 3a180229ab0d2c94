/*
 * Names RestResponseContainer specialized to InspectionReportModel, adding no members of its own.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.InspectionReportModel;

public class InspectionReportModelContainer extends cn.com.velbevan.user.RestResponseContainer<InspectionReportModel> {}
