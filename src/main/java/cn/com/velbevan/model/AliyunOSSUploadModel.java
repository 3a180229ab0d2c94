/*
 * Plain data holder of six String fields, each with a getter and a setter and no validation, so
 * any field that is never set stays null.
 */
package cn.com.velbevan.model;

/**
 * Annotation record for a file already uploaded to OSS, linking it to an entity.
 */
public class AliyunOSSUploadModel {

    /**
     * entityId and entityName are set independently, and nothing here keeps them consistent with
     * each other.
     */
    private String entityId;
    private String entityName;
    private String subject;
    private String fileName;
    private String noteText;
    /**
     * Kept as a plain String; no encoding or decoding happens in this class.
     */
    private String base64String;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }
}
