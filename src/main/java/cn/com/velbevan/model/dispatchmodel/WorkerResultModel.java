/*
 * Holds one worker entry from a search result: worker id, name and personal role. Each getter and
 * setter carries a fastjson JSONField with the same key. Writing and reading JSON therefore both
 * use exactly new_srv_workerid, new_name and new_personalrole, and renaming a method does not
 * change the key.
 */
package cn.com.velbevan.model.dispatchmodel;

import com.alibaba.fastjson.annotation.JSONField;

public class WorkerResultModel {

    private String new_srv_workerid;
    private String new_name;
    private String new_personalrole;//工程师角色

    @JSONField(name = "new_srv_workerid")
    public String getNew_srv_workerid() {
        return new_srv_workerid;
    }

    @JSONField(name = "new_srv_workerid")
    public void setNew_srv_workerid(String new_srv_workerid) {
        this.new_srv_workerid = new_srv_workerid;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_personalrole")
    public String getNew_personalrole() {
        return new_personalrole;
    }

    @JSONField(name = "new_personalrole")
    public void setNew_personalrole(String new_personalrole) {
        this.new_personalrole = new_personalrole;
    }
}
