/*
 * Declares search requests and the parsers for their JSON results as static native methods.
 * Request methods take a Context and report through the framework's ResultCallback. Parsers build
 * a List of SearchItem from a JSONArray, or for i from a list of BookItem, and the private helpers
 * work on a single SearchItem or SearchRecommendBookItem with a JSONObject. The static block calls
 * vmppro.init for 21 numbers before any method can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.repository.entity.search.SearchRecommendBookItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class SearchApi {
    static {
        vmppro.init(633);
        vmppro.init(632);
        vmppro.init(631);
        vmppro.init(630);
        vmppro.init(629);
        vmppro.init(628);
        vmppro.init(627);
        vmppro.init(626);
        vmppro.init(625);
        vmppro.init(624);
        vmppro.init(623);
        vmppro.init(622);
        vmppro.init(621);
        vmppro.init(620);
        vmppro.init(619);
        vmppro.init(618);
        vmppro.init(617);
        vmppro.init(616);
        vmppro.init(615);
        vmppro.init(614);
        vmppro.init(613);
    }

    /**
     * pageIndex, yPos, pageSize and tabId are all ints passed in that order, so a swap is not
     * caught by the compiler; the parameter named fallback is the only callback.
     */
    public static native void e(Context context, int pageIndex, int yPos, int pageSize, int tabId, final com.jaltelio.QDReader.framework.network.qd.ResultCallback fallback);

    /**
     * j, a, k, d, g, b and c all return a List of SearchItem from a JSONArray; a, d and g share
     * the (items, keyword) signature, so at a call site only the method name tells them apart.
     */
    public static native List<SearchItem> j(String type, JSONArray items, int found, long bookId);

    public static native List<SearchItem> a(JSONArray items, String keyword);

    public static native List<SearchItem> k(String searchId, JSONArray items);

    public static native List<SearchItem> d(JSONArray items, String keyword);

    public static native List<SearchItem> g(JSONArray items, String keyword);

    /**
     * l and n take an int searchId, while h takes a String searchId plus an int searchApi.
     */
    public static native void l(Context context, int searchId, final com.jaltelio.QDReader.framework.network.qd.ResultCallback fallback);

    public static native void h(Context context, String searchId, int searchApi, final com.jaltelio.QDReader.framework.network.qd.ResultCallback fallback);

    /**
     * i builds its list from BookItem objects already in memory instead of from JSON.
     */
    public static native List<SearchItem> i(String keyword, ArrayList<BookItem> books);

    public static native void n(Context context, int searchId, final com.jaltelio.QDReader.framework.network.qd.ResultCallback fallback);

    public static native List<SearchItem> b(JSONArray items);

    /**
     * m sends the given ContentValues; its callback parameter is named callback rather than
     * fallback, though its type is the same.
     */
    public static native void m(Context context, ContentValues postData, final com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);

    /**
     * c adds an int tabId after the keyword and is the only public parser that takes a tab
     * argument.
     */
    public static native List<SearchItem> c(JSONArray results, String keyword, int tabId);

    /**
     * Of the private helpers, f returns a SearchItem given an item and an array; o, q, s and t
     * take an int type first while p and r do not, and r takes a SearchRecommendBookItem rather
     * than a SearchItem.
     */
    private static native SearchItem f(SearchItem item, JSONArray items);

    private static native void o(int type, SearchItem item, JSONObject json);

    private static native void p(SearchItem item, JSONObject json);

    private static native void q(int type, SearchItem item, JSONObject json);

    private static native void r(SearchRecommendBookItem item, JSONObject json);

    private static native void s(int type, SearchItem item, JSONObject json);

    private static native void t(int type, SearchItem item, JSONObject json);

    /**
     * u receives an existing list plus an array and a type, and returns a List of SearchItem.
     */
    private static native List<SearchItem> u(List<SearchItem> list, JSONArray items, int type);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getHotWords(Context context, int type, com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);

    /**
     * parseAuthorItems, parseRoleItems and parseRedeemCodeItems have the same (items, keyword)
     * shape as a, d and g.
     */
    public static native List<SearchItem> parseAuthorItems(JSONArray items, String keyword);

    public static native List<SearchItem> parseRoleItems(JSONArray items, String keyword);

    public static native List<SearchItem> parseRedeemCodeItems(JSONArray items, String keyword);

    /**
     * loadSearchConfig, like getHotWords, takes an int type and reports through a ResultCallback.
     */
    public static native void loadSearchConfig(Context context, int type, com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);
}
