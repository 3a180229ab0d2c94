/*
 * One row of the inner work order list, kept for display. The creation date is held as text. Type
 * and deal status each have an int code and a separate name field. Only plain getters and setters,
 * with no conversion between codes and names.
 */
package cn.com.velbevan.model.innerordermodel;

/**
 * 内部工单列表
 */

public class InnerOrderListLineModel {
    /**
     * The id used to open the order's detail.
     */
    private String id;//详情id
    private String new_name;
    private String new_address;
    private String new_contactname;
    private String new_contactnumber;
    /**
     * Stored as given, never parsed, so its format depends entirely on the source.
     */
    private String new_createdate;
    /**
     * Set on its own, apart from new_dealstatus; nothing here keeps the code and the name in step.
     */
    private String new_dealstatusname;
    /**
     * Int codes read 0 when never set, for both type and deal status.
     */
    private int new_type;
    private int new_dealstatus;
    private String new_typename;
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

    public String getNew_dealstatusname() {
        return new_dealstatusname;
    }

    public void setNew_dealstatusname(String new_dealstatusname) {
        this.new_dealstatusname = new_dealstatusname;
    }

    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_contactnumber() {
        return new_contactnumber;
    }

    public void setNew_contactnumber(String new_contactnumber) {
        this.new_contactnumber = new_contactnumber;
    }

    public int getNew_type() {
        return new_type;
    }

    public void setNew_type(int new_type) {
        this.new_type = new_type;
    }

    public String getNew_typename() {
        return new_typename;
    }

    public void setNew_typename(String new_typename) {
        this.new_typename = new_typename;
    }

    public String getNew_address() {
        return new_address;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    public String getNew_createdate() {
        return new_createdate;
    }

    public void setNew_createdate(String new_createdate) {
        this.new_createdate = new_createdate;
    }
}
