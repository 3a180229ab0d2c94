/*
 * Holds one material row (a name, a product id and a product number) as plain strings. The
 * JSONField annotations on each accessor tie the properties to JSON keys of the same names for
 * fastjson.
 */
package cn.com.velbevan.ui.app.orderhandling.materialsearch;

import com.alibaba.fastjson.annotation.JSONField;

public class MaterialModel {
	private String name;
	private String productid;
	private String productnumber;

	@JSONField(name = "name")
	public String getName() {
		return name;
	}
	@JSONField(name = "name")
	public void setName(String name) {
		this.name = name;
	}
	@JSONField(name = "productid")
	public String getProductid() {
		return productid;
	}
	@JSONField(name = "productid")	
	public void setProductid(String productid) {
		this.productid = productid;
	}
	@JSONField(name = "productnumber")
	public String getProductnumber() {
		return productnumber;
	}
	@JSONField(name = "productnumber")
	public void setProductnumber(String productnumber) {
		this.productnumber = productnumber;
	}
}
