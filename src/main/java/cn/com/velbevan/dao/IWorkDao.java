package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.Work;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of work orders, read a page at a time.
 */
public interface IWorkDao {

    /**
     * 保存工单
     * @param worksList
     * @throws DbException
     */
    void saveOrUpdatWorkList(List<Work> worksList)throws DbException;

    /**
     * 查询工单
     * @param code
     * @throws DbException
     */
    List<Work> selectWorkrList(String code,int curent,int mPageNum)throws DbException;




    /**
     * 删除工单
     * @throws DbException
     */
    void deleteWorks() throws DbException;

    /**
     * 删除某个工单
     * @throws DbException
     */
    void deleteWorks(String code) throws DbException;

}
