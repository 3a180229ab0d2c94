package cn.com.velbevan.model.XGSSModel;

/**
 * One monitored machine of api/monitor/getLookuplist.
 */
public class MonitorModel {
    private String id;
    private String new_userprofile_idname;
    private String new_productmodel;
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
}
