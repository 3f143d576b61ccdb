/*
 * Front end for HTTP requests. Each instance builds its own Setting and hands that same object to
 * a new HttpOkImpl, so the implementation reads this instance's options rather than shared ones.
 * The request methods are native and take the same signatures as the IHttp operations of
 * HttpOkImpl. They come in blocking forms that return HttpResp or Bitmap, and in
 * Context-plus-HttpCallback forms that report through the callback.
 */
package com.ixlefen.pay.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class Http {
    public static final String QDHTTP_LOGIN_OUT = "LoginFailed";
    private Setting mSetting;
    private IHttp mHttp;

    // Registers the packed native method bodies
    static {
        vmppro.init(3867);
        vmppro.init(3866);
        vmppro.init(3865);
        vmppro.init(3864);
        vmppro.init(3863);
        vmppro.init(3862);
        vmppro.init(3861);
        vmppro.init(3860);
        vmppro.init(3859);
        vmppro.init(3858);
        vmppro.init(3857);
        vmppro.init(3856);
        vmppro.init(3855);
        vmppro.init(3854);
        vmppro.init(3853);
        vmppro.init(3852);
        vmppro.init(3851);
        vmppro.init(3850);
        vmppro.init(3849);
        vmppro.init(3848);
    }

    public Http() {
        AppMethodBeat.i(123137);
        // Setting must exist before HttpOkImpl is constructed, because that constructor keeps this
        // reference; both objects then read one Setting.
        this.mSetting = new Setting();
        this.mHttp = new HttpOkImpl(this.mSetting);
        AppMethodBeat.o(123137);
    }

    public static native void releaseCallback(Context context);

    public native void download(Context context, String url, String path, HttpCallback callback);

    public native void download(Context context, String url, String path, HttpCallback callback, boolean forceDownload);

    public native HttpResp downloadPost(String url, String path);

    public native HttpResp downloadPost(String url, String path, boolean forceDownload);

    public native HttpResp get(String url);

    public native void get(Context context, String url, HttpCallback callback);

    public native Bitmap getBitmap(String url);

    public native void getBitmap(Context context, String url, HttpCallback callback);

    public native boolean isStopDownload();

    public native HttpResp post(String url, ContentValues params);

    public native HttpResp post(String url, String data);

    public native HttpResp post(String url, byte[] data);

    public native void post(Context context, String url, ContentValues params, HttpCallback callback);

    public native HttpResp postImage(String url, ContentValues params, String imagePath);

    public native void setIsLazyLoad(boolean isLazyLoad);

    public native void setIsUseCache(boolean isUseCache);

    public native void setNoStore(boolean noStore);

    public native void setPriority(int priority);

    public native void stopDownload();

    /**
     * Inner, non-static class, so each Setting needs an enclosing Http. The defaults describe a
     * foreground GET that may use the cache, with no forced download and no lazy load.
     */
    class Setting {
        boolean mForceDownload = false;
        boolean mIsBackground = false;
        boolean mIsGet = true;
        boolean mIsLazyLoad = false;
        boolean mIsUseCache = true;
        boolean mNoStore = false;
        /**
         * Stays 0 unless set; OkBitmapRunnable passes it to ThreadPool.getExecutor to pick the
         * worker pool.
         */
        int mPriority;

        Setting() {
        }
    }
}
