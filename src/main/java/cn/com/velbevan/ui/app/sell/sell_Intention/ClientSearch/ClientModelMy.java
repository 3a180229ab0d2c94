/*
 * Holds one client record as strings for fastjson to fill and read. Each getter and setter pair
 * carries a @JSONField name equal to its field, so the JSON keys keep their underscore form. The
 * client search screen copies every one of these values into result extras when the user picks a
 * row.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

import com.alibaba.fastjson.annotation.JSONField;

public class ClientModelMy {
    private String new_name;

    private String new_mobilephone;
    private String new_oldclient;
    private String new_contact;
    private String new_construction_scene;

    /**
     * Read back as the "new_terminal_clientId" extra when a row is chosen, next to the other five
     * fields.
     */
    private String new_terminal_clientId;//客户id

    /**
     * Getter and setter share one JSON key, so reading and writing use the same name.
     */
    @JSONField(name = "new_contact")
    public String getNew_contact() {
        return new_contact;
    }

    @JSONField(name = "new_contact")
    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }


    @JSONField(name = "new_construction_scene")
    public String getNew_construction_scene() {
        return new_construction_scene;
    }


    @JSONField(name = "new_construction_scene")
    public void setNew_construction_scene(String new_construction_scene) {
        this.new_construction_scene = new_construction_scene;
    }

    @JSONField(name = "new_terminal_clientId")
    public String getNew_terminal_clientId() {
        return new_terminal_clientId;
    }

    @JSONField(name = "new_terminal_clientId")
    public void setNew_terminal_clientId(String new_terminal_clientId) {
        this.new_terminal_clientId = new_terminal_clientId;
    }

    @JSONField(name = "new_mobilephone")
    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    @JSONField(name = "new_mobilephone")
    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    @JSONField(name = "new_oldclient")
    public String getNew_oldclient() {
        return new_oldclient;
    }

    @JSONField(name = "new_oldclient")
    public void setNew_oldclient(String new_oldclient) {
        this.new_oldclient = new_oldclient;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    /**
     * Prints all six fields, with the id first, each quoted and possibly shown as null; useful in
     * logs.
     */
    @Override
    public String toString() {
        return "ClientModelMy{" +
                "new_terminal_clientId='" + new_terminal_clientId + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_oldclient='" + new_oldclient + '\'' +
                ", new_contact='" + new_contact + '\'' +
                ", new_construction_scene='" + new_construction_scene + '\'' +
                '}';
    }
}
