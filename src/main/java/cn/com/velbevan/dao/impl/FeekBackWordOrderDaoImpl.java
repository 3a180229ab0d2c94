/*
 * Stores, reads and deletes FeedBack rows through an xUtils DbManager passed to the constructor.
 * The save is the only write that checks dbManager for null, and it does nothing when the manager
 * is missing. The lookup matches detailId and returns the first row. Deletes clear the table, drop
 * one given entity, or drop rows by id.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IFeedBackWorkOrderDao;
import cn.com.velbevan.model.offlineordermodel.FeedBack;

import com.blankj.utilcode.util.StringUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class FeekBackWordOrderDaoImpl implements IFeedBackWorkOrderDao {
    private DbManager dbManager;

    public FeekBackWordOrderDaoImpl(DbManager db) {

        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatFeedBack(FeedBack feedBackWorkOrder) throws DbException {

        if (dbManager != null) {
            dbManager.saveOrUpdate(feedBackWorkOrder);
        }
    }

    @Override
    public FeedBack selectFeedBackWorkOrder(String code) throws DbException {
        FeedBack workDetail = new FeedBack();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // An empty or null code leaves only 1=1, so the first FeedBack row in the table is
        // returned.
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("detailId", "=", "" + code);
        }
        if (dbManager != null) {
            workDetail = dbManager.selector(FeedBack.class).where(whereBuilder).findFirst();
        }
        return workDetail;
    }

    @Override
    public void deleteFeedBackWorkOrder() throws DbException {
        dbManager.delete(FeedBack.class);

    }

    @Override
    public void deleteFeedBackWorkOrder(FeedBack feedBackWorkOrder) throws DbException {
        dbManager.delete(feedBackWorkOrder);
    }

    @Override
    public void deleteFeedBackWorkOrder(String code) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // Matches on id rather than detailId. With an empty or null code the where clause is just
        // 1=1 and all FeedBack rows are removed.
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("id", "=", "" + code);
        }
        dbManager.delete(FeedBack.class, whereBuilder);
    }
}
