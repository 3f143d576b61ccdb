package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.webview.ActionUrlEngine;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.AudioAllActivity;
import com.jaltelio.QDReader.ui.activity.AudioListActivity;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.AudioUpdateListActivity;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.BuyActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;
import com.jaltelio.QDReader.ui.activity.QDBookTagActivity;
import com.jaltelio.QDReader.ui.activity.QDBottomSheetBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity;
import com.jaltelio.QDReader.ui.activity.activity_center.QDActivityCenterActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class ActionUrlProcess extends AUPForHide {
    public static final String ACTION_NEW_TASK_LOGIN_SUCCESS = "ACTION_NEW_TASK_LOGIN_SUCCESS";
    public static final long DEFAULT_CHANPTER_ID = -1;
    public static final int TYPE_GOBACK = 13;
    public static final int TYPE_MCMS_DASHANG = 11;
    public static final int TYPE_MCMS_YUEPIAO = 12;
    public static final int TYPE_TOAST = 14;
    public static String nowGroupName = "";

    private static ActionUrlEngine mPluginEngin;

    public static int process(Context context, Uri uri, String group) {
        AppMethodBeat.i(2);
        nowGroupName = group;
        int result = process(context, uri);
        AppMethodBeat.o(2);
        return result;
    }

    public static int processActivityCenter(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(1722);
        long tabId = 0L;
        long tagId = 0L;

        if (jsonObject != null) {
            tabId = jsonObject.optLong("tabId");
            tagId = jsonObject.optLong("tagId");
        }

        QDActivityCenterActivity.start(context, tabId, tagId);
        AppMethodBeat.o(1722);
        return -1;
    }

    private static int processActivity(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1337);
        Intent intent = new Intent();
        String targetActivityName = uri.getHost();
        if (uri.getHost().contains("com.jaltelio.QDReader")) {
            targetActivityName = "com.jaltelio.QDReader.ui.activity" + uri.getHost().split("com.jaltelio.QDReader")[1];
        }
        intent.setClassName(context, targetActivityName);

        // Keys prefixed with "I.", "L." or "B." are passed as int, long or boolean extras.
        Iterator<String> ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = ita.next();
            String[] TheTypeArray = keyType.split("\\.");
            if (TheTypeArray.length <= 1) {
                intent.putExtra((String) keyType, (String) uri.getQueryParameter((String) keyType));
            } else if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter((String) keyType)));
            } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter((String) keyType)));
            } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter((String) keyType)));
            } else {
                intent.putExtra(TheTypeArray[1], uri.getQueryParameter((String) keyType));
            }
        }

        startActivity(context, intent, uri);
        AppMethodBeat.o(1337);
        return -1;
    }

    private static int processActivityForResult(Activity act, Uri uri, int requestCode) throws Exception {
        AppMethodBeat.i(1356);
        Intent intent = new Intent();
        intent.setClassName(act, uri.getHost());

        Iterator<String> ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = ita.next();
            String[] TheTypeArray = keyType.split("\\.");
            if (TheTypeArray.length > 1) {
                if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter((String) keyType)));
                } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter((String) keyType)));
                } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter((String) keyType)));
                } else {
                    intent.putExtra(TheTypeArray[1], uri.getQueryParameter((String) keyType));
                }
            }
        }

        startActivity(act, intent, uri);
        AppMethodBeat.o(1356);
        return -1;
    }

    public static int goToBookStoreSmartActivity(Context context, String tagID, String tagName) {
        AppMethodBeat.i(755);
        if (TextUtils.isEmpty(tagID) || TextUtils.isEmpty(tagName)) {
            AppMethodBeat.o(755);
            return -1;
        }
        QDBookStoreActivity.start(context, 0L);
        AppMethodBeat.o(755);
        return -1;
    }


    public static int goToFilterActivity(Context context, Uri uri) {
        AppMethodBeat.i(767);
        Intent intent = new Intent();
        intent.setClass(context, QDSearchActivity.class);
        intent.putExtra("ClickFrom", "BookStoreFilter");
        startActivity(context, intent, uri);
        AppMethodBeat.o(767);
        return -1;
    }

    public static int goToComicSearchActivity(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(777);
        Intent intent = new Intent();
        intent.setClass(context, QDSearchActivity.class);
        intent.putExtra("SearchContentType", 2);
        intent.putExtra("KeyWord", jsonObject.optString("keyword"));
        startActivity(context, intent, null);
        AppMethodBeat.o(777);
        return -1;
    }

    private static int goToBookListActivity(Context context, Uri uri) {
        AppMethodBeat.i(903);
        Intent intent = new Intent();
        intent.setClass(context, BookListActivity.class);
        Iterator ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = (String) ita.next();
            String[] TheTypeArray = keyType.split("\\.");
            if (TheTypeArray.length <= 1) {
                intent.putExtra((String) keyType, (String) uri.getQueryParameter((String) keyType));
            } else if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter((String) keyType)));
            } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter((String) keyType)));
            } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter((String) keyType)));
            } else {
                intent.putExtra(TheTypeArray[1], uri.getQueryParameter((String) keyType));
            }
        }
        startActivity(context, intent, uri);
        AppMethodBeat.o(903);
        return -1;
    }

    private static int goToActivity(Context context, Class<?> clss, Uri uri) {
        AppMethodBeat.i(712);
        Intent intent = new Intent();
        intent.setClass(context, clss);
        startActivity(context, intent, uri);
        AppMethodBeat.o(712);
        return -1;
    }

    private static Set<String> getQueryParameterNames(Uri uri) {
        AppMethodBeat.i(1365);
        if (uri.isOpaque()) {
            UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("This isn't a hierarchical URI.");
            AppMethodBeat.o(1365);
            throw unsupportedOperationException;
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            Set<String> emptySet = Collections.emptySet();
            AppMethodBeat.o(1365);
            return emptySet;
        }

        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        Set set = Collections.unmodifiableSet(names);
        AppMethodBeat.o(1365);
        return set;
    }

    private static int processAddBookshelf(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(995);
        addBookToShelf(context, Long.parseLong(uri.getPathSegments().get(0)),
                uri.getQueryParameter("BookName"),
                uri.getQueryParameter("Author"),
                uri.getQueryParameter("siteType"));

        AppMethodBeat.o(995);
        return -1;
    }

    private static int processBook(Context context, Uri uri) {
        AppMethodBeat.i(947);
        if (uri.getPathSegments() == null) {
            AppMethodBeat.o(947);
            return -1;
        }

        String action = "";
        long bookId = -1;
        String bookName = "";
        int bookType = QDBookType.TEXT.getValue();

        List<String> pathSegments = uri.getPathSegments();
        int segmentCount = pathSegments.size();
        if (segmentCount > 0) {
            action = pathSegments.get(0);
        }

        if (segmentCount > 1) {
            bookId = Long.parseLong(pathSegments.get(1));
        }

        if (segmentCount > 2) {
            bookName = pathSegments.get(2);
        }

        if (segmentCount > 3) {
            bookType = Integer.valueOf(pathSegments.get(3));
        }

        if (!StringUtils2.isBlank(action) && bookId > 0) {
            Intent intent = new Intent();

            if ("LastPage".equals(action)) {
                if (bookType == QDBookType.COMIC.getValue()) {
                    NavigationHelper.openComicLastPage(context, bookId, bookName, 1);
                } else {
                    NavigationHelper.openBookLastPage(context, bookId, bookName, "qd");
                }

                AppMethodBeat.o(947);
                return -1;
            } else if ("Buy".equals(action)) {
                intent.setClass(context, BuyActivity.class);
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("ChapterId", uri.getQueryParameter("Chaptered"));
                intent.putExtra("type", uri.getQueryParameter("Type"));
                startActivity(context, intent, uri);
                AppMethodBeat.o(947);
                return -1;
            } else if ("Comments".equals(action)) {
                NavigationHelper.openCirclePostTab(context, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, bookId, bookType);
                AppMethodBeat.o(947);
                return -1;
            } else {
                AppMethodBeat.o(947);
                return -1;
            }
        } else {
            AppMethodBeat.o(947);
            return -1;
        }
    }

    private static int processBookTag(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(603);
        QDBookTagActivity.start(context, jsonObject.optString("site"), jsonObject.optString("sortType"));
        AppMethodBeat.o(603);
        return -1;
    }

    private static int processBookSortTag(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(597);
        QDTagSortActivity.start(context, jsonObject.optLong("tagId"));
        AppMethodBeat.o(597);
        return -1;
    }

    private static int processAudioBook(Context context, Uri uri) {
        AppMethodBeat.i(231);
        if (!(context instanceof Activity)) {
            AppMethodBeat.o(231);
            return -1;
        }

        String action = uri.getPathSegments().get(0);
        String query = uri.getQueryParameter("query");

        if ("AudioBookSquare".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(context, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            intent.putExtra("ChildScreen", 3);
            startActivity(context, intent, null);
        } else if ("AudioListAll".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(context, AudioAllActivity.class);
            context.startActivity(intent);
        } else if ("AudioList".equals(action)) {
            if (!StringUtils2.isBlank(query)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(query);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonObject != null) {
                    AudioListActivity.start(context, jsonObject.optLong("itemId", 0), jsonObject.optString("title"));
                }
            }
        } else if ("AudioPlay".equals(action)) {
            if (!StringUtils2.isBlank(query)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(query);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonObject != null) {
                    String audioBookId = jsonObject.optString("adid");
                    long audioChapterId = jsonObject.optLong("acid", 0);
                    AudioPlayActivity.start(context, Long.valueOf(audioBookId).longValue(), audioChapterId);
                }
            }
        }

        AppMethodBeat.o(231);
        return -1;
    }

    private static int processAudioList(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1889);
        AudioListActivity.start(context, jsonObject.optLong("itemId"), jsonObject.optString("itemName"));
        AppMethodBeat.o(1889);
        return -1;
    }

    private static int processAudioUpdateList(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1896);
        AudioUpdateListActivity.start(context, jsonObject.optString("itemName"));
        AppMethodBeat.o(1896);
        return -1;
    }


    private static int getActionIdOrSid(JSONObject jsonObject) {
        AppMethodBeat.i(640);
        if (jsonObject != null) {
            if (!StringUtils2.isBlank(jsonObject.optString("sid"))) {
                int sid = Integer.parseInt(jsonObject.optString("sid"));
                AppMethodBeat.o(640);
                return sid;
            }

            if (!StringUtils2.isBlank(jsonObject.optString("id"))) {
                int id = Integer.parseInt(jsonObject.optString("id"));
                AppMethodBeat.o(640);
                return id;
            }
        }
        AppMethodBeat.o(640);
        return -1;
    }

    private static int processAppOpenbook(Context context, Uri uri) {
        AppMethodBeat.i(1036);
        Intent intent = new Intent();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() > 0 && "book".equals(pathSegments.get(0))) {
            intent.setClass(context, QDReaderActivity.class);

            if (pathSegments.size() >= 2) {
                long bookId = Long.parseLong(uri.getPathSegments().get(1));
                intent.putExtra("QDBookId", bookId);

                if (pathSegments.size() == 3) {
                    long chapterId = Long.parseLong(uri.getPathSegments().get(2));
                    intent.putExtra("ChapterId", chapterId);
                }

                startActivity(context, intent, uri);
            }
        }

        AppMethodBeat.o(1036);
        return -1;
    }

    private static int processAddBookshelfAddGOShelf(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(989);
        processAddBookshelf(context, uri);

        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", 0);
        startActivity(context, intent, uri);
        AppMethodBeat.o(989);
        return -1;
    }

    private static int processCategory(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1145);
        Intent intent = new Intent();

        if (uri.getPathSegments().size() == 0) {
            intent.setClass(context, QDBookCategoryActivity.class);
        } else {
            uri.getPathSegments().size();
        }

        startActivity(context, intent, uri);
        AppMethodBeat.o(1145);
        return -1;
    }

    public static int processBookLibrary(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1817);
        if (jsonObject != null) {
            if ("BookLibraryAll".equalsIgnoreCase(url)) {
                BookLibraryActivity.start(context, jsonObject.optInt("siteId", QDBookType.TEXT_BOY.getValue()));
            } else if ("BookLibraryWithFilter".equalsIgnoreCase(url)) {
                BookLibraryActivity.start(context, jsonObject.optInt("siteId", QDBookType.TEXT_BOY.getValue()), jsonObject.optString("filter", ""));
            }
        }
        AppMethodBeat.o(1817);
        return -1;
    }

    public static int processBottomSheetBrowser(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(1715);
        QDBottomSheetBrowserActivity.start(context, jsonObject.optString("Url"), jsonObject.optString("StatusBarColor"));
        AppMethodBeat.o(1715);
        return -1;
    }

    public static int processCharge(Context context, Uri uri) {
        AppMethodBeat.i(1212);
        Intent intent = QDReChargeUtil.getRechargeIntent(context);
        startActivity(context, intent, uri);
        AppMethodBeat.o(1212);
        return -1;
    }


    public static boolean isToBookDetailOrReader(String url) {
        AppMethodBeat.i(2452);
        if (!TextUtils.isEmpty(url) && !isToMain(url) && (url.contains("openBookReader")
                || url.contains("showBook")
                || url.contains("ShowBook")
                || url.contains("openBook")
                || url.contains("OpenBook")
                || url.contains("deeplinkLandingPage"))) {
            AppMethodBeat.o(2452);
            return true;
        }
        AppMethodBeat.o(2452);
        return false;
    }

    public static boolean isToMain(String url) {
        AppMethodBeat.i(2437);
        if (url != null && (url.contains("QDStore?")
                || url.contains(":Find")
                || url.contains("AudioBook/AudioBookSquare")
                || url.contains("QDReader://Bookstore")
                || url.contains("app/openBookshelf")
                || url.contains("app/openBookStore")
                || url.contains("app/openFind")
                || url.contains("app/openUserCenter"))) {
            AppMethodBeat.o(2437);
            return true;
        }
        AppMethodBeat.o(2437);
        return false;
    }

    private static void goToCreateBookList(Context context) {
        AppMethodBeat.i(1462);
        Intent intent = new Intent(context, CreateRecomBookListActivity.class);
        intent.putExtra("recomBookListType", 0);
        context.startActivity(intent);
        AppMethodBeat.o(1462);
    }

    private static void buildIntentDataFromQueryParameter(Intent intent, JSONObject jsonObject) {
        AppMethodBeat.i(1476);
        if (jsonObject == null || !jsonObject.has("bookId") || !jsonObject.has("bookName")
                || !jsonObject.has("authorName") || !jsonObject.has("chapterId")) {
            AppMethodBeat.o(1476);
            return;
        }

        long bookId = jsonObject.optLong("bookId", 0);
        String bookName = jsonObject.optString("bookName", "");
        String authorName = jsonObject.optString("authorName", "");
        long chapterId = jsonObject.optLong("chapterId", 0);
        String chapterName = jsonObject.optString("chapterName", "");
        long fragId = jsonObject.optLong("fragId", 0);
        String refContent = jsonObject.optString("refContent", "");
        String content = jsonObject.optString("content", "");
        String userName = jsonObject.optString("userName", "");
        String userHeadImageUrl = jsonObject.optString("userHeadImageUrl", "");
        long reviewId = jsonObject.optLong("reviewId", 0);
        boolean showBookCard = jsonObject.optInt("showBookCard", 0) == 1 ? true : false;
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("authorName", authorName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("fragId", fragId);
        intent.putExtra("refContent", refContent);
        intent.putExtra("content", content);
        intent.putExtra("userName", userName);
        intent.putExtra("userHeadImageUrl", userHeadImageUrl);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("showBookCard", showBookCard);
        AppMethodBeat.o(1476);
    }
}
