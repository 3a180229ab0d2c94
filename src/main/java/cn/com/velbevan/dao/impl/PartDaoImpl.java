package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IPartDao;
import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class PartDaoImpl implements IPartDao {
    private DbManager dbManager;

    public PartDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatParts(Parts partDesLists) throws DbException {
        dbManager.saveOrUpdate(partDesLists);
    }

    @Override
    public List<Parts> selectParts(String code) throws DbException {
        return dbManager.selector(Parts.class).where("datasource", "=", code).findAll();
    }

    @Override
    public void deleteParts() throws DbException {
        dbManager.delete(Parts.class);
    }

    @Override
    public void deletePartsById(String id) throws DbException {
        dbManager.delete(Parts.class, WhereBuilder.b("datasource", "=", id));
    }

    @Override
    public void update(Parts parts) throws DbException {
        dbManager.update(parts);
    }

    @Override
    public void saveOrUpdatPartdes(PartDes partDesLists) throws DbException {
        dbManager.saveOrUpdate(partDesLists);
    }

    @Override
    public List<PartDes> selectPartDes(String code) throws DbException {
        return dbManager.selector(PartDes.class).where("compleId", "=", code).findAll();
    }

    @Override
    public List<Parts> selectPartsAll() throws DbException {
        return dbManager.selector(Parts.class).findAll();
    }

    @Override
    public List<Parts> selectPartsId(String id) throws DbException {
        return dbManager.selector(Parts.class).where("Ids", "=", id).findAll();
    }

    @Override
    public void deletePartDes() throws DbException {
        dbManager.delete(PartDes.class);
    }

    @Override
    public void deletePartDes(PartDes partDesLists) throws DbException {
        dbManager.delete(partDesLists);
    }

    @Override
    public void deletePartDesById(String id) throws DbException {
        dbManager.delete(PartDes.class, WhereBuilder.b("compleId", "=", id));
    }
}
