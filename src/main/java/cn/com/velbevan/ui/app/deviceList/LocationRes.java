/*
 * A typed reply wrapper whose payload decodes as a list of WorkLocationModel entries.
 */
package cn.com.velbevan.ui.app.deviceList;

import cn.com.velbevan.model.ordermodel.WorkLocationModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class LocationRes extends RestResponseContainer<List<WorkLocationModel>> {
}
