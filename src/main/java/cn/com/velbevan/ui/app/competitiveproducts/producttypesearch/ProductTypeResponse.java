package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * 产品类型返回
 */

public class ProductTypeResponse extends RestResponseContainer<ProductTypeSearchModel> {
}
