/*
 * A single shared instance appends timestamped text to one file per day. Each uncaught exception
 * becomes a device line plus its stack trace before the previous handler runs. init sets the
 * directory and installs the handler, and write does nothing until then.
 */
package cn.com.velbevan.ui.corelib.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines and crash reports to one file per day under
 * <external storage>/<package name>/log, where the system log screen lists them. After init it
 * also records uncaught exceptions before handing them to the previous handler. Nothing is
 * written before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mLogDir;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mLogDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/log");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init a second time does not record this instance as its own predecessor, which
        // would make uncaughtException call itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo2File(ex);
        // Once the report is written, the exception is passed on to whatever handler was installed
        // before init.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public void saveLog2File(String message) {
        write(message);
    }

    public void saveCrashInfo2File(Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        write(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n" + stack);
    }

    /**
     * Synchronized so that entries coming from different threads are not mixed within one file
     * write.
     */
    private synchronized void write(String text) {
        if (mLogDir == null) return;
        mLogDir.mkdirs();
        Date now = new Date();
        // The file is named log-yyyy-MM-dd.txt from the current day, so each day starts a new
        // file.
        File file = new File(mLogDir, "log-" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".txt");
        // Opened in append mode, so the day's earlier entries are kept; a write error is only
        // printed.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(now) + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
