package cn.com.velbevan.dao;

import cn.com.velbevan.ui.app.orderhandling.HandOver;

import org.xutils.ex.DbException;

/**
 * Offline storage of hand-over records, looked up by detailId and deleted by id.
 */
public interface IHandoverDao {
    /**
     * 保存领取单
     * @param orderDetailResponse
     * @throws DbException
     */
    void saveOrUpdatHandOver(HandOver orderDetailResponse)throws DbException;

    /**
     * 查询领取单
     * @param detailId
     * @throws DbException
     */
    HandOver selectHandOver(String detailId)throws DbException;


    /**
     * 删除领取单
     * @throws DbException
     */
    void deleteHandOver() throws DbException;


    /**
     * 删除领取单
     * @throws DbException
     */
    void deleteHandOver(HandOver orderDetailResponse) throws DbException;

    /**
     * 删除领取单
     * @throws DbException
     */
    void deleteHandOver(String code) throws DbException;

}
