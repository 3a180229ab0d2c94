/*
 * Holds the full detail of one lost-sale report. It records the client concerned, the opportunity
 * and own product model involved, the competing brand and model, quantities, payment terms, and
 * the reason and date of the loss. It also keeps several money amounts as text. Coded choices are
 * ints with a separate name field, and related records are id/name pairs; each accessor touches
 * one public field only, so nothing keeps a pair consistent. LostReportListModel carries a subset
 * of these fields for list rows.
 */
package cn.com.velbevan.model.sellModel;

/**
 * 流失报告model
 */
public class LostReportModel {

    public String id;
    /**
     * Identifies the client by id, while new_terminal_clientname carries its display text. The two
     * are set separately.
     */
    public String new_terminal_clientid;  //客户id
    public String new_terminal_clientname;  //客户名称
    public String new_mobilephone; //电话
    public String new_contact; //职位
    /**
     * A primitive boolean, unlike the Boolean in ClientModel, so it can never be null and reads
     * false when unset. Copying ClientModel's new_oldclient into it unboxes the value, which
     * throws NullPointerException when that value is null.
     */
    public boolean new_oldclient; //是否老客戶
    /**
     * Each int code here defaults to 0 and has its own name field. Setting the code does not fill
     * in the name.
     */
    public int new_losttype; //流失类型
    public String new_losttypename;
    /**
     * The opportunity, own product model, competing brand and competing model are each stored as
     * an independent id and name.
     */
    public String new_terminal_opportunityid; //关联机会
    public String new_terminal_opportunityname;
    public String new_productmodelid; //产品型号
    public String new_productmodelname;
    /**
     * The own-product quantity is separate from new_lostnum, and no relation between the two is
     * enforced here.
     */
    public int new_productmodel_num; //数量
    public String new_competition_brandid; //竞品品牌id
    public String new_competition_brandname; //竞品品牌名称
    public String new_competition_productmodelid; //竞品型号id
    public String new_competition_productmodelname;//竞品型号名称
    /**
     * The quantity lost is an int defaulting to 0. Nothing in this class requires it to be
     * positive or to match new_productmodel_num.
     */
    public int new_lostnum; //流失数量
    public int new_paymentmethod; //付款方式
    public String new_paymentmethodname;
    /**
     * The instalment count code and its name are independent of new_paymentmethod. Nothing here
     * ties them to the chosen payment method.
     */
    public int new_installmentperiods; //分期期数
    public String new_installmentperiodsname;
    public int new_lostreason; // 流失原因
    public String new_lostreasonname;
    /**
     * The loss date is text in whatever format the caller supplies. No parsing or validation
     * happens here.
     */
    public String new_lostdate; //流失时间
    /**
     * The three money amounts are Strings, so arithmetic on them needs parsing first. An empty or
     * non-numeric value is stored exactly as given.
     */
    public String new_competition_fixedprice; //竞品成交价格
    public String new_partsamount; //配件费用
    public String new_insuranceamount; //保险费用
    /**
     * Defaults to false when unset, which reads the same as an explicit no.
     */
    public boolean new_complimentarytransportation; //是否有赠送运费

    @Override
    public String toString() {
        // new_competition_fixedprice, new_partsamount and new_insuranceamount are printed without
        // quotes although they are Strings. A price of 12000 appears as
        // new_competition_fixedprice=12000, and an unset one as new_competition_fixedprice=null.
        return "LostReportModel{" +
                "id='" + id + '\'' +
                ", new_terminal_clientid='" + new_terminal_clientid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_contact='" + new_contact + '\'' +
                ", new_oldclient=" + new_oldclient +
                ", new_losttype=" + new_losttype +
                ", new_losttypename='" + new_losttypename + '\'' +
                ", new_terminal_opportunityid='" + new_terminal_opportunityid + '\'' +
                ", new_terminal_opportunityname='" + new_terminal_opportunityname + '\'' +
                ", new_productmodelid='" + new_productmodelid + '\'' +
                ", new_productmodelname='" + new_productmodelname + '\'' +
                ", new_productmodel_num=" + new_productmodel_num +
                ", new_competition_brandid='" + new_competition_brandid + '\'' +
                ", new_competition_brandname='" + new_competition_brandname + '\'' +
                ", new_competition_productmodelid='" + new_competition_productmodelid + '\'' +
                ", new_competition_productmodelname='" + new_competition_productmodelname + '\'' +
                ", new_lostnum=" + new_lostnum +
                ", new_paymentmethod=" + new_paymentmethod +
                ", new_paymentmethodname='" + new_paymentmethodname + '\'' +
                ", new_installmentperiods=" + new_installmentperiods +
                ", new_installmentperiodsname='" + new_installmentperiodsname + '\'' +
                ", new_lostreason=" + new_lostreason +
                ", new_lostreasonname='" + new_lostreasonname + '\'' +
                ", new_lostdate='" + new_lostdate + '\'' +
                ", new_competition_fixedprice=" + new_competition_fixedprice +
                ", new_partsamount=" + new_partsamount +
                ", new_insuranceamount=" + new_insuranceamount +
                ", new_complimentarytransportation=" + new_complimentarytransportation +
                '}';
    }

    public String getNew_productmodelid() {
        return new_productmodelid;
    }

    public void setNew_productmodelid(String new_productmodelid) {
        this.new_productmodelid = new_productmodelid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_terminal_clientid() {
        return new_terminal_clientid;
    }

    /**
     * Stores the given id as it is. A null or blank id is accepted.
     */
    public void setNew_terminal_clientid(String new_terminal_clientid) {
        this.new_terminal_clientid = new_terminal_clientid;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_contact() {
        return new_contact;
    }

    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }

    /**
     * The boolean getters use the is prefix, matching their primitive type, whereas ClientModel's
     * Boolean getter uses get.
     */
    public boolean isNew_oldclient() {
        return new_oldclient;
    }

    public void setNew_oldclient(boolean new_oldclient) {
        this.new_oldclient = new_oldclient;
    }

    public int getNew_losttype() {
        return new_losttype;
    }

    public void setNew_losttype(int new_losttype) {
        this.new_losttype = new_losttype;
    }

    public String getNew_losttypename() {
        return new_losttypename;
    }

    public void setNew_losttypename(String new_losttypename) {
        this.new_losttypename = new_losttypename;
    }

    public String getNew_terminal_opportunityid() {
        return new_terminal_opportunityid;
    }

    public void setNew_terminal_opportunityid(String new_terminal_opportunityid) {
        this.new_terminal_opportunityid = new_terminal_opportunityid;
    }

    public String getNew_terminal_opportunityname() {
        return new_terminal_opportunityname;
    }

    public void setNew_terminal_opportunityname(String new_terminal_opportunityname) {
        this.new_terminal_opportunityname = new_terminal_opportunityname;
    }

    public String getNew_productmodelname() {
        return new_productmodelname;
    }

    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    /**
     * Returns 0 for a report where the quantity was never set.
     */
    public int getNew_productmodel_num() {
        return new_productmodel_num;
    }

    public void setNew_productmodel_num(int new_productmodel_num) {
        this.new_productmodel_num = new_productmodel_num;
    }

    public String getNew_competition_brandid() {
        return new_competition_brandid;
    }

    public void setNew_competition_brandid(String new_competition_brandid) {
        this.new_competition_brandid = new_competition_brandid;
    }

    public String getNew_competition_brandname() {
        return new_competition_brandname;
    }

    public void setNew_competition_brandname(String new_competition_brandname) {
        this.new_competition_brandname = new_competition_brandname;
    }

    public String getNew_competition_productmodelid() {
        return new_competition_productmodelid;
    }

    public void setNew_competition_productmodelid(String new_competition_productmodelid) {
        this.new_competition_productmodelid = new_competition_productmodelid;
    }

    public String getNew_competition_productmodelname() {
        return new_competition_productmodelname;
    }

    public void setNew_competition_productmodelname(String new_competition_productmodelname) {
        this.new_competition_productmodelname = new_competition_productmodelname;
    }

    public int getNew_lostnum() {
        return new_lostnum;
    }

    public void setNew_lostnum(int new_lostnum) {
        this.new_lostnum = new_lostnum;
    }

    /**
     * Returns the stored code only. The matching text is read through getNew_paymentmethodname.
     */
    public int getNew_paymentmethod() {
        return new_paymentmethod;
    }

    public void setNew_paymentmethod(int new_paymentmethod) {
        this.new_paymentmethod = new_paymentmethod;
    }

    public String getNew_paymentmethodname() {
        return new_paymentmethodname;
    }

    public void setNew_paymentmethodname(String new_paymentmethodname) {
        this.new_paymentmethodname = new_paymentmethodname;
    }

    public int getNew_installmentperiods() {
        return new_installmentperiods;
    }

    public void setNew_installmentperiods(int new_installmentperiods) {
        this.new_installmentperiods = new_installmentperiods;
    }

    public String getNew_installmentperiodsname() {
        return new_installmentperiodsname;
    }

    public void setNew_installmentperiodsname(String new_installmentperiodsname) {
        this.new_installmentperiodsname = new_installmentperiodsname;
    }

    public int getNew_lostreason() {
        return new_lostreason;
    }

    public void setNew_lostreason(int new_lostreason) {
        this.new_lostreason = new_lostreason;
    }

    public String getNew_lostreasonname() {
        return new_lostreasonname;
    }

    public void setNew_lostreasonname(String new_lostreasonname) {
        this.new_lostreasonname = new_lostreasonname;
    }

    public String getNew_lostdate() {
        return new_lostdate;
    }

    public void setNew_lostdate(String new_lostdate) {
        this.new_lostdate = new_lostdate;
    }

    /**
     * Returns the price text exactly as set. A caller that needs a number must convert it and
     * handle an unparsable value itself.
     */
    public String getNew_competition_fixedprice() {
        return new_competition_fixedprice;
    }

    public void setNew_competition_fixedprice(String new_competition_fixedprice) {
        this.new_competition_fixedprice = new_competition_fixedprice;
    }

    public String getNew_partsamount() {
        return new_partsamount;
    }

    public void setNew_partsamount(String new_partsamount) {
        this.new_partsamount = new_partsamount;
    }

    public String getNew_insuranceamount() {
        return new_insuranceamount;
    }

    public void setNew_insuranceamount(String new_insuranceamount) {
        this.new_insuranceamount = new_insuranceamount;
    }

    public boolean isNew_complimentarytransportation() {
        return new_complimentarytransportation;
    }

    /**
     * Stores the flag. As a primitive parameter it cannot receive null, so a caller holding a
     * Boolean must unbox it first.
     */
    public void setNew_complimentarytransportation(boolean new_complimentarytransportation) {
        this.new_complimentarytransportation = new_complimentarytransportation;
    }
}
