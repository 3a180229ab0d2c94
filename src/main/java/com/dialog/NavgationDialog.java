/*
 * Each map button closes the dialog and then calls the matching listener method, leaving the
 * navigation itself to the caller; cancel only closes. setNavgationListener has to be called
 * before a map button is tapped, since those handlers call the listener directly.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.velbevan.R;

/** Lets the user choose the map app to navigate with: Tencent, Amap (Gaode) or Baidu. */
public class NavgationDialog extends Dialog {

    public interface NavgationListener {
        void ten();

        void gao();

        void bai();
    }

    private NavgationListener mListener;

    public NavgationDialog(Context context) {
        super(context);
    }

    public void setNavgationListener(NavgationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navgationdialog);
        // The Tencent, Gaode and Baidu buttons map to ten(), gao() and bai() in that order.
        findViewById(R.id.navgationdialog_tencent).setOnClickListener(v -> {
            dismiss();
            mListener.ten();
        });
        findViewById(R.id.navgationdialog_gaode).setOnClickListener(v -> {
            dismiss();
            mListener.gao();
        });
        findViewById(R.id.navgationdialog_baidu).setOnClickListener(v -> {
            dismiss();
            mListener.bai();
        });
        findViewById(R.id.navgationdialog_cancel).setOnClickListener(v -> dismiss());
    }
}
