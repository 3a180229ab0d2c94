/*
 * Fixes the generic response container's payload type to OneLevelSearchModel and adds no members.
 */
package cn.com.velbevan.ui.app.orderhandling.onelevelsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class OneLevelResponse extends RestResponseContainer<OneLevelSearchModel> {

}
