/*
 * Holds a single string field, Base64Content, exposed through a plain getter and setter.
 */
package cn.com.velbevan.ui.setting;

public class AvatarModel {

    private String Base64Content;

    public String getBase64Content() {
        return Base64Content;
    }

    public void setBase64Content(String base64Content) {
        Base64Content = base64Content;
    }
}
