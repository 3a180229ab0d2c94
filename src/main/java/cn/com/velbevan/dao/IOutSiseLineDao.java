/*
 * Declares storage for OutSideLine records: saving or updating a whole list, selecting the list
 * that belongs to a code string, and deleting every row. Each method reports database failures as
 * an xUtils DbException.
 */
package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.OutSideLine;

import java.util.List;

import org.xutils.ex.DbException;

public interface IOutSiseLineDao {
    /**
     * 保存外委维修
     *
     * @param outSiseLineList
     * @throws DbException
     */
    void saveOrUpdatOutSiseLineList(List<OutSideLine> outSiseLineList)throws DbException;

    /**
     * 查询外委维修
     * @throws DbException
     */
    List<OutSideLine> selectOutSiseLinerList(String code)throws DbException;


    /**
     * 删除外委维修
     * @throws DbException
     */
    void deleteOutSiseLine() throws DbException;




}
