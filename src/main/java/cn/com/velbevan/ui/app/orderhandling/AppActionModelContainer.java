package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.AppActionModel;
import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response container for AppActionModel.
 */
public class AppActionModelContainer extends
		RestResponseContainer<AppActionModel> {
}
