/*
 * Shares the current share item to the Weibo client by one of two routes chosen in doShare. For
 * remote images, the first URL is loaded into a bitmap and sent with a text object through the
 * Weibo SDK. For local images, an explicit send intent opens the Weibo composer. The SDK route's
 * outcome arrives only when the host forwards onActivityResult, which passes the result intent
 * through shareCallback to handleShareResult. The intent route reports its result right after
 * launching.
 */
package com.jaltelio.QDReader.component.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.util.BitmapUtils;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.ShareActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class WeiboShare extends ShareBase {
    /**
     * Created and registered in the constructor; isAppInstalled, shareBitmap and onActivityResult
     * use it without a null check, so it must be set before they run.
     */
    private IWBAPI weiboApi;

    public WeiboShare(Activity context) {
        AppMethodBeat.i(40405);
        this.ctx = context;
        initWeiboApi();
        AppMethodBeat.o(40405);
    }

    /**
     * Builds the AuthInfo from the app key configured under "SinaWeibo", with the last two
     * arguments empty, then registers it with the newly created handle.
     */
    private void initWeiboApi() {
        AppMethodBeat.i(40434);
        // 第一步：创建授权认证信息
        AuthInfo authInfo = new AuthInfo(ctx, QDAppConfigHelper.getExternalAppConfig("SinaWeibo").getAppKey(), "", "");
        // 第二步：初始化微博的 API 接口
        weiboApi = WBAPIFactory.createWBAPI(ctx);
        // 第三步：注册到微博客户端
        weiboApi.registerApp(ctx, authInfo);
        AppMethodBeat.o(40434);
    }

    private void shareViaIntent() {
        AppMethodBeat.i(40431);
        try {
            String weiboContent = ShareBase.mShareItem.SpecalWeiboText;
            // SpecalWeiboText wins when it is not blank. Otherwise, if title, description or URL
            // has content, they are joined as Title + "，" + Description + Url, so "A", "B", "u"
            // give "A，Bu".
            if (StringUtils2.isBlank(weiboContent) && !(StringUtils2.isBlank(ShareBase.mShareItem.Title)
                    && StringUtils2.isBlank(ShareBase.mShareItem.Description) && StringUtils2.isBlank(ShareBase.mShareItem.Url))) {
                weiboContent = ShareBase.mShareItem.Title + "，" + ShareBase.mShareItem.Description + ShareBase.mShareItem.Url;
            }
            // When every source is blank, the fixed image-share text is used, so the text extra is
            // never blank.
            if (StringUtils2.isBlank(weiboContent)) {
                weiboContent = "分享图片";
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The intent names one composer activity in the Weibo package explicitly; if it cannot
            // be resolved, startActivity throws and the catch reports failure.
            ComponentName comp = new ComponentName(
                    "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
            intent.setComponent(comp);
            intent.setType("image/*");
            // Each image path becomes a content URI. More than one goes out as
            // ACTION_SEND_MULTIPLE with a URI list, exactly one as ACTION_SEND with a single
            // stream, and with none the intent carries only text.
            if (mShareImgUrls.size() > 0) {
                ArrayList<Uri> imageUrls = new ArrayList<>();
                for (String u : mShareImgUrls) {
                    imageUrls.add(getImageContentUri(u));
                }
                if (imageUrls.size() > 1) {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUrls);
                } else if (imageUrls.size() == 1) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUrls.get(0));
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, weiboContent);
            intent.putExtra(Intent.EXTRA_SUBJECT, weiboContent);
            ctx.startActivity(intent);
            // Success is reported as soon as the composer is launched, without any result from the
            // client.
            shareCompleted(true, "", ShareBase.mShareItem);
        } catch (Exception e1) {
            Logger.exception(e1);
            shareCompleted(false, "分享失败", ShareBase.mShareItem);
        }
        AppMethodBeat.o(40431);
    }

    /**
     * Maps the SDK outcome to the codes handleShareResult interprets: 401 complete, 402 cancel,
     * 403 error with the SDK's message. It is fed from onActivityResult.
     */
    WbShareCallback shareCallback = new WbShareCallback() {
        @Override
        public void onComplete() {
            AppMethodBeat.i(40693);
            handleShareResult(401, "分享成功");
            AppMethodBeat.o(40693);
        }

        @Override
        public void onError(UiError uiError) {
            AppMethodBeat.i(40698);
            handleShareResult(403, uiError.errorMessage);
            AppMethodBeat.o(40698);
        }

        @Override
        public void onCancel() {
            AppMethodBeat.i(40700);
            handleShareResult(402, "");
            AppMethodBeat.o(40700);
        }
    };

    private void handleShareResult(int errorCode, String msg) {
        AppMethodBeat.i(40451);
        // Only 401 counts as completed, so a cancel (402) is reported as not completed, just like
        // an error.
        boolean completed = errorCode == 401;
        // With APP_HANDLE_SHARE_RESULT set, the message goes straight to shareCompleted; otherwise
        // the raw code is posted on the bus as a ShareRequest and shareCompleted gets an empty
        // message.
        if(ShareActivity.APP_HANDLE_SHARE_RESULT) {
            shareCompleted(completed, msg, ShareBase.mShareItem);
        }else{
            BusHolder.getBus().post(new ShareRequest(errorCode));
            shareCompleted(completed, "", ShareBase.mShareItem);
        }
        AppMethodBeat.o(40451);
    }

    private void shareBitmap(Bitmap bitmap) {
        AppMethodBeat.i(40413);
        WeiboMultiMessage message = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        String weiboContent = ShareBase.mShareItem.SpecalWeiboText;
        // Same text rule as shareViaIntent, but the blank fallback here is the shorter share text.
        if (StringUtils2.isBlank(weiboContent) && !(StringUtils2.isBlank(ShareBase.mShareItem.Title)
                && StringUtils2.isBlank(ShareBase.mShareItem.Description) && StringUtils2.isBlank(ShareBase.mShareItem.Url))) {
            weiboContent = ShareBase.mShareItem.Title + "，" + ShareBase.mShareItem.Description + ShareBase.mShareItem.Url;
        }
        if (StringUtils2.isBlank(weiboContent)) {
            weiboContent = "分享";
        }
        textObject.text = weiboContent;
        message.textObject = textObject;

        // The bitmap passes through limitBitmapSize with a limit of 1024 * 1024 * 20 = 20,971,520
        // before it is attached.
        bitmap = BitmapUtils.limitBitmapSize(bitmap, 1024 * 1024 * 20);
        ImageObject io = new ImageObject();
        io.setImageData(bitmap);
        io.setImageData(bitmap);
        message.imageObject = io;

        // The outcome is not known here; it comes back later through onActivityResult and
        // shareCallback.
        weiboApi.shareMessage(message, false);
        AppMethodBeat.o(40413);
    }

    private void shareLocalImage() {
        AppMethodBeat.i(40414);
        shareViaIntent();
        AppMethodBeat.o(40414);
    }

    @Override
    public void doShare() {
        AppMethodBeat.i(40409);

        if (!checkShareType()) {
            AppMethodBeat.o(40409);
            return;
        }

        if (!mIsShareLocalImg) {
            // Only the first URL is loaded and shared; an empty list fails at once with a fixed
            // image-failure message.
            if (mShareImgUrls.size() > 0) {
                getImageBitmapSync(mShareImgUrls.get(0), new GetBitmapCallBack() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        AppMethodBeat.i(41816);
                        shareBitmap(bitmap);
                        AppMethodBeat.o(41816);
                    }

                    @Override
                    public void onFail(String msg) {
                        AppMethodBeat.i(41820);
                        shareCompleted(false, msg, ShareBase.mShareItem);
                        AppMethodBeat.o(41820);
                    }
                });
            } else {
                shareCompleted(false, "获取图片失败", ShareBase.mShareItem);
            }
        } else {
            shareLocalImage();
        }
        AppMethodBeat.o(40409);
    }

    @Override
    public boolean isAppInstalled() {
        AppMethodBeat.i(40432);
        boolean installed = weiboApi.isWBAppInstalled();
        AppMethodBeat.o(40432);
        return installed;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(40441);
        // The super call runs first; the result intent is then handed to the SDK, which reports
        // through shareCallback.
        super.onActivityResult(requestCode, resultCode, data);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，获取分享结果
        weiboApi.doResultIntent(data, shareCallback);
        AppMethodBeat.o(40441);
    }
}
