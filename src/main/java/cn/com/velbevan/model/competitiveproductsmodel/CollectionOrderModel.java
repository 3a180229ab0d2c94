/*
 * Plain holder for one collection order, with a getter and a setter per field and no logic. The
 * lookup fields and the attachment list are references that stay null until set, the two int
 * fields read 0, and the text fields read null.
 */
package cn.com.velbevan.model.competitiveproductsmodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.List;

/**
 * Full collection order: brand, product model and group lookups, the machine code, the client,
 * the purchase date as "yyyy-MM-dd" text, two option values and the photo attachments.
 */
public class CollectionOrderModel {

    private String id;

    /**
     * Brand, product model and group are separate LookUpModel objects, and nothing here checks
     * that they belong together.
     */
    private LookUpModel new_brand;

    private LookUpModel new_productmodel;

    private LookUpModel new_productgroup;

    private String new_code;

    private String new_clientname;

    private String new_clientphone;

    private String new_workaddress;

    /**
     * Held as text; nothing here checks the pattern, so a malformed value passes through
     * unchanged.
     */
    private String new_purchasedate;

    /**
     * Both option fields are plain ints that read 0 until set.
     */
    private int new_clientprop;

    private int new_haveoriginal;

    /**
     * Null until set, which is a different state from an empty list.
     */
    private List<AttachmentModel> attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LookUpModel getNew_brand() {
        return new_brand;
    }

    public void setNew_brand(LookUpModel new_brand) {
        this.new_brand = new_brand;
    }

    public LookUpModel getNew_productmodel() {
        return new_productmodel;
    }

    public void setNew_productmodel(LookUpModel new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public LookUpModel getNew_productgroup() {
        return new_productgroup;
    }

    public void setNew_productgroup(LookUpModel new_productgroup) {
        this.new_productgroup = new_productgroup;
    }

    public String getNew_code() {
        return new_code;
    }

    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    public String getNew_clientname() {
        return new_clientname;
    }

    public void setNew_clientname(String new_clientname) {
        this.new_clientname = new_clientname;
    }

    public String getNew_clientphone() {
        return new_clientphone;
    }

    public void setNew_clientphone(String new_clientphone) {
        this.new_clientphone = new_clientphone;
    }

    public String getNew_workaddress() {
        return new_workaddress;
    }

    public void setNew_workaddress(String new_workaddress) {
        this.new_workaddress = new_workaddress;
    }

    public String getNew_purchasedate() {
        return new_purchasedate;
    }

    public void setNew_purchasedate(String new_purchasedate) {
        this.new_purchasedate = new_purchasedate;
    }

    public int getNew_clientprop() {
        return new_clientprop;
    }

    public void setNew_clientprop(int new_clientprop) {
        this.new_clientprop = new_clientprop;
    }

    public int getNew_haveoriginal() {
        return new_haveoriginal;
    }

    public void setNew_haveoriginal(int new_haveoriginal) {
        this.new_haveoriginal = new_haveoriginal;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Stores the given list reference itself, so later changes to that list, or to the one
     * getAttachments returns, alter this order.
     */
    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }
}
