/*
 * A Volley request that sends an optional body as UTF-8 JSON text, adds a bearer header when it
 * has a token, and returns the reply as a string. When any response header value equals "gzip",
 * the bytes are inflated before decoding, using the charset taken from the response headers.
 * Decoding failures become Volley ParseErrors, and decoded strings reach the listener through
 * deliverResponse.
 */
package cn.com.velbevan.ui.corelib.rest;

import cn.com.velbevan.util.JsonUtils;
import cn.com.velbevan.util.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * <pre>
 * desc : post请求的时候如果body不是简单类型请使用此方法,此方法会把body序列化成json字符串
 * 返回内容为gzip时会先解压再转成字符串
 * </pre>
 */
public class SerializeRequest extends Request<String> {


    protected static final String PROTOCOL_CHARSET = "utf-8";
    protected static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    /**
     * Chunk size used by inputStreamToByte when reading the gzip stream.
     */
    private static final int BUFFER_SIZE = 1024 * 4;
    private Response.Listener<String> mListener;
    /**
     * Null when the bodyless constructor is used; the body constructor stores "" for a null body.
     */
    private String mBody;
    private String mToken;

    /**
     * 无请求body
     *
     * @param token
     * @param method
     * @param url
     * @param listener
     * @param errorListener
     */
    public SerializeRequest(String token, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mToken = token;
        this.mListener = listener;
    }


    /**
     * 有请求body
     *
     * @param token
     * @param method
     * @param url
     * @param body   序列化成json后作为请求body
     * @param listener
     * @param errorListener
     */
    public <Body> SerializeRequest(String token, int method, String url, Body body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(token, method, url, listener, errorListener);
        // A null body becomes "", so getBody sends zero bytes instead of the text null.
        if (body != null) {
            mBody = JsonUtils.toJSONString(body);
        } else {
            mBody = "";
        }
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();
        // No Authorization header is added when the token is null or empty.
        if (!StringUtils.isNullOrEmpty(mToken)) {
            params.put("Authorization", "Bearer " + mToken);
        }
        return params;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return mBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            InputStream inputStream = new ByteArrayInputStream(response.data);
            // Checks every header value, not only Content-Encoding, and needs an exact match, so a
            // combined value such as "gzip, deflate" is treated as plain.
            if (response.headers.containsValue("gzip")) {
                GZIPInputStream gis = new GZIPInputStream(inputStream);
                jsonString = new String(inputStreamToByte(gis),
                        HttpHeaderParser.parseCharset(response.headers));
            } else {
                // When Content-Type names no charset, Volley's parseCharset falls back to
                // ISO-8859-1.
                jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
            }

            // Cache headers are parsed so that Volley can cache the response by its usual rules.
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Reads the whole stream into memory 4 KB at a time. An IOException is printed and stops the
     * loop, so the bytes read up to that point are returned.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        ByteArrayOutputStream byteStr = new ByteArrayOutputStream();
        int len = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                byteStr.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = byteStr.toByteArray();
        return bytes;
    }

    @Override
    public void deliverResponse(String response) {
        // Runs on Volley's delivery thread, which is the main thread for the default queue.
        mListener.onResponse(response);
    }

}
