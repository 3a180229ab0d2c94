// Stand-in for the barcodescanning library's album button callback: the app picks an image and
// returns it through the given CallBackFileUri.
package cn.weldalia.barcodescanning.interfaces;

import android.view.View;

public interface AlbumClickListener {
    void onAlbumClick(View view, CallBackFileUri callBackFileUri);
}
