/*
 * Typed REST response container whose payload is a DispatchorderLineModel, for dispatch order
 * lines.
 */
package cn.com.velbevan.ui.app.dispatch.response;

import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.user.RestResponseContainer;

public class DispatchorderLineModelResponse
        extends RestResponseContainer<DispatchorderLineModel> {
}
