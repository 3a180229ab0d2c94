/*
 * Keeps part-line rows in the local xUtils database. Whole lists are saved or updated at once,
 * rows are read by their detailId, and the table can be emptied in one call. An unmatched read
 * returns an empty list instead of null.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IPartLineDao;
import cn.com.velbevan.model.offlineordermodel.PartLine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class PartLineDaoImpl implements IPartLineDao {
    private DbManager dbManager;

    public PartLineDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatPartLineList(List<PartLine> partLineList) throws DbException {
        dbManager.saveOrUpdate(partLineList);
    }

    @Override
    public List<PartLine> selectPartLinerList(String code) throws DbException {
        List<PartLine> list = dbManager.selector(PartLine.class).where("detailId", "=", code).findAll();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void deletePartLine() throws DbException {
        dbManager.delete(PartLine.class);
    }
}
