package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.Assembly;
import cn.com.velbevan.model.offlineordermodel.ErrorBaseModel;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of assemblies and of the error reasons attached to them by assembly id.
 */
public interface IAssembDao {
    /**
     * 保存总成
     * @param assemblyList
     * @throws DbException
     */
    void saveOrUpdatAssemblyList(List<Assembly> assemblyList)throws DbException;

    /**
     * 查询总成
     * @throws DbException
     */
    List<Assembly> selectAssemblyList()throws DbException;

    /**
     * 根据id查询总成
     * @param detailId
     * @throws DbException
     */
    List<Assembly> selectAssemblyList(String detailId)throws DbException;


    /**
     * 删除总成
     * @throws DbException
     */
    void deleteAssembly() throws DbException;

    /**
     * 报错原因保存更新
     * @param errorBaseLists
     * @throws DbException
     */
    void saveOrUpdatErrorBaseList(List<ErrorBaseModel> errorBaseLists)throws DbException;


    /**
     * 查询报错原因
     * @throws DbException
     */
    List<ErrorBaseModel> selectErrorBaseList(String detailId)throws DbException;


    /**
     * 删除报错原因
     * @throws DbException
     */
    void deleteErrorBase() throws DbException;



}
