package cn.com.velbevan.model;

import java.io.Serializable;

/**
 * One image for the image viewer: its caption and its URL or local path.
 */
public class ImgBean implements Serializable {

    /**
     * Both fields are Strings, which keeps the class Serializable as declared.
     */
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
