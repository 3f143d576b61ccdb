/*
 * Fetches the bookmark list for the menu's current book over HTTP and passes the result into the
 * menu. buildParams sends the book id as the only request parameter. onResponse shows the cloud
 * bookmark array when the activity reports a logged-in user. Otherwise, or on any exception while
 * reading the response, it falls back to local bookmarks. onResponse and onSuccess both end by
 * hiding the menu's loading indicator.
 */
package com.jaltelio.QDReader.ui.menu;

import com.jaltelio.QDReader.data.HttpRequestTask;
import com.jaltelio.QDReader.data.net.HttpResult;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

final class BookmarkLoadTask extends HttpRequestTask {
    final QDReaderMenu menu;

    BookmarkLoadTask(QDReaderMenu qdReaderMenu) {
        super();
        menu = qdReaderMenu;
    }

    @Override
    public final ArrayList<NameValuePair> buildParams() {
        ArrayList arraylist = new ArrayList();
        // Appending an empty string turns the book id into its string form for the single "bookid"
        // pair.
        arraylist.add(new BasicNameValuePair("bookid", (new StringBuilder()).append(QDReaderMenu.getBookItem(menu).bookId).append("").toString()));
        return arraylist;
    }

    @Override
    public final void onSuccess(HttpResult o) {
        super.onSuccess(o);
        // This path loads local bookmarks, not cloud ones, so nothing from the response is shown
        // here.
        QDReaderMenu.loadLocalBookmarks(menu);
        QDReaderMenu.hideLoading(menu);
    }

    @Override
    public final void onResponse(HttpResult httpresult) {
        super.onResponse(httpresult);
        try {
            if (QDReaderMenu.getActivity(menu).isLogin()) {
                JSONArray jsonarray = httpresult.getJson().optJSONArray("NewBookMarkList");
                Logger.d(jsonarray.toString());
                menu.showCloudBookmarks(jsonarray);
            } else {
                QDReaderMenu.loadLocalBookmarks(menu);
            }
            QDReaderMenu.hideLoading(menu);
        } catch (Exception ex) {
            QDReaderMenu.loadLocalBookmarks(menu);
            QDReaderMenu.hideLoading(menu);
            return;
        }
    }
}
