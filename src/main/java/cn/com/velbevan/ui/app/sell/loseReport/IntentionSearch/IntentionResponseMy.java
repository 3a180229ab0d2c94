/*
 * Binds the generic REST response container to the paged IntentionSearchModel payload.
 */
package cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch;

import cn.com.velbevan.user.RestResponseContainer;

public class IntentionResponseMy  extends RestResponseContainer<IntentionSearchModel> {
}
