package cn.com.velbevan.ui.version;

import android.content.Context;

import cn.com.velbevan.BuildConfig;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.user.RestResponseContainer;
import cn.com.velbevan.util.AppUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Asks the server for a newer app version, and keeps the HTML5 pages that the web views open: the
 * server's HTML5 package, unpacked in getHtml5Dir() beside a file holding its version code.
 */
public class VersionManager {
    private static final String HTML5_VERSION_FILE = "version";

    private static VersionManager manager;
    private final Context mContext;

    private VersionManager(Context context) {
        // Holds the application context because the singleton outlives the activity that first
        // asks for it.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used.
     */
    public static synchronized VersionManager getInstance(Context context) {
        if (manager == null) {
            manager = new VersionManager(context);
        }
        return manager;
    }

    /**
     * The newest version on the server, marked as an update when its code is above this build's.
     */
    public VersionModel checkAppUpdateSync() throws IOException {
        VersionModel model = fetchVersion("android");
        if (model != null) {
            // Equal codes are not an update.
            model.setUpdate(model.getVersionCode() > BuildConfig.VERSION_CODE);
        }
        return model;
    }

    /**
     * Downloads the server's HTML5 package when its version code is above the stored one, and unpacks
     * it in place of the stored pages. Blocking.
     */
    public void updateHtml5IfNecessary() throws IOException {
        File dir = new File(getHtml5Dir());
        dir.mkdirs();
        VersionModel model = fetchVersion("html5");
        File versionFile = new File(dir, HTML5_VERSION_FILE);
        // With no package on the server, the stored pages stay. The version file must hold a plain
        // integer, or parseInt throws NumberFormatException. Without the file, the package is
        // always fetched.
        if (model == null || versionFile.exists()
                && model.getVersionCode() <= Integer.parseInt(FileIOUtils.readFile2String(versionFile).trim())) {
            return;
        }
        File zip = new File(mContext.getCacheDir(), "html5.zip");
        // The package's download URL is relative to the server address.
        try (InputStream in = new URL(AppUtils.getServerUrl(mContext) + model.getDownloadUrl()).openStream()) {
            if (!FileIOUtils.writeFileFromIS(zip, in)) {
                throw new IOException("HTML5资源下载失败");
            }
        }
        // Old pages are removed only after a successful download. The version file is written
        // last, so an interrupted unpack leaves none and the next call downloads again.
        FileUtils.delete(dir);
        ZipUtils.unzipFile(zip, dir);
        FileIOUtils.writeFileFromString(versionFile, String.valueOf(model.getVersionCode()));
        zip.delete();
    }

    public String getHtml5Dir() {
        return new File(mContext.getFilesDir(), "html5").getAbsolutePath();
    }

    /** The server's newest version of the platform ("android" for the app, "html5" for its pages). */
    private VersionModel fetchVersion(String platform) throws IOException {
        String url = AppUtils.getServerUrl(mContext) + "api/AppVersion/GetUpdateInfo?platform=" + platform;
        VersionContainer container = new RestClient(mContext).getObjectSync(url, VersionContainer.class);
        // A missing reply or a non-zero error code throws a RuntimeException carrying the server's
        // message, not an IOException.
        if (container == null || container.getErrorCode() != 0) {
            throw new RuntimeException(container == null ? "检查更新失败" : container.getMessage());
        }
        // May be null, which callers take as no version.
        return container.getData();
    }

    public static class VersionContainer extends RestResponseContainer<VersionModel> {
    }
}
