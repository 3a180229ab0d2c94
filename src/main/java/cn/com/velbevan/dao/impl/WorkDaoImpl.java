/*
 * Stores work-order rows in the local xUtils database. Lists are saved or updated at once, a paged
 * keyword search reads them, and deletes clear either the whole table or one row by Id.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.model.offlineordermodel.Work;

import com.blankj.utilcode.util.StringUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public class WorkDaoImpl implements IWorkDao {
    private DbManager dbManager;

    public WorkDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatWorkList(List<Work> worksList) throws DbException {
        dbManager.saveOrUpdate(worksList);
    }

    @Override
    public List<Work> selectWorkrList(String code, int curent, int mPageNum) throws DbException {
        // 1 = 1 is a true base clause, so the keyword test on new_name is attached with and only
        // when code is non-empty.
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("new_name", "like", "%" + code + "%");
        }
        // A null DbManager yields an empty list here instead of a query.
        if (dbManager == null) {
            return new ArrayList<>();
        }
        // Page 1 starts at offset 0; with curent 10 and mPageNum 4 the offset is 30, so rows 31 to
        // 40 are returned.
        List<Work> list = dbManager.selector(Work.class).where(whereBuilder).limit(curent).offset((mPageNum - 1) * curent).findAll();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void deleteWorks() throws DbException {
        dbManager.delete(Work.class);
    }

    @Override
    public void deleteWorks(String code) throws DbException {
        // Deletes only the row whose Id equals code.
        dbManager.delete(Work.class, WhereBuilder.b("Id", "=", code));
    }
}
