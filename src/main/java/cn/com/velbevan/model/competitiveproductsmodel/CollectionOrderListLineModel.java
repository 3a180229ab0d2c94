/*
 * Plain holder of six String fields, each with a getter and a setter and no checks; any field that
 * is never set stays null.
 */
package cn.com.velbevan.model.competitiveproductsmodel;

/**
 * A list row for a collection order, every value already flattened into strings for display.
 */
public class CollectionOrderListLineModel {

    private String id;

    private String new_name;

    /**
     * Approval status is kept as text, so no code-to-label mapping happens in this class.
     */
    private String new_approvalstatus;

    private String new_clientname;

    private String new_code;

    /**
     * The creation date is a String, so this class neither parses nor validates it.
     */
    private String new_createdate;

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

    public String getNew_approvalstatus() {
        return new_approvalstatus;
    }

    public void setNew_approvalstatus(String new_approvalstatus) {
        this.new_approvalstatus = new_approvalstatus;
    }

    public String getNew_clientname() {
        return new_clientname;
    }

    public void setNew_clientname(String new_clientname) {
        this.new_clientname = new_clientname;
    }

    public String getNew_code() {
        return new_code;
    }

    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    public String getNew_createdate() {
        return new_createdate;
    }

    public void setNew_createdate(String new_createdate) {
        this.new_createdate = new_createdate;
    }
}
