/*
 * Static HTTP helpers built on HttpURLConnection. fetchAsync and postAsync wrap a request in
 * HttpGetTask or HttpPostTask and hand it to a single shared TaskQueue; the results come back to
 * the caller's Handler. httpGet and httpGetWithGzip do a blocking GET and return the body, or ""
 * when the status is not 200 or anything throws. buildQuery form-encodes name/value pairs and is
 * used as HttpPostTask's request body.
 */
package com.selnevel.utils;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

	/**
	 * One queue shared by every asynchronous GET and POST in the process.
	 */
	public static TaskQueue executor = new TaskQueue(0, 5);

	public static void fetchAsync(String url, Handler handler) {
		// Both async entry points call prepare on the queue before each addTask.
		executor.prepare();
		HttpGetTask httpGetTask = new HttpGetTask(url, handler);
		executor.addTask(httpGetTask);
	}

	public static String httpGet(String url) {
		// Gzip is requested by default; call httpGetWithGzip with false for an uncompressed
		// response.
		return httpGetWithGzip(url, true);
	}
	
	public static String httpGetWithGzip(String url, boolean enableGzip) {
		String result = "";
		StringBuilder sbuilder = new StringBuilder();
		HttpURLConnection httpConn = null;
		try {
			httpConn = (HttpURLConnection) new URL(url).openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setRequestProperty("Charset", "UTF-8");
			if (enableGzip) {
				httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			}
			httpConn.setConnectTimeout(10000);
			int responseCode = httpConn.getResponseCode();
			// Any status other than 200, including other 2xx codes, leaves result as "".
			if (responseCode == 200) {
				boolean isGzip = false;
				String contentEncoding = httpConn.getContentEncoding();
				if (contentEncoding != null) {
					contentEncoding = contentEncoding.toLowerCase();
					if (contentEncoding.contains("gzip")) {
						isGzip = true;
					}
				}
				InputStream is = httpConn.getInputStream();
				BufferedReader breader = null;
				BufferedInputStream bis = null;
				if (isGzip) {
					if (DeviceIdUtil.debugEnabled) Logger.info("", "gzip length = " + is.toString().length());
					bis = new BufferedInputStream(new GZIPInputStream(is));
					breader = new BufferedReader(new InputStreamReader(bis));
				} else {
					// The uncompressed body is decoded as UTF-8.
					breader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				}
				char[] buffer = new char[1024];
				int len = 0;
				// Reading in 1024-char chunks keeps newlines, unlike the line-based reading in
				// HttpPostTask.
				while ((len = breader.read(buffer)) != -1) {
					sbuilder.append(new String(buffer, 0, len));
				}
				result = sbuilder.toString();
				if (DeviceIdUtil.debugEnabled) Logger.info("", "uncompress gzip length = " + result.length());
				breader.close();
				is.close();
				if (bis != null) {
					bis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return result;
	}

	public static void postAsync(String url, List<BasicNameValuePair> params, Handler handler) {
		executor.prepare();
		HttpPostTask httpPostTask = new HttpPostTask(url, params, handler);
		executor.addTask(httpPostTask);
	}

	public static String buildQuery(List<BasicNameValuePair> params) {
		if (params != null) {
			StringBuilder sbuilder = new StringBuilder();
			for (BasicNameValuePair basicNameValuePair : params) {
				try {
					sbuilder.append(URLEncoder.encode(basicNameValuePair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(basicNameValuePair.getValue(), "UTF-8")).append('&');
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Removes the '&' left after the last pair, for example "a=1&b=2&" becomes "a=1&b=2".
			sbuilder.deleteCharAt(sbuilder.length() - 1);
			return sbuilder.toString();
		}
		// A null list gives an empty string, so the POST body is empty.
		return "";
	}

}
