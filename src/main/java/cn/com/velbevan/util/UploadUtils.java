/*
 * Builds a multipart/form-data POST from a map of text fields and a map of files, adds a bearer
 * token when the current user has one, and sends it synchronously through one shared OkHttp
 * client.
 */
package cn.com.velbevan.util;

import cn.com.velbevan.ui.corelib.app.CurrentUser;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class UploadUtils {

    /**
     * Shared by every upload, so all calls reuse one client's connection pool and settings.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Posts the texts and files as multipart/form-data, with the current user's token. Returns the
     * response body, or null when the server answers with an error status.
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file part is named by its map key, carries the file's own name as its filename
            // and is sent as generic octet-stream whatever the file holds.
            builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        Request.Builder request = new Request.Builder().url(url).post(builder.build());
        String token = CurrentUser.getInstance().getToken();
        // With a null or empty token the request goes out with no Authorization header at all.
        if (!StringUtils.isNullOrEmpty(token)) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        // execute() blocks until the response arrives, so callers must run post off the main
        // thread; network failures surface as IOException.
        Response response = CLIENT.newCall(request.build()).execute();
        return response.isSuccessful() ? response.body().string() : null;
    }
}
