// Stand-in for the barcodescanning library's ScanResultListener: the outcome of one scan.
package cn.weldalia.barcodescanning.interfaces;

public interface ScanResultListener {
    void onSuccessListener(String result);

    void onFailureListener(String error);

    void onCompleteListener(String result);
}
