package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.FlowPersonModel;
import cn.com.velbevan.model.offlineordermodel.PlateNumModel;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline option lists: plate numbers and dispatch team members, each held in its own table.
 */
public interface IOptionDao {

    /**
     * 保存车牌号
     *
     * @param plateNumList
     * @throws DbException
     */
    void saveOrUpdatPlateNumList(List<PlateNumModel> plateNumList) throws DbException;

    /**
     * 查询车牌号
     *
     * @throws DbException
     */
    List<PlateNumModel> selectPlateNumList() throws DbException;


    /**
     * 删除车牌号
     *
     * @throws DbException
     */
    void deletePlateNum() throws DbException;




    /**
     * 保存派工班组人员
     *
     * @param plateNumList
     * @throws DbException
     */
    void saveOrUpdatFlowPersonList(List<FlowPersonModel> plateNumList) throws DbException;

    /**
     * 查询派工班组人员
     *
     * @throws DbException
     */
    List<FlowPersonModel> selectPlateNumFlowPersonList() throws DbException;


    /**
     * 删除派工班组人员
     *
     * @throws DbException
     */
    void deleteFlowPerson() throws DbException;

}
