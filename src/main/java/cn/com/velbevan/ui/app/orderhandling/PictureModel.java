package cn.com.velbevan.ui.app.orderhandling;

import java.util.List;

/**
 * Photos of a work report, posted as the body of api/workorder/savePicture.
 */
public class PictureModel {

    private String id;
    private List<Photo> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the list itself, so changes made through it change what is posted.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
