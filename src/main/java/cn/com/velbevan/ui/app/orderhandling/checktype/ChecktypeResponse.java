/*
 * Pins RestResponseContainer's type parameter to ChecktypeSearchModel for check-type search
 * replies.
 */
package cn.com.velbevan.ui.app.orderhandling.checktype;

import cn.com.velbevan.user.RestResponseContainer;

public class ChecktypeResponse extends RestResponseContainer<ChecktypeSearchModel>{

	public ChecktypeResponse() {
		super();
	}
}
