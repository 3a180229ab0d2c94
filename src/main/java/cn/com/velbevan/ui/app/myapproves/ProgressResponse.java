/*
 * Fixes RestResponseContainer's payload type to a list of ApproveProgressModel and adds nothing
 * else.
 */
package cn.com.velbevan.ui.app.myapproves;

import cn.com.velbevan.model.myapprovesmodel.ApproveProgressModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class ProgressResponse extends RestResponseContainer<List<ApproveProgressModel>> {

}
