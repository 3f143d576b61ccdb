package app.http;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The default Requester: one shared OkHttpClient, blocking GET and form POST through GetTask and
 * PostTask. The tasks in flight are kept until onTaskFinished.
 */
public class AppHttpClient implements Requester {

    /**
     * What a task tells the client when it starts.
     */
    public interface TaskCallback {
        void onStart();
    }

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Set<TaskCallback> runningTasks = ConcurrentHashMap.newKeySet();

    /**
     * The headers every request carries: the device's HTTP user agent, where it has one.
     */
    public static void addCommonHeaders(Request.Builder builder) {
        String agent = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(agent)) {
            builder.header("User-Agent", agent);
        }
    }

    public static void onTaskFinished(TaskCallback task) {
        runningTasks.remove(task);
    }

    @Override
    public HttpRecord get(String url) {
        GetTask task = new GetTask(url);
        runningTasks.add(task);
        task.onStart();
        try {
            return task.execute(url);
        } finally {
            onTaskFinished(task);
        }
    }

    @Override
    public HttpRecord post(String url, ContentValues values) {
        PostTask task = new PostTask();
        task.url = url;
        task.values = values;
        runningTasks.add(task);
        task.onStart();
        try {
            return task.execute(url, values);
        } finally {
            onTaskFinished(task);
        }
    }
}
