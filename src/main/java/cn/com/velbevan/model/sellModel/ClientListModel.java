/*
 * Holds one row of a client list as six String fields with matching getters and setters, plus a
 * toString that quotes each one. Every field is text, so even the last follow time passes through
 * unparsed. No conversion or format check happens in this class.
 */
package cn.com.velbevan.model.sellModel;

/**
 * 客户列表model
 */
public class ClientListModel {

    public String id;
    public String new_name;
    public String new_mobilephone;
    /**
     * Text here, whereas ClientModel keeps the same name as an int code plus a separate
     * new_construction_scenename. Copying a value between the two classes needs a conversion.
     */
    public String new_construction_scene;
    public String new_client_location;
    /**
     * Stored as a plain String, so any comparison or ordering on this field compares characters,
     * not points in time.
     */
    public String new_last_follow_time;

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

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_construction_scene() {
        return new_construction_scene;
    }

    public void setNew_construction_scene(String new_construction_scene) {
        this.new_construction_scene = new_construction_scene;
    }

    public String getNew_client_location() {
        return new_client_location;
    }

    public void setNew_client_location(String new_client_location) {
        this.new_client_location = new_client_location;
    }

    public String getNew_last_follow_time() {
        return new_last_follow_time;
    }

    public void setNew_last_follow_time(String new_last_follow_time) {
        this.new_last_follow_time = new_last_follow_time;
    }

    @Override
    public String toString() {
        return "ClientListModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_construction_scene='" + new_construction_scene + '\'' +
                ", new_client_location='" + new_client_location + '\'' +
                ", new_last_follow_time='" + new_last_follow_time + '\'' +
                '}';
    }
}
