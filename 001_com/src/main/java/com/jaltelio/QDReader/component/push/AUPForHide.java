/*
 * Parses qdreader links. process checks the scheme, runs doScancode on every such link, then
 * dispatches on the host to one handler. Some handlers act directly: they set a config value,
 * refresh config on the IO pool, or add a book to the shelf. Others only classify the link as one
 * of the TYPE_ constants for the caller to act on. A handler exception is caught in process, which
 * then returns TYPE_DEFAULT. Each method brackets its body with AppMethodBeat.i and
 * AppMethodBeat.o using one shared id, and every return or throw path calls o first.
 */
package com.jaltelio.QDReader.component.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.jaltelio.QDReader.component.api.CommonApi2;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class AUPForHide {

    /**
     * -1不需要更新
     */
    public static final int TYPE_DEFAULT = -1;
    /**
     * 1为显示更新
     */
    public static final int TYPE_UPDATE_APK = 1;
    /**
     * 2为更新书籍
     */
    public static final int TYPE_UPDATE_BOOK = 2;
    /**
     * 3为更新评论
     */
    public static final int TYPE_COMMEND_UPLOAD = 3;
    /**
     * 4为无需上传评论
     */
    public static final int TYPE_COMMEND_UPLOAD_NOT = 4;

    /**
     * 5为http异步get
     */
    public static final int TYPE_HTTP_GET = 5;
    /**
     * 6为http异步Post
     */
    public static final int TYPE_HTTP_POST = 6;

    /**
     * 7为http同步Get
     */
    public static final int TYPE_HTTP_GET_NOW = 7;

    /**
     * 8为http同步Post
     */
    public static final int TYPE_HTTP_POST_NOW = 8;

    /**
     * 用户登录成功
     */
    public static final String ACTION_NEW_TASK_LOGIN_SUCCESS = "ACTION_NEW_TASK_LOGIN_SUCCESS";

    /**
     * Builds a BookItem and adds it through QDBookManager, blocking the calling thread until the
     * add completes, then returns its boolean. The type is kept, in its original casing, only if
     * it equals comic, audio or newDialog ignoring case; null or any other value becomes qd. For
     * example, "Audio" stays "Audio" and "epub" becomes "qd".
     */
    public static boolean addBookToShelf(Context context, long bookId, String bookName, String author, String type) {
        AppMethodBeat.i(140167);
        String localType = type;
        BookItem bookItem = new BookItem();
        bookItem.QDBookId = bookId;
        bookItem.BookName = bookName;
        bookItem.Author = author;
        bookItem.Type = localType;

        if (localType == null || (!localType.equalsIgnoreCase("comic") && !localType.equalsIgnoreCase("audio") && !localType.equalsIgnoreCase("newDialog"))) {
            bookItem.Type = "qd";
        }

        boolean result = QDBookManager.getInstance().addBook(bookItem, false).blockingGet();
        AppMethodBeat.o(140167);
        return result;
    }

    /**
     * 处理扫码来源的链接
     */
    public static void doScancode(Context context, Uri uri) {
        AppMethodBeat.i(140165);
        String source = uri.getQueryParameter("Source");
        // Only the exact, case-sensitive Source value scancode hands the whole URI string to
        // CommonApi2.handleScanCode.
        if ("scancode".equals(source)) {
            CommonApi2.handleScanCode(context, "" + uri.toString());
        }
        AppMethodBeat.o(140165);
    }

    /**
     * Collects the distinct decoded parameter names of the encoded query in first-seen order,
     * splitting on & and cutting each piece at its first =. For "a=1&b&c=3", the pieces a=1, b and
     * c=3 give {a, b, c}, and a repeated name is kept once. An opaque URI throws, and a missing
     * query gives an empty set.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        AppMethodBeat.i(140182);
        if (uri.isOpaque()) {
            UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("This isn't a hierarchical URI.");
            AppMethodBeat.o(140182);
            throw unsupportedOperationException;
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            Set<String> emptySet = Collections.emptySet();
            AppMethodBeat.o(140182);
            return emptySet;
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;
            int separator = query.indexOf('=', start);
            // An = found past the current piece's end belongs to a later piece, so the whole piece
            // becomes the name, as with b in "a=1&b&c=3".
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());
        Set<String> unmodifiableSet = Collections.unmodifiableSet(names);
        AppMethodBeat.o(140182);
        return unmodifiableSet;
    }

    /**
     * 处理qdreader协议的链接，返回对应的类型
     */
    public static int process(Context context, Uri uri) {
        AppMethodBeat.i(140159);
        if (uri == null) {
            AppMethodBeat.o(140159);
            return TYPE_DEFAULT;
        }
        if (uri.getScheme() == null) {
            AppMethodBeat.o(140159);
            return TYPE_DEFAULT;
        }
        // The scheme is matched after trimming and ignoring case, but host names below are matched
        // exactly; an unknown host leaves TYPE_DEFAULT.
        if ("qdreader".equalsIgnoreCase(uri.getScheme().trim())) {
            String host = uri.getHost();
            int result = TYPE_DEFAULT;
            try {
                doScancode(context, uri);
                if ("UpdateSetting".equals(host)) {
                    result = processUpdateSetting(context, uri);
                } else if ("UpdateQDApk".equals(host)) {
                    result = processDownLoadApk(context, uri);
                } else if ("UpdateBook".equals(host)) {
                    result = processUpdateBook(context, uri);
                } else if ("AddBookshelf".equals(host)) {
                    result = processAddBookshelf(context, uri);
                } else if ("Commend".equals(host)) {
                    result = processCommend(context, uri);
                } else if ("Http".equals(host)) {
                    result = processHttp(context, uri);
                } else if ("UpdateConfig".equals(host)) {
                    result = processUpdateConfig(context, uri);
                }
            } catch (Exception e1) {
                // A failure in a handler, such as a non-numeric book id or a missing path segment,
                // is logged, and result keeps TYPE_DEFAULT because it was never assigned.
                Logger.exception(e1);
            }
            AppMethodBeat.o(140159);
            return result;
        }
        AppMethodBeat.o(140159);
        return TYPE_DEFAULT;
    }

    /**
     * 异步http或者同步http请求
     */
    private static int processHttp(Context context, Uri uri) {
        AppMethodBeat.i(140161);
        List<String> pathSegments = uri.getPathSegments();
        // Throws IndexOutOfBoundsException when the URI has no path, and process catches it. Only
        // an exact now=true selects the synchronous type: /Get?now=true gives TYPE_HTTP_GET_NOW
        // and /Get?now=1 gives TYPE_HTTP_GET. Any first segment other than Get or Post gives
        // TYPE_DEFAULT.
        String target = pathSegments.get(0);
        if ("Get".equals(target)) {
            String nowParams = uri.getQueryParameter("now");
            if ("true".equals(nowParams)) {
                AppMethodBeat.o(140161);
                return TYPE_HTTP_GET_NOW;
            } else {
                AppMethodBeat.o(140161);
                return TYPE_HTTP_GET;
            }
        } else if ("Post".equals(target)) {
            String nowParams = uri.getQueryParameter("now");
            if ("true".equals(nowParams)) {
                AppMethodBeat.o(140161);
                return TYPE_HTTP_POST_NOW;
            } else {
                AppMethodBeat.o(140161);
                return TYPE_HTTP_POST;
            }
        }
        AppMethodBeat.o(140161);
        return TYPE_DEFAULT;
    }

    /**
     * 喜欢》》评论后是否可以上传
     */
    private static int processCommend(Context context, Uri uri) {
        AppMethodBeat.i(140170);
        String params = uri.getQueryParameter("needUpload");
        // Any value other than exactly true, including a missing needUpload, yields
        // TYPE_COMMEND_UPLOAD_NOT.
        if ("true".equals(params)) {
            AppMethodBeat.o(140170);
            return TYPE_COMMEND_UPLOAD;
        } else {
            AppMethodBeat.o(140170);
            return TYPE_COMMEND_UPLOAD_NOT;
        }
    }

    /**
     * 添加书籍到书架
     */
    private static int processAddBookshelf(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(140174);
        // The first path segment must parse as a long, otherwise the exception propagates to
        // process. The add result is discarded and TYPE_DEFAULT is returned either way.
        long bookId = Long.parseLong(uri.getPathSegments().get(0));
        String bookName = uri.getQueryParameter("BookName");
        String author = uri.getQueryParameter("Author");
        String type = uri.getQueryParameter("siteType");

        addBookToShelf(context, bookId, bookName, author, type);
        AppMethodBeat.o(140174);
        return TYPE_DEFAULT;
    }

    /**
     * 更新书籍列表+图标
     */
    private static int processUpdateBook(Context context, Uri uri) {
        AppMethodBeat.i(140175);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() == 2) {
            AppMethodBeat.o(140175);
            return TYPE_UPDATE_BOOK;
        } else {
            AppMethodBeat.o(140175);
            return TYPE_DEFAULT;
        }
    }

    /**
     * 更新config文件
     */
    private static int processUpdateConfig(Context context, Uri uri) {
        AppMethodBeat.i(140160);
        // Submits the refresh to the IO pool and returns at once without waiting for it to finish.
        ThreadPools.getIoPool().submit(AppConfig.INSTANCE::refreshConfig);
        AppMethodBeat.o(140160);
        return TYPE_DEFAULT;
    }

    /**
     * 更新下载安装包
     */
    private static int processDownLoadApk(Context context, Uri uri) {
        AppMethodBeat.i(140177);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() == 2) {
            AppMethodBeat.o(140177);
            return TYPE_UPDATE_APK;
        } else {
            AppMethodBeat.o(140177);
            return TYPE_DEFAULT;
        }
    }

    /**
     * 更新键值对
     */
    private static int processUpdateSetting(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(140179);
        // Either parameter may be absent, in which case getQueryParameter yields null and that
        // null is passed to SetSetting.
        String skey = uri.getQueryParameter("S.Key");
        String svalue = uri.getQueryParameter("S.Value");
        QDConfig.getInstance().SetSetting(skey, svalue);
        AppMethodBeat.o(140179);
        return TYPE_DEFAULT;
    }
}
