// Stand-in for the barcodescanning library's CallBackFileUri: hands the scanner an image to read.
package cn.weldalia.barcodescanning.interfaces;

import android.net.Uri;

public interface CallBackFileUri {
    void callBackUri(Uri uri);
}
