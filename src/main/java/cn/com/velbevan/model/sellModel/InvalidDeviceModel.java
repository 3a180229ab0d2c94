package cn.com.velbevan.model.sellModel;

/**
 * Payload for marking a device invalid: its id and the reason typed in.
 */
public class InvalidDeviceModel {
    /**
     * Public as well as reachable through accessors; the setters only assign, so direct writes
     * behave the same.
     */
    public String id;
    public String new_invalidreason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_invalidreason() {
        return new_invalidreason;
    }

    public void setNew_invalidreason(String new_invalidreason) {
        this.new_invalidreason = new_invalidreason;
    }
}
