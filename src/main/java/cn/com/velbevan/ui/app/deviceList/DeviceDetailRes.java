/*
 * Response container type that carries a MyDeviceDetailModel as its payload.
 */
package cn.com.velbevan.ui.app.deviceList;

import cn.com.velbevan.model.deviceListModel.MyDeviceDetailModel;
import cn.com.velbevan.user.RestResponseContainer;

public class DeviceDetailRes extends RestResponseContainer<MyDeviceDetailModel> {
}
