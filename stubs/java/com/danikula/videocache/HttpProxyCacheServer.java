// Stand-in for AndroidVideoCache's HttpProxyCacheServer: no proxy, getProxyUrl returns the URL
// itself; registering a listener downloads the URL into the cache directory beside playback and
// reports the complete file (100 %) on the main thread to a listener still registered.
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<CacheListener> listeners = Collections.synchronizedSet(new HashSet<>());

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.add(listener);
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            mainHandler.post(() -> report(listener, file, url));
            return;
        }
        new Thread(() -> {
            File part = new File(cacheDir, file.getName() + ".download");
            cacheDir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                part.delete();
                return;
            }
            if (part.renameTo(file)) mainHandler.post(() -> report(listener, file, url));
        }).start();
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    private void report(CacheListener listener, File file, String url) {
        if (listeners.contains(listener)) listener.onCacheAvailable(file, url, 100);
    }
}
