/*
 * RecyclerView adapter that shows an OBD order's attachment photos with a caption each. A photo is
 * loaded from the URL in noteText when present. Otherwise it is decoded from base64 content and
 * shrunk to a tenth of its size. The delete badge follows tabType, except that decoded local
 * images always show it. Tapping the image or the delete badge forwards the holder and bound
 * position to the two listeners given at construction.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.DeleteImageView;

import java.util.List;

/**
 * OBD照片列表适配器
 */
public class ObdPhotoAdapter extends RecyclerView.Adapter<ObdPhotoAdapter.MyViewHolder> {
    /**
     * Only the value 1 turns on the delete badge for URL images; any other value hides it.
     */
    private int tabType;// tabType: 0无编辑权限 1有编辑权限
    /**
     * Held by reference, so changes to the caller's list appear only after the caller notifies the
     * adapter.
     */
    private List<AttachmentModel> list;
    private Context context;
    private OnRVItemClickListener onRVItemLookUpListener;
    private OnRVItemClickListener onRVItemDeleteListener;


    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public ObdPhotoAdapter(int tabType, List<AttachmentModel> list, Context context, OnRVItemClickListener onRVItemLookUpListener, OnRVItemClickListener onRVItemDeleteListener) {
        this.tabType = tabType;
        this.list = list;
        this.context = context;
        this.onRVItemLookUpListener = onRVItemLookUpListener;
        this.onRVItemDeleteListener = onRVItemDeleteListener;

        // Shared by every URL load in this adapter. Images are cached in memory and on disk,
        // stretched to the view, and drawn with 20 px rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bcr_camera_shutter_pressed) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addphoto, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Guards the bind path for an empty list, although getItemCount already returns 0 then.
        if (list.size() > 0) {
            AttachmentModel attachmentModel = list.get(position);
            if (tabType == 1) {
                holder.img_photo_add.setDeleteVisible(true);
            } else {
                holder.img_photo_add.setDeleteVisible(false);
            }
            // A non-empty noteText takes precedence, and base64 content is used only when it is
            // empty. With neither present, the image view keeps whatever it showed before.
            if (!StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                holder.img_photo_add.loadByUrl(attachmentModel.getNoteText(), options);
            } else if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                //base64转bitmap并压缩
                String Base64cede = attachmentModel.getFileBase64Content();
                Bitmap bmp = ConvertUtil.base64ToBitmap(Base64cede);
                Matrix matrix = new Matrix();
                // Scales both sides by 0.1, so a 4000×3000 photo becomes 400×300, which keeps many
                // full camera images from filling memory.
                matrix.setScale(0.1f, 0.1f);
                if (bmp != null) {
                    Bitmap mSrcBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    // The full-size source is recycled right after the scaled copy is made, so
                    // only the small bitmap is kept.
                    bmp.recycle();

                    holder.img_photo_add.setImageBitmap(mSrcBitmap);
                    // Decoded local images always get the delete badge, overriding the tabType
                    // choice made above.
                    holder.img_photo_add.setDeleteVisible(true);
                }
            }
            holder.txt_photo_add.setText(attachmentModel.getSubject());

            holder.img_photo_add.setmImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, so it can be stale
                    // if items are removed without rebinding.
                    onRVItemLookUpListener.onItemClick(holder, position);
                }
            });
            holder.img_photo_add.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRVItemDeleteListener.onItemClick(holder, position);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter; it caches the photo view and
     * caption looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        DeleteImageView img_photo_add;
        TextView txt_photo_add;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_photo_add = itemView.findViewById(R.id.img_photo_add);
            txt_photo_add = itemView.findViewById(R.id.txt_photo_add);

        }

    }
}
