/*
 * Sends one form-encoded POST and reports the result to a Handler, so the thread that owns the
 * handler gets the answer without blocking on the network. The message begins as FAILURE. It
 * becomes SUCCESS, with the response body as text, only when the server answers HTTP 200. Every
 * path, including exceptions, ends in exactly one sendMessage.
 */
package com.telromex.wallpaper.hanguomingxing.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the values as form fields to the url and hands the handler one message: SUCCESS with
 * the answer as obj, or FAILURE when there is no connection or the server answers with an error.
 */
public class CommonResultThread implements Runnable {

	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;

	private Handler handler;
	private Map<String, Object> values;
	private String url;

	public CommonResultThread(Handler handler, Map<String, Object> values, String url) {
		this.handler = handler;
		this.values = values;
		this.url = url;
	}

	@Override
	public void run() {
		// Because the message starts as FAILURE, an exception or a status other than 200 falls
		// through to the single send below with no obj.
		Message msg = handler.obtainMessage(FAILURE);
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined in the map's iteration order. For {a=1, b=x y} the body is
			// a=1&b=x+y, an empty map posts an empty body, and a null value is sent as the text
			// null.
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts; any other status, such as 204 or 500, leaves the message as
			// FAILURE.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1;) {
					answer.write(buffer, 0, n);
				}
				in.close();
				msg.what = SUCCESS;
				msg.obj = answer.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}
}
