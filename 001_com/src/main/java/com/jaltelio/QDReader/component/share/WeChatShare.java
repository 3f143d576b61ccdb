/*
 * Shares a ShareItem to WeChat, either by handing a local image to WeChat's own share screens
 * through an Intent or by sending a SendMessageToWX request through the WeChat SDK. doShare first
 * decides whether the item is a mini-program share. It then either starts the local-image Intent
 * or loads one bitmap and routes it to a mini-program card (optionally a composed poster), a
 * full-image message or a webpage link with a thumbnail. Each SDK path creates an IWXAPI with the
 * configured app id and rejects a missing or outdated client before sending. Every path reports
 * its outcome through shareCompleted, and isMiniProgramShare, set in doShare, is read later inside
 * the asynchronous bitmap callback.
 */
package com.jaltelio.QDReader.component.share;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.color2.ColorResources;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.util.BitmapUtils;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WeChatShare extends ShareBase {

    public static int shareScene;

    /**
     * Fallback id that getAppId2 returns whenever the external "WX" config yields an empty app id.
     */
    private static String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Static, so one value is shared by every instance; it is copied into each WXMiniProgramObject
     * and defaults to 0.
     */
    public static int miniProgramType;

    // 微信SDK提供的API
    private IWXAPI wxApi;

    /**
     * Recomputed on each doShare call and read again in fetchShareBitmap's asynchronous callback,
     * so it must be set before fetchShareBitmap runs.
     */
    protected boolean isMiniProgramShare = false;
    /**
     * Filled lazily on the first getAppId2 call; while the config returns an empty id, the lookup
     * is repeated on every call.
     */
    private String cachedAppId;//缓存appId

    /**
     * 文字过长时截断并加省略号
     *
     */
    private String ellipsize(String text, int maxWidth, Paint paint) {
        // Blank text, a non-positive width or a null paint returns the input unchanged.
        if (StringUtils2.isBlank(text) || maxWidth <= 0 || paint == null) {
            return text;
        }

        float textWidth = TextMeasureUtil.measureTextWidth(paint, text);
        if (textWidth <= maxWidth) {
            return text;
        }

        // breakText counts how many leading characters fit in maxWidth. For example, if 10 fit,
        // the first 9 are kept and "..." is appended. If 0 or 1 fit, the text is returned whole.
        int i = paint.breakText(text, true, maxWidth, null);
        if (i > 1 && i < text.length()) {
            return text.substring(0, i - 1) + "...";
        }

        return text;
    }

    /**
     * 生成分享的txID
     *
     */
    private String createTransactionId(String scope) {
        // The id is the scope followed by the current millisecond count, so two calls with the
        // same scope in the same millisecond produce the same id.
        if (scope == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return scope + String.valueOf(System.currentTimeMillis());
    }


    private void shareLocalImages() {
        try {
            Intent intent = new Intent();
            // A ShareTarget of 2 opens the chat share activity; any other value opens the timeline
            // activity.
            if (mShareItem.ShareTarget == 2) {
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");// 微信聊天界面
                intent.setComponent(comp);
            } else {
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");// 微信朋友圈内
                intent.setComponent(comp);
            }
            intent.setType("image/*");
            // Every URL is turned into a content Uri, but only the first is sent as EXTRA_STREAM.
            // With no URLs the Intent has no action and no stream, yet it is still started.
            if (mShareImgUrls.size() > 0) {
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (String shareImgUrl : mShareImgUrls) {
                    imageUris.add(getImageContentUri(shareImgUrl));
                }
                if (imageUris.size() > 0) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                }
            }
            ctx.startActivity(intent);
            // Success is reported as soon as startActivity returns, without waiting for WeChat.
            // Any exception, including a missing target activity, reports failure instead.
            shareCompleted(true, "分享成功", mShareItem);
        } catch (Exception e) {
            Logger.exception(e);
            shareCompleted(false, "分享失败", mShareItem);
        }
    }

    /**
     * 获取配置的微信appId，未配置时使用默认的 wxAppId
     *
     */
    private String getAppId2() {
        if (TextUtils.isEmpty(cachedAppId)) {
            cachedAppId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
        }
        String appId = TextUtils.isEmpty(cachedAppId) ? wxAppId : cachedAppId;

        return appId;
    }

    private void shareWebpage(byte[] thumbData) {
        // A fresh IWXAPI is created for every share, with signature checking off (the third
        // argument).
        wxApi = WXAPIFactory.createWXAPI(ctx, getAppId2(), false);

        if (null != wxApi) {
            int wxAppSupportAPI = wxApi.getWXAppSupportAPI();
            // A support level of 0 means no WeChat client is installed, and a level below the
            // threshold is treated as too old. Both report failure and return without sending.
            if (wxAppSupportAPI == 0x0) {
                shareCompleted(false, "抱歉，你未安装微信客户端，无法进行微信分享", mShareItem);
                return;
            } else if (wxAppSupportAPI < 0x21020001) {
                shareCompleted(false, "请安装高版本微信客户端", mShareItem);
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareItem.Url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A blank title or description falls back to the app name.
            msg.title = StringUtils2.isBlank(mShareItem.Title) ? getAppName() : mShareItem.Title;
            msg.description = StringUtils2.isBlank(mShareItem.Description) ? getAppName() : mShareItem.Description;

            // A null thumbnail leaves the message without one.
            if (thumbData != null) {
                msg.thumbData = thumbData;
            }
            req.transaction = createTransactionId("webpage");
            req.message = msg;
            //分享的目标场景，图文分享时，设置 scene 为 WXSceneSession ；分享朋友圈，设置 scene 为 WXSceneTimeline
            if (mShareItem.ShareTarget == 2) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // The result of sendReq decides between success and failure.
            boolean ret = wxApi.sendReq(req);
            if (ret) {
                shareCompleted(true, null, mShareItem);
            } else {
                shareCompleted(false, "分享失败", mShareItem);
            }
        }
    }

    /* 是否分享小程序
     * shareTarget  2 分享到微信聊天界面
     */
    private boolean hasMiniProgram() {
        // Needs a non-null item, the mini-program flag, and a non-blank mini-program user name;
        // the path may still be blank.
        return mShareItem != null && mShareItem.wxMiniProgramIntent && !StringUtils2.isBlank(mShareItem.wxMiniProgramUserName);
    }

    /**
     * 合成分享卡片
     */
    private void composeShareCard(final Bitmap bitmap, Palette palette) {
        try {
            // The background starts white. With a palette it becomes the dark-muted swatch (white
            // if there is none), raised to a minimum saturation.
            int bgcolor = ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.color_ffffff);
            if (palette != null) {
                bgcolor = ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.color_ffffff);
                bgcolor = ColorHelper.ensureMinSaturation(palette.getDarkMutedColor(bgcolor));
            }

            // Light text is used on a dark background and dark text on a light one.
            boolean darkColor = ColorUtil.isDarkColor(bgcolor);
            // The card is 300x240 dp with a 108x144 dp cover centred horizontally: coverX = (300 -
            // 108) / 2 = 96 dp, with the cover 20 dp from the top.
            int bgWidth = DensityUtil.dpToPx(300);
            int bgHeight = DensityUtil.dpToPx(240);
            int coverWidth = DensityUtil.dpToPx(108);
            int coverHeight = DensityUtil.dpToPx(144);
            Bitmap bitmap1 = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            bitmap1.eraseColor(bgcolor);
            Canvas canvas = new Canvas(bitmap1);

            int coverX = (bgWidth - coverWidth) / 2;
            int coverY = DensityUtil.dpToPx(20);
            // A null source rect scales the whole cover bitmap into the destination rectangle.
            canvas.drawBitmap(bitmap, null, new Rect(coverX, coverY, coverX + coverWidth, coverY + coverHeight), null);

            String bookname = "";
            String authorname = "";

            if (mShareItem != null) {
                bookname = mShareItem.BookName;
                authorname = mShareItem.AuthorName;
            }

            Paint paint = new Paint();
            paint.setTextSize(DensityUtil.dpToPx(20));
            paint.setColor(darkColor
                    ? ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.color_ffffff)
                    : ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.surface_gray_900)
            );

            // 文字基线，书名存在时下移
            int textY = coverY + coverHeight;
            int padding = DensityUtil.dpToPx(16);
            // The title may span 300 - 2*16 = 268 dp, and the author later 300 - 2*24 = 252 dp.
            // Math.max keeps an over-wide string from starting left of the edge.
            bookname = ellipsize(bookname, (bgWidth - padding * 2), paint);
            if (!StringUtils2.isBlank(bookname)) {
                int textWidth = (int) TextMeasureUtil.measureTextWidth(paint, bookname);
                textY += DensityUtil.dpToPx(32);
                canvas.drawText(bookname, Math.max(0, (bgWidth - textWidth) / 2), textY, paint);
            }

            paint.setTextSize(DensityUtil.dpToPx(14));
            paint.setColor(darkColor ? ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.color_80ffffff) : ContextCompat.getColor(ApplicationContext.getInstance(), ColorResources.color_803b3f47));

            padding = DensityUtil.dpToPx(24);
            authorname = ellipsize(authorname, (bgWidth - padding * 2), paint);
            if (!StringUtils2.isBlank(authorname)) {
                int textWidth = (int) TextMeasureUtil.measureTextWidth(paint, authorname);
                canvas.drawText(authorname, Math.max(0, (bgWidth - textWidth) / 2), textY + DensityUtil.dpToPx(24), paint);
            }

            // The cover is recycled once drawn, so the bitmap passed in from fetchShareBitmap must
            // not be used after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            //最终图片大小控制在128kb之内
            byte[] thumb = compassBitmapToByteArray(bitmap1, 128 * 1024, false);
            shareMiniProgram(thumb);
        } catch (OutOfMemoryError | Exception e) {
            Logger.exception(e);
            shareCompleted(false, "合成图片失败，请重试", mShareItem);
        }
    }

    private void shareImage(Bitmap bitmap) {
        // A missing or already recycled bitmap fails at once, before any SDK work.
        if (bitmap == null || bitmap.isRecycled()) {
            shareCompleted(false, "获取图片失败，请稍后重试", mShareItem);
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(ctx, getAppId2(), false);

        if (null != wxApi) {
            int wxAppSupportAPI = wxApi.getWXAppSupportAPI();
            if (wxAppSupportAPI == 0x0) {
                shareCompleted(false, "抱歉，你未安装微信客户端，无法进行微信分享", mShareItem);
                return;
            } else if (wxAppSupportAPI < 0x21020001) {
                shareCompleted(false, "请安装高版本微信客户端", mShareItem);
                return;
            }

            // 图片大小限制在10M以内
            bitmap = BitmapUtils.limitBitmapSize(bitmap, 10 * 1024 * 1024);

            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 缩略图控制在64kb之内
            byte[] thumbData = compassBitmapToByteArray(bitmap, 64 * 1024, false);
            msg.thumbData = thumbData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransactionId("img");
            req.message = msg;//分享的消息对象
            if (mShareItem.ShareTarget == 2) {
                //分享的目标场景  WXSceneSession：聊天界面
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                //WXSceneTimeline：朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            boolean ret = wxApi.sendReq(req);
            if (ret) {
                shareCompleted(true, null, mShareItem);
            } else {
                shareCompleted(false, "分享图片失败", mShareItem);
            }
        }

        // Recycles the bitmap after the request has been sent, or when no API instance exists.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * 从图片取色后合成分享卡片
     */
    private void sharePaletteImage(final Bitmap bitmap) {
        // Returns without calling shareCompleted, so no outcome is reported for a missing bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Palette generation runs asynchronously; composeShareCard, and through it the actual
        // share, happens only in the listener.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                composeShareCard(bitmap, palette);
            }
        });
    }

    private void shareMiniProgram(byte[] thumb) {
        try {
            wxApi = WXAPIFactory.createWXAPI(ctx, getAppId2(), false);

            if (null != wxApi) {
                // 判断当前版本是否大于等于微信支持分享小程序的版本
                int wxAppSupportAPI = wxApi.getWXAppSupportAPI();
                if (wxAppSupportAPI == 0x0) {
                    shareCompleted(false, "抱歉，你未安装微信客户端，无法进行微信分享", mShareItem);
                    return;
                } else if (wxAppSupportAPI < 0x21020001) {
                    shareCompleted(false, "请安装高版本微信客户端", mShareItem);
                    return;
                }
                // The same client checks are done as for webpage and image shares before the
                // mini-program object is built.
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // 兼容低版本的网页链接
                miniProgramObj.webpageUrl = mShareItem.Url;
                // 正式版:0,测试版:1,体验版:2
                miniProgramObj.miniprogramType = miniProgramType;
                // 小程序原始id
                miniProgramObj.userName = mShareItem.wxMiniProgramUserName;
                // 小程序页面路径
                miniProgramObj.path = mShareItem.wxMiniProgramPath;
                // Title and description fall back to the app name, just as in shareWebpage.
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                // 小程序消息title
                msg.title = StringUtils2.isBlank(mShareItem.Title) ? getAppName() : mShareItem.Title;
                msg.description = StringUtils2.isBlank(mShareItem.Description) ? getAppName() : mShareItem.Description;
                // 小程序消息封面图片
                msg.thumbData = thumb;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction scope is "webpage", the same as for plain webpage shares.
                req.transaction = createTransactionId("webpage");
                req.message = msg;
                // 分享到微信聊天界面
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The scene is always chat here, whatever ShareTarget holds.
                boolean ret = wxApi.sendReq(req);
                if (ret) {
                    shareCompleted(true, "分享成功", mShareItem);
                } else {
                    shareCompleted(false, "分享失败", mShareItem);
                }
            }
        } catch (Exception e) {
            // Any exception while building or sending is logged and reported as a failed share.
            Logger.exception(e);
            shareCompleted(false, "分享失败", mShareItem);
        }
    }

    private void fetchShareBitmap() {
        // In mini-program mode the item's mini-program image URL is used; otherwise the first
        // share URL is used, or an empty string if there is none.
        String shareImgUrl = "";
        if (isMiniProgramShare) {
            shareImgUrl = mShareItem.wxMiniProgramImageUrl;
        } else if (mShareImgUrls.size() > 0) {
            shareImgUrl = mShareImgUrls.get(0);
        }
        getImageBitmapSync(shareImgUrl, new GetBitmapCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A mini-program share to chat (target 2) with ShareType 0, 16, 24 or 25 gets a
                // composed poster card; other mini-program types send the cover itself, compressed
                // to 131072 bytes. A mini-program share to any other target falls through to the
                // branches below.
                if (isMiniProgramShare && (mShareItem.ShareTarget == 2)) {
                    if (mShareItem != null && (mShareItem.ShareType == 0 || mShareItem.ShareType == 16 || mShareItem.ShareType == 24 || mShareItem.ShareType == 25)) {
                        //合成海报
                        sharePaletteImage(bitmap);
                    } else {
                        //最终图片大小控制在128kb之内
                        byte[] thumb = compassBitmapToByteArray(bitmap, 128 * 1024, false);
                        if (thumb != null) {
                            shareMiniProgram(thumb);
                        } else {
                            shareCompleted(false, "合成图片失败，请重试", mShareItem);
                        }
                    }
                } else if ((mShareItem != null && mShareItem.ShareBitmap)) {
                    //分享海报
                    shareImage(bitmap);
                } else {
                    //最终图片大小控制在18kb之内
                    byte[] thumb = compassBitmapToByteArray(bitmap, 18 * 1024, false);
                    shareWebpage(thumb);
                }
            }

            @Override
            public void onFail(String shareImgUrl) {
                // The callback's string argument is passed on as the failure message.
                shareCompleted(false, shareImgUrl, mShareItem);
            }
        });
    }

    @Override
    public void doShare() {

        // Nothing is shared, and nothing is reported here, when checkShareType rejects the item.
        if (!checkShareType()) {
            return;
        }

        isMiniProgramShare = hasMiniProgram();

        // The local-image Intent is used only for non-mini-program shares; mini-program shares
        // always load a bitmap first.
        if (mIsShareLocalImg && !isMiniProgramShare) {
            shareLocalImages();
        } else {
            fetchShareBitmap();
        }
    }
}
