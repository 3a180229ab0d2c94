/*
 * Keeps one helper per Context that reads JPEG files from the app's temp directory and uploads
 * them to the server as attachments. getInstance stores instances in a static map and drops
 * finishing or destroyed Activities on each call. Each instance resolves its directory once, when
 * it is constructed. uploadImage and getImageDataFromLocal both build the path as that directory
 * plus fileId + ".jpg", so an image saved under an id can be uploaded or read back by the same id.
 * getCrmUrl reads a server setting through the hosting BaseActivity's RestClient, and the Upload
 * task runs UploadUtils.post in the background.
 */
package cn.com.velbevan.ui.attachment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.velbevan.ui.app.Environment;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CrashHandler;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.user.RestResponseContainer;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.UploadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class AttachmentManager {

    private Context mContext;
    private String mDirName; // 存放图片的目录
    /**
     * Keyed by Context. Entries whose Activity is finishing or destroyed are removed on the next
     * call to getInstance.
     */
    private static final HashMap<Context, AttachmentManager> sAttachmentManagers = new HashMap<Context, AttachmentManager>();
    /**
     * Created lazily by getRestClient and then reused for the life of this instance.
     */
    private RestClient mRestClient;


    private AttachmentManager(Context context) {
        mContext = context;
        mDirName = Environment.getTempDirectory(mContext).getAbsolutePath();
    }

    /**
     * Returns null for a null context. Otherwise it reuses the map entry equal to that context, or
     * creates one. The whole lookup runs under the class lock, so pruning and insertion cannot
     * interleave with another caller.
     */
    public static AttachmentManager getInstance(Context context) {

        synchronized (AttachmentManager.class) {

            if (context == null) {

                return null;

            } else {

                Iterator<Context> it = sAttachmentManagers.keySet().iterator();
                while (it.hasNext()) {
                    Context key = it.next();
                    // Only Activity keys are pruned; an application or service Context stays in
                    // the map for the life of the process.
                    if (key instanceof Activity && (((Activity) key).isFinishing() || ((Activity) key).isDestroyed())) {
                        it.remove();
                    }
                }
                if (sAttachmentManagers.get(context) == null) {

                    sAttachmentManagers.put(context,
                            new AttachmentManager(context));
                }
                return sAttachmentManagers.get(context);
            }

        }

    }

    /**
     * Wraps the bytes read by getImageDataFromLocal, so the stream holds the whole file in memory
     * rather than reading the file lazily.
     */
    public InputStream getImageResponse(String fileId) {

        InputStream is = new ByteArrayInputStream(getImageDataFromLocal(fileId));

        return is;
    }

    public RestResponseContainer getCrmUrl() throws IOException {

        // Casts mContext to BaseActivity, so this call needs an instance obtained with a
        // BaseActivity context.
        RestResponseContainer responseContainer = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/workorder" +
                        "/getParameterValue?paramName=sys_app_url",
                RestResponseContainer.class);
        // An error code of 0 means success; any other code is raised as a RuntimeException
        // carrying the server's message.
        if (responseContainer.getErrorCode() == 0) {

            return responseContainer;
        } else {
            throw new RuntimeException(responseContainer.getMessage());
        }

    }

    public String uploadImage(String objectId, String fileId) throws Exception {
        // Failures are reported as a returned string starting with "error:" rather than thrown, so
        // callers must check that prefix.
        if (StringUtils.isNullOrEmpty(CurrentUser.getInstance().getmCrmUrl())) {
            return "error:" + "请先配置服务器地址";
        }
        String url = "";
        url = CurrentUser.getInstance().getmCrmUrl() + "api/attachment/upload";

        // Uses the same name pattern as getFile, so for fileId "abc" it uploads abc.jpg from
        // mDirName.
        String uploadFileName = fileId+ ".jpg";
        Map<String, String> text = new HashMap<String, String>();

        // With no objectId, a random UUID is sent so that the request still carries a value.
        if (StringUtils.isNullOrEmpty(objectId)) objectId = UUID.randomUUID().toString();
        text.put("ModuleType", "AppImage");
        text.put("ObjectTypeName", "annotation");
        text.put("ObjectId", objectId);
        text.put("FileId", fileId);
        text.put("FileName", uploadFileName);
        text.put("IsOverwrite", "0");
        Map<String, File> files = new HashMap<String, File>();
        // The file must already exist in the temp directory under fileId + ".jpg".
        files.put("UploadFile", new File(mDirName,
                uploadFileName));
        // On success it returns fileId unchanged, for example "abc". On failure the exception is
        // logged to a crash file and returned as "error:" plus its text.
        try {
            UploadUtils.post(url, text, files);
            return fileId;
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().saveCrashInfo2File(e);
            return "error:" + e.toString();
        }
    }

    /**
     * 从本地(应用的临时目录下)获取图片Data
     *
     * @param imageName 图片名字
     * @return 图片data
     */
    public byte[] getImageDataFromLocal(String imageName) {
        // Reads the file in 1024-byte chunks into a growing buffer. Any IOException, including a
        // missing file, makes the method return null.
        FileInputStream fis = null;
        ByteArrayOutputStream buffer;
        byte[] buff = null;
        try {
            fis = new FileInputStream(getFile(imageName));
            buffer = new ByteArrayOutputStream();

            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                buffer.write(b, 0, n);
            }
            buff = buffer.toByteArray();
        } catch (IOException e) {
            return null;
        }
        // Closing happens only after the bytes are captured, so a close failure cannot lose the
        // data.
        try {
            buffer.close();
            fis.close();
        } catch (IOException e) {
            // 数据已读取完毕，关闭失败不影响结果
        }
        return buff;
    }

    /**
     * 获取图片文件
     *
     * @param fileId 图片名字
     * @return 图片文件
     */
    private File getFile(String fileId) {
        return new File(mDirName, fileId + ".jpg");
    }

    /**
     * Reapplies the current user's token on every call when one is set, so a token changed after
     * creation is picked up.
     */
    private RestClient getRestClient() {
        if (mRestClient == null)
            mRestClient = new RestClient(mContext);
        if (!StringUtils.isNullOrEmpty(CurrentUser.getInstance()
                .getToken())) {
            mRestClient.setToken(CurrentUser.getInstance()
                    .getToken());
        }

        return mRestClient;
    }

    /**
     * Runs UploadUtils.post off the main thread with the URL, fields and files given to the
     * constructor. doInBackground ignores its params.
     */
    public class Upload extends AsyncTask<String, Void, String> {

        String requestURL;
        Map<String, String> paramList;
        Map<String, File> fileList;

        public Upload(String url, Map<String, String> param, Map<String, File> files) {
            requestURL = url;
            paramList = param;
            fileList = files;

        }

        @Override
        public String doInBackground(String... params) {
            String result = "";
            try {
                // An IOException is printed and turned into an empty result string.
                result = UploadUtils.post(requestURL, paramList, fileList);
            } catch (IOException e) {
                result = "";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Shows the upload-failed toast only when the result is null.
            if (result == null) {
                Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
