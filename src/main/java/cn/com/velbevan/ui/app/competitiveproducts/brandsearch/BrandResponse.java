/*
 * Binds RestResponseContainer to BrandSearchModel as its payload type.
 */
package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class BrandResponse extends RestResponseContainer<BrandSearchModel> {
}
