/*
 * Maps one row of the xUtils table FeedBackPhoto to a Java object. It holds a generated ids key, a
 * PhotoId, name, size, type, note and subject, the file body as a Base64 string, and compleId, a
 * column name it shares with Falut and PartDes. Every method only reads or writes one field.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FeedBackPhoto")
public class  FeedBackPhotoModel {
    /**
     * The PhotoId accessors sit above the field declarations. Java allows this, and the mapping
     * comes only from the annotations.
     */
    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }
    @Column(isId=true,name="Ids",autoGen=true)
    private int ids;
    @Column(name="PhotoId")
    private String PhotoId;
    @Column(name="Size")
    private int Size;
    @Column(name="Name")
    private String Name;
    /**
     * The whole file is kept in this one text column as Base64, so loading a row brings the full
     * content into memory.
     */
    @Column(name="FileBase64Content")
    private String FileBase64Content;
    @Column(name="compleId")
    private String compleId ;
    @Column(name="Type")
    private String Type;
    @Column(name="NoteText")
    private String NoteText;
    @Column(name="Subject")
    private String Subject;
   public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getName() {
        return Name;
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




    public String getCompleId() {
        return compleId;
    }

    public void setCompleId(String compleId) {
        this.compleId = compleId;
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

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }
}
