/*
 * Keeps outside-line rows in the local xUtils database. A list is saved or updated in one call,
 * rows are read back by the detailId they belong to, and the whole table can be cleared at once.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IOutSiseLineDao;
import cn.com.velbevan.model.offlineordermodel.OutSideLine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class OutSideLineDaoImpl implements IOutSiseLineDao {
    private DbManager dbManager;

    public OutSideLineDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatOutSiseLineList(List<OutSideLine> outSiseLineList) throws DbException {
        dbManager.saveOrUpdate(outSiseLineList);
    }

    @Override
    public List<OutSideLine> selectOutSiseLinerList(String code) throws DbException {
        // Exact match on detailId; a code with no rows gives an empty list rather than null.
        List<OutSideLine> list = dbManager.selector(OutSideLine.class).where("detailId", "=", code).findAll();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void deleteOutSiseLine() throws DbException {
        dbManager.delete(OutSideLine.class);
    }
}
