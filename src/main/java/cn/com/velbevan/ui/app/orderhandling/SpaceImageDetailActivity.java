/*
 * Shows one picture at full size with its name below, taken from one of two sources chosen by the
 * boolean extra imagecache. When that extra is false or absent, the AttachmentModel parcel
 * supplies an image address in its note text, which Universal Image Loader loads into the view,
 * and its subject becomes the name. When it is true, the type extra picks one of three local photo
 * tables, queried through IPhotoDao with the id extra. The first matching record's Base64 content
 * is then decoded into a bitmap. An empty result, blank content, an unmatched type or a
 * DbException leave the image and name unset.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.model.offlineordermodel.ComplePhotoModel;
import cn.com.velbevan.model.offlineordermodel.FeedBackPhotoModel;
import cn.com.velbevan.model.offlineordermodel.HandPhotoModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.ScaleImageView;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Image detail
 *
 */
public class SpaceImageDetailActivity extends BaseActivity implements View.OnClickListener{
    private ScaleImageView img_imagedetail;
    private TextView txt_imagename;

    private IPhotoDao photoDao;

    private int position;

    private List<AttachmentModel> list;
    private AttachmentModel attachmentModel;

    @Override
    public int getLayoutResId() {
        // The layout is set in onCreate with setContentView rather than through this value.
        return 0;
    }

    @Override
    public void initViews() {
        img_imagedetail= (ScaleImageView) this.findViewById(R.id.img_imagedetail);
        txt_imagename = (TextView) this.findViewById(R.id.txt_imagename);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.activity_spaceimagedetail);
        initViews();
        // The DAO is built on the application's shared database manager and is used only by the
        // imagecache branch.
        photoDao = new PhotoDaoImpl(XrmApplication.getInstance().dbManager);
        Intent intent = getIntent();
        Boolean hasCache = intent.getBooleanExtra("imagecache", false);
        if (!hasCache) {
            attachmentModel = intent.getParcelableExtra("AttachmentModel");
            ImageLoader imageLoader = ImageLoader.getInstance();
            // displayImage loads the picture asynchronously, so the name can appear before the
            // image does.
            imageLoader.displayImage(attachmentModel.getNoteText(), img_imagedetail);
            txt_imagename.setText(attachmentModel.getSubject());
        } else {
            String type=intent.getStringExtra("type");
            String id = intent.getStringExtra("id");
            // The field's own value, zero at this point, is the fallback when the extra is
            // missing.
            position = intent.getIntExtra("position", position);
            // The three branches differ only in the DAO query and the model type. Each shows just
            // the first record found for the id; for example, a list of two hand photos shows only
            // the first.
            if (type.equals("1")) {
                try {
                    List<HandPhotoModel> photosList = photoDao.selectHandPhotoIdsList(id);
                    if (photosList != null && photosList.size() > 0) {
                        final HandPhotoModel photoModel = photosList.get(0);
                        // Blank content skips the decode entirely, leaving the image and name as
                        // they were.
                        if (!StringUtils.isNullOrEmpty(photoModel.getFileBase64Content())) {
                            String Base64cede = photoModel.getFileBase64Content();
                            Bitmap photo = ConvertUtil.base64ToBitmap(Base64cede);
                            img_imagedetail.setImageBitmap(photo);
                            txt_imagename.setText(photoModel.getSubject());
                        }
                    }
                } catch (DbException e) {
                    // A query failure is only printed; the screen stays open with no image.
                    e.printStackTrace();
                }
            }else  if (type.equals("2")) {
                try {
                    List<FeedBackPhotoModel> photosList = photoDao.selecFeedBackPhotoIdsModelList(id);
                    if (photosList != null && photosList.size() > 0) {
                        final FeedBackPhotoModel photoModel = photosList.get(0);
                        if (!StringUtils.isNullOrEmpty(photoModel.getFileBase64Content())) {
                            String Base64cede = photoModel.getFileBase64Content();
                            Bitmap photo = ConvertUtil.base64ToBitmap(Base64cede);
                            img_imagedetail.setImageBitmap(photo);
                            txt_imagename.setText(photoModel.getSubject());
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }else  if (type.equals("3")) {
                try {
                    List< ComplePhotoModel> photosList = photoDao.selecComplePhotoIdsModelList(id);
                    if (photosList != null && photosList.size() > 0) {
                        final ComplePhotoModel photoModel = photosList.get(0);
                        if (!StringUtils.isNullOrEmpty(photoModel.getFileBase64Content())) {
                            String Base64cede = photoModel.getFileBase64Content();
                            Bitmap photo = ConvertUtil.base64ToBitmap(Base64cede);
                            img_imagedetail.setImageBitmap(photo);
                            txt_imagename.setText(photoModel.getSubject());
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
