/*
 * Shares a ShareBase item to QQ or Qzone through the Tencent SDK. doShare checks the share type,
 * creates a Tencent instance from the configured app id, then branches on ShareTarget: target 3
 * sends either an image or a link card to QQ, and target 4 goes to Qzone. Images at http or https
 * addresses are downloaded, saved as a PNG under the image storage path, and then shared from that
 * local file. The shared uiListener turns the SDK's cancel, complete and error callbacks into
 * shareCompleted calls against mShareItem.
 */
package com.jaltelio.QDReader.component.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PackageUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare extends ShareBase {
    /**
     * Passed to every SDK share call in this class. Each callback reads mShareItem when it fires,
     * so that field must still hold the item being shared.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppMethodBeat.i(41712);
            shareCompleted(false, "", mShareItem);
            AppMethodBeat.o(41712);
        }

        @Override
        public void onComplete(Object o) {
            AppMethodBeat.i(41710);
            shareCompleted(true, "成功", mShareItem);
            AppMethodBeat.o(41710);
        }

        @Override
        public void onError(UiError uiError) {
            AppMethodBeat.i(41706);
            // Starts from the SDK's own message, and only error code -6 is replaced with a fixed
            // message.
            String errInfo = uiError.errorMessage;
            // -6: QQ client not installed
            if (uiError.errorCode == -6)
                errInfo = "分享失败，请安装QQ客户端后重试";

            shareCompleted(false, errInfo, mShareItem);
            AppMethodBeat.o(41706);
        }
    };
    /**
     * Stays null until doShare runs. The send methods check it and either skip the share or report
     * failure when it is unset.
     */
    Tencent tencent;

    public QQShare() {
        AppMethodBeat.i(40505);
        AppMethodBeat.o(40505);
    }

    @Override
    public void doShare() {
        AppMethodBeat.i(40509);
        // doShare itself reports no completion when checkShareType rejects the item.
        if (!checkShareType()) {
            AppMethodBeat.o(40509);
            return;
        }

        // An empty configured app id falls back to a fixed value, so createInstance never gets an
        // empty id.
        String appid = QDAppConfigHelper.getExternalAppConfig("QQ").getAppId();
        if (TextUtils.isEmpty(appid)) {
            appid = "YOUR_QQ_APP_ID";
        }
        // A new instance is created on each doShare call, bound to the application context rather
        // than to ctx itself.
        tencent = Tencent.createInstance(appid, ctx.getApplicationContext());

        switch (mShareItem.ShareTarget) {
            case 3:
                // Only the QQ target checks for the installed app up front. The Qzone target goes
                // straight to the SDK.
                if (!isAppInstalled()) {
                    shareCompleted(false, "分享失败，请安装QQ客户端后重试", mShareItem);
                    AppMethodBeat.o(40509);
                    return;
                }

                if (mShareItem.ShareBitmap) {
                    // Only the first image entry is used. If ShareBitmap is set but the list is
                    // empty, nothing is sent and doShare reports no completion.
                    if (mShareImgUrls.size() > 0) {
                        final String path = mShareImgUrls.get(0);
                        if (mIsShareLocalImg) {
                            shareLocalImageToQQ(path);
                        } else if (path.startsWith("http://") || path.startsWith("https://")) {
                            getImageBitmapSync(path, new GetBitmapCallBack() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    AppMethodBeat.i(40381);
                                    // Must match the directory and name given to saveBitmapPng
                                    // below, because the saved file is read back from this path.
                                    // Every download reuses the same qqshare name.
                                    String localPath = StoragePaths2.getImagePath() + "qqshare";
                                    boolean isOk = false;
                                    try {
                                        FileUtil.saveBitmapPng(StoragePaths2.getImagePath(), "qqshare", bitmap);
                                        isOk = true;
                                    } catch (OutOfMemoryError e) {
                                        Logger.exception(e);
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }

                                    if (isOk) {
                                        shareLocalImageToQQ(localPath);
                                    } else {
                                        shareCompleted(false, "分享失败", mShareItem);
                                    }
                                    AppMethodBeat.o(40381);
                                }

                                @Override
                                public void onFail(final String title) {
                                    AppMethodBeat.i(40386);
                                    shareCompleted(false, title, mShareItem);
                                    AppMethodBeat.o(40386);
                                }
                            });
                        } else {
                            shareLocalImageToQQ(path);
                        }
                    }
                } else {
                    shareNewsToQQ();
                }
                break;

            case 4:
                shareToQzone();
                break;
        }
        AppMethodBeat.o(40509);
    }

    private void shareNewsToQQ() {
        AppMethodBeat.i(40511);
        Bundle params = new Bundle();
        // Link card: the title falls back to the app name when blank, and the first image URL, if
        // there is one, becomes the card image.
        params.putInt("req_type", 1);
        params.putString("title", StringUtils2.isBlank(mShareItem.Title) ?
                getAppName() : mShareItem.Title);
        params.putString("targetUrl", mShareItem.Url);
        params.putString("summary", mShareItem.Description);
        if (mShareImgUrls != null && mShareImgUrls.size() > 0)
            params.putString("imageUrl", mShareImgUrls.get(0));
        params.putString("appName", getAppName());
        params.putInt("cflag", 0);
        if (tencent != null) {
            tencent.shareToQQ(ctx, params, uiListener);
            shareCompleted(true, "成功", mShareItem);
        } else {
            shareCompleted(false, "分享失败", mShareItem);
        }
        AppMethodBeat.o(40511);
    }

    private void shareToQzone() {
        AppMethodBeat.i(40514);
        Bundle params = new Bundle();
        // In local image mode one file path is sent under imageLocalUrl. Otherwise the whole URL
        // list is sent under imageUrl, along with the title, link and summary.
        if (mIsShareLocalImg) {
            if (mShareImgUrls != null && mShareImgUrls.size() > 0) {
                params.putString("imageLocalUrl", mShareImgUrls.get(0));
            }
            params.putString("appName", getAppName());//app名字
            params.putInt("req_type", 5);
            params.putInt("cflag", 1);
        } else {
            params.putString("title", StringUtils2.isBlank(mShareItem.Title) ?
                    getAppName() : mShareItem.Title);
            params.putString("targetUrl", mShareItem.Url);
            params.putInt("req_type", 1);
            params.putString("summary", mShareItem.Description);
            params.putStringArrayList("imageUrl", mShareImgUrls);
        }

        if (tencent != null) {
            tencent.shareToQzone(ctx, params, uiListener);//分享到QQ空间
            shareCompleted(true, "成功", mShareItem);
        } else {
            shareCompleted(false, "分享失败", mShareItem);
        }
        AppMethodBeat.o(40514);
    }

    //分享本地图片
    private void shareLocalImageToQQ(final String path) {
        AppMethodBeat.i(40517);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);//分享的图片URL
        params.putString("appName", getAppName());//app名字
        // Uses the same request values as the local branch of shareToQzone, except that cflag is 0
        // here.
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        if (tencent != null) {
            tencent.shareToQQ(ctx, params, uiListener);
            shareCompleted(true, "成功", mShareItem);
        }
        AppMethodBeat.o(40517);
    }

    @Override
    public boolean isAppInstalled() {
        AppMethodBeat.i(40519);
        // Detection checks for the com.tencent.mobileqq package on the device, using the
        // application-wide context.
        boolean result = PackageUtils.isPackageInstalled(ApplicationContext.getInstance(), "com.tencent.mobileqq");
        AppMethodBeat.o(40519);
        return result;
    }


}
