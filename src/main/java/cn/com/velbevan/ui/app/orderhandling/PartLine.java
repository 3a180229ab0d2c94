/*
 * Carries one product line of an order: a card, a product lookup, a code, selection and gift
 * flags, a quantity and two integer states. It implements Parcelable so lines can be passed
 * between Android components in an Intent or Bundle. A Parcel stores no field names, so
 * writeToParcel, readFromParcel and the Parcel constructor must walk the fields in one shared
 * order. CREATOR is the entry point Android uses to rebuild instances.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

class PartLine implements Parcelable {

    /**
     * 产品卡号
     */
    private String ProductCard;
    /**
     * 产品名称
     */
    private LookUpModel ProductName;
    /**
     * 产品编号
     */
    private String ProductCode;
    /**
     * 是否为虚拟产品
     */
    private boolean new_isvirtual;
    /**
     * 是否选中
     */
    private Boolean Checked;
    /**
     * 是否赠送
     */
    private Boolean new_isgift;
    /**
     * 数量
     */
    private double qty;
    /**
     * 是否报销
     */
    private int new_reimbursementstate;
    /**
     * 是否退换
     */
    private int new_returnstate;

    public boolean getNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    public String getProductCard() {
        return ProductCard;
    }

    public void setProductCard(String productCard) {
        ProductCard = productCard;
    }

    public LookUpModel getProductName() {
        return ProductName;
    }

    public void setProductName(LookUpModel productName) {
        ProductName = productName;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * Checked and new_isgift are Boolean objects, so they are null until set, and callers that
     * unbox them must allow for that.
     */
    public Boolean getChecked() {
        return Checked;
    }

    public void setChecked(Boolean checked) {
        Checked = checked;
    }

    public Boolean getNew_isgift() {
        return new_isgift;
    }

    public void setNew_isgift(Boolean new_isgift) {
        this.new_isgift = new_isgift;
    }

    /**
     * Quantity is a double, so fractional amounts can be held.
     */
    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getNew_reimbursementstate() {
        return new_reimbursementstate;
    }

    public void setNew_reimbursementstate(int new_reimbursementstate) {
        this.new_reimbursementstate = new_reimbursementstate;
    }

    public int getNew_returnstate() {
        return new_returnstate;
    }

    public void setNew_returnstate(int new_returnstate) {
        this.new_returnstate = new_returnstate;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here fixes the read order below. Adding, removing or moving a write needs
     * the same change in readFromParcel and in the Parcel constructor, or every later field is
     * read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ProductCard);
        dest.writeParcelable(this.ProductName, flags);
        dest.writeString(this.ProductCode);
        // writeValue is used for the Boolean objects because it writes a type tag first and so
        // keeps a null intact.
        dest.writeValue(this.Checked);
        dest.writeValue(this.new_isgift);
        dest.writeDouble(this.qty);
        dest.writeInt(this.new_reimbursementstate);
        dest.writeInt(this.new_returnstate);
    }

    /**
     * Refills an existing instance from a Parcel, using the same sequence as the constructor
     * below.
     */
    public void readFromParcel(Parcel source) {
        this.ProductCard = source.readString();
        // The LookUpModel class loader is passed so the nested Parcelable can be instantiated when
        // unparcelling.
        this.ProductName = source.readParcelable(LookUpModel.class.getClassLoader());
        this.ProductCode = source.readString();
        this.Checked = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.new_isgift = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.qty = source.readDouble();
        this.new_reimbursementstate = source.readInt();
        this.new_returnstate = source.readInt();
    }

    public PartLine() {
    }

    /**
     * Called by CREATOR; it reads fields in exactly the order writeToParcel wrote them.
     */
    protected PartLine(Parcel in) {
        this.ProductCard = in.readString();
        this.ProductName = in.readParcelable(LookUpModel.class.getClassLoader());
        this.ProductCode = in.readString();
        this.Checked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.new_isgift = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.qty = in.readDouble();
        this.new_reimbursementstate = in.readInt();
        this.new_returnstate = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild PartLine objects and arrays from a
     * Parcel.
     */
    public static final Creator<PartLine> CREATOR = new Creator<PartLine>() {
        @Override
        public PartLine createFromParcel(Parcel source) {
            return new PartLine(source);
        }

        @Override
        public PartLine[] newArray(int size) {
            return new PartLine[size];
        }
    };
}
