/*
 * Holds one record: a string id, a LookUpModel reference, a Date, three strings and a list of
 * AttachmentModel, each behind a getter and setter with no checks. The accessors hand back and
 * store the very objects passed in, so the Date and the list are shared with whoever supplied or
 * read them.
 */
package cn.com.velbevan.model.leasemodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.Date;
import java.util.List;

public class InspectionOrderModel {

    private String id;

    private LookUpModel new_lease_userprofile;

    /**
     * java.util.Date is mutable, so calling setTime on the instance returned by the getter also
     * changes the value held here.
     */
    private Date new_inspection_date;

    private String new_inspection_personnel;

    private String new_personnel_telephone;

    private String new_memo;

    /**
     * This is the only field whose name starts with a capital letter, while its accessors are
     * named getPhotos and setPhotos; anything that maps by field name sees Photos.
     */
    private List<AttachmentModel> Photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LookUpModel getNew_lease_userprofile() {
        return new_lease_userprofile;
    }

    public void setNew_lease_userprofile(LookUpModel new_lease_userprofile) {
        this.new_lease_userprofile = new_lease_userprofile;
    }

    public Date getNew_inspection_date() {
        return new_inspection_date;
    }

    public void setNew_inspection_date(Date new_inspection_date) {
        this.new_inspection_date = new_inspection_date;
    }

    public String getNew_inspection_personnel() {
        return new_inspection_personnel;
    }

    public void setNew_inspection_personnel(String new_inspection_personnel) {
        this.new_inspection_personnel = new_inspection_personnel;
    }

    public String getNew_personnel_telephone() {
        return new_personnel_telephone;
    }

    public void setNew_personnel_telephone(String new_personnel_telephone) {
        this.new_personnel_telephone = new_personnel_telephone;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public List<AttachmentModel> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<AttachmentModel> photos) {
        Photos = photos;
    }
}
