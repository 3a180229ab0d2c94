/*
 * Renders PhotoModel entries as rows of rounded thumbnails with captions for the offline case.
 * Each image is loaded through Universal Image Loader using the entry's note text as its URI. A
 * tap builds one ImgBean per list entry and hands the list to AppUtils.showImage with the tapped
 * position. Entries lacking note text but holding base64 content are decoded to a bitmap and
 * written to a local file, and that path is used instead.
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

public class PhotoOffLineListAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater layoutInflater;

    /**
     * One shared loader instance serves all rows.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<PhotoModel> list;

    public PhotoOffLineListAdapter(Context context, List<PhotoModel> list) {
        this.list = list;
        this.ctx = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem yields the base64 content string, not the PhotoModel.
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
        // Read from the tag on every call, whether the view was just inflated or recycled.
        holder = (ViewHolder) view.getTag();
        // Built afresh for each row. The launcher icon covers the loading, empty-URI and failed
        // states, results are cached in memory and on disk, and corners are rounded with radius
        // 20.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        // A null or empty note text shows the placeholder, even if base64 content exists.
        imageLoader.displayImage(list.get(i).getNoteText(), holder.img_photo, options);
        holder.txt_photo.setText(list.get(i).getSubject());
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ImgBean> imgs = new ArrayList<>();
                // The loop variable hides the captured position only within the loop, so the
                // showImage call after it still gets the row that was tapped.
                for (int i = 0; i < list.size(); i++) {
                    PhotoModel attachmentModel = list.get(i);
                    ImgBean imgBean = new ImgBean();
                    imgBean.setName(attachmentModel.getSubject());
                    // URL choice: note text if present; otherwise the path of a saved decoded
                    // bitmap if base64 content exists; otherwise no URL. The bean is added in
                    // every case so positions match rows.
                    if (StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                        if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                            Bitmap bitmap = ConvertUtil.base64ToBitmap(attachmentModel.getFileBase64Content());
                            // The loop index suffix keeps names distinct when entries share a name
                            // and a timestamp within one click.
                            String filePath = attachmentModel.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i;
                            String newPath = BitmapUtils.saveBitmap(ctx, bitmap, filePath);//保存图片到本地产生新的地址
                            imgBean.setUrl(newPath);
                        }
                    } else imgBean.setUrl(attachmentModel.getNoteText());
                    imgs.add(imgBean);
                }
                // One bean per row means gallery position i matches row i, so the viewer opens on
                // the tapped photo.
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
