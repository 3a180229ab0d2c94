/*
 * Holds three values, one LookUpModel reference and two strings, behind plain getters and setters
 * that store whatever they are given with no checks, so each field stays null until it is set.
 */
package cn.com.velbevan.model.leasemodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

public class CreateInspectionOrderModel {

    /**
     * Typed as LookUpModel, while InspectionOrderListLineModel keeps a field of the same name as a
     * plain String.
     */
    private LookUpModel new_lease_userprofile;

    private String new_personnel_telephone;

    private String new_memo;

    public LookUpModel getNew_lease_userprofile() {
        return new_lease_userprofile;
    }

    public void setNew_lease_userprofile(LookUpModel new_lease_userprofile) {
        this.new_lease_userprofile = new_lease_userprofile;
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
}
