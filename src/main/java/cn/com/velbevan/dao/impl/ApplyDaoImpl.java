/*
 * Saves, looks up and clears ApplyModel rows through an xUtils DbManager supplied at construction.
 * The lookup returns the first row whose compleId matches, and the delete drops the whole table.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IApplyDao;
import cn.com.velbevan.model.offlineordermodel.ApplyModel;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ApplyDaoImpl implements IApplyDao {
    private DbManager dbManager;

    public ApplyDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatApplyModel(ApplyModel falut) throws DbException {
        dbManager.saveOrUpdate(falut);
    }

    @Override
    public ApplyModel selectApply(String compleId) throws DbException {
        // This empty object is returned only when dbManager is null; otherwise findFirst's result
        // replaces it. A null compleId is concatenated into the text "null" and compared as such.
        ApplyModel handOver = new ApplyModel();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        whereBuilder.and("compleId", "=", "" + compleId);
        if (dbManager != null) {
            handOver = dbManager.selector(ApplyModel.class).where(whereBuilder).findFirst();
        }
        return handOver;
    }

    @Override
    public void deleteApply() throws DbException {
        dbManager.delete(ApplyModel.class);

    }
}
