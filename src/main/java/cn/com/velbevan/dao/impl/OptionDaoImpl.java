/*
 * Caches two option lists, plate numbers and flow persons, in a local xUtils database through the
 * DbManager given at construction. Each list is saved or updated as a whole, read back whole with
 * no filter or paging, and cleared by deleting its entire table. Reads turn a null result into an
 * empty list.
 */
package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IOptionDao;
import cn.com.velbevan.model.offlineordermodel.FlowPersonModel;
import cn.com.velbevan.model.offlineordermodel.PlateNumModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class OptionDaoImpl implements IOptionDao {
    private DbManager dbManager;

    public OptionDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatPlateNumList(List<PlateNumModel> plateNumList) throws DbException {
        dbManager.saveOrUpdate(plateNumList);
    }

    @Override
    public List<PlateNumModel> selectPlateNumList() throws DbException {
        List<PlateNumModel> list = dbManager.findAll(PlateNumModel.class);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void deletePlateNum() throws DbException {
        // Clears every plate number row; saving alone never drops rows that are missing from a
        // newer list.
        dbManager.delete(PlateNumModel.class);
    }

    @Override
    public void saveOrUpdatFlowPersonList(List<FlowPersonModel> plateNumList) throws DbException {
        dbManager.saveOrUpdate(plateNumList);
    }

    /**
     * Returns all stored FlowPersonModel rows, unfiltered and unpaged.
     */
    @Override
    public List<FlowPersonModel> selectPlateNumFlowPersonList() throws DbException {
        List<FlowPersonModel> list = dbManager.findAll(FlowPersonModel.class);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void deleteFlowPerson() throws DbException {
        // Empties the whole flow person table.
        dbManager.delete(FlowPersonModel.class);
    }
}
