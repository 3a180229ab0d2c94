package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.CompleteOrder;

import org.xutils.ex.DbException;

/**
 * Offline storage of completion orders; every delete variant removes rows from the same table.
 */
public interface ICompleteOrderDao {

    /**
     * 保存完工单
     * @param orderDetailResponse
     * @throws DbException
     */
    void saveOrUpdatCompleteOrder(CompleteOrder orderDetailResponse)throws DbException;


    /**
     * 查询完工单
     * @param code
     * @throws DbException
     */
    CompleteOrder selectCompleteOrder(String code)throws DbException;


    /**
     * 删除完工单
     * @throws DbException
     */
    void deleteCompleteOrder() throws DbException;


    /**
     * 删除完工单
     * @throws DbException
     */
    void deleteCompleteOrder(CompleteOrder orderDetailResponse) throws DbException;

    /**
     * 删除完工单
     * @throws DbException
     */
    void deleteCompleteOrder(String code) throws DbException;

}
