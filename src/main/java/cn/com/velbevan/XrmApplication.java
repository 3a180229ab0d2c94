package cn.com.velbevan;

import android.content.Context;

import cn.com.velbevan.ui.corelib.app.CorelibApplication;
import cn.com.velbevan.ui.corelib.app.CrashHandler;

import com.activeandroid.ActiveAndroid;
import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The application: sets up the libraries the screens rely on and holds the offline database,
 * which WelcomeActivity opens (daoConfig, dbManager) before any screen reads it.
 */
public class XrmApplication extends CorelibApplication {

    public static Context applicationContext;

    private static XrmApplication instance;

    public DbManager.DaoConfig daoConfig;
    public DbManager dbManager;

    private HttpProxyCacheServer mVideoCacheProxy;

    public static XrmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        applicationContext = getApplicationContext();
        // Each library is set up once here, before any screen can use it.
        x.Ext.init(this);
        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CrashHandler.getInstance().init(this);
    }

    /**
     * One app-wide video cache, so every screen playing a video shares it.
     */
    public static HttpProxyCacheServer getVideoCacheProxy(Context context) {
        // The cast requires the application object to be an XrmApplication; any other class throws
        // ClassCastException.
        XrmApplication app = (XrmApplication) context.getApplicationContext();
        // Created on the first call, then the same server is returned to every later caller.
        if (app.mVideoCacheProxy == null) {
            app.mVideoCacheProxy = new HttpProxyCacheServer(app);
        }
        return app.mVideoCacheProxy;
    }
}
