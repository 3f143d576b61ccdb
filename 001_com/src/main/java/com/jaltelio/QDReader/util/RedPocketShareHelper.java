package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;

/**
 * Offers to share a red pocket that the user has just sent: a share dialog with the red pocket's
 * title, text and link, for its book (the red pocket itself is reached through the link).
 */
public class RedPocketShareHelper {

    public void share(Context context, String title, String description, String url, Long bookId, Long hongBaoId) {
        if (context == null) {
            return;
        }
        ShareItem item = new ShareItem();
        item.Title = title;
        item.Description = description;
        item.Url = url;
        item.BookId = bookId == null ? 0 : bookId;
        new ShareDialog(context, item, true).show();
    }
}
