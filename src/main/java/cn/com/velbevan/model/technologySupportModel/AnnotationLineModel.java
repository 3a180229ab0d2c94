/*
 * Carries one attachment record and can travel between Android components as a Parcelable. The
 * record holds the related object id, its own id, file name and size, creation time, content, MIME
 * type, subject and a node text. writeToParcel writes the nine strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * sequences must stay aligned, because a Parcel carries no field names and a mismatch shifts
 * values into the wrong fields.
 */
package cn.com.velbevan.model.technologySupportModel;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnotationLineModel implements Parcelable{

    public String objectid;//关联对象id
    public String id;
    public String filename;//文件名
    public String filesize;//文件大小
    public String createdon;//创建时间
    /**
     * The content is kept as a single string and parceled whole, so its length adds directly to
     * the parcel size.
     */
    public String documentbody;//上传图片内容
    public String mimetype;//上传图片类型
    public String subject;//主题
    public String nodetext;

    public AnnotationLineModel() {
    }

    /**
     * Each readString returns null where writeString was given null, so null fields survive the
     * round trip as null.
     */
    protected AnnotationLineModel(Parcel in) {
        objectid = in.readString();
        id = in.readString();
        filename = in.readString();
        filesize = in.readString();
        createdon = in.readString();
        documentbody = in.readString();
        mimetype = in.readString();
        subject = in.readString();
        nodetext = in.readString();
    }

    /**
     * Parcel methods such as readParcelable and createTypedArrayList use this to rebuild
     * instances; newArray only allocates an array whose slots are null.
     */
    public static final Creator<AnnotationLineModel> CREATOR = new Creator<AnnotationLineModel>() {
        @Override
        public AnnotationLineModel createFromParcel(Parcel in) {
            return new AnnotationLineModel(in);
        }

        @Override
        public AnnotationLineModel[] newArray(int size) {
            return new AnnotationLineModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectid);
        dest.writeString(id);
        dest.writeString(filename);
        dest.writeString(filesize);
        dest.writeString(createdon);
        dest.writeString(documentbody);
        dest.writeString(mimetype);
        dest.writeString(subject);
        dest.writeString(nodetext);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Includes documentbody in full, so the printed text can be as long as the stored content.
     */
    @Override
    public String toString() {
        return "AnnotationLineModel{" +
                "objectid='" + objectid + '\'' +
                ", id='" + id + '\'' +
                ", filename='" + filename + '\'' +
                ", filesize='" + filesize + '\'' +
                ", createdon='" + createdon + '\'' +
                ", documentbody='" + documentbody + '\'' +
                ", mimetype='" + mimetype + '\'' +
                ", subject='" + subject + '\'' +
                ", nodetext='" + nodetext + '\'' +
                '}';
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getDocumentbody() {
        return documentbody;
    }

    public void setDocumentbody(String documentbody) {
        this.documentbody = documentbody;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNodetext() {
        return nodetext;
    }

    public void setNodetext(String nodetext) {
        this.nodetext = nodetext;
    }
}
