/*
 * Maps one row of the xUtils table NowPhoto to a Java object holding LocalId, ServerId, PhotoId,
 * Subject, src and handId strings, keyed by a generated ids. The handId column name matches the
 * one in HandPhotoModel. Unlike the other photo tables, this one stores no file content of its
 * own.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "NowPhoto")
public class NowPhotoModel {
    @Column(isId=true,name="Ids",autoGen=true)
    private int ids;
    @Column(name="LocalId")
    private String LocalId;
    @Column(name="ServerId")
    private String ServerId;
    @Column(name="Subject")
    private String Subject;
    @Column(name="PhotoId")
    private String PhotoId;
    @Column(name="handId")
    private String handId;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * src is declared after its accessors; the Column annotation maps it, not its position in the
     * class.
     */
    @Column(name="src")
    private String src;
    public String getHandId() {
        return handId;
    }

    public void setHandId(String handId) {
        this.handId = handId;
    }

    public String getLocalId() {
        return LocalId;
    }

    public void setLocalId(String localId) {
        LocalId = localId;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }
}
