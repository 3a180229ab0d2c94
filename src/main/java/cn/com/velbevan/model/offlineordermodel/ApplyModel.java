/*
 * Maps one row of the xUtils table ApplyModel: a product id and a double quantity tagged with a
 * compleId string, under a generated integer key.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ApplyModel")
public class ApplyModel {
	@Column(name = "compleId")
	private String compleId;
	
	/**
	 * The database assigns this key on insert because autoGen is set, and no accessor in this
	 * class reads it.
	 */
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;
	

	private String new_code;
	@Column(name = "new_product_id")
	private String new_product_id;
	/**
	 * Fractional quantities such as 2.5 are kept, and a quantity never set reads back as 0.0.
	 */
	@Column(name = "new_qty")
	private double new_qty;
	public String getCompleId() {
		return compleId;
	}
	public void setCompleId(String compleId) {
		this.compleId = compleId;
	}
	public String getNew_code() {
		return new_code;
	}
	public void setNew_code(String new_code) {
		this.new_code = new_code;
	}
	public String getNew_product_id() {
		return new_product_id;
	}
	public void setNew_product_id(String new_product_id) {
		this.new_product_id = new_product_id;
	}
	public double getNew_qty() {
		return new_qty;
	}
	public void setNew_qty(double new_qty) {
		this.new_qty = new_qty;
	}
	

	
	
	
}
