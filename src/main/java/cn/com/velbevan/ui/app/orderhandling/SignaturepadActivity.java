/*
 * Shows a SignatureView with clear and confirm buttons. Confirm refuses an unsigned pad with a
 * toast; otherwise it compresses the pad's bitmap to PNG, Base64-encodes it, and returns it with
 * result code 1 before finishing.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ToastUtils;

/**
 * The customer signs by touch; returns result 1 with the PNG as Base64 under "Base64cede".
 */
public class SignaturepadActivity extends BaseActivity implements View.OnClickListener {
    private SignatureView signatureView;

    @Override
    public int getLayoutResId() {
        // onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void initViews() {
        signatureView = (SignatureView) findViewById(R.id.signature_view);
        findViewById(R.id.txt_clear).setOnClickListener(this);
        findViewById(R.id.txt_confirm).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signaturepad);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_clear) {
            signatureView.clear();
        } else if (v.getId() == R.id.txt_confirm) {
            if (!signatureView.isSigned()) {
                ToastUtils.shortToast(this, "请签名！");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            Intent intent = new Intent();
            // NO_WRAP leaves out the line breaks that the default flag inserts, so the extra holds
            // a single unbroken Base64 string.
            intent.putExtra("Base64cede", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            setResult(1, intent);
            finish();
        }
    }
}
