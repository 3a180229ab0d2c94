/*
 * Plain holder for one listed machine: three text fields and one flag, each with a getter and a
 * setter and no logic.
 */
package cn.com.velbevan.model.XGSSModel;

/**
 * One monitored machine of api/monitor/getLookuplist.
 */
public class MonitorModel {
    private String id;
    private String new_userprofile_idname;
    private String new_productmodel;
    /**
     * show_gss reads false when never set, and its getter uses the boolean is-prefix as
     * isShow_gss.
     */
    private boolean show_gss;

    public String getId() {
        return id;
    }

    public String getNew_userprofile_idname() {
        return new_userprofile_idname;
    }

    public String getNew_productmodel() {
        return new_productmodel;
    }

    public boolean isShow_gss() {
        return show_gss;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_userprofile_idname(String new_userprofile_idname) {
        this.new_userprofile_idname = new_userprofile_idname;
    }

    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public void setShow_gss(boolean show_gss) {
        this.show_gss = show_gss;
    }
}
