/*
 * Shows a check-list image from a knowledge-base article in a zoomable view. initViews sets up the
 * status bar and the header, whose left area finishes the activity, and then calls lookCheckLisk.
 * That method fetches the article off the main thread, pulls a base64 image out of the article
 * text, re-encodes it as a JPEG of about 500 KB or less, and displays it. The bitmap is kept in a
 * field so onDestroy can recycle it.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.StatusBarUtils;

import com.view.ScaleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class ScaleImageActivity extends BaseActivity {


    private ScaleImageView imageView;
    private Bitmap bitmap;


    private HeaderView headerView;

    private String base64;


    /**
     * Each chunk is 2001 minus the tag length, so a 3-character tag prints 1998-character pieces.
     * A 4000-character message prints 1998, then 1998, then the last 4.
     */
    public static void Log(String tag, String msg) {
        //信息太长,分段打印
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scale_image;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        imageView = findViewById(R.id.imageView);
        headerView = findViewById(R.id.headerView);
        headerView.setText(R.id.header_title, "必检清单")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        lookCheckLisk();

    }

    private void lookCheckLisk() {
        // The Callable runs in the background, while done and fail are wired through
        // AndroidDeferredManager so the done callback can update imageView. Any exception goes to
        // processException.
        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<KBArticle, Throwable, Void> promise =
                adm.when((Callable<KBArticle>) () ->
                        OrderManager.getInstance(ScaleImageActivity.this).lookCheckList());

        promise.done(kBArticle -> {

            String content = kBArticle.getContent();
            // Takes the text between the first pair of double quotes and keeps what follows its
            // first comma. For example, content with src="data:image/png;base64,XYZ" yields XYZ.
            // If the text has no comma, nothing is shown.
            if (content.contains("src")) {
                String[] strings = content.split("\"");
                if (strings[1].contains(",")) {
                    base64 = strings[1].split(",")[1];
                    bitmap = ConvertUtil.base64ToBitmap(base64);
                    // The compressed result replaces the decoded bitmap, and the null check keeps
                    // a failed decode from reaching the view.
                    bitmap = compressImage(bitmap, 500);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

            }
        }).fail(this::processException);
    }

    //计算Bitmap大小
    public int getBitmapSize(Bitmap bitmap) {

        // Uses the most exact size the running API level offers: the allocation size on API 19 and
        // later, the byte count on API 12 and later, and otherwise row bytes times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            return bitmap.getAllocationByteCount();

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();

    }

    /**
     * 图片压缩工具
     */
    private Bitmap compressImage(Bitmap image, int size) {

        // Encoding starts at JPEG quality 100, and the quality drops by 10 per pass until the
        // output is at most size KB. Because of integer division, 512,999 bytes counts as 500 KB
        // and passes when size is 500.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        while (baos.toByteArray().length / 1024 > size) {  //循环判断压缩后图片是否大于size kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        try {
            baos.close();
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the displayed bitmap when the activity ends.
        if (bitmap != null) bitmap.recycle();
    }
}
