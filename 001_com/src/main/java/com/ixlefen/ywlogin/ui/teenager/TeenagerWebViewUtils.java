/*
 * Links a WebView's file-chooser requests to a TakePhoto instance. The two bind overloads take
 * either a single-Uri ValueCallback with a mime type, or a Uri-array ValueCallback with
 * FileChooserParams. It implements the DialogUtils bottom-dialog listener (album, camera, cancel)
 * and also has takeSuccess, takeFail and takeCancel for photo results. WaitPhotoRunnable waits for
 * a photo file to get content and reports through a Handler.Callback. AboveLCallback carries the
 * Uri-array callback and a Uri so that its $1 Runnable can deliver the result. All instances share
 * one static main-looper Handler.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.takephoto.app.TakePhoto;
import com.ixlefen.ywlogin.ui.takephoto.compress.CompressConfig;
import com.ixlefen.ywlogin.ui.takephoto.model.CropOptions;
import com.ixlefen.ywlogin.ui.takephoto.model.TResult;
import com.ixlefen.ywlogin.ui.takephoto.model.TakePhotoOptions;
import com.ixlefen.ywlogin.ui.utils.DialogUtils;

import java.io.File;

import shellsuperv.vmppro;

/**
 * 青少年模式Helper，用来处理文件上传
 */
public class TeenagerWebViewUtils implements DialogUtils.TeenagerBottomDialogListener {

    /**
     * 轮询等待照片文件写入内容后回调结果，超时回调失败
     */
    private static final class WaitPhotoRunnable implements Runnable {

        /**
         * The loop runs while waited is at most this value and adds 300 ms per pass, so it gives
         * up after 27 sleeps: 26 passes bring waited to 7800, and one more pass makes it 8100,
         * which is more than 8000.
         */
        private static final int MAX_WAIT_PHOTO_MS = 1000 * 8; // 照片检测超时8秒

        private String path;
        private Handler.Callback mCallback;

        /**
         * SystemClock.sleep blocks whatever thread runs this for up to about 8.1 seconds, and
         * handleMessage is called directly on that same thread, not posted.
         */
        @Override
        public void run() {
            AppMethodBeat.i(59273);
            // An empty path or a file that does not exist skips polling and reports what=-1
            // through the callback at once.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                int waited = 0;
                while (waited <= MAX_WAIT_PHOTO_MS) {
                    waited += 300;
                    SystemClock.sleep(300L);
                    // An empty file keeps the loop waiting. The first pass that sees a nonzero
                    // length sends what=1 and sets mCallback to null.
                    if (new File(path).length() <= 0L) {
                        continue;
                    }
                    Handler.Callback callback = this.mCallback;
                    if (callback != null) {
                        callback.handleMessage(Message.obtain(null, 1));
                        this.mCallback = null;
                    }
                    break;
                }
                // A file found on the last pass also leaves waited at 8100, but mCallback is
                // already null by then, so no -1 follows the 1.
                if (waited > MAX_WAIT_PHOTO_MS) {
                    Handler.Callback callback = this.mCallback;
                    if (callback != null) {
                        callback.handleMessage(Message.obtain(null, -1));
                    }
                }
                this.mCallback = null;
                path = null;
                AppMethodBeat.o(59273);
                return;
            }
            Handler.Callback callback = this.mCallback;
            if (callback != null) {
                callback.handleMessage(Message.obtain(null, -1));
            }
            AppMethodBeat.o(59273);
        }

        private WaitPhotoRunnable(String path, Handler.Callback callback) {
            this.path = path;
            this.mCallback = callback;
        }
    }

    /**
     * Handler.Callback holding the Uri-array ValueCallback and the Uri to deliver; _access$200 and
     * _access$300 expose both to its $1 Runnable.
     */
    static final class AboveLCallback implements Handler.Callback {

    	private final ValueCallback<Uri[]> mValueCallback;
    	private final Uri mUri;

    	static {
    		vmppro.init(3405);
    		vmppro.init(3404);
    		vmppro.init(3403);
    	}
    	
    	private AboveLCallback(final ValueCallback<Uri[]> valueCallback, final Uri uri) {
    		this.mValueCallback = valueCallback;
    		this.mUri = uri;
    	}

    	static native ValueCallback _access$200(AboveLCallback callback);

    	static native Uri _access$300(AboveLCallback callback);
    	
        @Override
        public native boolean handleMessage(Message msg);
    }

    /**
     * Created on the main looper in the static initializer, after the vmppro.init calls, and
     * shared by all instances; _access$400 returns a Handler statically.
     */
    private final static Handler UTIL_HANDLER;
    /**
     * 是否为安卓5.0以上
     */
    private boolean mIsAboveLollipop = false;

    private Context context;
    /**
     * 屏幕宽度
     */
    private int screeWidth;
    /**
     * 系统WebView的回调，需要根据安卓版本来区分
     */
    private ValueCallback<Uri> valueCallback;
    /**
     * The two callback types match the two bind overloads: a ValueCallback<Uri> comes with a mime
     * type, and a ValueCallback<Uri[]> comes with FileChooserParams.
     */
    private ValueCallback<Uri[]> valueCallbacks;
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * 照片工具，通过构造方法传递
     */
    private TakePhoto takePhoto;

    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    /**
     * 当前的文件mime-type
     */
    private String mimeType;

    static {
        vmppro.init(3359);
        vmppro.init(3358);
        vmppro.init(3357);
        vmppro.init(3356);
        vmppro.init(3355);
        vmppro.init(3354);
        vmppro.init(3353);
        vmppro.init(3352);
        vmppro.init(3351);
        vmppro.init(3350);
        vmppro.init(3349);
        vmppro.init(3348);
        vmppro.init(3347);
        AppMethodBeat.i(59441);
        UTIL_HANDLER = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(59441);
    }

    /**
     * Stores context and takePhoto and computes screeWidth before it calls configTakePhoto, so all
     * three fields are set by the time configTakePhoto runs.
     */
    public TeenagerWebViewUtils(Context context, TakePhoto takePhoto) {
        AppMethodBeat.i(59354);
        this.context = context;
        this.takePhoto = takePhoto;
        screeWidth = getScreenWidth();
        configTakePhoto();
        AppMethodBeat.o(59354);
    }

    static native Handler _access$400();

    /**
     * 用于WebChromeClient中的openFileChooser()回调
     *
     * @param valueCallback WebChromeClient中的ValueCallback回调
     * @param mimeType      系统WebView给出的文件类型
     */
    public native void bind(ValueCallback<Uri> valueCallback, String mimeType);

    /**
     * 用于WebChromeClient中的onShowFileChooser()回调
     *
     * @param valueCallback   WebChromeClient中的ValueCallback回调
     * @param fileChooseParam 系统WebView给出的文件选择参数
     */
    public native void bind(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooseParam);

    private static native int getScreenWidth();

    private native Uri getOutputImageUri();

    /**
     * 配置裁剪图片和压缩图片相关的基础参数
     */
    private native void configTakePhoto();

    @Override
    public native void onOpenAlbum();

    /**
     * 打开相机
     */
    @Override
    public native void onOpenCamera();

    @Override
    public native void onOpenCancel();

    /**
     * 获取照片成功
     */
    public native void takeSuccess(TResult result);

    public native void takeFail(TResult result, String msg);

    public native void takeCancel();

    /**
     * 真正打开选择器
     */
    public native void openFileChooser();
}
