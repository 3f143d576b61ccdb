/*
 * Builds a share-request URL and handles its HTTP response for one book, passing the response JSON
 * to the owning activity for display. The constructor fixes the book id, name and page type. The
 * URL adds two share flags, read from stored settings on each call to getShareUrl. A successful
 * response goes to the activity's showMztNotices. onCancel only records a flag, and onError does
 * nothing.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.core.HttpCallback;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.response.HttpResponse2;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ShareCallback extends HttpCallback {
    final BaseActivity activity;

    /**
     * Set when onCancel runs.
     */
    boolean cancelled = false;

    private final int bookId;


    private final String bookName;

    private final int pageType;

    /**
     * All four values are kept unchanged and reused on every getShareUrl call.
     */
    ShareCallback(BaseActivity activity, int bookId, String bookName, int pageType) {
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = bookName;
        this.pageType = pageType;
    }

    @Override
    public final void onCancel() {
        this.cancelled = true;
    }

    @Override
    public final String getShareUrl() {
        // Both settings default to "0". A stored value that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        int sinaShare = Integer.valueOf(SettingsStore.getString("SettingSinaShare", "0")).intValue();
        int tencentShare = Integer.valueOf(SettingsStore.getString("SettingTencentShare", "0")).intValue();
        StringBuilder builder = new StringBuilder();
        String shareUrl = ApiUrls.shareUrl;
        StringBuilder withBookIdKey = builder.append(shareUrl).append("?bid=");
        int id = this.bookId;
        StringBuilder withBookNameKey = withBookIdKey.append(id).append("&bname=");
        // A null book name stays null here, and StringBuilder then appends the text "null" as the
        // bname value.
        String name = encodeParam(this.bookName);
        // For bookId 12 with both settings "0" and pageType 1, this gives
        // "...?bid=12&bname=<name>&isSendSina=0&isSendTx=0&pageType=1".
        StringBuilder withPageTypeKey = withBookNameKey.append(name).append("&isSendSina=").append(sinaShare).append("&isSendTx=").append(tencentShare).append("&pageType=");
        int type = this.pageType;
        return withPageTypeKey.append(type).toString();
    }

    @Override
    public final void onSuccess(HttpResponse2 response) {
       // Any exception from reading the JSON or showing notices is printed and swallowed, so a bad
       // response never reaches the caller.
       try {
           JSONObject result = response.getJsonObject();
           BaseActivity target = this.activity;
           BaseActivity context = this.activity;
           // The activity is passed both as the receiver and as the context argument.
           target.showMztNotices(result, context);
           result.optInt("data", -1);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }
    /**
     * URL-encodes with UTF-8, so a space becomes "+" and non-ASCII characters become
     * percent-escaped bytes.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this fallback does not run in
            // practice.
            return value;
        }
    }

    @Override
    public final void onError(HttpResponse2 response) {

    }



}
