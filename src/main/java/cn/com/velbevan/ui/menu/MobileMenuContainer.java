/*
 * Response wrapper whose data payload is a MobileSystemMenuModel.
 */
package cn.com.velbevan.ui.menu;

import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;

public class MobileMenuContainer extends RestResponseContainer<MobileSystemMenuModel> {
}
