/*
 * Binds RestResponseContainer's type parameter to CountySearchModel, the paged result shape.
 */
package cn.com.velbevan.ui.app.sell.sellClient.county;

import cn.com.velbevan.user.RestResponseContainer;

public class CountyResponse extends RestResponseContainer<CountySearchModel> {

}
