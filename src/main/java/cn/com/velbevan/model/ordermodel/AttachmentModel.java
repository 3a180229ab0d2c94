/*
 * Describes one file attachment, carrying its content as Base64 text together with a relative
 * path, type, subject and size, and moves it through Parcel. writeToParcel writes seven fields: a
 * string, an int, then five strings. The Parcel constructor, reached through CREATOR, and
 * readFromParcel both read them back in that order. The isUpload flag is set only by a constructor
 * or the setter and is not part of the parcel, so a copy rebuilt from a parcel has it false.
 * getWordName and getWenName derive a file name from NoteText.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentModel implements Parcelable {

    private String PhotoId;
    private int Size;
    public String Name;
    /**
     * 文件内容
     */
    private String FileBase64Content;
    private String Type;
    /**
     * 文件的相对路径
     */
    private String NoteText;
    private String Subject;

    /**
     * 上传的图片
     */
    private boolean isUpload = false;

    public AttachmentModel() {
    }

    protected AttachmentModel(Parcel in) {
        this.PhotoId = in.readString();
        this.Size = in.readInt();
        this.Name = in.readString();
        this.FileBase64Content = in.readString();
        this.Type = in.readString();
        this.NoteText = in.readString();
        this.Subject = in.readString();
    }

    public static final Parcelable.Creator<AttachmentModel> CREATOR = new Parcelable.Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel source) {
            return new AttachmentModel(source);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };

    /**
     * The two shortcut constructors start an attachment from just its subject, optionally with the
     * upload flag. Every other field stays null or 0.
     */
    public AttachmentModel(String subject) {
        this.Subject = subject;
    }

    public AttachmentModel(String subject, boolean isUpload) {
        this.Subject = subject;
        this.isUpload = isUpload;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getName() {
        return Name;
    }

    /**
     * Takes the text before the first dot of getWordName: photo.jpg gives photo, and a.b.jpg gives
     * a. Like getWordName, it needs NoteText to be non-null.
     */
    public String getWenName() {
        return getWordName().split("\\.")[0];
    }

    /**
     * Returns what follows the last slash of NoteText, so files/photo.jpg gives photo.jpg. With no
     * slash, lastIndexOf gives -1 and substring(0) returns the whole text.
     */
    public String getWordName() {
        int length = getNoteText().lastIndexOf("/");
        String substring = getNoteText().substring(length + 1);
        return substring;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileBase64Content() {
        return FileBase64Content;
    }

    public void setFileBase64Content(String fileBase64Content) {
        FileBase64Content = fileBase64Content;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getNoteText() {
        return NoteText;
    }

    public void setNoteText(String noteText) {
        NoteText = noteText;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PhotoId);
        dest.writeInt(this.Size);
        dest.writeString(this.Name);
        dest.writeString(this.FileBase64Content);
        dest.writeString(this.Type);
        dest.writeString(this.NoteText);
        dest.writeString(this.Subject);
    }

    /**
     * Refills an existing instance in the same order as the constructor; isUpload is left
     * unchanged.
     */
    public void readFromParcel(Parcel source) {
        this.PhotoId = source.readString();
        this.Size = source.readInt();
        this.Name = source.readString();
        this.FileBase64Content = source.readString();
        this.Type = source.readString();
        this.NoteText = source.readString();
        this.Subject = source.readString();
    }


    @Override
    public String toString() {
        return "AttachmentModel{" +
                "PhotoId='" + PhotoId + '\'' +
                ", Size=" + Size +
                ", Name='" + Name + '\'' +
                ", FileBase64Content='" + FileBase64Content + '\'' +
                ", Type='" + Type + '\'' +
                ", NoteText='" + NoteText + '\'' +
                ", Subject='" + Subject + '\'' +
                '}';
    }
}
