/*
 * Makes a city query response parse as one typed CitySearchModel page.
 */
package cn.com.velbevan.ui.app.sell.sellClient.citySearch;

import cn.com.velbevan.user.RestResponseContainer;

public class CityResponse extends RestResponseContainer<CitySearchModel> {

}
