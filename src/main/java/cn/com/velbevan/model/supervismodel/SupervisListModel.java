/*
 * Carries one row of a supervision list: an id, a text field, the submitter name, a status as a
 * PickListModel and a creation time as text. Getters and setters read and write the private fields
 * unchanged, with no checks, and unset fields stay null.
 */
package cn.com.velbevan.model.supervismodel;

import cn.com.velbevan.model.offlineordermodel.PickListModel;

/**
 * 督办列表
 */
public class SupervisListModel {

    private String id;
    private String new_relevance;//督办编号
    private String new_userprofile_idname;//提交人姓名
    private PickListModel new_formstatus;//督办状态
    /**
     * Kept as text, so any date parsing or comparison happens outside this class.
     */
    private String createdon;//创建时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_relevance() {
        return new_relevance;
    }

    public void setNew_relevance(String new_relevance) {
        this.new_relevance = new_relevance;
    }

    public String getNew_userprofile_idname() {
        return new_userprofile_idname;
    }

    public void setNew_userprofile_idname(String new_userprofile_idname) {
        this.new_userprofile_idname = new_userprofile_idname;
    }

    public PickListModel getNew_formstatus() {
        return new_formstatus;
    }

    public void setNew_formstatus(PickListModel new_formstatus) {
        this.new_formstatus = new_formstatus;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }
}
