package cn.com.velbevan.ui.app.frament;

/**
 * A notification of the message list: its time, its text, and in new_name the record it opens
 * ("entity,id").
 */
public class NotificationModel {
    private String createdonTime;
    private String new_content;
    /**
     * This is not a display name. It names the record to open as an entity and an id joined by a
     * comma.
     */
    private String new_name;

    public String getCreatedonTime() {
        return createdonTime;
    }

    public void setCreatedonTime(String createdonTime) {
        this.createdonTime = createdonTime;
    }

    public String getNew_content() {
        return new_content;
    }

    public void setNew_content(String new_content) {
        this.new_content = new_content;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    /**
     * This prints the raw "entity,id" pair before the text, e.g. "new_srv_workorder,42: Parts
     * arrived". A null field prints as "null".
     */
    @Override
    public String toString() {
        return new_name + ": " + new_content;
    }
}
