/*
 * A concrete RestResponseContainer subtype whose type argument is UserprofileSearchModel.
 */
package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import cn.com.velbevan.user.RestResponseContainer;

public class UserprofileResponse extends RestResponseContainer<UserprofileSearchModel> {
}
