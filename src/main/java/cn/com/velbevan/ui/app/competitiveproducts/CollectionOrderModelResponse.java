/*
 * Binds the generic response container to one collection order so a response can be parsed by
 * class.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderModel;
import cn.com.velbevan.user.RestResponseContainer;

public class CollectionOrderModelResponse extends RestResponseContainer<CollectionOrderModel> {
}
