// Stand-in for jdeferred-android's AndroidDeferredManager: runs on jdeferred-core, delivers results on the main thread.
package org.jdeferred2.android;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred2.Promise;
import org.jdeferred2.impl.DefaultDeferredManager;
import org.jdeferred2.impl.DeferredObject;

import java.util.concurrent.Callable;

public class AndroidDeferredManager extends DefaultDeferredManager {

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public <D> Promise<D, Throwable, Void> when(Callable<D> callable) {
        DeferredObject<D, Throwable, Void> deferred = new DeferredObject<>();
        super.when(callable)
                .done(result -> main.post(() -> deferred.resolve(result)))
                .fail(error -> main.post(() -> deferred.reject(error)));
        return deferred.promise();
    }
}
