/*
 * Holds one spare-part detail row that xUtils maps to the PartModel table. Each row pairs an old
 * part (product, serial number, model code, virtual flag, old quantity) with a new counterpart,
 * and ties both to a repair feedback record through feedbackId. Each accessor only reads or writes
 * its one field, with no checks or conversion, so callers may set and read values in any order.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//备件明细表
@Table(name = "PartModel")
public class PartModel {
    /**
     * 自增Id
     */
    @Column(name = "Ids", isId = true, autoGen = true)
    private int ids;

    //修理反馈关联字段
    @Column(name = "feedbackId")
    private String   feedbackId;
    //备件名称（new_product_id）
    @Column(name="new_product_id")
    private String                   new_product_id;
    //备件序列号
    @Column(name="new_serialno")
    private String                   new_serialno;
    //配件产品型号
    @Column(name="new_productcode")
    private String                   new_productcode;
    //是不是虚拟备件
    @Column(name="new_isvirtual")
    private Boolean                  new_isvirtual;
    //旧件数量
    @Column(name="new_oldqty")
    private double                   new_oldqty;
    //新件名称
    @Column(name="new_productnew_id")
    private LookUpModel             new_productnew_id;
    //新旧备件序列号
    @Column(name="new_serialnonew")
    private String                   new_serialnonew;
    //新旧备件产品型号
    @Column(name="new_productcodenew")
    private String                   new_productcodenew;
    //新旧备件是不是虚拟备件
    @Column(name="new_isvirtualnew")
    private Boolean                  new_isvirtualnew;
    //新旧备件数量
    @Column(name="new_qty")
    private double                   new_qty;

    /**
     * Returns the feedback link as stored; it is null until set, since nothing in this class
     * assigns a default.
     */
    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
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

    /**
     * The flag is a boxed Boolean, so an unset flag reads as null rather than false; unboxing it
     * into a boolean before a null check throws NullPointerException.
     */
    public Boolean getNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(Boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    /**
     * Quantities are primitive doubles, so an unset quantity reads as 0.0 and cannot be told apart
     * from an explicit zero.
     */
    public double getNew_oldqty() {
        return new_oldqty;
    }

    public void setNew_oldqty(double new_oldqty) {
        this.new_oldqty = new_oldqty;
    }

    /**
     * The old part's product is a plain String, but the new part's product is held as a
     * LookUpModel reference, and this returns the same object that was set.
     */
    public LookUpModel getNew_productnew_id() {
        return new_productnew_id;
    }

    public void setNew_productnew_id(LookUpModel new_productnew_id) {
        this.new_productnew_id = new_productnew_id;
    }

    public String getNew_serialnonew() {
        return new_serialnonew;
    }

    public void setNew_serialnonew(String new_serialnonew) {
        this.new_serialnonew = new_serialnonew;
    }

    public String getNew_productcodenew() {
        return new_productcodenew;
    }

    public void setNew_productcodenew(String new_productcodenew) {
        this.new_productcodenew = new_productcodenew;
    }

    /**
     * Follows the same rule as the old part's virtual flag: null when never set, so check before
     * unboxing.
     */
    public Boolean getNew_isvirtualnew() {
        return new_isvirtualnew;
    }

    public void setNew_isvirtualnew(Boolean new_isvirtualnew) {
        this.new_isvirtualnew = new_isvirtualnew;
    }

    public double getNew_qty() {
        return new_qty;
    }

    public void setNew_qty(double new_qty) {
        this.new_qty = new_qty;
    }
}
