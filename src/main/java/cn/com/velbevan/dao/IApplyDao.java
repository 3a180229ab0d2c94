package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.ApplyModel;

import org.xutils.ex.DbException;

/**
 * Offline storage of apply records, keyed by compleId.
 */
public interface IApplyDao {
    /**
     * 保存申请单
     *
     * @throws DbException
     */
    void saveOrUpdatApplyModel(ApplyModel applyModels) throws DbException;

    /**
     * 查询申请单
     *
     * @param compleId
     * @throws DbException
     */
    ApplyModel selectApply(String compleId) throws DbException;
    /**
     * 删除申请单
     *
     * @throws DbException
     */
    void deleteApply() throws DbException;


}
