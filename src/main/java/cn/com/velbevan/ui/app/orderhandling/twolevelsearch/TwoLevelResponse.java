/*
 * A concrete RestResponseContainer subtype whose type argument is TwoLevelSearchModel.
 */
package cn.com.velbevan.ui.app.orderhandling.twolevelsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class TwoLevelResponse extends RestResponseContainer<TwoLevelSearchModel> {
}
