package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.FeedBack;

import org.xutils.ex.DbException;

/**
 * Offline storage of feedback orders, looked up by detailId and deleted by id.
 */
public interface IFeedBackWorkOrderDao {
    /**
     * 保存反馈单
     * @param orderDetailResponse
     * @throws DbException
     */
    void saveOrUpdatFeedBack(FeedBack orderDetailResponse)throws DbException;

    /**
     * 查询反馈单
     * @param code
     * @throws DbException
     */
    FeedBack selectFeedBackWorkOrder(String code)throws DbException;


    /**
     * 删除反馈单
     * @throws DbException
     */
    void deleteFeedBackWorkOrder() throws DbException;


    /**
     * 删除反馈单
     * @throws DbException
     */
    void deleteFeedBackWorkOrder(FeedBack orderDetailResponse) throws DbException;

    /**
     * 删除反馈单
     * @throws DbException
     */
    void deleteFeedBackWorkOrder(String code) throws DbException;

}
