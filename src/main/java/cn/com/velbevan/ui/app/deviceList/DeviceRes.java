/*
 * A typed reply wrapper whose payload decodes as a MyDeviceModel.
 */
package cn.com.velbevan.ui.app.deviceList;

import cn.com.velbevan.model.deviceListModel.MyDeviceModel;
import cn.com.velbevan.user.RestResponseContainer;

public class DeviceRes extends RestResponseContainer<MyDeviceModel> {
}
