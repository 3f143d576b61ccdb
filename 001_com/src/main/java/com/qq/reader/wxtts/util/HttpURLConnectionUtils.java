/*
 * Blocking GET and POST helpers that return the full response body as a string on HTTP 200 and
 * throw IOException otherwise. Each request sets 50-second timeouts and default Connection and
 * Charset headers, then applies any caller headers. The body is read into memory in 1 KB chunks
 * and decoded with the caller's Charset header or UTF-8. A non-200 code, a bad URL or an I/O error
 * leaves its message in content, which is thrown as the exception message after the streams are
 * closed and the connection disconnected.
 */
package com.qq.reader.wxtts.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpURLConnectionUtils {

	/**
	 * Same request with only the default headers.
	 */
	public static String getRequest(String url) throws IOException {
		return getRequest(url, null);
	}

	public static String getRequest(String urlString,
			Map<String, String> headers) throws IOException {
		URL url;
		String content = null;
		boolean isSuccess = false;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			// Caller headers are applied after the defaults, so a caller key of Connection or
			// Charset replaces the default value.
			if (headers != null) {
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.get(key));
				}
			}
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();

			int code = conn.getResponseCode();
			// Only 200 counts as success; any other code, even another 2xx, produces a failure
			// message holding that code.
			if (code == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				byteArrayOutputStream = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buf)) != -1) {
					byteArrayOutputStream.write(buf, 0, len);
				}

				// The decoding charset comes from the caller's own Charset entry, matched with
				// exactly that case, not from the response; {"Charset":"GBK"} decodes as GBK,
				// while a missing or empty value keeps UTF-8.
				String charset = "UTF-8";
				if (headers != null) {
					String ss = headers.get("Charset");
					if (!TextUtils.isEmpty(ss)) {
						charset = ss;
					}
				}

				content = byteArrayOutputStream.toString(charset);
				isSuccess = true;
			} else {
				content = "请求失败 code:" + code;
			}

		} catch (MalformedURLException e) {
			content = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			content = e.getMessage();
			e.printStackTrace();
		} finally {
			// a failed close replaces the content with its message
			try {
				if (byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				content = e.getMessage();
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// The flag is only set after the body is fully read and decoded, so any earlier exception
		// or non-200 code ends in this throw.
		if (!isSuccess) {
			throw new IOException(content);
		}
		return content;
	}

	public static String postRequest(String urlString, String postData)
			throws IOException {
		// Posts with only the default headers.
		return postRequest(urlString, postData, null);
	}

	/**
	 * Post请求自己设置编码
	 */
	public static String postRequest(String urlString, String postData,
			Map<String, String> headers) throws IOException {
		URL url;
		String content = null;
		boolean isSuccess = false;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		// the header charset only applies when there is data to post
		String charset = "UTF-8";
		HttpURLConnection conn = null;
		try {
			url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			// Set before writing, since the method must be chosen before the output stream is
			// requested.
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			if (headers != null) {
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.get(key));
				}
			}
			conn.setDoInput(true);
			// Needed to obtain the output stream that carries the request body.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// A null or empty postData sends the POST with no body at all.
			if (!TextUtils.isEmpty(postData)) {
				if (headers != null) {
					String ss = headers.get("Charset");
					if (!TextUtils.isEmpty(ss)) {
						charset = ss;
					}
				}
				// Requesting the output stream already connects, so the later connect call has no
				// further effect when a body was written.
				OutputStreamWriter writer = new OutputStreamWriter(
						conn.getOutputStream(), charset);
				writer.write(postData);
				writer.flush();
			}
			conn.connect();

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				byteArrayOutputStream = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buf)) != -1) {
					byteArrayOutputStream.write(buf, 0, len);
				}

				// Decodes the response with the same charset that was chosen for the request body.
				content = byteArrayOutputStream.toString(charset);
				isSuccess = true;
			} else {
				content = "请求失败 code:" + code;
			}

		} catch (MalformedURLException e) {
			content = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			content = e.getMessage();
			e.printStackTrace();
		} finally {
			// a failed close replaces the content with its message
			try {
				if (byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				content = e.getMessage();
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!isSuccess) {
			throw new IOException(content);
		}
		return content;
	}

}
