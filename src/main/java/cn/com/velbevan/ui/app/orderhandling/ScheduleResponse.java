/*
 * Fixes the payload of RestResponseContainer to ScheduleModel as a named, non-generic response
 * class.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.ScheduleModel;
import cn.com.velbevan.user.RestResponseContainer;

public class ScheduleResponse extends RestResponseContainer<ScheduleModel> {
}
