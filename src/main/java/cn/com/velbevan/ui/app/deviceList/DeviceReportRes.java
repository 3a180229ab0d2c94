/*
 * A typed reply wrapper, so the rest client can decode a DeviceReportModel payload.
 */
package cn.com.velbevan.ui.app.deviceList;

import cn.com.velbevan.model.deviceListModel.DeviceReportModel;
import cn.com.velbevan.user.RestResponseContainer;

public class DeviceReportRes extends RestResponseContainer<DeviceReportModel> {
}
