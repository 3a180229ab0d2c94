/*
 * Typed response wrapper whose payload is a list of approval log records.
 */
package cn.com.velbevan.ui.app.myapproves;

import cn.com.velbevan.model.myapprovesmodel.ApproveLogModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class HistoryResponse extends RestResponseContainer<List<ApproveLogModel>> {}
