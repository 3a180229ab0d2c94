/*
 * Saves, reads and deletes HandOver rows through an xUtils DbManager given to the constructor.
 * Lookups take the first row whose detailId matches. Deletes clear the table, remove one given
 * HandOver, or remove rows whose id equals a code.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IHandoverDao;
import cn.com.velbevan.ui.app.orderhandling.HandOver;

import com.blankj.utilcode.util.StringUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class HandoverDaoImpl implements IHandoverDao {
    private DbManager dbManager;

    public HandoverDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatHandOver(HandOver orderDetailResponse) throws DbException {

        dbManager.saveOrUpdate(orderDetailResponse);

    }

    @Override
    public HandOver selectHandOver(String detailId) throws DbException {
        HandOver handOver = new HandOver();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // detailId has no empty check, so a null argument is compared as the text "null".
        whereBuilder.and("detailId", "=", "" + detailId);
        if (dbManager != null) {
            handOver = dbManager.selector(HandOver.class).where(whereBuilder).findFirst();
        }
        return handOver;
    }

    @Override
    public void deleteHandOver() throws DbException {
        dbManager.delete(HandOver.class);
    }

    @Override
    public void deleteHandOver(HandOver orderDetailResponse) throws DbException {
        dbManager.delete(orderDetailResponse);
    }

    @Override
    public void deleteHandOver(String code) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // An empty or null code skips the id clause and leaves 1=1, which deletes every HandOver
        // row.
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("id", "=", "" + code);
        }
        dbManager.delete(HandOver.class, whereBuilder);
    }
}
