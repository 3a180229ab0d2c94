/*
 * Saves, reads and deletes CompleteOrder rows through an xUtils DbManager passed to the
 * constructor. Reads match on detailId and return the first hit. Deletes clear the table, remove
 * one given entity, or remove rows whose id matches a code.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.ICompleteOrderDao;
import cn.com.velbevan.model.offlineordermodel.CompleteOrder;

import com.blankj.utilcode.util.StringUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CompleteOrderDaoImpl implements ICompleteOrderDao {
    private DbManager dbManager;

    public CompleteOrderDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatCompleteOrder(CompleteOrder orderDetailResponse) throws DbException {

        dbManager.saveOrUpdate(orderDetailResponse);

    }

    @Override
    public CompleteOrder selectCompleteOrder(String code) throws DbException {
        CompleteOrder workDetail = new CompleteOrder();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // With an empty or null code the filter stays 1=1, so the first CompleteOrder row of the
        // table is returned, whatever its detailId.
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("detailId", "=", "" + code);
        }
        if (dbManager != null) {
            workDetail = dbManager.selector(CompleteOrder.class).where(whereBuilder).findFirst();
        }
        return workDetail;
    }

    @Override
    public void deleteCompleteOrder() throws DbException {
        dbManager.delete(CompleteOrder.class);
    }

    @Override
    public void deleteCompleteOrder(CompleteOrder orderDetailResponse) throws DbException {
        dbManager.delete(orderDetailResponse);
    }

    @Override
    public void deleteCompleteOrder(String code) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // The column here is id, not the detailId used by the lookup. An empty or null code leaves
        // only 1=1, so every CompleteOrder row is deleted.
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("id", "=", "" + code);
        }
        dbManager.delete(CompleteOrder.class, whereBuilder);
    }
}
