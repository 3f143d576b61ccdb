/*
 * Declares static native task requests along with four callback interfaces. The four task adapter
 * classes in this package hold these interfaces as ResultCallbacks, and ImageUploadTask drives
 * UploadCallback. The class has no fields, so requests share no Java-side state.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.UserTaskItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class TaskApi {

    static {
        // Runs once at class initialization and calls vmppro.init nine times, from 545 down to
        // 537.
        vmppro.init(545);
        vmppro.init(544);
        vmppro.init(543);
        vmppro.init(542);
        vmppro.init(541);
        vmppro.init(540);
        vmppro.init(539);
        vmppro.init(538);
        vmppro.init(537);
    }

    
    public static native void a(Context context, String str, TaskInfoCallback callback);

    
    public static native void b(Context context, String str, TaskInfoCallback callback);

    static native List c(JSONArray taskList);

    
    public static native void d(Context context, boolean isNewUser, ResultCallback callback);

    
    public static native void e(Context context, String str, boolean isNewUser, TaskCallback callback);

    
    public static native void f(Context context, final TaskListCallback callback);

    private static native List<UserTaskItem> g(JSONArray items);


    
    public static native void h(Context context, boolean isNewUser, ResultCallback callback);

    /**
     * Five result paths: a JSONObject on success, a String on error, a no-argument onTaskDone, and
     * two further JSONObject deliveries.
     */
    public interface TaskCallback {
        public void onSuccess(JSONObject data);

        public void onError(String msg);

        public void onTaskDone();

        public void onTaskResult(JSONObject json);

        public void onTaskJson(JSONObject json);
    }

    /**
     * Declares no error method, so implementations receive only success text or a JSON object.
     */
    public interface TaskInfoCallback {
        public void onSuccess(String msg);

        public void onInfoJson(JSONObject data);
    }

    public interface TaskListCallback {
        public void onSuccess(List<UserTaskItem> tasks);

        public void onError(String msg);
    }

    /**
     * ImageUploadTask calls onUploadResult only when Result is 0, so code is 0 there. Every other
     * outcome, including a null response, reaches onError.
     */
    public interface UploadCallback {
        public void onUploadResult(int code, String msg);
        public void onError(String msg);
    }

    
    public static native void i(String path, UploadCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getRandomHeadImage(Context context, boolean refresh, ResultCallback callback);

    public static native void getUserFileData(Context context, boolean refresh, ResultCallback callback);
}
