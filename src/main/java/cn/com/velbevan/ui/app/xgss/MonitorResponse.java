/*
 * Concrete response type that getObjectSync parses the monitor-list request into.
 */
package cn.com.velbevan.ui.app.xgss;

import cn.com.velbevan.model.XGSSModel.MonitorModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class MonitorResponse extends RestResponseContainer<List<MonitorModel>>  {

}
