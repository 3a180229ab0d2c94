/*
 * Binds RestResponseContainer's type argument to HandoverModel in a concrete class.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.user.RestResponseContainer;

public class HandoverModelContainer extends RestResponseContainer<HandoverModel> {

}
