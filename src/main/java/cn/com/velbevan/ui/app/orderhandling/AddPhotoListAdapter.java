/*
 * Adapts AttachmentModel items to ListView photo rows built on DeleteImageView, and reports taps
 * to the owning Handler instead of changing the list itself. A row shows the note text as an image
 * URL through Universal Image Loader, or else a decoded, shrunk base64 image, and shows the delete
 * icon only when one of these applies. Tapping an empty image posts what 1, and tapping delete on
 * a filled image posts what 2, each with the position in arg1 and a POSITION bundle entry. Tapping
 * a filled image opens a viewer over all items.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.DeleteImageView;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<AttachmentModel> list;
	private Context ctx;
	private Handler handler ;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Boolean hasCache;

	public AddPhotoListAdapter(Context context, List<AttachmentModel> list,Handler handler, Boolean hasCache) {
		this.list = list;
		ctx = context;
		this.handler =handler;
		layoutInflater = LayoutInflater.from(context);
		this.hasCache = hasCache;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw base64 content rather than the model.
		return list.get(position).getFileBase64Content();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
			if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.fragment_addphotoitem, null);
			holder = new ViewHolder();
			holder.img_photo_add = (DeleteImageView) convertView
					.findViewById(R.id.img_photo_add);
			holder.txt_photo_add = (TextView) convertView
					.findViewById(R.id.txt_photo_add);
			convertView.setTag(holder);
		}
		// An empty URI shows the camera placeholder, while loading and failure show the launcher
		// icon. Loaded images get corners of radius 20 and are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.bcr_camera_shutter_pressed)
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		AttachmentModel m = list.get(position);
		// The holder is read back from the tag on both paths, since a freshly inflated row has
		// just stored it there.
		holder = (ViewHolder) convertView.getTag();
		// Each bind resets the image and hides delete first, so a recycled row does not keep the
		// previous item's picture or icon. A branch below turns delete back on.
		holder.img_photo_add.clear();
		holder.img_photo_add.setDeleteVisible(false);
		if(!StringUtils.isNullOrEmpty(m.getNoteText())){
			holder.img_photo_add.loadByUrl(m.getNoteText(), options);
			holder.img_photo_add.setDeleteVisible(true);
		}else if(!StringUtils.isNullOrEmpty(m.getFileBase64Content())){
			String Base64cede = m.getFileBase64Content();
			Bitmap bmp = ConvertUtil.base64ToBitmap(Base64cede);
			Matrix matrix = new Matrix();
			// The same 0.1 scale makes a thumbnail: a 2000x1000 decode is drawn as 200x100, and
			// the full bitmap is recycled after copying.
			matrix.setScale(0.1f, 0.1f);
			if(bmp != null){
				Bitmap mSrcBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				bmp.recycle();
				holder.img_photo_add.setImageBitmap(mSrcBitmap);
				holder.img_photo_add.setDeleteVisible(true);
			}
		}
		holder.txt_photo_add.setText(m.getSubject());

		final ViewHolder finalHolder = holder;
		holder.img_photo_add.setmImgListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Emptiness is asked of the view itself, so a row with neither URL nor base64
					// content leads to a request for a new photo.
					if(finalHolder.img_photo_add.imageEmpty()){
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = position;
						Bundle b = new Bundle();
						b.putInt("POSITION", position);
						msg.setData(b);
						handler.sendMessage(msg);
					}else{
						//图片查看
						List<ImgBean> imgs = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							AttachmentModel item = list.get(i);
							ImgBean bean = new ImgBean();
							bean.setName(item.getSubject());
							if (StringUtils.isNullOrEmpty(item.getNoteText())) {
								if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
									bean.setUrl(BitmapUtils.saveBitmap(ctx, ConvertUtil.base64ToBitmap(item.getFileBase64Content()), item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i));
								}
							} else {
								bean.setUrl(item.getNoteText());
							}
							imgs.add(bean);
						}
						AppUtils.showImage(ctx, imgs, position);
					}
				} catch (Exception e) {
					// Any failure while building the viewer list, such as while saving a decoded
					// bitmap, is shown as a toast with the exception text instead of escaping the
					// click.
					Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.img_photo_add.setDeleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				if(finalHolder.img_photo_add.imageEmpty()){
					ToastUtils.shortToast(ctx,"请先拍摄图片！");
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					Bundle b = new Bundle();
					b.putInt("POSITION", position);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		});


		return convertView;
	}

	class ViewHolder {
		DeleteImageView img_photo_add;
		TextView txt_photo_add;
	}
}
