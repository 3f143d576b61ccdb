/*
 * Base for share channels: startShare records the activity, item and callback, then calls the
 * subclass's doShare, which can use the helpers here. checkShareType gathers usable image paths or
 * URLs from the item, getImageBitmapSync turns one into a Bitmap through a callback, and
 * compassBitmapToByteArray shrinks it below a byte limit. shareCompleted passes the outcome to the
 * caller. The item lives in a static field, so it is shared by every channel instance, and the
 * latest startShare replaces it for all of them.
 */
package com.jaltelio.QDReader.component.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.jaltelio.QDReader.image.pool.util.BitmapDecodeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ShareBase {
    public static final int COPY_LINK = 12;
    public static final int GENERATE_POSTER = 8;
    public static final int SAVE_TO_LOCAL = 9;
    public static final int SEND_TO_CIRCLE = 10;
    public static final int SEND_TO_DYNAMIC = 11;
    public static final int SHARE_SOURCE_BAIDU = 7;
    public static final int SHARE_SOURCE_INSTALL = 1002;
    public static final int SHARE_SOURCE_MORE = 0;
    public static final int SHARE_SOURCE_QQ = 3;
    public static final int SHARE_SOURCE_QZONE = 4;
    public static final int SHARE_SOURCE_SINA = 5;
    public static final int SHARE_SOURCE_UNINSTALL = 1001;
    public static final int SHARE_SOURCE_WERIXINH = 2;
    public static final int SHARE_SOURCE_WERIXINP = 1;
    public static final int SHARE_SOURCE_ZFB = 6;
    protected Activity ctx;
    /**
     * Static, unlike the other fields: one item for all instances, replaced by each startShare
     * call.
     */
    protected static ShareItem mShareItem;
    /**
     * Set for each accepted URL in checkShareType, so it reflects the last one accepted: true for
     * an sdcard path, false for http or https.
     */
    protected boolean mIsShareLocalImg;
    protected ShareCallBack mCallback;
    /**
     * Filled by checkShareType with file paths for sdcard entries and the full URL for web
     * entries.
     */
    protected ArrayList<String> mShareImgUrls = new ArrayList<>();

    /**
     * The loaders here call onSuccess only with a non-null, non-recycled bitmap; every other
     * outcome goes to onFail with a message.
     */
    public interface GetBitmapCallBack {
        void onFail(String str);

        void onSuccess(Bitmap bitmap);
    }

    public interface ShareCallBack {
        void onComplete(boolean z, String str, ShareItem shareItem);
    }

    /**
     * Rebuilds mShareImgUrls from the item's ImageUrls, skipping blank entries and any scheme
     * other than sdcard, http or https. It returns true when at least one entry is accepted.
     * Otherwise, or on any exception, it reports failure through shareCompleted and returns false,
     * so callers only need to stop.
     */
    protected boolean checkShareType() {
        try {
            if (this.mShareImgUrls != null) {
                this.mShareImgUrls.clear();
            } else {
                this.mShareImgUrls = new ArrayList<>();
            }
            if (mShareItem.ImageUrls != null && mShareItem.ImageUrls.length > 0) {
                for (String imageUrl : mShareItem.ImageUrls) {
                    if (!StringUtils2.isBlank(imageUrl)) {
                        Uri parse = Uri.parse(imageUrl);
                        String scheme = parse.getScheme();
                        if (scheme != null && scheme.equalsIgnoreCase("sdcard")) {
                            mIsShareLocalImg = true;
                            this.mShareImgUrls.add(parse.getSchemeSpecificPart().substring(1));
                        } else if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                            mIsShareLocalImg = false;
                            this.mShareImgUrls.add(imageUrl);
                        }
                    }
                }
            }
            if (this.mShareImgUrls.size() > 0) {
                return true;
            }
            shareCompleted(false, "分享失败，无效的imageUrl", mShareItem);
            return false;
        } catch (Exception e) {
            Logger.exception(e);
            shareCompleted(false, "分享失败，参数错误：" + e.getMessage(), mShareItem);
            return false;
        }
    }

    // Lowers the JPEG quality step by step until the data fits the given size.
    protected byte[] compassBitmapToByteArray(Bitmap bitmap, long j, boolean z) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            int i = 100;
            // After the first pass, quality 100 is tried once more, then 90 down to 10 in steps of
            // 10, then 8, 6, 4, 3, 2 and 1. The loop stops when quality reaches 0 and returns the
            // last output, even if it still exceeds the limit.
            while (byteArrayOutputStream.toByteArray().length > j && i > 0) {
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                if (i > 10) {
                    i -= 10;
                } else if (i > 5) {
                    i -= 2;
                } else {
                    i--;
                }
            }
            return byteArrayOutputStream.toByteArray();
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
            return null;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (z && bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    protected String getAppName() {
        return this.ctx.getString(com.jaltelio.QDReader.res.StringResources.app_name);
    }

    /**
     * Http and https URLs are fetched with QDHttpClient and answered in its callback. A
     * "data:...;base64," URI is decoded on the calling thread, and anything else is read as a file
     * path on the IO pool, so the callback thread differs by case.
     */
    protected void getImageBitmapSync(final String str, final GetBitmapCallBack getBitmapCallBack) {
        if (str.startsWith("http://") || str.startsWith("https://")) {
            // The activity's toString serves as the request tag.
            new QDHttpClient.Builder().build().getBitmap(this.ctx.toString(), str, new ResultCallback() {
                @Override
                public void onError(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(42013);
                    getBitmapCallBack.onFail(qDHttpResp.getErrorMessage());
                    AppMethodBeat.o(42013);
                }

                @Override
                public void onSuccess(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(42023);
                    Bitmap bitmap = null;
                    boolean z = false;
                    // A response counts only if it succeeded and carries a live bitmap.
                    if (qDHttpResp.isSuccess()) {
                        bitmap = qDHttpResp.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            z = true;
                        }
                    }
                    if (z) {
                        getBitmapCallBack.onSuccess(bitmap);
                    } else {
                        getBitmapCallBack.onFail("获取图片失败");
                    }
                    AppMethodBeat.o(42023);
                }
            });
        } else if (str.startsWith("data:") && str.contains(";base64,")) {
            // Decodes the text after the first comma as the Base64 payload.
            byte[] decode = Base64.decode(str.split(",")[1], 0);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            if (decodeByteArray == null || decodeByteArray.isRecycled()) {
                getBitmapCallBack.onFail("获取图片失败");
            } else {
                getBitmapCallBack.onSuccess(decodeByteArray);
            }
        } else {
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(40953);
                    Bitmap sDCardBitmap = ShareBase.this.getSDCardBitmap(str);
                    if (sDCardBitmap == null || sDCardBitmap.isRecycled()) {
                        getBitmapCallBack.onFail("获取图片失败");
                    } else {
                        getBitmapCallBack.onSuccess(sDCardBitmap);
                    }
                    AppMethodBeat.o(40953);
                }
            });
        }
    }

    /**
     * Returns a URI for the file: a FileProvider URI with authority package name plus ".provider"
     * on Android N and later, which must be declared in the manifest, or a plain file URI before
     * that. It also inserts the image into MediaStore and broadcasts a media scan. A missing file
     * is only printed, and the URI is still returned. Returns null when there is no application
     * context.
     */
    public Uri getImageContentUri(String str) {
        if (ApplicationContext.getInstance() == null) {
            return null;
        }
        File file = new File(str);
        Uri fromFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ApplicationContext.getInstance(), ApplicationContext.getInstance().getPackageName() + ".provider", file) : Uri.fromFile(file);
        try {
            MediaStore.Images.Media.insertImage(ApplicationContext.getInstance().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApplicationContext.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return fromFile;
    }

    /**
     * Returns null when decoding fails; BitmapFactory.decodeFile also returns null for a file it
     * cannot decode.
     */
    protected Bitmap getSDCardBitmap(String str) {
        Bitmap bitmap = null;
        try {
            return BitmapFactory.decodeFile(str);
        } catch (OutOfMemoryError unused) {
            // Retry with a downsampled decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only measures the image; the next decodes with the factor
            // calculateInSampleSize gives for half the measured width and height.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            options.inSampleSize = BitmapDecodeUtil.calculateInSampleSize(options, options.outWidth / 2, options.outHeight / 2);
            options.inJustDecodeBounds = false;
            try {
                return BitmapFactory.decodeFile(str, options);
            } catch (Exception unused2) {
                return bitmap;
            }
        } catch (Exception unused3) {
            return bitmap;
        }
    }

    /**
     * Does nothing when no callback was given.
     */
    void shareCompleted(boolean z, String str, ShareItem shareItem) {
        if (this.mCallback != null) {
            this.mCallback.onComplete(z, str, shareItem);
        }
    }

    /**
     * doShare reads ctx, mShareItem and mCallback, so all three must be set before it runs.
     */
    public void startShare(Activity activity, ShareItem shareItem, ShareCallBack shareCallBack) {
        this.ctx = activity;
        mShareItem = shareItem;
        this.mCallback = shareCallBack;
        doShare();
    }

    /**
     * Both checks return false unless a channel overrides them.
     */
    public boolean isAppInstalled() {
        return false;
    }

    public boolean isVersionSupported() {
        return false;
    }

    /**
     * No-op hook for channels that need activity results.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
    }

    protected abstract void doShare();
}
