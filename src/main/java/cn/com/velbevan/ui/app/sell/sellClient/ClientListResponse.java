/*
 * Binds the generic REST response container to a payload that is a list of ClientListModel rows.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import cn.com.velbevan.model.sellModel.ClientListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

public class ClientListResponse extends RestResponseContainer<List<ClientListModel>> {
}
