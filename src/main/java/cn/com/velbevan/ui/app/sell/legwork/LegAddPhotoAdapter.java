/*
 * Shows photo attachments as thumbnails with captions and passes taps on a thumbnail, or on its
 * delete button, to two listeners supplied by the caller. If an item's note text is non-empty, the
 * image is loaded from that URL through the shared ImageLoader with rounded corners and caching.
 * Otherwise its base64 file content is decoded and scaled down before display. The delete button
 * is shown when tabType is 1, and also on any image built from base64 content.
 */
package cn.com.velbevan.ui.app.sell.legwork;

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

/*
* 实现点击事件
* */
public class LegAddPhotoAdapter extends RecyclerView.Adapter<LegAddPhotoAdapter.MyViewHolder> {

    private List<AttachmentModel> list;
    private Context context;
    private OnRVItemClickListener onRVItemLookUpListener;
    private OnRVItemClickListener onRVItemDeleteListener;
    /**
     * A value of 1 shows the delete button on every item. Any other value hides it, except on
     * images decoded from base64 content.
     */
    private int tabType;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;


    public LegAddPhotoAdapter(int tabType, List<AttachmentModel> list, Context context, OnRVItemClickListener onRVItemLookUpListener,OnRVItemClickListener onRVItemDeleteListener) {
        this.tabType = tabType;
        this.list = list;
        this.context = context;
        this.onRVItemLookUpListener = onRVItemLookUpListener;
        this.onRVItemDeleteListener = onRVItemDeleteListener;
        // Display settings for URL images: one placeholder while loading and on failure, another
        // for an empty URL, stretched to fill the view, cached in memory and on disk, and corners
        // rounded with radius 20.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.bcr_camera_shutter_pressed)
                .showImageOnFail(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addphoto, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final int pos = position;
        // Guards against an empty list; with zero items, getItemCount returns 0, so a bind is not
        // requested.
        if (list.size() > 0) {
            final AttachmentModel attachmentModel = list.get(pos);
            if(tabType == 1){
                holder.img_photo_add.setDeleteVisible(true);
            }else {
                holder.img_photo_add.setDeleteVisible(false);
            }
            // A URL in the note text wins. The base64 content is decoded only when the note text
            // is null or empty.
            if(!StringUtils.isNullOrEmpty(attachmentModel.getNoteText())){
                holder.img_photo_add.loadByUrl(attachmentModel.getNoteText(),options);
            }else if(!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())){

                String Base64cede = attachmentModel.getFileBase64Content();
                //对这个base64进行解码
                Bitmap bmp = ConvertUtil.base64ToBitmap(Base64cede);
                Matrix matrix = new Matrix();
                // Scaling by 0.1 on each axis turns a 4000 by 3000 decode into 400 by 300, a
                // hundredth of the pixels. The full-size bitmap is recycled as soon as the smaller
                // copy exists.
                matrix.setScale(0.1f,0.1f); //长和宽放大缩小的比例
                // Nothing is set on the image view when decoding returns null.
                if(bmp != null){
                    Bitmap mSrcBitmap = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
                    bmp.recycle();
                    holder.img_photo_add.setImageBitmap(mSrcBitmap);
                    holder.img_photo_add.setDeleteVisible(true);
                }
            }
            holder.txt_photo_add.setText(attachmentModel.getSubject());

            // Both listeners receive the holder together with the position passed to this bind.
            holder.img_photo_add.setmImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRVItemLookUpListener.onItemClick(holder,position);
                }
            });
            holder.img_photo_add.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRVItemDeleteListener.onItemClick(holder,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
