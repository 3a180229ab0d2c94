/*
 * Holds one user profile row read from JSON, with a name, a product model and a user profile id,
 * all strings. The getter and setter of each property carry the same JSONField key, which equals
 * the field name, so reading and writing use one key for each property and the underscored JSON
 * names map directly.
 */
package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import com.alibaba.fastjson.annotation.JSONField;

public class UserprofileModel {
    private String new_name;
    private String new_productmodel;
    private String new_srv_userprofileid;

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_productmodel")
    public String getNew_productmodel() {
        return new_productmodel;
    }

    @JSONField(name = "new_productmodel")
    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    @JSONField(name = "new_srv_userprofileid")
    public String getNew_srv_userprofileid() {
        return new_srv_userprofileid;
    }

    @JSONField(name = "new_srv_userprofileid")
    public void setNew_srv_userprofileid(String new_srv_userprofileid) {
        this.new_srv_userprofileid = new_srv_userprofileid;
    }
}
