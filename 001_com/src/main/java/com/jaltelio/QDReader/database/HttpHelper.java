package com.jaltelio.QDReader.database;

import android.content.Context;

import com.jaltelio.QDReader.core.util.NetworkUtils2;

import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The old generation's network helper as the crash report screen (ui.CrashActivity) calls it:
 * network checks handed on to core.network.NetworkUtil, and a form post that hands back its
 * response directly. Its HttpResponse2 is also the answer that the old callbacks (ui.HomeBookSyncCallback) read.
 */
public class HttpHelper {

	/** A post's outcome: the HTTP status (0 when no answer came) and the body text. */
	public static class HttpResponse2 {
		public int code;
		public String result;

		public boolean isSuccess() {
			return code >= 200 && code < 300;
		}

		/** The body read as a JSON object; an empty object when it is none. */
		public JSONObject getJson() {
			try {
				return new JSONObject(result);
			} catch (Exception e) {
				return new JSONObject();
			}
		}
	}

	public static class NetworkUtil {

		public static boolean isNetworkAvailable(Context context) {
			return com.jaltelio.QDReader.core.network.NetworkUtil.isNetworkAvailable(context);
		}

		public static boolean isWifi(Context context) {
			return com.jaltelio.QDReader.core.network.NetworkUtil.isWifi(context);
		}

		/** "WIFI", "2G" to "5G" or another mobile type's name, or "" without a connection. */
		public static String getNetworkType(Context context) {
			return NetworkUtils2.getNetworkType();
		}

		/**
		 * Posts the pairs as a form and waits for the answer. The request runs on a worker thread,
		 * as Android allows no network on the main thread; a failure gives a response with code 0.
		 */
		public static HttpResponse2 post(Context context, final String url,
				final List<? extends NameValuePair> params) {
			FutureTask<HttpResponse2> task = new FutureTask<HttpResponse2>(() -> {
				HttpResponse2 response = new HttpResponse2();
				FormBody.Builder form = new FormBody.Builder();
				for (NameValuePair pair : params) {
					form.add(pair.getName(), pair.getValue());
				}
				Request request = new Request.Builder().url(url).post(form.build()).build();
				try (Response answer = new OkHttpClient().newCall(request).execute()) {
					response.code = answer.code();
					response.result = answer.body() != null ? answer.body().string() : null;
				}
				return response;
			});
			new Thread(task, "HttpHelper.post").start();
			try {
				return task.get();
			} catch (Exception e) {
				e.printStackTrace();
				return new HttpResponse2();
			}
		}
	}
}
