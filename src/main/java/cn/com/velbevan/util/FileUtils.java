/*
 * Maps file extensions to MIME types, turns files into content URIs through an androidx
 * FileProvider, and deletes or lists files. CommonUtils.browseDocument uses MATCH_ARRAY and
 * getUriForFile to open a document in another app.
 */
package cn.com.velbevan.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * File extensions (with the dot) and their MIME types.
     */
    public static final String[][] MATCH_ARRAY = {
            {".txt", "text/plain"}, {".log", "text/plain"}, {".xml", "text/plain"},
            {".htm", "text/html"}, {".html", "text/html"},
            {".pdf", "application/pdf"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".zip", "application/zip"}, {".rar", "application/x-rar-compressed"},
            {".apk", "application/vnd.android.package-archive"},
            {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"}, {".png", "image/png"},
            {".gif", "image/gif"}, {".bmp", "image/bmp"},
            {".mp3", "audio/mpeg"}, {".wav", "audio/x-wav"}, {".amr", "audio/amr"},
            {".mp4", "video/mp4"}, {".3gp", "video/3gpp"}, {".avi", "video/x-msvideo"}
    };

    /**
     * This must equal the authority of a FileProvider declared for the app.
     * FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths
     * configured for that provider.
     */
    private static final String AUTHORITY = "cn.com.xgwj.provider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static boolean deleteFile(File file) {
        // File.delete returns false instead of throwing when the file is missing or cannot be
        // removed; a non-empty directory is not deleted.
        return file.delete();
    }

    /**
     * Absolute paths of the files directly in dirPath, or null when it is not a readable directory.
     */
    public static List<String> getFilesAllName(String dirPath) {
        // listFiles returns null when the path is not a directory or an I/O error occurs, and that
        // null is passed on rather than an empty list.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // Subdirectories are skipped and not entered, so only the top level is listed.
            if (file.isFile()) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }
}
