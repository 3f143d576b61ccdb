/*
 * Static entry points that wrap a URL and callback in an HttpRequestTask and queue it on
 * TaskExecutor's level-1 pool, which has five threads. When HttpHelper reports no network, they
 * instead pass a response built with code -10004 to the callback's onError. The overloads that
 * take a View first call the callback's onStart and then delegate. The GET overloads all end in
 * request, and the POST path marks its task as a post before queuing it.
 */
package com.jaltelio.QDReader.data;

import android.view.View;

import com.jaltelio.QDReader.data.http.HttpHelper;
import com.jaltelio.QDReader.data.http.HttpRequestTask;
import com.jaltelio.QDReader.data.http.HttpResponse2;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class HttpClient2 {
    public static void get(String url, NetworkCallback callback, View view) {
        get(url, callback, view, true);
    }

    /**
     * notifyStart runs before request, so onStart fires even when the request then fails at once
     * for lack of network.
     */
    public static void get(String url, NetworkCallback callback, View view, boolean isLogin) {
        notifyStart(url, callback, view);
        request(url, callback, false, isLogin, false);
    }

    private static void notifyStart(String url, NetworkCallback callback, View view) {
        if (callback != null) {
            callback.onStart(url, callback, view);
        }
    }

    public static void get(String url, NetworkCallback callback, boolean loadFromCache) {
        request(url, callback, loadFromCache, true, false);
    }

    public static void get(String url, NetworkCallback callback) {
        request(url, callback, false, false, false);
    }

    /**
     * A true attachPublicRequestParams queues the task even without a network. On the offline path
     * onError is called directly on callback, so callback must be non-null here.
     */
    public static void request(String url, NetworkCallback callback, boolean loadFromCache, boolean isLogin, boolean attachPublicRequestParams) {
        if (HttpHelper.isNetworkAvailable(BaseApplication.getInstance()) || attachPublicRequestParams) {
            TaskExecutor.execute(new HttpRequestTask(url, callback, loadFromCache, isLogin, attachPublicRequestParams), 1);
            return;
        }
        callback.onError(new HttpResponse2(-10004));
    }

    public static void post(String url, NetworkCallback callback, View view) {
        notifyStart(url, callback, view);
        // The cast makes the null pick the ArrayList overload; a bare null would not resolve
        // between the two three-argument post methods.
        post(url, callback, (ArrayList<NameValuePair>) null);
    }

    /**
     * Unlike request, this path has no flag to skip the network check.
     */
    public static void post(String url, NetworkCallback callback, ArrayList<NameValuePair> postDatas) {
        if (HttpHelper.isNetworkAvailable(BaseApplication.getInstance())) {
            HttpRequestTask task = new HttpRequestTask(url, callback, postDatas);
            task.markAsPost();
            TaskExecutor.execute(task, 1);
            return;
        }
        callback.onError(new HttpResponse2(-10004));
    }
}
