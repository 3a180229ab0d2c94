/*
 * Typed REST response container whose payload is a DispatchorderCountModel, for dispatch order
 * counts.
 */
package cn.com.velbevan.ui.app.dispatch.response;

import cn.com.velbevan.model.dispatchmodel.DispatchorderCountModel;
import cn.com.velbevan.user.RestResponseContainer;

public class DispatchorderCountModelResponse
        extends RestResponseContainer<DispatchorderCountModel> {
}
