/*
 * Keeps a list of the app's running activities so they can all be closed at once. Activities
 * register with addActivity and unregister with removeActivity. exit finishes each listed activity
 * that is not already finishing, then ends the process.
 */
package cn.com.velbevan.ui.corelib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class CorelibApplication extends LitePalApplication {

    private List<Activity> mRunningActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void addActivity(Activity activity) {
        mRunningActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mRunningActivities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity a : mRunningActivities) {
            if (!a.isFinishing())
                a.finish();
        }
    }

    public void exit() {
        finishAllActivity();
        // Runs only after finishAllActivity has asked each listed activity to finish.
        System.exit(0);
    }
}
