/*
 * A typed RestResponseContainer whose payload is one ProductGroupSearchModel page.
 */
package cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class ProductGroupResponse extends RestResponseContainer<ProductGroupSearchModel> {
}
