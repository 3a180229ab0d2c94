/*
 * Names RestResponseContainer specialized to InspectionModel, adding no members of its own.
 */
package cn.com.velbevan.ui.app.orderhandling;

public class InspectionModelContainer extends cn.com.velbevan.user.RestResponseContainer<InspectionModel> {}
