package cn.com.velbevan.dao;

import cn.com.velbevan.model.offlineordermodel.BxPhotoModel;
import cn.com.velbevan.model.offlineordermodel.ComplePhotoModel;
import cn.com.velbevan.model.offlineordermodel.FeedBackPhotoModel;
import cn.com.velbevan.model.offlineordermodel.HandPhotoModel;
import cn.com.velbevan.model.offlineordermodel.NowPhotoModel;
import cn.com.velbevan.ui.app.orderhandling.PhotoModel;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Offline storage of each photo kind in its own table; every delete without an argument clears
 * that whole table.
 */
public interface IPhotoDao {
    /**
     * 保存现场照片
     *
     * @param nowPhotoList
     * @throws DbException
     */
    void saveOrUpdatNowPhotoList(List<NowPhotoModel> nowPhotoList) throws DbException;

    /**
     * 查询现场照片
     *
     * @param id
     * @throws DbException
     */
    List<NowPhotoModel> selecNowPhotorList(String id) throws DbException;

    /**
     * 删除现场照片
     *
     * @throws DbException
     */
    void deleteNowPhoto() throws DbException;

    /**
     * 保存故障照片
     *
     * @param photoList
     * @throws DbException
     */
    void saveOrUpdatPhotoList(List<PhotoModel> photoList) throws DbException;

    /**
     * 查询故障照片
     *
     * @param id
     * @throws DbException
     */
    List<PhotoModel> selectPhotorList(String id) throws DbException;

    /**
     * 删除故障照片
     *
     * @throws DbException
     */
    void deletePhoto() throws DbException;


    /**
     * 保存领用照片
     *
     * @param bxPhotoList
     * @throws DbException
     */
    void saveOrUpdatBxPhotoList(List<BxPhotoModel> bxPhotoList) throws DbException;

    /**
     * 查询领用照片
     *
     * @param id
     * @throws DbException
     */
    List<BxPhotoModel> selectBxPhotorList(String id) throws DbException;

    /**
     * 删除领用照片
     *
     * @throws DbException
     */
    void deleteBxPhoto() throws DbException;


    /**
     * 保存领用归还照片
     *
     * @param handphotoList
     * @throws DbException
     */
    void saveOrUpdatHandPhotoList(List<HandPhotoModel> handphotoList) throws DbException;

    /**
     * 查询领用归还照片
     *
     * @param id
     * @throws DbException
     */
    List<HandPhotoModel> selectHandPhotoList(String id) throws DbException;


    /**
     * 查询领用归还照片
     *
     * @param id
     * @throws DbException
     */
    List<HandPhotoModel> selectHandPhotoIdsList(String id) throws DbException;

    /**
     * 删除领用归还照片
     *
     * @throws DbException
     */
    void deleteHandPhoto() throws DbException;

    /**
     * 删除领用归还照片某个照片
     *
     * @throws DbException
     */
    void deleteHandPhoto(HandPhotoModel handPhotoModel) throws DbException;

    /**
     * 删除领用归还照片
     *
     * @throws DbException
     */
    void deleteHandPhotoModels(String ids) throws DbException;

    /**
     * 保存反馈照片
     *
     * @param feedBackPhotoModelList
     * @throws DbException
     */
    void saveOrUpdatFeedBackPhotoModelList(List<FeedBackPhotoModel> feedBackPhotoModelList) throws DbException;

    /**
     * 查询反馈照片
     *
     * @param id
     * @throws DbException
     */
    List<FeedBackPhotoModel> selecFeedBackPhotoModelList(String id) throws DbException;

    /**
     * 查询反馈照片
     *
     * @param id
     * @throws DbException
     */
    List<FeedBackPhotoModel> selecFeedBackPhotoIdsModelList(String id) throws DbException;

    /**
     * 删除反馈照片
     *
     * @throws DbException
     */
    void deleteFeedBackPhotoModel() throws DbException;

    /**
     * 删除反馈照片某个照片
     *
     * @throws DbException
     */
    void deleteFeedBackPhotoModel(FeedBackPhotoModel feedBackPhotoModelList) throws DbException;

    /**
     * 删除反馈照片
     *
     * @throws DbException
     */
    void deleteFeedBackPhotoModels(String ids) throws DbException;



    //保存完工照片
    void saveOrUpdatComplePhotoModelList(List<ComplePhotoModel> complePhotoModelList) throws DbException;

    /**
     * 查询complePhotoModel
     * @param id
     * @throws DbException
     */
    List<ComplePhotoModel> selecComplePhotoModelList(String id)throws DbException;

    /**
     * 查询complePhotoModel
     * @param id
     * @throws DbException
     */
    List<ComplePhotoModel> selecComplePhotoIdsModelList(String id)throws DbException;

    /**
     * 删除complePhotoModel
     * @throws DbException
     */
    void deleteComplePhotoModel() throws DbException;

    /**
     * 删除complePhotoModel某个照片
     *
     * @throws DbException
     */
    void deleteComplePhotoModel(ComplePhotoModel complePhotoModel) throws DbException;

    /**
     * 保存完工照片
     *
     * @param photoList
     * @throws DbException
     */
    void saveOrUpdatComplePhotoModel(ComplePhotoModel photoList) throws DbException;

    void saveOrUpdatHandPhotoModel(HandPhotoModel handPhotoModel) throws DbException;

    void saveOrUpdatFeedBackPhotoModel(FeedBackPhotoModel feedBackPhotoModel) throws DbException;


    /**
     * 删除完工照片
     *
     * @throws DbException
     */
    void deleteComplePhotoModels(String ids) throws DbException;




}
