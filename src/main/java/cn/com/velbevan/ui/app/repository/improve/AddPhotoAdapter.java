/*
 * Lists attachments as thumbnails with a caption. Each image loads from a URL when one is present,
 * or else is decoded from its Base64 content into a reduced bitmap. The constructor builds one set
 * of image options shared by every URL load. Taps on the image and on its delete badge go to two
 * separate listeners with the bound position, and tabType decides whether the delete badge starts
 * visible.
 */
package cn.com.velbevan.ui.app.repository.improve;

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

public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.MyViewHolder> {

    private List<AttachmentModel> list;
    private Context context;
    private OnRVItemClickListener onRVItemLookUpListener,onRVItemDeleteListener;
    /**
     * The value 1 shows the delete badge on every row; any other value hides it, except on rows
     * drawn from Base64 content.
     */
    private int tabType;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public AddPhotoAdapter(int tabType,List<AttachmentModel> list, Context context, OnRVItemClickListener onRVItemLookUpListener, OnRVItemClickListener onRVItemDeleteListener) {
        this.tabType = tabType;
        this.list = list;
        this.context = context;
        this.onRVItemLookUpListener = onRVItemLookUpListener;
        this.onRVItemDeleteListener = onRVItemDeleteListener;
        //渲染
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.bcr_camera_shutter_pressed)
                .showImageOnFail(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                //缓存策略
                .cacheInMemory(true)//缓存到内存
                .cacheOnDisk(true)//缓存到sd卡
                .displayer(new RoundedBitmapDisplayer(20))//设置为圆角
                .build();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addphoto,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Skips binding entirely when the list is empty.
        if(list.size() > 0){
            AttachmentModel attachmentModel = list.get(position);
            if(tabType == 1){
                holder.img_photo_add.setDeleteVisible(true);
            }else {
                holder.img_photo_add.setDeleteVisible(false);
            }
            // The URL in noteText takes priority, and Base64 content is used only when that URL is
            // null or empty. With neither present, this bind leaves the image as it was.
            if(!StringUtils.isNullOrEmpty(attachmentModel.getNoteText())){//如果存在URL地址，就使用直接加载的方式
                holder.img_photo_add.loadByUrl(attachmentModel.getNoteText(), options);
            }else if(!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())){//如果存在Base64位的字符串，就将其转换成bitmap位图，并且加载到控件中
                String Base64cede= attachmentModel.getFileBase64Content();
                Bitmap bmp= ConvertUtil.base64ToBitmap(Base64cede);
                Matrix matrix = new Matrix();
                // Scales both sides to a tenth, so a 4000x3000 photo becomes 400x300; the
                // full-size decode is recycled as soon as the reduced copy exists.
                matrix.setScale(0.1f, 0.1f);
                // A failed decode gives null, and this branch then sets no image and leaves the
                // badge as tabType chose.
                if(bmp != null){
                    Bitmap mSrcBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    bmp.recycle();
                    holder.img_photo_add.setImageBitmap(mSrcBitmap);
                    // Overrides the tabType choice, so rows drawn from Base64 content always show
                    // the delete badge.
                    holder.img_photo_add.setDeleteVisible(true);
                }
            }
            holder.txt_photo_add.setText(attachmentModel.getSubject());

            //图片查看监听
            holder.img_photo_add.setmImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRVItemLookUpListener.onItemClick(holder,position);
                }
            });
            //图片删除监听
            holder.img_photo_add.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
