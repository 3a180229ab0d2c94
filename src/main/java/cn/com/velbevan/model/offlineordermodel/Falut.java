/*
 * Maps one row of the xUtils table Falut to a plain Java object, with a private field and a
 * getter/setter pair for each column. The database generates the row key ids. compleId is a column
 * name that FeedBackPhotoModel and PartDes also hold. Four id/text string pairs and an integer qty
 * hold the rest. Every method reads or writes a single field, so the object keeps no link between
 * an id and its text.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Falut")
public class Falut {
    /**
     * The database fills in this primary key on insert because autoGen is true. On a new object it
     * stays 0 until the row is saved, so leave it unset for new rows.
     */
    @Column(isId=true,name="Ids",autoGen=true)
   private int ids;
    @Column(name="compleId")
   private String compleId;
    /**
     * Each _id column below has a matching _text column. The two are stored independently, so code
     * that changes one must set the other itself.
     */
    @Column(name="new_srv_error_id")
   private String new_srv_error_id;
    @Column(name="new_srv_error_text")
   private String new_srv_error_text;
    @Column(name="new_srv_errorgroup_id")
   private String new_srv_errorgroup_id;
    @Column(name="new_srv_errorgroup_text")
   private String new_srv_errorgroup_text;
   @Column(name = "new_srv_errorassembly_id")
   private String new_srv_errorassembly_id;
   @Column(name = "new_srv_errorassembly_text")
   private String new_srv_errorassembly_text;
   @Column(name = "new_errormodule_id")
   private String new_errormodule_id;
   @Column(name = "new_errormodule_text")
   private String new_errormodule_text;
    /**
     * This is a primitive int, so a row saved without calling setQty stores 0 rather than null.
     */
    @Column(name="qty")
   private int qty;

    public String getNew_srv_errorassembly_id() {
        return new_srv_errorassembly_id;
    }

    public void setNew_srv_errorassembly_id(String new_srv_errorassembly_id) {
       this.new_srv_errorassembly_id = new_srv_errorassembly_id;
    }

    public String getNew_errormodule_id() {
        return new_errormodule_id;
    }

    public void setNew_errormodule_id(String new_errormodule_id) {
        this.new_errormodule_id = new_errormodule_id;
    }

    public String getNew_srv_errorgroup_id() {
        return new_srv_errorgroup_id;
    }

    public void setNew_srv_errorgroup_id(String new_srv_errorgroup_id) {
        this.new_srv_errorgroup_id = new_srv_errorgroup_id;
    }

    public String getNew_srv_error_id() {
        return new_srv_error_id;
    }

    public void setNew_srv_error_id(String new_srv_error_id) {
        this.new_srv_error_id = new_srv_error_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getCompleId() {
        return compleId;
    }

    public void setCompleId(String compleId) {
        this.compleId = compleId;
    }

    public String getNew_srv_errorassembly_text() {
        return new_srv_errorassembly_text;
    }

    public void setNew_srv_errorassembly_text(String new_srv_errorassembly_text) {
        this.new_srv_errorassembly_text = new_srv_errorassembly_text;
    }

    public String getNew_errormodule_text() {
        return new_errormodule_text;
    }

    public void setNew_errormodule_text(String new_errormodule_text) {
        this.new_errormodule_text = new_errormodule_text;
    }

    public String getNew_srv_errorgroup_text() {
        return new_srv_errorgroup_text;
    }

    public void setNew_srv_errorgroup_text(String new_srv_errorgroup_text) {
        this.new_srv_errorgroup_text = new_srv_errorgroup_text;
    }

    public String getNew_srv_error_text() {
        return new_srv_error_text;
    }

    public void setNew_srv_error_text(String new_srv_error_text) {
        this.new_srv_error_text = new_srv_error_text;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }
}
