/*
 * Carries the fields of a new improvement request and lets them pass between Android components
 * inside a Parcel. The fields are a name, three integer category codes, a model id, a detail text
 * and a phone number. writeToParcel and the Parcel constructor must list the fields in the same
 * order and with the same types, because a Parcel holds no field names. CREATOR calls that
 * constructor to rebuild the object. The public no-argument constructor and the setters serve code
 * that fills the object by hand.
 */
package cn.com.velbevan.model.repositorymodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateImprovementModel implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each string may be null, since Parcel.writeString records null and readString gives it
         * back. So null survives the round trip, while the three ints come back as 0 if they were
         * never set.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // 按书写顺序写入基本类型
            dest.writeString(new_name);
            dest.writeInt(new_questionbigcategory);
            dest.writeInt(new_questionsmallcategory);
            dest.writeInt(new_productcategory);
            dest.writeString(new_productmodelid);
            dest.writeString(new_questiondetail);
            dest.writeString(new_initatorphone);
        }

        /**
         * Android requires a public static field with exactly this name to rebuild the object from
         * a Parcel. Renaming or removing it breaks reading the object out of a Bundle or Intent.
         */
        public static final Creator<CreateImprovementModel> CREATOR = new Creator<CreateImprovementModel>() {
            @Override
            public CreateImprovementModel createFromParcel(Parcel source) {
                return new CreateImprovementModel(source);
            }

            @Override
            public CreateImprovementModel[] newArray(int size) {
                // Returns an array of nulls of the requested length, which the framework then
                // fills when it reads arrays of this type.
                return new CreateImprovementModel[size];
            }
        };

        /**
         * Reads in exactly the order writeToParcel wrote: one string, three ints, three strings.
         * Swapping two adjacent int reads would silently swap the category codes. Moving a string
         * read past an int would shift every read after it.
         */
        protected CreateImprovementModel(Parcel in) {
            // 按书写顺序接收基本类型

            new_name = in.readString();
            new_questionbigcategory = in.readInt();
            new_questionsmallcategory = in.readInt();
            new_productcategory = in.readInt();
            new_productmodelid = in.readString();
            new_questiondetail = in.readString();
            new_initatorphone = in.readString();
        }
    public String new_name;
    public int new_questionbigcategory;   //问题大分类
    public int new_questionsmallcategory; //问题小分类
    public int new_productcategory;       //产品大类
    public String new_productmodelid;     //型号
    public String new_questiondetail;     //问题明细
    public String new_initatorphone;      //申请人电话


    /**
     * Leaves the ints at 0 and the strings null until the setters run.
     */
    public CreateImprovementModel() {
    }



    public String getNew_initatorphone() {
        return new_initatorphone;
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

    public String getNew_productmodelid() {
        return new_productmodelid;
    }

    public void setNew_productmodelid(String new_productmodelid) {
        this.new_productmodelid = new_productmodelid;
    }

    public String getNew_questiondetail() {
        return new_questiondetail;
    }

    public void setNew_questiondetail(String new_questiondetail) {
        this.new_questiondetail = new_questiondetail;
    }

    public void setNew_initatorphone(String new_initatorphone) {
        this.new_initatorphone = new_initatorphone;
    }
    /**
     * Quotes only the string fields and shows the ints bare. A null string prints as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "CreateImprovementModel{" +
                "new_name='" + new_name + '\'' +
                ", new_questionbigcategory=" + new_questionbigcategory +
                ", new_questionsmallcategory=" + new_questionsmallcategory +
                ", new_productcategory=" + new_productcategory +
                ", new_productmodelid='" + new_productmodelid + '\'' +
                ", new_questiondetail='" + new_questiondetail + '\'' +
                ", new_initatorphone='" + new_initatorphone + '\'' +
                '}';
    }
}
