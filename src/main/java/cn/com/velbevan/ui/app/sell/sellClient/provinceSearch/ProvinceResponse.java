/*
 * Binds RestResponseContainer's type parameter to ProvinceSearchModel, the paged result shape.
 */
package cn.com.velbevan.ui.app.sell.sellClient.provinceSearch;

import cn.com.velbevan.user.RestResponseContainer;

public class ProvinceResponse extends RestResponseContainer<ProvinceSearchModel> {

}
