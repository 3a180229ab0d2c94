/*
 * Fills a grid or list of photo slots from AttachmentModel items, and each row shows a
 * DeleteImageView with the item's subject as its caption. A slot shows the image at the NoteText
 * URL if one is set. Otherwise it shows a bitmap decoded from the base64 content and shrunk to a
 * tenth, and failing both it shows an empty slot. Taps never change the list itself. Tapping an
 * empty slot posts message 1 and pressing delete posts message 2 to the supplied Handler, both
 * carrying the position and gviewtype, while tapping a filled slot opens every item in the image
 * viewer at that position.
 */
package cn.com.velbevan.ui.app.lease;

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
   private Context ctx;
   private LayoutInflater layoutInflater;

   private List<AttachmentModel> list;
   private ImageLoader imageLoader = ImageLoader.getInstance();
   /**
    * Only the value 1 matters: it makes the delete button visible on slots that show a URL image.
    */
   private int tabtype;
   /**
    * Not used for display; it is echoed in arg2 and the bundle of every message so the handler can
    * tell which grid sent it.
    */
   private int gviewtype;
   private Handler handler;

   class ViewHolder {
      DeleteImageView img_photo_add;
      TextView txt_photo_add;
   }

   public AddPhotoListAdapter(Context context, List<AttachmentModel> list, Handler handler, int gviewtype, int tabtype)
   {
      this.list = list;
      this.ctx = context;
      this.handler = handler;
      this.gviewtype = gviewtype;
      this.tabtype = tabtype;
   }


   @Override
   public int getCount() {
      return list.size();
   }

   @Override
   public Object getItem(int position) {
      // Returns the base64 string rather than the AttachmentModel, so callers of getItem get null
      // or an empty string for URL-only items.
      return list.get(position).getFileBase64Content();
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;

      if (convertView == null) {

         convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_addphotoitem, null);

         holder = new ViewHolder();

         holder.img_photo_add = (DeleteImageView) convertView.findViewById(R.id.img_photo_add);
         holder.txt_photo_add = (TextView) convertView.findViewById(R.id.txt_photo_add);
         holder.txt_photo_add.setTextSize(12);
         convertView.setTag(holder);
      }

      // Options are rebuilt on every getView call, and they are used only by the URL branch.
      final DisplayImageOptions options = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.ic_launcher)
              .showImageForEmptyUri(R.drawable.bcr_camera_shutter_pressed)
              .showImageOnFail(R.drawable.ic_launcher)
              .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
              .cacheInMemory(true).cacheOnDisk(true)
              .displayer(new RoundedBitmapDisplayer(20))
              .build();

      final AttachmentModel m = list.get(position);
      holder = (ViewHolder) convertView.getTag();
      // The URL takes priority: an item with both a NoteText and base64 content shows the URL
      // image, and the delete button then depends on tabtype.
      if (!StringUtils.isNullOrEmpty(m.getNoteText())) {

         holder.img_photo_add.loadByUrl(m.getNoteText(), options);
         if (tabtype == 1) {
            holder.img_photo_add.setDeleteVisible(true);
         } else {
            holder.img_photo_add.setDeleteVisible(false);
         }
      }
      else if (!StringUtils.isNullOrEmpty(m.getFileBase64Content())){


         String Base64cede = m.getFileBase64Content();
         Bitmap bmp = ConvertUtil.base64ToBitmap(Base64cede);
         Matrix matrix = new Matrix();
         // Shrinks both sides to a tenth, so a 3000x2000 photo becomes a 300x200 thumbnail, which
         // keeps grid memory small.
         matrix.setScale(0.1f, 0.1f);
         if (bmp != null) {
            Bitmap mSrcBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // The scaled copy is a new bitmap because the scale is not 1, so the full-size decode
            // can be recycled right away.
            bmp.recycle();

            holder.img_photo_add
                    .setImageBitmap(mSrcBitmap);

            holder.img_photo_add.setDeleteVisible(true);
         }
      }
      else {
         // Clearing is needed for recycled rows, which would otherwise still show the previous
         // item's image.
         holder.img_photo_add.clear();
         holder.img_photo_add.setDeleteVisible(false);
      }
      holder.txt_photo_add.setText(m.getSubject());

      final ViewHolder finalHolder = holder;
      holder.img_photo_add.setmImgListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            try {
               // The empty check is made on the view when tapped, not on the model, so a slot
               // cleared by delete counts as empty even before the handler updates the list.
               if (finalHolder.img_photo_add.imageEmpty()) {
                  Message msg = new Message();
                  msg.what = 1;
                  msg.arg1 = position;
                  msg.arg2 = gviewtype;
                  Bundle b = new Bundle();
                  b.putInt("POSITION", position);
                  b.putInt("gviewtype", gviewtype);
                  msg.setData(b);
                  handler.sendMessage(msg);
               } else {
                  List<ImgBean> imgs = new ArrayList<ImgBean>();
                  // Every item is added, even one with no image and so no URL, so that the index
                  // passed to showImage still matches the tapped position.
                  for (int i = 0; i < list.size(); i++) {
                     AttachmentModel item = list.get(i);
                     ImgBean bean = new ImgBean();
                     bean.setName(item.getSubject());
                     if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                        if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
                           // Base64-only items have no URL, so each is written to a file first;
                           // the name joins the item name, the current UTC time and the index i,
                           // so two items with the same name still get distinct files.
                           String url = BitmapUtils.saveBitmap(ctx, ConvertUtil.base64ToBitmap(item.getFileBase64Content()), item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i);
                           bean.setUrl(url);
                        }
                     } else {
                        bean.setUrl(item.getNoteText());
                     }
                     imgs.add(bean);
                  }
                  AppUtils.showImage(ctx, imgs, position);
               }
            } catch (Exception e) {
               // Any failure while saving or opening the viewer only shows the exception text in a
               // toast.
               Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
            }
         }
      });
      holder.img_photo_add.setDeleteListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Delete on an empty slot just shows a toast asking the user to take a picture first,
            // and no message is sent.
            if (finalHolder.img_photo_add.imageEmpty()) {
               ToastUtils.shortToast(ctx, "请先拍摄图片！");
            } else {
               // Only the view is cleared here; the item stays in the adapter's list, and message
               // 2 reports its position and gviewtype to the handler.
               finalHolder.img_photo_add.clear();
               finalHolder.img_photo_add.releaseImageViewResouce();
               Message msg = new Message();
               msg.what = 2;
               msg.arg1 = position;
               msg.arg2 = gviewtype;
               Bundle b = new Bundle();
               b.putInt("POSITION", position);
               b.putInt("gviewtype", gviewtype);
               msg.setData(b);
               handler.sendMessage(msg);
            }
         }
      });
      return convertView;
   }
}
