package cn.com.velbevan.dao.impl;

import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.model.offlineordermodel.BxPhotoModel;
import cn.com.velbevan.model.offlineordermodel.ComplePhotoModel;
import cn.com.velbevan.model.offlineordermodel.FeedBackPhotoModel;
import cn.com.velbevan.model.offlineordermodel.HandPhotoModel;
import cn.com.velbevan.model.offlineordermodel.NowPhotoModel;
import cn.com.velbevan.ui.app.orderhandling.PhotoModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class PhotoDaoImpl implements IPhotoDao {
    private DbManager dbManager;

    public PhotoDaoImpl(DbManager db) {
        this.dbManager = db;
    }

    private <T> List<T> select(Class<T> c, String column, String id) throws DbException {
        return dbManager.selector(c).where(column, "=", id).findAll();
    }

    @Override
    public void saveOrUpdatNowPhotoList(List<NowPhotoModel> nowPhotoList) throws DbException {
        dbManager.saveOrUpdate(nowPhotoList);
    }

    @Override
    public List<NowPhotoModel> selecNowPhotorList(String id) throws DbException {
        return select(NowPhotoModel.class, "handId", id);
    }

    @Override
    public void deleteNowPhoto() throws DbException {
        dbManager.delete(NowPhotoModel.class);
    }

    @Override
    public void saveOrUpdatPhotoList(List<PhotoModel> photoList) throws DbException {
        dbManager.saveOrUpdate(photoList);
    }

    @Override
    public List<PhotoModel> selectPhotorList(String id) throws DbException {
        return select(PhotoModel.class, "DetailId", id);
    }

    @Override
    public void deletePhoto() throws DbException {
        dbManager.delete(PhotoModel.class);
    }

    @Override
    public void saveOrUpdatBxPhotoList(List<BxPhotoModel> bxPhotoList) throws DbException {
        dbManager.saveOrUpdate(bxPhotoList);
    }

    @Override
    public List<BxPhotoModel> selectBxPhotorList(String id) throws DbException {
        return select(BxPhotoModel.class, "DetailId", id);
    }

    @Override
    public void deleteBxPhoto() throws DbException {
        dbManager.delete(BxPhotoModel.class);
    }

    @Override
    public void saveOrUpdatHandPhotoList(List<HandPhotoModel> handphotoList) throws DbException {
        dbManager.saveOrUpdate(handphotoList);
    }

    @Override
    public List<HandPhotoModel> selectHandPhotoList(String id) throws DbException {
        return select(HandPhotoModel.class, "handId", id);
    }

    @Override
    public List<HandPhotoModel> selectHandPhotoIdsList(String id) throws DbException {
        return select(HandPhotoModel.class, "handId", id);
    }

    @Override
    public void saveOrUpdatHandPhotoModel(HandPhotoModel handPhotoModel) throws DbException {
        dbManager.saveOrUpdate(handPhotoModel);
    }

    @Override
    public void deleteHandPhoto() throws DbException {
        dbManager.delete(HandPhotoModel.class);
    }

    @Override
    public void deleteHandPhoto(HandPhotoModel handPhotoModel) throws DbException {
        dbManager.delete(handPhotoModel);
    }

    @Override
    public void deleteHandPhotoModels(String ids) throws DbException {
        dbManager.delete(HandPhotoModel.class, WhereBuilder.b("handId", "=", ids));
    }

    @Override
    public void saveOrUpdatFeedBackPhotoModelList(List<FeedBackPhotoModel> feedBackPhotoModelList) throws DbException {
        dbManager.saveOrUpdate(feedBackPhotoModelList);
    }

    @Override
    public List<FeedBackPhotoModel> selecFeedBackPhotoModelList(String id) throws DbException {
        return select(FeedBackPhotoModel.class, "compleId", id);
    }

    @Override
    public List<FeedBackPhotoModel> selecFeedBackPhotoIdsModelList(String id) throws DbException {
        return select(FeedBackPhotoModel.class, "compleId", id);
    }

    @Override
    public void saveOrUpdatFeedBackPhotoModel(FeedBackPhotoModel feedBackPhotoModel) throws DbException {
        dbManager.saveOrUpdate(feedBackPhotoModel);
    }

    @Override
    public void deleteFeedBackPhotoModel() throws DbException {
        dbManager.delete(FeedBackPhotoModel.class);
    }

    @Override
    public void deleteFeedBackPhotoModel(FeedBackPhotoModel feedBackPhotoModelList) throws DbException {
        dbManager.delete(feedBackPhotoModelList);
    }

    @Override
    public void deleteFeedBackPhotoModels(String ids) throws DbException {
        dbManager.delete(FeedBackPhotoModel.class, WhereBuilder.b("compleId", "=", ids));
    }

    @Override
    public void saveOrUpdatComplePhotoModelList(List<ComplePhotoModel> complePhotoModelList) throws DbException {
        dbManager.saveOrUpdate(complePhotoModelList);
    }

    @Override
    public List<ComplePhotoModel> selecComplePhotoModelList(String id) throws DbException {
        return select(ComplePhotoModel.class, "compleId", id);
    }

    @Override
    public List<ComplePhotoModel> selecComplePhotoIdsModelList(String id) throws DbException {
        return select(ComplePhotoModel.class, "compleId", id);
    }

    @Override
    public void deleteComplePhotoModel() throws DbException {
        dbManager.delete(ComplePhotoModel.class);
    }

    @Override
    public void deleteComplePhotoModel(ComplePhotoModel complePhotoModel) throws DbException {
        dbManager.delete(complePhotoModel);
    }

    @Override
    public void saveOrUpdatComplePhotoModel(ComplePhotoModel photoList) throws DbException {
        dbManager.saveOrUpdate(photoList);
    }

    @Override
    public void deleteComplePhotoModels(String ids) throws DbException {
        dbManager.delete(ComplePhotoModel.class, WhereBuilder.b("compleId", "=", ids));
    }
}
