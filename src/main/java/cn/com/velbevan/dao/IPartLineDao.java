package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.PartLine;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of part lines, looked up by code.
 */
public interface IPartLineDao {
    /**
     * 保存零件速度
     *
     * @param partLineList
     * @throws DbException
     */
    void saveOrUpdatPartLineList(List<PartLine> partLineList)throws DbException;

    /**
     * 查询零件速度
     * @param code
     * @throws DbException
     */
    List<PartLine> selectPartLinerList(String code)throws DbException;


    /**
     * 删除零件速度
     * @throws DbException
     */
    void deletePartLine() throws DbException;




}
