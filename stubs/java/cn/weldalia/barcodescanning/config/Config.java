// Stand-in for the barcodescanning library's Config: settings and callbacks of one scan.
package cn.weldalia.barcodescanning.config;

import cn.weldalia.barcodescanning.interfaces.AlbumClickListener;
import cn.weldalia.barcodescanning.interfaces.ScanResultListener;

public class Config {
    private final boolean showAlbum;
    private final int scanType;
    private final AlbumClickListener albumClickListener;
    private final ScanResultListener scanResultListener;

    public Config(boolean showAlbum, int scanType, AlbumClickListener albumClickListener, ScanResultListener scanResultListener) {
        this.showAlbum = showAlbum;
        this.scanType = scanType;
        this.albumClickListener = albumClickListener;
        this.scanResultListener = scanResultListener;
    }

    public ScanResultListener getScanResultListener() {
        return scanResultListener;
    }
}
