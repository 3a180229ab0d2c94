/*
 * Types RestResponseContainer with ClientSearchModel as its payload.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

import cn.com.velbevan.user.RestResponseContainer;

public class ClientResponseMy extends RestResponseContainer<ClientSearchModel> {
}
