package cn.com.velbevan.model.ordermodel;

/**
 * Reference to another record by id, with its display text.
 */
public class ReferenceModel {

    /**
     * Like LookUpModel without LogicalName. It is not Parcelable, so it cannot be put in Intent
     * extras.
     */
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
