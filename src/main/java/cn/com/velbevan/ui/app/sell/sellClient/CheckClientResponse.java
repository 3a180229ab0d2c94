/*
 * Binds the generic REST response container to a single CheckClientModel payload.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import cn.com.velbevan.model.sellModel.CheckClientModel;
import cn.com.velbevan.user.RestResponseContainer;

public class CheckClientResponse extends RestResponseContainer<CheckClientModel> {
}
