/*
 * Binds the generic REST response container to a single ClientModel payload.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import cn.com.velbevan.model.sellModel.ClientModel;
import cn.com.velbevan.user.RestResponseContainer;

public class ClientResponse extends RestResponseContainer<ClientModel> {
}
