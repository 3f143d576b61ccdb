/*
 * Receives the book-detail result for a share chosen in ShareGridDialog and turns it into a
 * ShareItem that opens ShareActivity. onSuccess hides the dialog's loading indicator and builds
 * the title, description, cover and link from the JSON and the book id held in BookShareHelper. It
 * wraps the link in a landing page for targets 1 and 2, starts the activity, then notifies the
 * dialog's inner reference if one is set. onError shows the message only while the host activity
 * is not finishing.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Intent;

import com.jaltelio.QDReader.ShareActivity;
import com.jaltelio.QDReader.components.api.BookDetailListener;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.BookShareHelper;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

class ShareLaunchCallback implements BookDetailListener {
    final ShareGridDialog dialog;
    final int shareType;

    ShareLaunchCallback(final ShareGridDialog dialog, final int shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(final JSONObject bookJson, final JSONObject extraJson) {
        this.dialog.dismissLoading();
        // A null book JSON is treated as a failure and shown with the message for code -10006;
        // nothing is launched.
        if (bookJson == null)
            QDToast.Show(this.dialog.activity, ErrorCode.getResultMessage(-10006), false);
        else {
            final String description = bookJson.optString("Description");
            // The book name fills the shared title format; optString gives an empty string when
            // BookName is absent.
            final String title = String.format(BookShareHelper.shareTitleFormat, bookJson.optString("BookName"));
            final String coverUrl = com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(BookShareHelper.shareBookId);
            final String shareLink = Urls.getShareLink(0, BookShareHelper.shareBookId, 0, 0, QDUserManager.getInstance().getUserId(), null, null);
            final ShareItem item = new ShareItem();
            // Moments and WeChat shares link through a landing page carrying the encoded link
            if (shareType == 1 || shareType == 2) {
                try {
                    // The link is URL-encoded as the furl parameter so its own query characters
                    // don't split the outer URL.
                    item.Url = "http://share-pages.example/pages/launch/index.htm" + ("?tdcid=2&bookid=" + BookShareHelper.shareBookId + "&furl=" + URLEncoder.encode(shareLink, "UTF-8"));
                }
                catch (UnsupportedEncodingException ex) {
                    QDLog.exception(ex);
                    // If encoding fails, the plain link is used so the share still goes ahead.
                    item.Url = shareLink;
                }
            }
            else {
                item.Url = shareLink;
            }
            item.Title = title;
            // Target 5 replaces the book description with a single colon.
            if (this.shareType == 5) {
                item.Description = ":";
            }
            else {
                item.Description = description;
            }
            item.ImageUrl = coverUrl;
            item.ShareType = 0;
            item.BookId = BookShareHelper.shareBookId;
            Intent intent = new Intent();
            item.ShareTarget = this.shareType;
            intent.putExtra("ShareItem", item);
            intent.setClass(this.dialog.activity, ShareActivity.class);
            this.dialog.activity.startActivity(intent);
            // The inner dialog reference may be null; when present it is notified only after
            // startActivity has been called.
            if (dialog.dialog != null) {
                dialog.dialog.onShareLaunched();
            }
        }
    }

    @Override
    public void onError(final String message) {
        // Once the activity is finishing, neither the loading indicator nor the toast is touched.
        if (!this.dialog.activity.isFinishing()) {
            this.dialog.dismissLoading();
            QDToast.Show(this.dialog.activity, message, false);
        }
    }
}
