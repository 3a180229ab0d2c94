/*
 * Holds one fault code entry and moves it through a Parcel. The entry has a category, code, name,
 * description, the spn, fmi and svs strings, a three-state document flag, a product code and a
 * list of AttachmentModel. writeToParcel and the Parcel constructor pair up field by field in one
 * fixed order, and CREATOR invokes that constructor. The nullable Boolean is packed into a single
 * byte. The attachment list is written as a typed list, so the reader needs
 * AttachmentModel.CREATOR to rebuild each item.
 */
package cn.com.velbevan.model.repositorymodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class FaultCodeModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 按声明顺序写入基本类型
        dest.writeString(id);
        dest.writeString(new_faultcategory);
        dest.writeString(new_faultcode);
        dest.writeString(new_name);
        dest.writeString(new_faultdescription);
        dest.writeString(new_spn);
        dest.writeString(new_fmi);
        dest.writeString(new_svs);
        // The outer test checks for null first, because unboxing a null Boolean in the inner test
        // would throw NullPointerException.
        dest.writeByte((byte) (new_has_document == null ? 0 : new_has_document ? 1 : 2));  // 0表示null，1表示true，2表示false
        dest.writeString(new_productcode);
        // Replaces a null list with an empty one before writing, and this change stays on the
        // sending object. After a round trip the reader sees an empty list rather than null. For
        // example, a model built with the no-argument constructor comes back with an Attachment
        // list of size 0.
        if (Attachment==null){
            Attachment=new ArrayList<>();
        }
        dest.writeTypedList(Attachment);
    }

    public static final Creator<FaultCodeModel> CREATOR = new Creator<FaultCodeModel>() {
        @Override
        public FaultCodeModel createFromParcel(Parcel source) {
            return new FaultCodeModel(source);
        }

        @Override
        public FaultCodeModel[] newArray(int size) {
            return new FaultCodeModel[size];
        }
    };

    protected FaultCodeModel(Parcel in) {
        // 按声明顺序接收基本类型
        id = in.readString();
        new_faultcategory = in.readString();
        new_faultcode = in.readString();
        new_name = in.readString();
        new_faultdescription = in.readString();
        new_spn = in.readString();
        new_fmi = in.readString();
        new_svs = in.readString();
        byte newHasDocument = in.readByte();  // 读取Boolean的字节标识
        // Byte 0 gives null and byte 1 gives true. Any other value, 2 included, gives false.
        new_has_document = (newHasDocument == 0) ? null : (newHasDocument == 1);
        new_productcode = in.readString();
        // Must stay the last read to match the write order. createTypedArrayList builds each
        // element with AttachmentModel.CREATOR.
        Attachment = in.createTypedArrayList(AttachmentModel.CREATOR);

    }

    /**
     * The first value read from and written to the Parcel.
     */
    public String id;
    public String new_faultcategory;       //故障父类
    public String new_faultcode;           //故障编码
    public String new_name;                //代码名称
    public String new_faultdescription;    //描述
    public String new_spn;                 //spn
    public String  new_fmi;                //fmi
    public String new_svs;                 //svs
    /**
     * Uses Boolean rather than boolean so that an unknown state can be held as null. The byte
     * encoding in writeToParcel keeps that third state across a Parcel.
     */
    public Boolean new_has_document;       //是否有kb文档
    public String new_productcode;         //产品型号的code
    public List<AttachmentModel> Attachment;


    public String getNew_productcode() {
        return new_productcode;
    }

    public void setNew_productcode(String new_productcode) {
        this.new_productcode = new_productcode;
    }

    /**
     * Leaves every field null, Attachment included, until a setter runs.
     */
    public FaultCodeModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_faultcategory() {
        return new_faultcategory;
    }

    public void setNew_faultcategory(String new_faultcategory) {
        this.new_faultcategory = new_faultcategory;
    }

    public String getNew_faultcode() {
        return new_faultcode;
    }

    public void setNew_faultcode(String new_faultcode) {
        this.new_faultcode = new_faultcode;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_faultdescription() {
        return new_faultdescription;
    }

    public void setNew_faultdescription(String new_faultdescription) {
        this.new_faultdescription = new_faultdescription;
    }

    public String getNew_spn() {
        return new_spn;
    }

    public void setNew_spn(String new_spn) {
        this.new_spn = new_spn;
    }

    public String getNew_fmi() {
        return new_fmi;
    }

    public void setNew_fmi(String new_fmi) {
        this.new_fmi = new_fmi;
    }

    public String getNew_svs() {
        return new_svs;
    }

    public void setNew_svs(String new_svs) {
        this.new_svs = new_svs;
    }

    public Boolean getNew_has_document() {
        return new_has_document;
    }

    public void setNew_has_document(Boolean new_has_document) {
        this.new_has_document = new_has_document;
    }

    public List<AttachmentModel> getAttachment() {
        return Attachment;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference show
     * up here.
     */
    public void setAttachment(List<AttachmentModel> attachment) {
        Attachment = attachment;
    }

    @Override
    public String toString() {
        return "FaultCodeModel{" +
                "id='" + id + '\'' +
                ", new_faultcategory='" + new_faultcategory + '\'' +
                ", new_faultcode='" + new_faultcode + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_faultdescription='" + new_faultdescription + '\'' +
                ", new_spn='" + new_spn + '\'' +
                ", new_fmi='" + new_fmi + '\'' +
                ", new_svs='" + new_svs + '\'' +
                ", new_has_document=" + new_has_document +
                ", new_productcode='" + new_productcode + '\'' +
                ", Attachment=" + Attachment +
                '}';
    }
}
