/*
 * Holds one row of an opportunity list as public fields with matching getters and setters, plus a
 * toString for logging. No method checks or converts values, so any mix of nulls and numbers is
 * accepted, and the calls can be made in any order.
 */
package cn.com.velbevan.model.sellModel;

public class OpportunityListModel {
    public String id;
    public String new_statusname;
    public String new_clientname;
    /**
     * Kept as a String here, while OpportunityModel stores the same-named field as a boolean, so
     * copying between the two needs an explicit conversion.
     */
    public String new_oldclient;
    /**
     * A single String in this class; OpportunityModel holds this field as an int and keeps a
     * separate new_construction_scenename String.
     */
    public String new_construction_scene; //施工场景
    public String new_productmodel;
    /**
     * Primitive int, so an unset value reads 0 and toString prints it bare, e.g.
     * new_productmodel_num=0.
     */
    public int new_productmodel_num;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as
        // new_clientname='null' rather than being left out.
        return "OpportunityListModel{" +
                "id='" + id + '\'' +
                ", new_statusname='" + new_statusname + '\'' +
                ", new_clientname='" + new_clientname + '\'' +
                ", new_oldclient='" + new_oldclient + '\'' +
                ", new_construction_scene='" + new_construction_scene + '\'' +
                ", new_productmodel='" + new_productmodel + '\'' +
                ", new_productmodel_num=" + new_productmodel_num +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_statusname() {
        return new_statusname;
    }

    public void setNew_statusname(String new_statusname) {
        this.new_statusname = new_statusname;
    }

    public String getNew_clientname() {
        return new_clientname;
    }

    public void setNew_clientname(String new_clientname) {
        this.new_clientname = new_clientname;
    }

    public String getNew_oldclient() {
        return new_oldclient;
    }

    public void setNew_oldclient(String new_oldclient) {
        this.new_oldclient = new_oldclient;
    }

    public String getNew_construction_scene() {
        return new_construction_scene;
    }

    public void setNew_construction_scene(String new_construction_scene) {
        this.new_construction_scene = new_construction_scene;
    }

    public String getNew_productmodel() {
        return new_productmodel;
    }

    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public int getNew_productmodel_num() {
        return new_productmodel_num;
    }

    public void setNew_productmodel_num(int new_productmodel_num) {
        this.new_productmodel_num = new_productmodel_num;
    }
}
