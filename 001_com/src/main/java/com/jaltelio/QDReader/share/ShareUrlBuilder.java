package com.jaltelio.QDReader.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Appends shareUserCode and the optional dt/did, spdt/spdid and ex1 parameters to a share URL.
 */
public class ShareUrlBuilder {
    /** What share sends its handler: obj is the share URL with the share parameters. */
    public static final int MSG_SHARE_URL = 1;

    /** Receives the result of share; set before share is called. */
    public Handler handler;

    /**
     * Builds the share URL of a page (buildShareUrl, no extra id, share type 0) and hands it to
     * handler as MSG_SHARE_URL; trigger is the control that started the share, or null.
     */
    public void share(String url, View trigger) {
        if (handler == null) {
            return;
        }
        handler.sendMessage(Message.obtain(handler, MSG_SHARE_URL, buildShareUrl(url, "", 0)));
    }

    /**
     * A null item or an empty Url leaves the item unchanged.
     */
    public static void attachShareParams(ShareItem shareItem) {
        AppMethodBeat.i(41406);
        if (shareItem == null) {
            AppMethodBeat.o(41406);
            return;
        }
        if (TextUtils.isEmpty(shareItem.Url)) {
            AppMethodBeat.o(41406);
            return;
        }
        // The first positive id wins, in this order: book, chapter, post, circle, review. If none
        // is positive, extraId stays empty and ex1 is omitted.
        String extraId = "";
        if (shareItem.BookId > 0) {
            extraId = "" + shareItem.BookId;
        } else if (shareItem.ChapterId > 0) {
            extraId = "" + shareItem.ChapterId;
        } else if (shareItem.PostId > 0) {
            extraId = "" + shareItem.PostId;
        } else if (shareItem.CircleId > 0) {
            extraId = "" + shareItem.CircleId;
        } else if (shareItem.ReviewId > 0) {
            extraId = "" + shareItem.ReviewId;
        }
        shareItem.Url = appendShareParams(shareItem.Url, extraId, shareItem.ShareTarget, shareItem.ShareType);
        AppMethodBeat.o(41406);
    }

    public static String buildShareUrl(String url, String extraId, int shareType) {
        AppMethodBeat.i(41408);
        // A target of -1 fails the shareTarget >= 0 check, so dt and did are never added here.
        url = appendShareParams(url, extraId, -1, shareType);
        AppMethodBeat.o(41408);
        return url;
    }

    public static String appendShareParams(String url, String extraId, int shareTarget, int shareType) {
        AppMethodBeat.i(41414);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(41414);
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (TextUtils.isEmpty(stringBuilder)) {
            AppMethodBeat.o(41414);
            return "";
        }
        // With no query yet, "?" is added, with a slash first unless the URL already ends in one.
        // An existing query gets "&" instead.
        if (TextUtils.isEmpty(Uri.parse(url).getQuery())) {
            if (url.endsWith("/")) {
                stringBuilder.append("?");
            } else {
                stringBuilder.append("/?");
            }
        } else {
            stringBuilder.append("&");
        }
        stringBuilder.append("shareUserCode=");
        stringBuilder.append(QDAppConfigHelper.getShareUserCode());
        // A negative value or a dt parameter already in the URL skips this pair, so existing values
        // are never duplicated.
        if (shareTarget >= 0 && !url.contains("?dt=") && !url.contains("&dt=")) {
            stringBuilder.append("&dt=");
            stringBuilder.append(11);
            stringBuilder.append("&did=");
            stringBuilder.append(shareTarget);
        }
        if (shareType >= 0 && !url.contains("spdt=")) {
            stringBuilder.append("&spdt=");
            stringBuilder.append(14);
            stringBuilder.append("&spdid=");
            stringBuilder.append(shareType);
        }
        if (!TextUtils.isEmpty(extraId) && !url.contains("ex1")) {
            stringBuilder.append("&ex1=");
            stringBuilder.append(extraId);
        }
        url = stringBuilder.toString();
        AppMethodBeat.o(41414);
        return url;
    }
}
