package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.WorkDetail;

import org.xutils.ex.DbException;

/**
 * Offline storage of work order details keyed by code.
 */
public interface IWorkDetailDao {
    /**
     * 保存工单详情
     * @param orderDetailResponse
     * @throws DbException
     */
    void saveOrUpdatWorkDetail(WorkDetail orderDetailResponse)throws DbException;

    /**
     * 查询工单详情
     * @param code
     * @throws DbException
     */
    WorkDetail selectWorkDetail(String code)throws DbException;


    /**
     * 删除工单详情
     * @throws DbException
     */
    void deleteWorkDetail() throws DbException;


    /**
     * 删除工单详情
     * @throws DbException
     */
    void deleteWorkDetail(String code) throws DbException;

}
