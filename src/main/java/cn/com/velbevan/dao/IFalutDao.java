package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.Falut;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of fault records, looked up either by compleId or by Ids.
 */
public interface IFalutDao {
    /**
     * 保存故障
     * @param falutModels
     * @throws DbException
     */
    void saveOrUpdatFalut(Falut falutModels)throws DbException;

    /**
     * 查询故障
     * @param compleId
     * @throws DbException
     */
    List<Falut> selectFalut(String compleId)throws DbException;
    /**
     * 查询某个故障
     * @param ids
     * @throws DbException
     */
    List<Falut> selectFalutIds(String ids)throws DbException;

    /**
     * 查询所有故障
     * @throws DbException
     */
    List<Falut> selectFalutAll()throws DbException;

    /**
     * 删除故障
     * @throws DbException
     */
    void deleteFalut() throws DbException;

    /**
     * 删除故障
     * @throws DbException
     */
    void deleteFalut(Falut falutModels) throws DbException;
    /**
     * 删除故障
     * @throws DbException
     */
    void deleteFalutById(String compleId) throws DbException;


}
