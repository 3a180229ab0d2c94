package cn.com.velbevan.dao.impl;

import cn.com.velbevan.model.offlineordermodel.Defectivepart;
import cn.com.velbevan.model.offlineordermodel.Material;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of received materials and of extra defective parts, both read a page at a time.
 */
public interface IMeterialDao {
    /**
     * 保存领取件
     * @param detailResponseList
     * @throws DbException
     */
    void saveOrUpdatMaterial(Material detailResponseList)throws DbException;

    /**
     * 查询领取件
     * @param code
     * @throws DbException
     */
     List<Material> selectMaterial(String code,int curent,int mPageNum)throws DbException;


    /**
     * 删除领取件
     * @throws DbException
     */
    void deleteMaterial() throws DbException;

   /**
    * 保存额外领取件
    * @param detailResponseList
    * @throws DbException
    */
   void saveOrUpdatDefectivepart(Defectivepart detailResponseList)throws DbException;

    /**
     * 查询额外领取件
     * @param code
     * @throws DbException
     */
    List<Defectivepart> selectDefectivepart(String code,int curent,int mPageNum)throws DbException;


    /**
     * 删除额外领取件
     * @throws DbException
     */
    void deleteDefectivepart() throws DbException;

}
