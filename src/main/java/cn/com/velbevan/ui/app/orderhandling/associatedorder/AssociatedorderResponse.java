/*
 * Response container whose payload is one AssociatedorderSearchModel page of results.
 */
package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import cn.com.velbevan.user.RestResponseContainer;

public class AssociatedorderResponse extends RestResponseContainer<AssociatedorderSearchModel> {

}
