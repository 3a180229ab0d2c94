package cn.com.velbevan.ui.version;

import android.content.Context;

import cn.com.velbevan.BuildConfig;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.user.RestResponseContainer;
import cn.com.velbevan.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Asks the server for a newer app version and keeps the folder of the HTML5 pages that the web views open.
 */
public class VersionManager {

    private static VersionManager manager;
    private final Context mContext;

    private VersionManager(Context context) {
        mContext = context.getApplicationContext();
    }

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
        String url = AppUtils.getServerUrl(mContext) + "api/AppVersion/GetUpdateInfo?platform=android";
        VersionContainer container = new RestClient(mContext).getObjectSync(url, VersionContainer.class);
        if (container == null || container.getErrorCode() != 0) {
            throw new RuntimeException(container == null ? "检查更新失败" : container.getMessage());
        }
        VersionModel model = container.getData();
        if (model != null) {
            model.setUpdate(model.getVersionCode() > BuildConfig.VERSION_CODE);
        }
        return model;
    }

    /**
     * Makes sure the HTML5 folder exists; its pages ship with the app build.
     */
    public void updateHtml5IfNecessary() {
        File dir = new File(getHtml5Dir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public String getHtml5Dir() {
        return new File(mContext.getFilesDir(), "html5").getAbsolutePath();
    }

    public static class VersionContainer extends RestResponseContainer<VersionModel> {
    }
}
