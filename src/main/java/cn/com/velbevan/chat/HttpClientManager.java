/*
 * Sends one HTTP request with a fresh AndroidHttpClient and returns the response body as a UTF-8
 * string. The Method argument picks POST, PUT, GET or DELETE by exact, case-sensitive match
 * against the Method_ fields. Headers are copied onto the request, and POST and PUT can carry the
 * content as a UTF-8 body. Any status outside 200–299 and any exception are turned into an
 * EaseMobException, and the client is shut down on every path.
 */
package cn.com.velbevan.chat;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import cn.com.velbevan.chat.exceptions.EaseMobException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * A manager to send http request
 *
 */
public class HttpClientManager {

	public static String sendHttpRequest(String apiUrl,
			Map<String, String> header, String content, String Method)
			throws EaseMobException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException, UnrecoverableKeyException {
		AndroidHttpClient client = AndroidHttpClient.newInstance("RT-Mobile");
		String responseStr = null;
		HttpResponse response = null;
		int httpCode = 0;
		try {
			if (Method.equals(Method_POST)) {
				HttpPost httppost = new HttpPost(apiUrl);

				// Null or empty content sends the POST without a body.
				if (!TextUtils.isEmpty(content)) {
					StringEntity AuthStringEntity = new StringEntity(content,
							"UTF-8");
					httppost.setEntity(AuthStringEntity);
				}

				if (header != null) {
					Iterator<Entry<String, String>> iter = header.entrySet()
							.iterator();
					while (iter.hasNext()) {
						Entry<String, String> entry = iter.next();
						// setHeader replaces any header of the same name, so each map key yields
						// one header.
						httppost.setHeader(entry.getKey(), entry.getValue());
					}
				}

				response = client.execute(httppost);
			} else if (Method.equals(Method_PUT)) {
				HttpPut httpPut = new HttpPut(apiUrl);
				// PUT always gets a body built from content, even when that content is empty.
				StringEntity AuthStringEntity = new StringEntity(content,
						"UTF-8");

				httpPut.setEntity(AuthStringEntity);

				if (header != null) {
					Iterator<Entry<String, String>> iter = header.entrySet()
							.iterator();
					while (iter.hasNext()) {
						Entry<String, String> entry = iter.next();
						httpPut.setHeader(entry.getKey(), entry.getValue());
					}
				}

				response = client.execute(httpPut);
			} else if (Method.equals(Method_GET)) {
				HttpGet httpGet = new HttpGet(apiUrl);

				if (header != null) {
					Iterator<Entry<String, String>> iter = header.entrySet()
							.iterator();
					while (iter.hasNext()) {
						Entry<String, String> entry = iter.next();
						httpGet.setHeader(entry.getKey(), entry.getValue());
					}
				}
				response = client.execute(httpGet);
			} else if (Method.equals(Method_DELETE)) {

				HttpDelete httpDelete = new HttpDelete(apiUrl);

				if (header != null) {
					Iterator<Entry<String, String>> iter = header.entrySet()
							.iterator();
					while (iter.hasNext()) {
						Entry<String, String> entry = iter.next();
						httpDelete.setHeader(entry.getKey(), entry.getValue());
					}
				}

				response = client.execute(httpDelete);
			}

			// The body is read before the status check so that an error response's text can become
			// the exception message.
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseStr = EntityUtils.toString(entity, HTTP.UTF_8);
			}

			StatusLine statusline = response.getStatusLine();
			httpCode = statusline.getStatusCode();
			// Example: a 204 passes and returns its body, or null if there is none; a 404 throws
			// with the server's body as the message.
			if (!(httpCode >= 200 && httpCode < 300)) {
				throw new EaseMobException(responseStr);
			}
		} catch (Exception e) {
			// Every failure, including the status exception thrown above, is rethrown as
			// EaseMobException carrying the original message and cause.
			throw new EaseMobException(e.getMessage(), e);
		} finally {
			// Runs on success and on failure, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		return responseStr;
	}

	public static String Method_POST = "POST";
	public static String Method_GET = "GET";
	public static String Method_PUT = "PUT";
	public static String Method_DELETE = "DELETE";
}
