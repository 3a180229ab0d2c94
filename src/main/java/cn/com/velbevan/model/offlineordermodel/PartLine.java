/*
 * Maps one row of the xUtils table PartLine to a Java object. It holds a generated ids key, a
 * detailId (a column name shared with FeedBack and OutSideLine), a partLineId, an int qty, product
 * id, serial number and product code strings, and two Boolean columns. Each accessor only gets or
 * sets one field.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PartLine")
public class PartLine {
   @Column(isId=true,name="Ids",autoGen=true)
   private int ids;
   @Column(name = "detailId")
   private String detailId;
   @Column(name = "partLineId")
   private String partLineId;
   /**
    * This is a primitive int, so it defaults to 0 when not set.
    */
   @Column(name = "qty")
   private int qty;
   @Column(name = "new_product_id")
   private String new_product_id;
   @Column(name = "new_serialno")
   private String new_serialno;
   @Column(name = "new_productcode")
   private String new_productcode;
    /**
     * new_isvirtual and new_type use the Boolean wrapper rather than boolean, so they are null
     * when never set. Unboxing a null getter result into a boolean throws NullPointerException.
     */
    @Column(name = "new_isvirtual")
    private Boolean new_isvirtual;
    @Column(name = "new_type")
    private Boolean new_type;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getPartLineId() {
        return partLineId;
    }

    public void setPartLineId(String partLineId) {
        this.partLineId = partLineId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getNew_product_id() {
        return new_product_id;
    }

    public void setNew_product_id(String new_product_id) {
        this.new_product_id = new_product_id;
    }

    public String getNew_serialno() {
        return new_serialno;
    }

    public void setNew_serialno(String new_serialno) {
        this.new_serialno = new_serialno;
    }

    public String getNew_productcode() {
        return new_productcode;
    }

    public void setNew_productcode(String new_productcode) {
        this.new_productcode = new_productcode;
    }

    public Boolean getNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(Boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    public Boolean getNew_type() {
        return new_type;
    }

    public void setNew_type(Boolean new_type) {
        this.new_type = new_type;
    }
}
