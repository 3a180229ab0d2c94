package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of faulty parts (Parts) and their descriptions (PartDes) in separate tables.
 */
public interface IPartDao {
    /**
     * 保存故障件
     * @param partDesLists
     * @throws DbException
     */
    void saveOrUpdatParts(Parts partDesLists)throws DbException;

    /**
     * 查询故障件
     * @param code
     * @throws DbException
     */
    List<Parts> selectParts(String code)throws DbException;

    /**
     * 删除故障件
     * @throws DbException
     */
    void deleteParts() throws DbException;

    /**
     * 删除某个故障件
     * @throws DbException
     */
    void deletePartsById(String id) throws DbException;


    /**
     * Writes changes to an existing Parts row.
     */
    void update(Parts parts)throws DbException;


    /**
     * 保存故障件
     * @param partDesLists
     * @throws DbException
     */
    void saveOrUpdatPartdes(PartDes partDesLists)throws DbException;

    /**
     * 查询故障件
     * @param code
     * @throws DbException
     */
    List<PartDes> selectPartDes(String code)throws DbException;

    /**
     * 查询所有故障件
     * @throws DbException
     */
    List<Parts> selectPartsAll()throws DbException;


    /**
     * 查询某个故障件
     * @param id
     * @throws DbException
     */
    List<Parts> selectPartsId(String id)throws DbException;

    /**
     * 删除故障件
     * @throws DbException
     */
    void deletePartDes() throws DbException;

    /**
     * 删除故障件
     * @throws DbException
     */
    void deletePartDes(PartDes partDesLists) throws DbException;

    /**
     * 删除某个故障件
     * @throws DbException
     */
    void deletePartDesById(String id) throws DbException;

}
