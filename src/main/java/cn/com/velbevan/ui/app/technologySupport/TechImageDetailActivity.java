/*
 * Shows one image full screen with a caption, both read from the imagePath and title extras of the
 * starting Intent. onCreate sets the layout directly instead of through getLayoutResId, then calls
 * initViews, because the views can only be found after setContentView. The bitmap is decoded from
 * the file path on the main thread during onCreate.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import com.view.ScaleImageView;

public class TechImageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ScaleImageView img_imagedetail;
    private TextView txt_imagename;

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        img_imagedetail = (ScaleImageView) findViewById(R.id.img_imagedetail);
        txt_imagename = (TextView) findViewById(R.id.txt_imagename);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spaceimagedetail);
        initViews();
        Intent intent = getIntent();
        // Only the path of the decoded cache file travels inside the Intent; the bitmap is
        // decoded from it here.
        Bitmap image = BitmapFactory.decodeFile(intent.getStringExtra("imagePath"));
        String title=intent.getStringExtra("title");
        // decodeFile returns null when the file cannot be decoded, which leaves the image view
        // empty.
        img_imagedetail.setImageBitmap(image);
        txt_imagename.setText(title);

    }
}
