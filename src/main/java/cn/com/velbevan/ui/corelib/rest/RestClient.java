/*
 * Wraps two HTTP stacks: blocking calls go through one shared OkHttp client, while asynchronous
 * calls are queued as SerializeRequest objects on a per-instance Volley queue and answered through
 * a Callback. Before sending, most synchronous calls run checkToken, which logs in again with the
 * last saved user when that login is older than 7199 seconds or no current token exists, then
 * updates CurrentUser and may save a fresh user record. Synchronous requests take their bearer
 * token from CurrentUser, whereas asynchronous ones use the token given to the constructor or
 * setToken. Asynchronous responses are routed to the Callback overload that matches whether the
 * text is a JSON object, a JSON array or neither.
 */
package cn.com.velbevan.ui.corelib.rest;

import android.content.Context;
import android.util.Log;

import cn.com.velbevan.BuildConfig;
import cn.com.velbevan.ui.authentication.AccessTokenModel;
import cn.com.velbevan.ui.authentication.AuthenticationManager;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.JsonUtils;
import cn.com.velbevan.util.StringUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * desc : 使用Volley进行rest服务请求的封装
 * </pre>
 */
public class RestClient {

    /**
     * Content type of every synchronous POST body, whether the body was passed as a string or
     * serialized from an object.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every RestClient instance shares this client and its settings; a
     * setConnectTimeout call on any instance changes it for all of them.
     */
    private static final OkHttpClient sHttpClient = new OkHttpClient();

    static {
        // Limits the shared client to HTTP/1.1; connects time out after 30 s and reads after 60 s,
        // until setConnectTimeout replaces the connect value.
        sHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        sHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        sHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
    }
    /**
     * Used only by the asynchronous methods; cancleAllRequest stops it.
     */
    private RequestQueue mQueue;
    /**
     * Bearer token for asynchronous requests only; it is null after the one-argument constructor,
     * and the synchronous methods never read it.
     */
    private String mToken;
    /**
     * Kept so checkToken can reach UserManager.
     */
    private Context mcontext;
    public RestClient(Context context) {
        // Volley.newRequestQueue creates and starts a new queue, so each RestClient has its own
        // dispatcher threads.
        mQueue = Volley.newRequestQueue(context);
        mcontext = context;
    }

    public RestClient(Context context, String token) {
        this(context);
        mToken = token;
    }


    /**
     * Only requests created after this call see the new token, because each SerializeRequest
     * copies the token when it is constructed.
     */
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 网络get请求 同步
     *
     * @param url
     * @return
     */
    public String getSync(String url) throws IOException {
        // The token check is skipped when any of these substrings appears anywhere in the URL,
        // path or query alike.
        if (!url.contains("token") && !url.contains("GetUpdateInfo")&& !url.contains("userinfo")) {
            checkToken();
        }
        if(BuildConfig.DEBUG){
            Log.d("test", "网络请求："+url);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url).get();
        // Read from CurrentUser after checkToken, so a token refreshed just above is the one sent.
        String token = CurrentUser.getInstance().getToken();
        if (!StringUtils.isNullOrEmpty(token)) {
            builder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = builder.build();
        // execute blocks until the response arrives, so this method must not be called on the
        // Android main thread.
        Response response = sHttpClient.newCall(request).execute();
        // The body is read before the status check so that error cases can carry the server's
        // text.
        String res = response.body().string();
        if(BuildConfig.DEBUG){
            Log.d("test", "返回值："+res);
        }
        // 2xx returns the body; 404 or 405 throws ApiNotFoundException with the body; any other
        // status, e.g. 500, throws RuntimeException with the status reason text instead of the
        // body.
        if (response.isSuccessful()) {
            return res;
        } else if (response.code() == 404 || response.code() == 405) {
            throw new ApiNotFoundException(res);
        } else {
            throw new RuntimeException(response.message());
        }
    }

    /**
     * An empty or null body yields null rather than a parse; HTTP errors still propagate from
     * getSync.
     */
    public <Result> Result getObjectSync(String url, Class<Result> type) throws IOException {
        String res = getSync(url);
        if (StringUtils.isNullOrEmpty(res)) {
            return null;
        }
        return JsonUtils.parseObject(res, type);
    }

    /**
     * Same as getObjectSync, but for a top-level JSON array.
     */
    public <Result> List<Result> getArraySync(String url, Class<Result> type) throws IOException {
        String res = getSync(url);
        if (StringUtils.isNullOrEmpty(res)) {
            return null;
        }
        return JsonUtils.parseArray(res, type);
    }

    /**
     * For replies shaped like {"Data":[...]}: only the inner array is parsed. If the body is not
     * an object or has no Data member, the JSONException is just printed and the whole body is
     * parsed as an array instead.
     */
    public <Result> List<Result> getArraySyncFromData(String url, Class<Result> type) throws IOException {
        String res = getSync(url);
        if (StringUtils.isNullOrEmpty(res)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(res);
            res = jo.getString("Data");    //转JsonArray字符串
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonUtils.parseArray(res, type);
    }

    /**
     * 网络post请求 同步
     *
     * @param url
     * @param body post请求发送的body
     * @return
     */
    public <Body> String postSync(String url, Body body) throws IOException {
        // Narrower than getSync: only a URL containing "token" skips the check.
        if (!url.contains("token")) {
            checkToken();
        }
        /*
         * 有时后台不是要正常的json格式body或不是委托,就一个单纯的string字符串,这时要执行一下判断
		 */
        Body strBody;
        // String bodies are sent unchanged, because the service sometimes expects raw text; all
        // other bodies are serialized to JSON, and strBody is used only through toString.
        boolean isString = body instanceof String;
        if (isString) {
            strBody = body;
        } else {
            strBody = (Body) JsonUtils.toJSONString(body);
        }

        /*
         * 开始post请求
		 */
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(RequestBody.create(JSON, strBody.toString()));
        String token = CurrentUser.getInstance().getToken();
        if (!StringUtils.isNullOrEmpty(token)) {
            builder.addHeader("Authorization", "Bearer " + token);
        }
        Response response = sHttpClient.newCall(builder.build()).execute();
        String res = response.body().string();
        // Unlike getSync, every non-2xx status, 404 included, throws RuntimeException carrying the
        // response body.
        if (response.isSuccessful()) {
            return res;
        } else {
            throw new RuntimeException(res);
        }
    }

    /*
     * post请求
	 */

    public <Body, Result> Result postSync(String url, Body body, Class<Result> type) throws IOException {
        // Unlike the GET helpers, there is no empty-body check here; the raw text goes straight to
        // parseObject.
        String resStr = postSync(url, body);
        return JsonUtils.parseObject(resStr, type);
    }


    /**
     * Takes milliseconds, unlike the 30-second default set in the static block, and because the
     * client is shared it affects later synchronous calls on every instance.
     */
    public void setConnectTimeout(int timeout) {
        sHttpClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * get请求 异步
     *
     * @param url
     * @param callback
     * @param <T>
     */
    public <T> void get(String url, final Callback<T> callback) {
        // Volley delivers both listeners on the main thread, so the callback may touch the UI.
        SerializeRequest request = new SerializeRequest(mToken, com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // "{...}" goes to onSuccess(T), "[...]" goes to onSuccess(List<T>), and
                        // anything else goes to onSuccess(String); the default hooks do nothing,
                        // so the Callback must override the one the endpoint actually returns.
                        if (JsonUtils.isJSONObject(response)) {
                            callback.onSuccess(JsonUtils.parseObject(response, callback.type));
                        } else if (JsonUtils.isJSONArray(response)) {
                            callback.onSuccess(JsonUtils.parseArray(response, callback.type));
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback receives the server's error body when there is one, otherwise a
                // message; see handleError.
                callback.onError(handleError(error));
            }
        });
        mQueue.add(request);
    }


    /**
     * Same as get, but with a custom per-attempt timeout in milliseconds.
     */
    public <T> void get(String url, final Callback<T> callback, int timeout) {
        SerializeRequest request = new SerializeRequest(mToken, com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (JsonUtils.isJSONObject(response)) {
                            callback.onSuccess(JsonUtils.parseObject(response, callback.type));
                        } else if (JsonUtils.isJSONArray(response)) {
                            callback.onSuccess(JsonUtils.parseArray(response, callback.type));
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(handleError(error));
            }
        });
        // The third argument of DefaultRetryPolicy is a backoff multiplier of 1, so every attempt
        // keeps the same timeout. A timeout of 5000 gets 1 retry; a timeout of 10 or less, e.g. 8,
        // gets 3 retries of 8 ms each.
        if (timeout > 10) {
            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 3, 1.0F));
        }

        mQueue.add(request);
    }

    /**
     * post请求异步
     *
     * @param url
     * @param body
     * @param callback
     * @param <Body>
     * @param <T>
     */
    public <Body, T> void post(String url, Body body, final Callback<T> callback) {
        // The body goes through SerializeRequest, which passes every non-null body, Strings too,
        // through JsonUtils.toJSONString; postSync, by contrast, sends String bodies unchanged.
        SerializeRequest request = new SerializeRequest(mToken, com.android.volley.Request.Method.POST, url, body,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (JsonUtils.isJSONObject(response)) {
                            callback.onSuccess(JsonUtils.parseObject(response, callback.type));
                        } else if (JsonUtils.isJSONArray(response)) {
                            callback.onSuccess(JsonUtils.parseArray(response, callback.type));
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(handleError(error));
            }
        });
        mQueue.add(request);

    }

    /**
     * Same as post, but with the PUT method.
     */
    public <Body, T> void put(String url, Body body, final Callback<T> callback) {
        SerializeRequest request = new SerializeRequest(mToken, com.android.volley.Request.Method.PUT, url, body,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (JsonUtils.isJSONObject(response)) {
                            callback.onSuccess(JsonUtils.parseObject(response, callback.type));
                        } else if (JsonUtils.isJSONArray(response)) {
                            callback.onSuccess(JsonUtils.parseArray(response, callback.type));
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(handleError(error));
            }
        });
        mQueue.add(request);
    }

    /**
     * delete请求 异步
     *
     * @param url
     * @param body
     * @param callback
     * @param <Body>
     * @param <T>
     */
    public <Body, T> void delete(String url, Body body, final Callback<T> callback) {
        // Same as post, but with the DELETE method and an optional body.
        SerializeRequest request = new SerializeRequest(mToken, com.android.volley.Request.Method.DELETE, url, body,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (JsonUtils.isJSONObject(response)) {
                            callback.onSuccess(JsonUtils.parseObject(response, callback.type));
                        } else if (JsonUtils.isJSONArray(response)) {
                            callback.onSuccess(JsonUtils.parseArray(response, callback.type));
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(handleError(error));
            }
        });
        mQueue.add(request);
    }

    public void cancleAllRequest() {
        // stop() halts this instance's queue dispatchers; nothing in this class restarts them, so
        // asynchronous calls made afterwards are queued but not processed.
        mQueue.stop();
    }


    /**
     * 处理网络异常
     *
     * @param error
     */
    private String handleError(VolleyError error) {
        // If the server answered, its body text wins even over a timeout. The timeout text is used
        // only when there is no response; otherwise Volley's own message is used, which may be
        // null.
        String msg = error.getMessage();
        if (error instanceof TimeoutError) {
            msg = "网络访问超时,请稍后再试";
        }
        if (error.networkResponse != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            return new String(error.networkResponse.data);
        }
        return msg;
    }

    /**
     * Receiver for the asynchronous methods; every hook is empty by default, so subclasses
     * override only the outcomes they expect.
     */
    public static abstract class Callback<T> {

        /**
         * Target class passed to parseObject and parseArray when the response is JSON.
         */
        public Class<T> type;

        public Callback(Class<T> type) {
            this.type = type;
        }

        public void onSuccess(List<T> t) {

        }

        public void onSuccess(T t) {

        }

        public void onSuccess(String res) {

        }

        public void onError(String error) {

        }

    }

    /**
     * Does nothing when no user has logged in before. Otherwise it re-authenticates with the
     * stored code and password, and runs on the caller's thread because authSync and fetchUserInfo
     * are synchronous.
     */
    private void checkToken() throws IOException {
        SystemUserModel defaultUser = SystemUserModel.getLastLoginSystemUser();
        if (defaultUser == null) {
            return;
        }
        Date loginTime = defaultUser.getLoginTime();
        // The login age in seconds decides a refresh: for example, 7200 s after login the value is
        // greater than 7199, so the user logs in again.
        long different = new Date().getTime() - loginTime.getTime();
        long second = different / 1000;
        if ((second > 7199)||(CurrentUser.getInstance().getToken() == null)) {
            AccessTokenModel tokenModel = AuthenticationManager.getInstance().authSync(defaultUser.getSystemUserCode(), defaultUser.getPassword());
            // A failed authentication (null model) leaves CurrentUser and the stored user
            // unchanged.
            if (tokenModel != null) {
                String systemUserId = null;
                String token = tokenModel.getAccessToken();
                String refreshToken = tokenModel.getRefreshToken();
                // 更新当前用户信息
                CurrentUser.getInstance().setToken(token);
                CurrentUser.getInstance().setRefreshToken(refreshToken);
                // Authenticating successfully here also marks the current user as online.
                CurrentUser.getInstance().setmIsOffLine(false);

                //同步查询远程用户
                RemoteUserModel user = UserManager.getInstance(mcontext).fetchUserInfo();
                // Only a user who canLoginApp and has role 0 gets a saved record and a CurrentUser
                // id and name; the new token stays in CurrentUser either way.
                if (user.canLoginApp() && user.getUserRole() == 0) {
                    systemUserId = user.getUserId();
                    String name = user.getUsername();
                    SystemUserModel systemUser = new SystemUserModel();
                    systemUser.setSystemUserId(systemUserId);
                    systemUser.setmToken(token);
                    systemUser.setmRefreshToken(refreshToken);
                    systemUser.setSystemUserCode(defaultUser.getSystemUserCode());
                    systemUser.setRememberPassword(true);
                    systemUser.setPassword(defaultUser.getPassword());
                    systemUser.setAvatar(user.getAvatarUrl());
                    // Resetting the login time restarts the 7199-second window from now.
                    systemUser.setLoginTime(new Date());
                    systemUser.setLogOff(0);
                    SystemUserModel.save(systemUser);
                    CurrentUser.getInstance().setId(systemUserId);
                    CurrentUser.getInstance().setName(name);
                }
            }
        }
    }

}
