/*
 * Builds ShareItem records for books, bookmarks, paragraphs, votes, donations, red pockets and
 * plain web pages, and shows each one in a ShareDialogBuilder dialog. The public entry points fill
 * in title, description, link and cover image, mostly from format templates loaded once from
 * string resources. They then delegate to a few lower methods that differ in the dialog's flag and
 * in whether a source name is attached. Link and cover URLs come from the component Urls class,
 * keyed by a numeric share type that is also stored in ShareItem.ShareType.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.color3.StringRes2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;

public class ShareHelper {
    /**
     * Loaded from share_book_title when the class loads. It is public and non-final, so other code
     * can read or replace it.
     */
    public static String bookTitle;
    public static long sharedTimestamp;
    /**
     * Format templates filled in by the static block below. Their placeholders must match the
     * arguments the share methods pass to String.format.
     */
    private static String voteTitle;
    private static String voteDescription;
    private static String donateTitle;
    private static String donateDescription;
    private static String markTitle;
    private static String paragraphTitle;
    private static String paragraphText;

    public static String getAppName(Context context) {
        String appName = context.getString(StringRes2.app_name);
        return appName;
    }

    /**
     * Shares a book with no explicit title or description, so the ShareItem keeps its defaults.
     */
    public static void shareBook(Activity activity, long bookId, String shareOption) {
        shareWithOption(activity, bookId, null, null, shareOption);
    }

    public static void shareWithOption(Activity activity, long bookId, String title, String description, String shareOption) {
        shareItem(activity, bookId, title, description, shareOption, 0, false);
    }

    /**
     * A blank title or description is not copied, which leaves ShareItem's own defaults in place.
     * The dialog is always created with its flag true, and the two wrappers above use shareType 0.
     */
    public static void shareItem(Activity activity, long bookId, String title, String description, String shareOption, int shareType, boolean wxMiniProgramIntent) {
        ShareItem shareItem = new ShareItem();
        shareItem.BookId = bookId;
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        shareItem.wxMiniProgramIntent = wxMiniProgramIntent;
        if (!StringUtils2.isBlank(title)) {
            shareItem.Title = title;
        }
        if (!StringUtils2.isBlank(description)) {
            shareItem.Description = description;
        }
        new ShareDialogBuilder(activity, shareItem, true).show();
    }

    /**
     * Unlike shareItem, this passes shareOption to the dialog as its source name instead of
     * storing it on the ShareItem.
     */
    public static void shareMiniProgram(Activity activity, long bookId, String shareOption, boolean wxMiniProgramIntent) {
        ShareItem shareItem = new ShareItem();
        shareItem.BookId = bookId;
        shareItem.ShareType = 0;
        shareItem.wxMiniProgramIntent = wxMiniProgramIntent;
        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(activity, shareItem, true);
        shareDialogBuilder.setSourceName(shareOption);
        shareDialogBuilder.show();
    }

    /**
     * Donation shares use link and share type 3. gift fills both numeric slots of getShareLinkUrl
     * and also goes into the title template with title and the app name; for title "X" and gift
     * 100, donateTitle is formatted with ("X", 100, appName). shareSource becomes the dialog's
     * source name.
     */
    public static void shareDonate(Activity activity, long bookId, String title, int gift, String shareOption, String shareSource) {
        String description = String.format(donateDescription, getAppName(activity));
        String shareTitle = String.format(donateTitle, title, Integer.valueOf(gift), getAppName(activity));
        String shareUrl = com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(bookId);
        shareWebPageWithHandler(activity, shareTitle, description, com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(3, bookId, gift, gift, QDUserManager.getInstance().getUserId(), null, null), shareUrl, 3, shareOption, shareSource);
    }

    public static void shareMark(Activity activity, long bookId, String bookName, String bookmarkText, String remark) {
        shareMarkWithOption(activity, bookId, bookName, bookmarkText, remark, null);
    }

    /**
     * Null or empty bookmark text and remark become "". Each is then cut to at most 50 characters,
     * so a 120-character bookmark keeps its first 50. The cut bookmark text is both the shared
     * description and a parameter of the type-1 link.
     */
    public static void shareMarkWithOption(Activity activity, long bookId, String bookName, String bookmarkText, String remark, String shareOption) {
        String name = TextUtils.isEmpty(bookmarkText) ? "" : bookmarkText;
        String remarkSnap = TextUtils.isEmpty(remark) ? "" : remark;
        if (name.length() > 50) {
            name = name.substring(0, 50);
        }
        if (remarkSnap.length() > 50) {
            remarkSnap = remarkSnap.substring(0, 50);
        }
        shareWebPageItem(activity, String.format(markTitle, bookName, getAppName(activity)), name, com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(1, bookId, 0, 0, QDUserManager.getInstance().getUserId(), name, remarkSnap), com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(bookId), 1, shareOption);
    }

    public static void shareWebPage(Activity activity, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType) {
        shareWebPageItem(activity, shareTitle, shareSnap, shareUrl, imageUrl, shareType, null);
    }

    /**
     * ShareType 6 shows the dialog with its flag false; every other type passes true.
     */
    public static void shareWebPageItem(Activity activity, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption) {
        ShareItem shareItem = new ShareItem();
        shareItem.Url = shareUrl;
        shareItem.Title = shareTitle;
        shareItem.Description = shareSnap;
        shareItem.ImageUrls = new String[]{imageUrl};
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        shareUrlWithFlag(activity, shareType != 6, shareTitle, shareSnap, shareUrl, imageUrl, shareType, shareOption);
    }

    /**
     * Same as shareWebPageItem, except that the dialog also gets shareSource as its source name.
     */
    public static void shareWebPageWithHandler(Activity activity, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption, String shareSource) {
        ShareItem shareItem = new ShareItem();
        shareItem.Url = shareUrl;
        shareItem.Title = shareTitle;
        shareItem.Description = shareSnap;
        shareItem.ImageUrls = new String[]{imageUrl};
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        shareUrlWithHandler(activity, shareType != 6, shareTitle, shareSnap, shareUrl, imageUrl, shareType, shareOption, shareSource);
    }

    public static void shareUrl(Activity activity, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption, boolean shareFlag) {
        shareUrlItem(activity, shareTitle, shareSnap, shareUrl, imageUrl, shareType, shareOption, shareFlag, false);
    }

    /**
     * isGame is inverted into appHandleResult, so shareUrl, which passes false, always sets it
     * true.
     */
    public static void shareUrlItem(Activity activity, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption, boolean shareFlag, boolean isGame) {
        ShareItem shareItem = new ShareItem();
        shareItem.Url = shareUrl;
        shareItem.Title = shareTitle;
        shareItem.Description = shareSnap;
        shareItem.ImageUrls = new String[]{imageUrl};
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        shareItem.appHandleResult = !isGame;
        new ShareDialogBuilder(activity, shareItem, shareFlag).show();
    }

    /**
     * Lowest-level builder without a source name; shareFlag goes straight to the dialog.
     */
    public static void shareUrlWithFlag(Activity activity, boolean shareFlag, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption) {
        ShareItem shareItem = new ShareItem();
        shareItem.Url = shareUrl;
        shareItem.Title = shareTitle;
        shareItem.Description = shareSnap;
        shareItem.ImageUrls = new String[]{imageUrl};
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        new ShareDialogBuilder(activity, shareItem, shareFlag).show();
    }

    /**
     * mParamShowSign goes to the dialog in the same position as shareFlag elsewhere, and
     * shareSource becomes the dialog's source name.
     */
    public static void shareUrlWithHandler(Activity activity, boolean mParamShowSign, String shareTitle, String shareSnap, String shareUrl, String imageUrl, int shareType, String shareOption, String shareSource) {
        ShareItem shareItem = new ShareItem();
        shareItem.Url = shareUrl;
        shareItem.Title = shareTitle;
        shareItem.Description = shareSnap;
        shareItem.ImageUrls = new String[]{imageUrl};
        shareItem.ShareType = shareType;
        shareItem.shareOption = shareOption;
        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(activity, shareItem, mParamShowSign);
        shareDialogBuilder.setSourceName(shareSource);
        shareDialogBuilder.show();
    }

    /**
     * The paragraph text is cut to 50 characters, as bookmarks are, and shared with link and share
     * type 9. The title fills paragraphTitle with the book name and app name.
     */
    public static void shareParagraph(Activity activity, long bookId, String bookName, String paragraphText, String shareOption) {
        if (TextUtils.isEmpty(paragraphText)) {
            paragraphText = "";
        }
        if (paragraphText.length() > 50) {
            paragraphText = paragraphText.substring(0, 50);
        }
        shareWebPageItem(activity, String.format(paragraphTitle, bookName, getAppName(activity)), paragraphText, com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(9, bookId, 0, 0, QDUserManager.getInstance().getUserId(), paragraphText, null), com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(bookId), 9, shareOption);
    }

    /**
     * Does nothing unless both bookId and redPocketId are non-zero. A null userName or bookTitle
     * becomes "" in the title. It takes a Context rather than an Activity, and uses share type 13
     * with a fixed image instead of the book cover.
     */
    public static void shareRedPocket(Context context, String userName, String bookTitle, String description, long bookId, long redPocketId) {
        if (bookId != 0 && redPocketId != 0) {
            String redPocketUrl = com.jaltelio.QDReader.component.api.Urls.getHongBaoShareUrl(bookId, redPocketId);
            ShareItem shareItem = new ShareItem();
            shareItem.Title = String.format(context.getResources().getString(StringRes2.share_red_pocket), userName == null ? "" : userName, bookTitle == null ? "" : bookTitle);
            shareItem.Description = description;
            shareItem.ShareType = 13;
            shareItem.Url = redPocketUrl;
            shareItem.ImageUrls = new String[]{"https://img.example/common/349573/2bd32a868c006c411bbea36d76959b26/0"};
            new ShareDialogBuilder(context, shareItem, true).show();
        }
    }

    /**
     * Same steps as shareParagraph, but with link and share type 10. The parameter paragraphText
     * hides the static field of the same name, so the title template must be read as
     * ShareHelper.paragraphText.
     */
    public static void shareSentence(Activity activity, long bookId, String bookName, String paragraphText, String shareOption) {
        if (TextUtils.isEmpty(paragraphText)) {
            paragraphText = "";
        }
        if (paragraphText.length() > 50) {
            paragraphText = paragraphText.substring(0, 50);
        }
        shareWebPageItem(activity, String.format(ShareHelper.paragraphText, bookName, getAppName(activity)), paragraphText, com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(10, bookId, 0, 0, QDUserManager.getInstance().getUserId(), paragraphText, null), com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(bookId), 10, shareOption);
    }

    /**
     * voteType 0, 1 and 2 all read share_yue_piao, 3 reads share_tuijianpiao, and any other value
     * leaves the vote label empty. The last parameter becomes the share option; the actual
     * ShareType is always 2. voteType and value are also passed into the type-2 link.
     */
    public static void shareVoteTicket(Activity activity, long bookId, String bookName, int voteType, int value, String shareType) {
        String description = String.format(voteDescription, getAppName(activity));
        String voteTypeTranslation = "";
        if (voteType == 0) {
            voteTypeTranslation = activity.getString(StringRes2.share_yue_piao);
        } else if (voteType == 1) {
            voteTypeTranslation = activity.getString(StringRes2.share_yue_piao);
        } else if (voteType == 2) {
            voteTypeTranslation = activity.getString(StringRes2.share_yue_piao);
        } else if (voteType == 3) {
            voteTypeTranslation = activity.getString(StringRes2.share_tuijianpiao);
        }
        shareWebPageItem(activity, String.format(voteTitle, bookName, Integer.valueOf(value), voteTypeTranslation, getAppName(activity)), description, com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(2, bookId, voteType, value, QDUserManager.getInstance().getUserId(), null, null), com.jaltelio.QDReader.component.api.Urls.getShareCoverImageUrl(bookId), 2, shareType);
    }

    static {
        // Runs once, when the class is first used, and reads resources through
        // ApplicationContext.getInstance(). That context must therefore exist before any
        // ShareHelper member is touched. paragraphText is loaded from the same resource as
        // paragraphTitle.
        Context app = ApplicationContext.getInstance();
        bookTitle = app.getString(StringRes2.share_book_title);
        voteTitle = app.getString(StringRes2.share_vote_title);
        voteDescription = app.getString(StringRes2.share_vote_des);
        donateTitle = app.getString(StringRes2.share_donate_title);
        donateDescription = app.getString(StringRes2.share_donate_des);
        markTitle = app.getString(StringRes2.share_mark_title);
        paragraphTitle = app.getString(StringRes2.share_paragraph_title);
        paragraphText = app.getString(StringRes2.share_paragraph_title);
    }
}
