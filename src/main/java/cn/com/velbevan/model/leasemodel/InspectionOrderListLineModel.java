/*
 * Holds six string values for one list line, each behind a getter and setter that store the
 * argument as given; every field starts null and nothing is validated.
 */
package cn.com.velbevan.model.leasemodel;

public class InspectionOrderListLineModel {

    private String id;

    private String new_name;

    private String new_document_progress;

    private String new_inspection_personnel;

    /**
     * A String here, whereas CreateInspectionOrderModel and InspectionOrderModel declare this name
     * as LookUpModel, so a value cannot be copied between them without conversion.
     */
    private String new_lease_userprofile;

    /**
     * Kept as text, unlike new_inspection_date in InspectionOrderModel, which is a Date; no date
     * format is parsed or checked here.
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

    public String getNew_document_progress() {
        return new_document_progress;
    }

    public void setNew_document_progress(String new_document_progress) {
        this.new_document_progress = new_document_progress;
    }

    public String getNew_inspection_personnel() {
        return new_inspection_personnel;
    }

    public void setNew_inspection_personnel(String new_inspection_personnel) {
        this.new_inspection_personnel = new_inspection_personnel;
    }

    public String getNew_lease_userprofile() {
        return new_lease_userprofile;
    }

    public void setNew_lease_userprofile(String new_lease_userprofile) {
        this.new_lease_userprofile = new_lease_userprofile;
    }

    public String getNew_createdate() {
        return new_createdate;
    }

    public void setNew_createdate(String new_createdate) {
        this.new_createdate = new_createdate;
    }
}
