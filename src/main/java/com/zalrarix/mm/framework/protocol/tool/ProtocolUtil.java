/*
 * Sends a request to the server and delivers the parsed reply to a callback. send builds the URL
 * from the base stored by init, then runs the POST and the JSON parse on a new thread. It posts
 * the outcome to the main looper. init must come first, because send reads the base URL at the
 * moment it is called.
 */
package com.zalrarix.mm.framework.protocol.tool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrarix.mm.framework.protocol.common.ProtocolCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a request as JSON to the base URL plus a path, off the main thread, and hands the parsed
 * reply to the callback on the main thread.
 */
public class ProtocolUtil {
	private static final String TAG = "ProtocolUtil";
	/**
	 * 15 000 ms applies separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 1000 * 15;
	private static String sBaseUrl;

	public static void init(String baseUrl) {
		sBaseUrl = baseUrl;
	}

	public static <T> void send(String path, final Object req, final Class<T> respClass,
			final ProtocolCallback<T> callback) {
		final String url = sBaseUrl + path;
		// The handler is bound to the main looper, not to the caller's thread, so the callback
		// runs on the main thread whichever thread called send.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				T resp = null;
				try {
					resp = JsonUtil.fromJson(post(url, JsonUtil.toJson(req)), respClass);
				} catch (Exception e) {
					Log.i(TAG, "request " + url + " failed: " + e);
				}
				final T result = resp;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// isOk is derived only from whether a reply was parsed, so false always
						// comes with null.
						callback.onResp(result != null, result);
					}
				});
			}
		}).start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only 200 counts; any other status, including other 2xx codes, is turned into an
			// exception.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(chunk)) > 0;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so no connection is left open.
			conn.disconnect();
		}
	}
}
