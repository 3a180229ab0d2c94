/*
 * A plain bean that fastjson fills from the update-check response. The four server fields map from
 * capitalized JSON keys through the JSONField names on both getter and setter. update has no
 * JSONField name and is set by the client after the response is parsed, by comparing versionCode
 * with the build's own code.
 */
package cn.com.velbevan.ui.version;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The newest app version that the server offers, as the update check returns it.
 */
public class VersionModel {
    /**
     * Compared with the running build's version code; a larger value means a newer release.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;
    /**
     * False by default, and true only after checkAppUpdateSync finds versionCode above this
     * build's code.
     */
    private boolean update;

    /**
     * The getter and setter carry the same name, so reading and writing JSON use one key.
     */
    @JSONField(name = "VersionCode")
    public int getVersionCode() {
        return versionCode;
    }

    @JSONField(name = "VersionCode")
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @JSONField(name = "VersionName")
    public String getVersionName() {
        return versionName;
    }

    @JSONField(name = "VersionName")
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @JSONField(name = "DownloadUrl")
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @JSONField(name = "DownloadUrl")
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @JSONField(name = "Description")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "Description")
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
