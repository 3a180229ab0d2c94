/*
 * Typed REST response container whose payload is a WorkerSearchModel, for worker search results.
 */
package cn.com.velbevan.ui.app.dispatch.response;

import cn.com.velbevan.model.dispatchmodel.WorkerSearchModel;
import cn.com.velbevan.user.RestResponseContainer;

public class WorkerSearchModelResponse
        extends RestResponseContainer<WorkerSearchModel> {
}
