/*
 * Holds a full improvement record and moves it through a Parcel. The record has an id, a name,
 * three integer category codes, a product model as a LookUpModel, question detail, cause analysis,
 * suggested solution, an applicant phone number and a list of AttachmentModel. writeToParcel
 * writes the fields in one fixed order, and the protected Parcel constructor, called through
 * CREATOR, reads them back in the same order. Nested objects travel inside the same Parcel: the
 * product model as a Parcelable tagged with its class name, the attachments as a typed list.
 */
package cn.com.velbevan.model.repositorymodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class ImprovementModel implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 按声明顺序写入实例变量
        dest.writeString(id);
        dest.writeString(new_name);
        dest.writeInt(new_questionbigcategory);
        dest.writeInt(new_questionsmallcategory);
        dest.writeInt(new_productcategory);
        // writeParcelable stores the class name before the object's own data. A null value is
        // written as a marker that readParcelable turns back into null.
        dest.writeParcelable(new_productmodel, flags);  // 对于可以实现Parcelable的对象
        dest.writeString(new_questiondetail);
        dest.writeString(new_analysisreason);
        dest.writeString(new_suggestsolution);
        dest.writeString(new_initatorphone);

        // Swaps a null attachment list for an empty ArrayList on this object before writing. The
        // rebuilt copy therefore gets a list, not null, and the sender's field is changed as a
        // side effect.
        if (attachments==null){
            attachments=new ArrayList<>();
        }
        dest.writeTypedList(attachments);

    }

    public static final Creator<ImprovementModel> CREATOR = new Creator<ImprovementModel>() {
        @Override
        public ImprovementModel createFromParcel(Parcel source) {
            return new ImprovementModel(source);
        }

        @Override
        public ImprovementModel[] newArray(int size) {
            return new ImprovementModel[size];
        }
    };

    /**
     * Each read must mirror the write: two strings, three ints, one Parcelable, four strings, then
     * the typed list. A mismatch, such as reading attachments before the phone string, would
     * misalign everything after it.
     */
    protected ImprovementModel(Parcel in) {
        // 按声明顺序读取实例变量
        id = in.readString();
        new_name = in.readString();
        new_questionbigcategory = in.readInt();
        new_questionsmallcategory = in.readInt();
        new_productcategory = in.readInt();
        // Passes LookUpModel's class loader, which readParcelable uses to load the class whose
        // name writeParcelable stored.
        new_productmodel = in.readParcelable(LookUpModel.class.getClassLoader());  // 对于可以实现Parcelable的对象
        new_questiondetail = in.readString();
        new_analysisreason = in.readString();
        new_suggestsolution = in.readString();
        new_initatorphone= in.readString();
        // Builds a new list with AttachmentModel.CREATOR. When the data came from this class's
        // writeToParcel, the result is at least an empty list.
        attachments =in.createTypedArrayList(AttachmentModel.CREATOR);

    }

    public  String id;                     //id
    public  String new_name;
    public  int    new_questionbigcategory;   //问题大分类
    public  int    new_questionsmallcategory; //问题小分类
    public  int new_productcategory;       //产品大类
    public  LookUpModel new_productmodel;          //型号
    public  String new_questiondetail;     //问题明细
    public  String new_analysisreason;     //原因分析
    public  String new_suggestsolution;    //建议解决方案
    /**
     * Unlike the other fields, this one is private, so outside code reaches it only through its
     * getter and setter. It is still written to and read from the Parcel in its place in the
     * order.
     */
    private  String new_initatorphone;      //申请人电话
    public  List<AttachmentModel> attachments;


    /**
     * Leaves the ints at 0 and every reference null, attachments included.
     */
    public ImprovementModel(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public int getNew_questionbigcategory() {
        return new_questionbigcategory;
    }

    public void setNew_questionbigcategory(int new_questionbigcategory) {
        this.new_questionbigcategory = new_questionbigcategory;
    }

    public int getNew_questionsmallcategory() {
        return new_questionsmallcategory;
    }

    public void setNew_questionsmallcategory(int new_questionsmallcategory) {
        this.new_questionsmallcategory = new_questionsmallcategory;
    }

    public int getNew_productcategory() {
        return new_productcategory;
    }

    public void setNew_productcategory(int new_productcategory) {
        this.new_productcategory = new_productcategory;
    }

    public LookUpModel getNew_productmodel() {
        return new_productmodel;
    }

    public void setNew_productmodel(LookUpModel new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public String getNew_questiondetail() {
        return new_questiondetail;
    }

    public void setNew_questiondetail(String new_questiondetail) {
        this.new_questiondetail = new_questiondetail;
    }

    public String getNew_analysisreason() {
        return new_analysisreason;
    }

    public void setNew_analysisreason(String new_analysisreason) {
        this.new_analysisreason = new_analysisreason;
    }

    public String getNew_suggestsolution() {
        return new_suggestsolution;
    }

    public void setNew_suggestsolution(String new_suggestsolution) {
        this.new_suggestsolution = new_suggestsolution;
    }


    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the given list reference as it is.
     */
    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public String getNew_initatorphone() {
        return new_initatorphone;
    }

    public void setNew_initatorphone(String new_initatorphone) {
        this.new_initatorphone = new_initatorphone;
    }

    @Override
    public String toString() {
        return "ImprovementModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_questionbigcategory=" + new_questionbigcategory +
                ", new_questionsmallcategory=" + new_questionsmallcategory +
                ", new_productcategory=" + new_productcategory +
                ", new_productmodel=" + new_productmodel +
                ", new_questiondetail='" + new_questiondetail + '\'' +
                ", new_analysisreason='" + new_analysisreason + '\'' +
                ", new_suggestsolution='" + new_suggestsolution + '\'' +
                ", new_initatorphone='" + new_initatorphone + '\'' +
                ", attachments=" + attachments +
                '}';
    }
}
