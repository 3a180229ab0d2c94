/*
 * Same wrapper role, with an AssemblySearchModel page as the payload.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.user.RestResponseContainer;

public class AssemblyModuleModelContainers extends RestResponseContainer<AssemblySearchModel> {

}
