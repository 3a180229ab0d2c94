/*
 * Stores one photo per row in the xUtils table BxPhoto, keyed by a generated integer and tied to a
 * record through the DetailId string. The image itself is Base64 text in FileBase64Content, next
 * to its Size, Name, Type, Subject and NoteText.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BxPhoto")
public class BxPhotoModel {

	

	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;
	
	@Column(name = "PhotoId")
	private  String PhotoId;
	/**
	 * Size is set on its own and is never computed from FileBase64Content, so nothing keeps the
	 * two in step.
	 */
	@Column(name = "Size")
	private int Size;
	@Column(name = "Name")
	private String Name;
	/**
	 * Base64 text takes about four characters for every three bytes, so a 300 KB image adds about
	 * 400 KB to its row, and every load of the row reads all of it.
	 */
	@Column(name = "FileBase64Content")
	private String FileBase64Content;
	@Column(name = "DetailId")
	private String DetailId;
	@Column(name = "Subject")
	private String Subject;
	@Column(name = "Type")
	private String Type;
	@Column(name = "NoteText")
	private String NoteText;
	public String getPhotoId() {
		return PhotoId;
	}
	/**
	 * The parameter is lower-case photoId, so the bare name PhotoId resolves to the field.
	 * Renaming the parameter to match the field would turn this into a self-assignment that stores
	 * nothing.
	 */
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
	public String getDetailId() {
		return DetailId;
	}
	public void setDetailId(String detailId) {
		DetailId = detailId;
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

	
	
	
}
