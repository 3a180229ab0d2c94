/*
 * Holds work-order details by id in the local xUtils database. Saving inserts or updates a detail,
 * reading returns the first row with that id, and deleting clears either one id or every detail.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class WorkDetailDaoImpl implements IWorkDetailDao {
    private DbManager dbManager;

    public WorkDetailDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatWorkDetail(WorkDetail orderDetailResponse) throws DbException {
        dbManager.saveOrUpdate(orderDetailResponse);
    }

    @Override
    public WorkDetail selectWorkDetail(String code) throws DbException {
        // Returns null both when no DbManager is set and, through findFirst, when no row matches,
        // so callers must check for null.
        if (dbManager == null) {
            return null;
        }
        return dbManager.selector(WorkDetail.class).where("id", "=", code).findFirst();
    }

    @Override
    public void deleteWorkDetail() throws DbException {
        dbManager.delete(WorkDetail.class);
    }

    @Override
    public void deleteWorkDetail(String code) throws DbException {
        dbManager.delete(WorkDetail.class, WhereBuilder.b("id", "=", code));
    }
}
