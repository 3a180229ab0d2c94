/*
 * Carries the full detail of one opportunity: identifiers, customer and product references,
 * competitor details, payment terms and amounts. Every field is public and also has a getter and
 * setter, so code may read or write either way with the same effect; no method validates, converts
 * or links fields. Several values are an int code or an id paired with a separate name String, and
 * nothing here keeps each pair consistent. toString dumps every field in declaration order for
 * logging.
 */
package cn.com.velbevan.model.sellModel;

public class OpportunityModel {
    public String id;
    public String new_name;
    /**
     * Primitive int, so an opportunity that never had this set reads 0, which cannot be told apart
     * from an explicit status of 0.
     */
    public int new_status;
    /**
     * Id and display name are set separately; changing one does not touch the other.
     */
    public String new_terminal_clientid;
    public String new_terminal_clientname;
    /**
     * A boolean here, unlike the String of the same name in OpportunityListModel; it reads false
     * when unset.
     */
    public boolean new_oldclient;
    public String new_mobilephone;
    /**
     * Numeric code kept next to new_construction_scenename; the list model holds this field as a
     * String instead.
     */
    public int new_construction_scene;
    public String new_construction_scenename;
    /**
     * Product is referenced by id with its name stored separately; neither is looked up from the
     * other in this class.
     */
    public String new_productmodelid;
    public String new_productmodelname;
    /**
     * Own quantity, an int like new_competition_productmodel_num; neither is checked for zero or
     * negative values.
     */
    public int new_productmodel_num;
    /**
     * Nothing here clears or requires the competition fields below based on this flag, so they may
     * hold values while it is false.
     */
    public boolean new_hascompetition;
    public String new_competition_brandid;
    public String new_competition_brandname;
    public String new_competition_productmodelid;
    public String new_competition_productmodelname;
    /**
     * Counts are ints defaulting to 0, while the price-like amounts below are Strings, so no
     * parsing, arithmetic or rounding happens in this class.
     */
    public int new_competition_productmodel_num;
    /**
     * Amounts are Strings that toString prints without quotes, so "1200.50" appears as
     * new_competition_fixedprice=1200.50 and an unset one as new_competition_fixedprice=null.
     */
    public String new_competition_fixedprice;
    public String new_competition_insuranceamount;
    public String new_competition_partsamount;
    /**
     * Date kept as an unparsed String in whatever format the caller supplies.
     */
    public String new_estimateddate;
    /**
     * Payment method and installment periods are each an int code paired with a name String; the
     * halves are set separately and may disagree.
     */
    public int new_paymentmethod;
    public String new_paymentmethodname;
    /**
     * Stored whatever new_paymentmethod holds, since nothing here ties the two together.
     */
    public int new_installmentperiods;
    public String new_installmentperiodsname;
    /**
     * Own amounts, also Strings, mirror the competitor amounts above but are not compared or
     * combined with them anywhere in this class.
     */
    public String new_fixedprice;
    /**
     * Down payment and trade-in amount are separate Strings; nothing here subtracts them from
     * new_fixedprice.
     */
    public String new_downpayment;
    public String new_tradein_amount;
    public String new_partsamount;
    public String new_insuranceamount;
    public String new_information_amount;
    /**
     * Defaults to false when a record is built without it.
     */
    public boolean new_paydeposit;

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    /**
     * Stores the number as given, with no trimming or format check, so null or an empty String is
     * kept as is.
     */
    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public int getNew_status() {
        return new_status;
    }

    public void setNew_status(int new_status) {
        this.new_status = new_status;
    }

    public String getNew_terminal_clientid() {
        return new_terminal_clientid;
    }

    public void setNew_terminal_clientid(String new_terminal_clientid) {
        this.new_terminal_clientid = new_terminal_clientid;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    /**
     * Boolean getters use the is prefix, so a JavaBeans-style introspector derives the property
     * name new_oldclient, matching the field name.
     */
    public boolean isNew_oldclient() {
        return new_oldclient;
    }

    public void setNew_oldclient(boolean new_oldclient) {
        this.new_oldclient = new_oldclient;
    }

    public int getNew_construction_scene() {
        return new_construction_scene;
    }

    public void setNew_construction_scene(int new_construction_scene) {
        this.new_construction_scene = new_construction_scene;
    }

    public String getNew_construction_scenename() {
        return new_construction_scenename;
    }

    public void setNew_construction_scenename(String new_construction_scenename) {
        this.new_construction_scenename = new_construction_scenename;
    }

    public String getNew_productmodelid() {
        return new_productmodelid;
    }

    public void setNew_productmodelid(String new_productmodelid) {
        this.new_productmodelid = new_productmodelid;
    }

    public String getNew_productmodelname() {
        return new_productmodelname;
    }

    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    public int getNew_productmodel_num() {
        return new_productmodel_num;
    }

    public void setNew_productmodel_num(int new_productmodel_num) {
        this.new_productmodel_num = new_productmodel_num;
    }

    /**
     * Reports only the flag; it does not inspect the competition fields.
     */
    public boolean isNew_hascompetition() {
        return new_hascompetition;
    }

    public void setNew_hascompetition(boolean new_hascompetition) {
        this.new_hascompetition = new_hascompetition;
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

    public int getNew_competition_productmodel_num() {
        return new_competition_productmodel_num;
    }

    public void setNew_competition_productmodel_num(int new_competition_productmodel_num) {
        this.new_competition_productmodel_num = new_competition_productmodel_num;
    }

    public String getNew_competition_fixedprice() {
        return new_competition_fixedprice;
    }

    public void setNew_competition_fixedprice(String new_competition_fixedprice) {
        this.new_competition_fixedprice = new_competition_fixedprice;
    }

    public String getNew_competition_insuranceamount() {
        return new_competition_insuranceamount;
    }

    public void setNew_competition_insuranceamount(String new_competition_insuranceamount) {
        this.new_competition_insuranceamount = new_competition_insuranceamount;
    }

    public String getNew_competition_partsamount() {
        return new_competition_partsamount;
    }

    public void setNew_competition_partsamount(String new_competition_partsamount) {
        this.new_competition_partsamount = new_competition_partsamount;
    }

    public String getNew_estimateddate() {
        return new_estimateddate;
    }

    public void setNew_estimateddate(String new_estimateddate) {
        this.new_estimateddate = new_estimateddate;
    }

    public int getNew_paymentmethod() {
        return new_paymentmethod;
    }

    /**
     * Setting the code leaves new_paymentmethodname unchanged, so both must be updated together to
     * stay consistent.
     */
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

    public String getNew_fixedprice() {
        return new_fixedprice;
    }

    public void setNew_fixedprice(String new_fixedprice) {
        this.new_fixedprice = new_fixedprice;
    }

    public String getNew_downpayment() {
        return new_downpayment;
    }

    public void setNew_downpayment(String new_downpayment) {
        this.new_downpayment = new_downpayment;
    }

    public String getNew_tradein_amount() {
        return new_tradein_amount;
    }

    public void setNew_tradein_amount(String new_tradein_amount) {
        this.new_tradein_amount = new_tradein_amount;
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

    public String getNew_information_amount() {
        return new_information_amount;
    }

    public void setNew_information_amount(String new_information_amount) {
        this.new_information_amount = new_information_amount;
    }

    /**
     * Returns the stored flag only; unset, it reads false.
     */
    public boolean isNew_paydeposit() {
        return new_paydeposit;
    }

    public void setNew_paydeposit(boolean new_paydeposit) {
        this.new_paydeposit = new_paydeposit;
    }

    @Override
    public String toString() {
        // Quoting differs by field: id, name and date Strings are wrapped in single quotes, while
        // the amount Strings and all ints and booleans print bare. With only id "A1" set, the
        // output starts OpportunityModel{id='A1', new_name='null', new_status=0, and so on.
        return "OpportunityModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_status=" + new_status +
                ", new_terminal_clientid='" + new_terminal_clientid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_oldclient=" + new_oldclient +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_construction_scene=" + new_construction_scene +
                ", new_construction_scenename='" + new_construction_scenename + '\'' +
                ", new_productmodelid='" + new_productmodelid + '\'' +
                ", new_productmodelname='" + new_productmodelname + '\'' +
                ", new_productmodel_num=" + new_productmodel_num +
                ", new_hascompetition=" + new_hascompetition +
                ", new_competition_brandid='" + new_competition_brandid + '\'' +
                ", new_competition_brandname='" + new_competition_brandname + '\'' +
                ", new_competition_productmodelid='" + new_competition_productmodelid + '\'' +
                ", new_competition_productmodelname='" + new_competition_productmodelname + '\'' +
                ", new_competition_productmodel_num=" + new_competition_productmodel_num +
                ", new_competition_fixedprice=" + new_competition_fixedprice +
                ", new_competition_insuranceamount=" + new_competition_insuranceamount +
                ", new_competition_partsamount=" + new_competition_partsamount +
                ", new_estimateddate='" + new_estimateddate + '\'' +
                ", new_paymentmethod=" + new_paymentmethod +
                ", new_paymentmethodname='" + new_paymentmethodname + '\'' +
                ", new_installmentperiods=" + new_installmentperiods +
                ", new_installmentperiodsname='" + new_installmentperiodsname + '\'' +
                ", new_fixedprice=" + new_fixedprice +
                ", new_downpayment=" + new_downpayment +
                ", new_tradein_amount=" + new_tradein_amount +
                ", new_partsamount=" + new_partsamount +
                ", new_insuranceamount=" + new_insuranceamount +
                ", new_information_amount=" + new_information_amount +
                ", new_paydeposit=" + new_paydeposit +
                '}';
    }
}
