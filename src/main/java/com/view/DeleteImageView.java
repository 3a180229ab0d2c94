/*
 * Inflates its layout into itself, then tracks in mEmpty whether a picture is shown:
 * setImageBitmap and loadByUrl clear the flag, and clear() sets it again along with the
 * placeholder drawable. Only bitmaps set directly are kept, so releaseImageViewResouce can recycle
 * them, while URL images stay with the image loader. Clicks are left to the owner through the two
 * listener setters.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.velbevan.R;

/**
 * A photo slot: the image (R.id.iv_img) with a delete mark (R.id.iv_delete) in its corner. Until a
 * photo is set it shows a placeholder and imageEmpty() is true.
 */
public class DeleteImageView extends FrameLayout {
    private final ImageView mImg;
    private final View mDelete;
    /**
     * Set only by setImageBitmap, so only bitmaps passed there are recycled here.
     */
    private Bitmap mBitmap;
    private boolean mEmpty = true;

    public DeleteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deleteimageview, this, true);
        mImg = findViewById(R.id.iv_img);
        mDelete = findViewById(R.id.iv_delete);
        // The delete mark stays hidden until the owner calls setDeleteVisible(true).
        setDeleteVisible(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImg.setImageBitmap(bitmap);
        mEmpty = false;
    }

    public void loadByUrl(String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, mImg, options);
        // Marked non-empty as soon as the load starts, before the image has arrived.
        mEmpty = false;
    }

    public boolean imageEmpty() {
        return mEmpty;
    }

    public void clear() {
        mImg.setImageResource(R.drawable.deleteimageview_empty);
        mEmpty = true;
    }

    public void releaseImageViewResouce() {
        // mImg may still show this bitmap after it is recycled, so call this only once the view
        // will no longer draw it.
        if (mBitmap != null && !mBitmap.isRecycled()) mBitmap.recycle();
        mBitmap = null;
    }

    public void setDeleteVisible(boolean visible) {
        mDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setmImgListener(OnClickListener listener) {
        mImg.setOnClickListener(listener);
    }

    public void setDeleteListener(OnClickListener listener) {
        mDelete.setOnClickListener(listener);
    }
}
