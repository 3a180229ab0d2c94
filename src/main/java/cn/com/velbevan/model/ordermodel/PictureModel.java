package cn.com.velbevan.model.ordermodel;

import java.util.List;

/**
 * Photos to save against one record, posted as the body of the save-picture calls.
 */
public class PictureModel {

    private String id;
    /**
     * The setter keeps the caller's list, not a copy, so later changes to it change what is
     * posted.
     */
    private List<Photo> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
