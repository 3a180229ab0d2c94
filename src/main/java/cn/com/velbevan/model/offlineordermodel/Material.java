package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Material")
public class Material {
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;
	@Column(name = "name")
	private String name;
	@Column(name = "productid")
	private String productid;
	@Column(name = "productnumber")
	private String productnumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductnumber() {
		return productnumber;
	}

	public void setProductnumber(String productnumber) {
		this.productnumber = productnumber;
	}
}
