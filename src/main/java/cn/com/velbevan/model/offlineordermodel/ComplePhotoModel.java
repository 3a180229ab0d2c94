/*
 * Stores one photo per row in the xUtils table ComplePhoto, linked to a record by the compleId
 * string. The image is Base64 text held next to its size, name, type, subject and note. Unlike the
 * other photo row type, this one exposes its generated key through getIds and setIds.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ComplePhoto")
public class ComplePhotoModel {
	
	/**
	 * PhotoId is a text column separate from the generated Ids key, so two rows may share a
	 * PhotoId unless callers prevent it.
	 */
	@Column(name = "PhotoId")
	private String PhotoId;
	
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;

	@Column(name = "Size")
	private int Size;
	@Column(name = "Name")
	private String Name;
	@Column(name = "FileBase64Content")
	private String FileBase64Content;
	@Column(name = "compleId")
	private String compleId;
	@Column(name = "Type")
	private String Type;
	@Column(name = "NoteText")
	private String NoteText;
	@Column(name = "Subject")
	private String Subject;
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
	/**
	 * After xUtils loads a row, this returns that row's generated key. The database assigns the
	 * key on insert because autoGen is set.
	 */
	public int getIds() {
		return ids;
	}
	public void setIds(int ids) {
		this.ids = ids;
	}
	
}
