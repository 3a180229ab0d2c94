/*
 * Shows AttachmentModel entries as rows of rounded thumbnails with captions. Universal Image
 * Loader loads each thumbnail from the entry's note text, used as the image URI. Tapping a
 * thumbnail turns the whole list into ImgBean entries and opens them in AppUtils.showImage at the
 * tapped position. An entry with no note text but with base64 content is decoded and saved to a
 * local file during the click, and the gallery gets that file's path.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater layoutInflater;

    /**
     * Universal Image Loader's shared instance, reused by every row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<AttachmentModel> list;

    public PhotoListAdapter(Context context, List<AttachmentModel> list) {
        this.list = list;
        this.ctx = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row's base64 content string rather than the AttachmentModel itself.
        return list.get(i).getFileBase64Content();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.fragment_photoitem, null);
            holder = new ViewHolder();
            holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            holder.txt_photo = (TextView) view.findViewById(R.id.txt_photo);
            view.setTag(holder);
        }
        // The holder is read from the tag for both newly inflated and recycled views.
        holder = (ViewHolder) view.getTag();
        // Options are rebuilt on every bind. The launcher icon is shown while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, with a corner radius
        // of 20.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        // An entry with null or empty note text falls to the empty-URI placeholder, even when it
        // has base64 content.
        imageLoader.displayImage(list.get(i).getNoteText(), holder.img_photo, options);
        holder.txt_photo.setText(list.get(i).getSubject());
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ImgBean> imgs = new ArrayList<>();
                // This loop's i hides the tapped position only inside the loop, so the showImage
                // call after it still receives the tapped row's index.
                for (int i = 0; i < list.size(); i++) {
                    AttachmentModel attachmentModel = list.get(i);
                    ImgBean imgBean = new ImgBean();
                    imgBean.setName(attachmentModel.getSubject());
                    // There are three cases. Note text present becomes the URL. No note text but
                    // base64 content becomes a saved file path. Neither leaves an ImgBean with a
                    // name and no URL, which is still added so gallery indices stay aligned with
                    // rows.
                    if (StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                        if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                            Bitmap bitmap = ConvertUtil.base64ToBitmap(attachmentModel.getFileBase64Content());
                            // Appending the loop index keeps file names apart when two entries
                            // share a model name and the same formatted time.
                            String filePath = attachmentModel.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i;
                            String newPath = BitmapUtils.saveBitmap(ctx, bitmap, filePath);//保存图片到本地产生新的地址
                            imgBean.setUrl(newPath);
                        }
                    } else imgBean.setUrl(attachmentModel.getNoteText());
                    imgs.add(imgBean);
                }

                // Each list element adds exactly one ImgBean, so gallery index i is row i, and the
                // gallery opens on the tapped photo.
                AppUtils.showImage(ctx, imgs, i);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView img_photo;
        TextView txt_photo;
    }
}
