package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//已领备件
@Table(name = "Parts")
public class Parts {

    /**
     * 自增Id
     */
    @Column(name = "Ids", isId = true, autoGen = true)
    private int ids;

    //备件Id
    @Column(name = "ProductId")
    private String   ProductId;
    //备件卡Id
    @Column(name = "ProductCard")
    private String   ProductCard;
    //备件名称
    @Column(name = "ProductName")
    private String   ProductName;
    //备件编码
    @Column(name="ProductCode")
    private String   ProductCode;
    //是否勾选
    @Column(name = "Checked")
    private boolean  Checked;
    //是否赠品
    @Column(name = "new_isgift")
    private boolean  new_isgift;
    //数量
    @Column(name = "qty")
    private  double qty;
    //回收状态
    @Column(name = "new_reimbursementstate")
    private  int    new_reimbursementstate;
    //退件状态
    @Column(name = "new_returnstate")
    private  int    new_returnstate;
    //是否虚拟备件
    @Column(name = "new_isvirtual")
    private boolean  new_isvirtual;
    //是否是在线领取数据
    @Column(name = "datasource")
    private int datasource;

    /**
     * Boxes the primitive new_isvirtual, so unlike PartModel's Boolean flags this never returns
     * null; a part whose flag was never set reads as false.
     */
    public Boolean isNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductCard() {
        return ProductCard;
    }

    public void setProductCard(String productCard) {
        ProductCard = productCard;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * Checked carries a Column annotation, so the selection flag is part of the mapped row and not
     * just view state.
     */
    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public boolean isNew_isgift() {
        return new_isgift;
    }

    public void setNew_isgift(boolean new_isgift) {
        this.new_isgift = new_isgift;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * The reimbursement and return states are raw ints with no named constants here; an unset
     * field reads as 0, which cannot be told apart from a stored 0.
     */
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
     * The data-source marker is an int, not a boolean, and reads as 0 when never set.
     */
    public int getDatasource() {
        return datasource;
    }

    public void setDatasource(int datasource) {
        this.datasource = datasource;
    }

    public int getIds() {
        return ids;
    }

    /**
     * The Ids column is marked isId and autoGen, so the database generates it on insert; this
     * setter only overwrites the in-memory copy.
     */
    public void setIds(int ids) {
        this.ids = ids;
    }
}
