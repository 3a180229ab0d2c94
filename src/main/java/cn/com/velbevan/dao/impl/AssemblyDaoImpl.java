/*
 * Persists Assembly and ErrorBaseModel records through one xUtils DbManager supplied at
 * construction. Lists are written with saveOrUpdate. Assembly rows are read either all at once or
 * filtered by id, and ErrorBaseModel rows are read by assemblyId. Each delete method clears its
 * whole table. Queries fall back to an empty list when dbManager is null, but saves and deletes do
 * not check it.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IAssembDao;
import cn.com.velbevan.model.offlineordermodel.Assembly;
import cn.com.velbevan.model.offlineordermodel.ErrorBaseModel;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class AssemblyDaoImpl implements IAssembDao {
    private DbManager dbManager;

    public AssemblyDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatAssemblyList(List<Assembly> PartLineList) throws DbException {
        dbManager.saveOrUpdate(PartLineList);
    }

    @Override
    public List<Assembly> selectAssemblyList() throws DbException {
        // The list stays empty only when dbManager is null. The 1=1 clause places no filter, so
        // findAll returns every Assembly row.
        List<Assembly> worksList = new ArrayList<>();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");

        if (dbManager != null) {
            worksList = dbManager.selector(Assembly.class).where(whereBuilder).findAll();
        }
        return worksList;
    }

    @Override
    public List<Assembly> selectAssemblyList(String detailId) throws DbException {
        List<Assembly> worksList = new ArrayList<>();
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        // An empty or null detailId skips the filter, so this call behaves like the no-argument
        // overload. For example, "" returns all rows, while "7" returns only rows whose id column
        // equals "7".
        if (!StringUtils.isEmpty(detailId)) {
            whereBuilder.and("id", "=", "" + detailId);
        }
        if (dbManager != null) {
            worksList = dbManager.selector(Assembly.class).where(whereBuilder).findAll();
        }
        return worksList;
    }

    @Override
    public void deleteAssembly() throws DbException {
        dbManager.delete(Assembly.class);
    }

    @Override
    public void saveOrUpdatErrorBaseList(List<ErrorBaseModel> PartLineList) throws DbException {
        dbManager.saveOrUpdate(PartLineList);
    }

    @Override
    public List<ErrorBaseModel> selectErrorBaseList(String detailId) throws DbException {
        List<ErrorBaseModel> worksList = new ArrayList<>();
        // Unlike the Assembly lookup, detailId is not checked for empty and is compared directly
        // with the assemblyId column.
        WhereBuilder whereBuilder = WhereBuilder.b("assemblyId", "=", detailId);
        if (dbManager != null) {
            worksList = dbManager.selector(ErrorBaseModel.class).where(whereBuilder).findAll();
        }
        return worksList;
    }

    @Override
    public void deleteErrorBase() throws DbException {
        dbManager.delete(ErrorBaseModel.class);
    }
}
