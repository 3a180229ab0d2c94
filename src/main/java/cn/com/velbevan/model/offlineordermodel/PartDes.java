/*
 * Maps one row of the xUtils table PartDes, linking a compleId to a partLineDesId with an int
 * datasource, keyed by a generated ids.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PartDes")
public class PartDes {
    @Column(isId=true,name="Ids",autoGen=true)
   private int ids;
    /**
     * This is the same column name as in Falut and FeedBackPhotoModel.
     */
    @Column(name="compleId")
   private String compleId;
    @Column(name="partLineDesId")
   private String partLineDesId;
    /**
     * This is a primitive int, so a row saved without calling setDatasource stores 0.
     */
    @Column(name="datasource")
   private int datasource;

    public String getCompleId() {
        return compleId;
    }

    public void setCompleId(String compleId) {
        this.compleId = compleId;
    }



    public String getPartLineDesId() {
        return partLineDesId;
    }

    public void setPartLineDesId(String partLineDesId) {
        this.partLineDesId = partLineDesId;
    }

    public int getDatasource() {
        return datasource;
    }

    public void setDatasource(int datasource) {
        this.datasource = datasource;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }
}
