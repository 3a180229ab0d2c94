/*
 * Represents a knowledge base article with an id, a title, content, a type string, a creation time
 * kept as text and a list of AttachmentModel. The Parcel constructor and writeToParcel share one
 * field order: five strings, then a typed attachment list. CREATOR connects the framework to that
 * constructor, and the getters and setters wrap the capitalised public fields.
 */
package cn.com.velbevan.model.repositorymodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class KBArticle implements Parcelable {

    public String Id;
    public String Title;
    public String Content;
    public String KBArticleType;
    public String CreatedOn;
    public List<AttachmentModel> Attachment;


    public KBArticle(){

    }

    /**
     * Reads the five strings and then the attachment list in the order writeToParcel writes them.
     * Any reordering on one side must be copied to the other.
     */
    protected KBArticle(Parcel in) {
        Id=in.readString();
        Title=in.readString();
        Content=in.readString();
        KBArticleType=in.readString();
        CreatedOn=in.readString();
        Attachment=in.createTypedArrayList(AttachmentModel.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(KBArticleType);
        dest.writeString(CreatedOn);

        // The field becomes an empty list on this object, so the copy rebuilt from the Parcel gets
        // an empty list rather than null.
        if (Attachment==null){
            Attachment=new ArrayList<>();
        }

        dest.writeTypedList(Attachment);

    }

    public static final Creator<KBArticle> CREATOR = new Creator<KBArticle>() {
        @Override
        public KBArticle createFromParcel(Parcel source) {
            return new KBArticle(source);
        }

        @Override
        public KBArticle[] newArray(int size) {
            return new KBArticle[size];
        }
    };

    /**
     * Returns the same CREATOR instance every time and builds no new object.
     */
    public static Creator<KBArticle> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getKBArticleType() {
        return KBArticleType;
    }

    public void setKBArticleType(String KBArticleType) {
        this.KBArticleType = KBArticleType;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public List<AttachmentModel> getAttachment() {
        return Attachment;
    }

    public void setAttachment(List<AttachmentModel> attachment) {
        Attachment = attachment;
    }

    @Override
    public String toString() {
        return "KBArticle{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", KBArticleType='" + KBArticleType + '\'' +
                ", CreatedOn='" + CreatedOn + '\'' +
                ", Attachment=" + Attachment +
                '}';
    }

    /**
     * Returning 0 declares that no field holds a file descriptor, which is the only case that
     * calls for a nonzero value.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
