/*
 * Binds AttachmentModel items to RecyclerView photo tiles and forwards taps to an optional
 * AddPhotoListener. Each tile shows one of three things: a URL from the note text loaded by Glide,
 * a base64 image decoded and shrunk, or the camera placeholder. The click handlers tell an empty
 * tile from a filled one by comparing the shown drawable's constant state with the placeholder's.
 * An empty tile asks the listener to add a photo, while a filled one opens a viewer over all items
 * or asks the listener to delete.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.ToastUtils;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.AddPhotoHolder> {

    private final Context context;
    private final List<AttachmentModel> list;
    private final LayoutInflater inflater;
    /**
     * Optional; when it is unset, add and delete taps do nothing beyond the empty-tile toast.
     */
    private AddPhotoListener listener;

    public AddPhotoAdapter(Context context, List<AttachmentModel> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnAddPhotoListener(AddPhotoListener l) {
        this.listener = l;
    }

    @NonNull
    @Override
    public AddPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_add_photo, parent, false);
        return new AddPhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddPhotoHolder holder, @SuppressLint("RecyclerView") int position) {
        AttachmentModel item = list.get(position);

        // The note text takes priority over base64 content. Glide's error drawable is the
        // placeholder, so a URL that fails to load leaves the tile counted as empty by the click
        // handlers.
        if (!StringUtils.isEmpty(item.getNoteText())) {
            Drawable errorDrawable = context.getResources().getDrawable(R.drawable.bcr_camera_shutter_pressed);
            Glide.with(context)
                    .load(item.getNoteText())
                    .error(errorDrawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Besides setting the placeholder, hiding the delete icon keeps a
                            // failed tile from offering removal. Returning false lets Glide still
                            // deliver the error drawable itself.
                            holder.iv_img.setImageDrawable(errorDrawable);
                            holder.iv_delete.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The delete icon appears only once the image has actually loaded.
                            holder.iv_delete.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(holder.iv_img);
        } else if (!StringUtils.isEmpty(item.getFileBase64Content())) {
            String Base64cede = item.getFileBase64Content();
            Bitmap bmp = ConvertUtil.base64ToBitmap(Base64cede);
            Matrix matrix = new Matrix();
            // Scaling by 0.1 on both axes keeps a tenth of each side, so a 4000x3000 decode
            // becomes a 400x300 thumbnail. The full-size bitmap is recycled right after the copy.
            matrix.setScale(0.1f, 0.1f);
            if (bmp != null) {
                Bitmap mSrcBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();
                holder.iv_img.setImageBitmap(mSrcBitmap);
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            // With no image source at all, the tile shows the placeholder, which the click
            // handlers read as an empty tile.
            holder.iv_img.setImageResource(R.drawable.bcr_camera_shutter_pressed);
            holder.iv_delete.setVisibility(View.GONE);
        }
        holder.tvPhoto.setText(item.getSubject());
        holder.iv_img.setOnClickListener(v -> {
            Drawable current = holder.iv_img.getDrawable();
            if (current == null) return;
            Drawable.ConstantState imageState = current.getConstantState();
            Drawable.ConstantState dftState = context.getResources().getDrawable(R.drawable.bcr_camera_shutter_pressed).getConstantState();
            // Drawables from the same resource share one constant state, so equality here means
            // the tile still shows the placeholder.
            if (imageState.equals(dftState)) {
                //空照片 取照片
                if (listener != null) listener.add(position);
            } else {
                //图片查看
                List<ImgBean> imgs = new ArrayList<>();
                // Every item gets an entry, even one with no image, so the list index matches the
                // tapped position passed to the viewer.
                for (int i = 0; i < list.size(); i++) {
                    AttachmentModel m = list.get(i);
                    ImgBean bean = new ImgBean();
                    bean.setName(m.getSubject());
                    if (StringUtils.isEmpty(m.getNoteText())) {
                        if (!StringUtils.isEmpty(m.getFileBase64Content())) {
                            // Base64-only images are written to a file to get a URL. The file name
                            // joins the item name, the formatted current time and the index, so
                            // each file differs.
                            bean.setUrl(BitmapUtils.saveBitmap(context, ConvertUtil.base64ToBitmap(m.getFileBase64Content()), m.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i));
                        }
                    } else {
                        bean.setUrl(m.getNoteText());
                    }
                    imgs.add(bean);
                }
                AppUtils.showImage(context, imgs, position);
            }
        });
        holder.iv_delete.setOnClickListener(v -> {
            Drawable current = holder.iv_img.getDrawable();
            if (current == null) return;
            Drawable.ConstantState imageState = current.getConstantState();
            Drawable.ConstantState dftState = context.getResources().getDrawable(R.drawable.bcr_camera_shutter_pressed).getConstantState();
            // Deleting is refused on an empty tile with a toast; otherwise the listener decides
            // what to remove.
            if (imageState.equals(dftState)) {
                //空照片
                ToastUtils.shortToast(context, "请先拍摄图片！");
            } else {
                //删除
                if (listener != null) listener.delete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AddPhotoHolder extends RecyclerView.ViewHolder {
        ImageView iv_img, iv_delete;
        TextView tvPhoto;

        public AddPhotoHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tvPhoto = itemView.findViewById(R.id.txt_photo_add);
        }
    }

    public interface AddPhotoListener {
        void add(int index);

        void delete(int index);
    }
}
