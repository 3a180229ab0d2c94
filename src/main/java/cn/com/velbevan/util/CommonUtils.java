/*
 * Classifies file names by extension, opens a stored file in another app, and copies text to the
 * clipboard, showing a toast through ToastUtils when no app can open the file and after copying.
 * The is*File checks each pass one fixed suffix list to endsWith. browseDocument picks a MIME type
 * from FileUtils.MATCH_ARRAY and passes the content URI from FileUtils.getUriForFile to the
 * viewer.
 */
package cn.com.velbevan.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Locale;

public class CommonUtils {

    /**
     * Suffixes are written in lower case with the dot, because endsWith compares them against the
     * lower-cased name.
     */
    private static final String[] PDF = {".pdf"};
    private static final String[] VIDEO = {".mp4", ".3gp", ".avi", ".mov", ".mkv", ".flv", ".wmv", ".rmvb"};
    private static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] DOC = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    public static boolean isPdfFile(String name) {
        return endsWith(name, PDF);
    }

    public static boolean isVideoFile(String name) {
        return endsWith(name, VIDEO);
    }

    public static boolean isImageFile(String name) {
        return endsWith(name, IMAGE);
    }

    public static boolean isDocFile(String name) {
        return endsWith(name, DOC);
    }

    private static boolean endsWith(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so "REPORT.PDF"
        // becomes "report.pdf" and matches ".pdf".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the file at filePath with an installed app chosen by fileName's extension (the stored
     * file may have another name).
     */
    public static void browseDocument(Context context, String fileName, String filePath) {
        // The type stays as any type when the name is null, has no dot, or has an extension that
        // is not in MATCH_ARRAY.
        String type = "*/*";
        int dot = fileName == null ? -1 : fileName.lastIndexOf(".");
        if (dot >= 0) {
            String end = fileName.substring(dot).toLowerCase(Locale.ROOT);
            // The loop does not stop at the first match, so an extension listed twice would take
            // its last entry. For example, "a.Docx" gives ".docx" and the Word MIME type.
            for (String[] match : FileUtils.MATCH_ARRAY) {
                if (end.equals(match[0])) {
                    type = match[1];
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUriForFile(context, new File(filePath)), type);
        // The read grant lets the receiving app open the content URI, and NEW_TASK allows starting
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.shortToast(context, "没有可以打开该文件的应用");
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.shortToast(context, "已复制");
    }
}
