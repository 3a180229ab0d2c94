/*
 * Concrete response type that getObjectSync parses the device-detail request into.
 */
package cn.com.velbevan.ui.app.xgss;

import cn.com.velbevan.model.XGSSModel.DeviceMonitorModel;
import cn.com.velbevan.user.RestResponseContainer;

public class MonitorDetailResponse extends RestResponseContainer<DeviceMonitorModel> {

}
