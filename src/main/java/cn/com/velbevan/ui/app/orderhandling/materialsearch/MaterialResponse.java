/*
 * Fixes the generic response container's payload type to MaterialSearchModel and adds no members.
 */
package cn.com.velbevan.ui.app.orderhandling.materialsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class MaterialResponse extends
		RestResponseContainer<MaterialSearchModel> {

}
