/*
 * Fixes RestResponseContainer's generic payload type to ServiceCarSearchModel and adds no members.
 */
package cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch;

import cn.com.velbevan.user.RestResponseContainer;

public class ServiceCarResponse extends RestResponseContainer<ServiceCarSearchModel> {

}
