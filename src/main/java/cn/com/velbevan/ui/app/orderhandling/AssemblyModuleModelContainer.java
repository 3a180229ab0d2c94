/*
 * Gives RestResponseContainer a concrete AssemblyModuleModel payload type, so responses of that
 * shape have a named class.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.AssemblyModuleModel;
import cn.com.velbevan.user.RestResponseContainer;

public class AssemblyModuleModelContainer extends RestResponseContainer<AssemblyModuleModel> {

}
