/*
 * Turns OkHttp's background-thread callbacks into three abstract callbacks that run on the main
 * thread with a JSON-parsed result of type T. The constructor reads T from the subclass's generic
 * superclass and builds a Gson instance that substitutes a no-arg instance when parsing yields
 * null. onResponse reads the body, then posts a success, error or failure message to a main-looper
 * handler, which dispatches to onSuccess, onError or onFailure.
 */
package com.qq.reader.liveshow.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.qq.reader.liveshow.utils.SxbLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *  OK Http的Callback，通过handle将回调结果发送主线程
 */

public abstract class RequestListener<T> implements Callback {

    /**
     * Message codes that tell the handler which abstract callback to invoke.
     */
    private static final int MSG_REQUEST_FAILURE = 0;
    private static final int MSG_REQUEST_ERROR = 1;
    private static final int MSG_REQUEST_SUCCESS_OBJ = 2;
    private Class<T> clazz;
    private Gson gson;
    /**
     * Bound to the main looper, so every abstract callback runs on the UI thread whichever thread
     * OkHttp used.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_ERROR:
                    onError(msg.arg1, (String) msg.obj);
                    break;
                case MSG_REQUEST_FAILURE:
                    onFailure((Exception) msg.obj);
                    break;
                case MSG_REQUEST_SUCCESS_OBJ:
                    onSuccess(msg.arg1, (T) msg.obj);
                    break;
            }
        }
    };


    public RequestListener() {

        //获取子类的范型
        Type type = getClass().getGenericSuperclass();
        // Throws ClassCastException unless the concrete subclass names T directly, for example
        // extends RequestListener<Foo>.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type actualType = parameterizedType.getActualTypeArguments()[0];
        // A parameterized argument such as List<Foo> is a ParameterizedType, not a Class, so this
        // cast would fail.
        clazz = (Class<T>) actualType;

        //json解析
        gson = new GsonBuilder().registerTypeAdapter(clazz, new JsonDeserializer<T>() {
            @Override
            public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                T t = null;
                try {
                    // A fresh Gson without this adapter is used so the call does not re-enter this
                    // deserializer.
                    t = new Gson().fromJson(json, typeOfT);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Reached on malformed JSON or a null result; newInstance needs an accessible
                // no-arg constructor, otherwise t stays null.
                if (t == null) {
                    try {
                        t = clazz.newInstance();
                    } catch (InstantiationException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }
                return t;
            }
        }).create();

    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Message msg = mHandler.obtainMessage(MSG_REQUEST_FAILURE);
        msg.obj = e;
        msg.sendToTarget();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String result;
        try {
            // The body stream can be consumed only once, so the whole text is read here and reused
            // below.
            result = response.body().string();
            SxbLog.v("OKHTTP", response.toString() + "   ---->   " + "result = " + result);
        } catch (Exception e) {
            Message msg = mHandler.obtainMessage(MSG_REQUEST_FAILURE);
            msg.obj = e;
            msg.sendToTarget();
            return;
        } finally {
            // Runs on both paths, including after the early return, so the body is always closed.
            response.body().close();
        }

        T t;
        // Only status codes 200 to 299 count as success; a 404 goes to onError with the raw body
        // text.
        if (response.isSuccessful()) {
            try {
                // An empty body parses to null rather than throwing, which is why onSuccess takes
                // a nullable result.
                t = gson.fromJson(result, clazz);
                Message msg = mHandler.obtainMessage(MSG_REQUEST_SUCCESS_OBJ);
                msg.obj = t;
                // The HTTP status, for example 200, reaches onSuccess as its errorCode argument.
                msg.arg1 = response.code();
                msg.arg2 = 1;
                msg.sendToTarget();
            } catch (JsonSyntaxException e) {
                SxbLog.e("OKHTTP", e.getMessage());
                Message msg = mHandler.obtainMessage(MSG_REQUEST_FAILURE);
                msg.obj = e;
                msg.sendToTarget();
            }
        } else {
            Message msg = mHandler.obtainMessage(MSG_REQUEST_ERROR);
            msg.arg1 = response.code();
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    public abstract void onFailure(Exception exception);

    public abstract void onSuccess(int errorCode, @Nullable T result);

    public abstract void onError(int errorCode, String errorMsg);
}
