/*
 * Keeps Falut records in the local database through an xUtils DbManager given at construction.
 * Single records are saved with saveOrUpdate. Reads filter by compleId, by the Ids column, or not
 * at all, and return an empty list when dbManager is null. Deletes clear the table, remove rows
 * for a compleId, or remove one given record.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IFalutDao;
import cn.com.velbevan.model.offlineordermodel.Falut;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class FalutDaoImpl implements IFalutDao {
    private DbManager dbManager;

    public FalutDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatFalut(Falut falut) throws DbException {
        dbManager.saveOrUpdate(falut);
    }

    @Override
    public List<Falut> selectFalut(String compleId) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // compleId is not checked for empty, and "" + compleId turns null into the text "null",
        // which is then compared against the column.
        whereBuilder.and("compleId", "=", "" + compleId);
        List<Falut> handOver = new ArrayList<>();
        if (dbManager != null) {
            handOver = dbManager.selector(Falut.class).where(whereBuilder).findAll();
        }
        return handOver;
    }

    @Override
    public List<Falut> selectFalutIds(String ids) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // Filters on the column named Ids rather than compleId, again with no empty check.
        whereBuilder.and("Ids", "=", "" + ids);
        List<Falut> handOver = new ArrayList<>();
        if (dbManager != null) {
            handOver = dbManager.selector(Falut.class).where(whereBuilder).findAll();
        }
        return handOver;
    }

    @Override
    public List<Falut> selectFalutAll() throws DbException {
        // The lone 1=1 clause matches all rows, so this returns the whole Falut table.
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        List<Falut> handOver = new ArrayList<>();
        if (dbManager != null) {
            handOver = dbManager.selector(Falut.class).where(whereBuilder).findAll();
        }
        return handOver;
    }

    @Override
    public void deleteFalut() throws DbException {
        dbManager.delete(Falut.class);
    }

    @Override
    public void deleteFalutById(String compleId) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // Rows are chosen by compleId, not by a record id, so every Falut sharing that compleId is
        // removed in one call.
        whereBuilder.and("compleId", "=", "" + compleId);
        dbManager.delete(Falut.class, whereBuilder);
    }

    @Override
    public void deleteFalut(Falut falutModels) throws DbException {
        dbManager.delete(falutModels);
    }
}
