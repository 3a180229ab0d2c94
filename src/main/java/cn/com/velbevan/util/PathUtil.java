package cn.com.velbevan.util;

import android.content.Context;

import java.io.File;

/**
 * Where the chat stores received images, voice, video and files: per user, under the app's files
 * directory.
 */
public class PathUtil {

    /**
     * Created eagerly; the getters return null until initDirs has run.
     */
    private static final PathUtil INSTANCE = new PathUtil();
    private File imagePath;
    private File voicePath;
    private File videoPath;
    private File filePath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the directories of user below appKey (when given) in the app's files directory.
     */
    public void initDirs(String appKey, String user, Context context) {
        // A null appKey puts the user's directory directly under the files directory. appKey "k"
        // and user "u" give files/k/u/image and so on.
        File base = new File(context.getFilesDir(), appKey == null ? user : appKey + "/" + user);
        imagePath = mkdir(base, "image");
        voicePath = mkdir(base, "voice");
        videoPath = mkdir(base, "video");
        // A later call for another user replaces all four paths.
        filePath = mkdir(base, "file");
    }

    private static File mkdir(File base, String name) {
        File dir = new File(base, name);
        // The result is not checked: an existing directory also gives false, and the path is
        // returned either way.
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getVideoPath() {
        return videoPath;
    }

    public File getFilePath() {
        return filePath;
    }
}
