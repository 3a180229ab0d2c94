/*
 * Pins RestResponseContainer's type parameter to DefectivepartSearchModel for defective-part
 * search replies.
 */
package cn.com.velbevan.ui.app.orderhandling.defectivepartsearch;

import cn.com.velbevan.user.RestResponseContainer;

public class DefectivepartResponse extends RestResponseContainer<DefectivepartSearchModel>{

	public DefectivepartResponse() {
		super();
	}
}
