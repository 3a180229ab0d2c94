package cn.com.velbevan.dao.impl;

import cn.com.velbevan.model.offlineordermodel.Defectivepart;
import cn.com.velbevan.model.offlineordermodel.Material;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class MaterialDaoImpl implements IMeterialDao {
    private DbManager dbManager;

    public MaterialDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    @Override
    public void saveOrUpdatMaterial(Material detailResponseList) throws DbException {
        dbManager.saveOrUpdate(detailResponseList);
    }

    @Override
    public List<Material> selectMaterial(String code, int curent, int mPageNum) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and(WhereBuilder.b("name", "like", "%" + code + "%").or("productnumber", "like", "%" + code + "%"));
        }
        return dbManager.selector(Material.class).where(whereBuilder).limit(curent).offset((mPageNum - 1) * curent).findAll();
    }

    @Override
    public void deleteMaterial() throws DbException {
        dbManager.delete(Material.class);
    }

    @Override
    public void saveOrUpdatDefectivepart(Defectivepart detailResponseList) throws DbException {
        dbManager.saveOrUpdate(detailResponseList);
    }

    @Override
    public List<Defectivepart> selectDefectivepart(String code, int curent, int mPageNum) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("1", "=", "1");
        if (!StringUtils.isEmpty(code)) {
            whereBuilder.and("new_name", "like", "%" + code + "%");
        }
        return dbManager.selector(Defectivepart.class).where(whereBuilder).limit(curent).offset((mPageNum - 1) * curent).findAll();
    }

    @Override
    public void deleteDefectivepart() throws DbException {
        dbManager.delete(Defectivepart.class);
    }
}
