/*
 * Typed response wrapper whose payload is a list of flow entity models.
 */
package cn.com.velbevan.ui.app.myapproves;

import cn.com.velbevan.model.myapprovesmodel.FlowEntityModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class FlowEntityListResponse extends RestResponseContainer<List<FlowEntityModel>> {}
