/*
 * Keeps the user's local bookshelf (books and categories) in step with a server and returns each
 * outcome as a three-string array: code, count of books with new content, and message. syncGuarded
 * is the main entry point. It allows only one forced sync at a time, then runs doSyncBookShelf.
 * doSyncBookShelf uploads pending local changes, applies the server's reply in a fixed order, and
 * clears the local pending states. Only after a successful sync does syncGuarded call
 * refreshBaseInfo and refreshUpdateInfo, which pull book metadata and update notices. syncAsync
 * runs the same work on the IO pool and posts the parsed result to the main thread. Each request
 * path is throttled to once per 5000 ms by its own timestamp field.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.color2.StringResources;
import com.jaltelio.QDReader.component.json.BookParserFactory;
import com.jaltelio.QDReader.component.json.BookShelfSyncResponse;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelfSyncManager {
    /**
     * Created lazily by the synchronized getInstance, so all callers share the throttle timestamps
     * and the syncing flag below.
     */
    private static BookShelfSyncManager instance;
    /**
     * Throttle stamps in epoch milliseconds, one per request path; 0 means never run, so the first
     * call always passes the 5000 ms check. They are plain fields and are not read or written
     * under the monitor that guards syncing.
     */
    private long lastFullSyncTime = 0L;
    private long lastBaseInfoSyncTime = 0L;
    private long lastUpdateInfoSyncTime = 0L;

    /**
     * Used only by refreshLogin, which calls onLoginRefreshed and then onSyncDone on the main
     * thread.
     */
    public interface SyncCallback {
        void onSyncDone();

        void onLoginRefreshed();
    }

    /**
     * Receives the sync array parsed into ints on the main thread: result is element 0,
     * hasNewCount is element 1, and an empty string in either becomes 0.
     */
    public interface ResultCallback {
        void onResult(int result, int hasNewCount, String msg);
    }

    /**
     * True while syncGuarded is running doSyncBookShelf. It is set and cleared under this object's
     * monitor, and the finally block clears it even when the sync throws.
     */
    private boolean syncing = false;

    /**
     * AppMethodBeat.i and AppMethodBeat.o bracket each method with the same number for method
     * tracing. Every early return in this class calls o before leaving.
     */
    public synchronized static BookShelfSyncManager getInstance() {
        AppMethodBeat.i(126346);
        if (null == instance) {
            instance = new BookShelfSyncManager();
        }
        AppMethodBeat.o(126346);
        return instance;
    }

    /**
     * Sends the outcome under the fixed event name DEV_SYNCBOOKSHELF. Callers pass -1 as
     * cdnElapsedTime when no HTTP response exists yet, and null as errorCode on success.
     */
    private void reportSyncResult(boolean result, long elapsedTime, long cdnElapsedTime, String errorCode) {
        AppMethodBeat.i(127004);
        ChannelReporter.reportEvent(result, elapsedTime, cdnElapsedTime, errorCode, "DEV_SYNCBOOKSHELF");
        AppMethodBeat.o(127004);
    }

    /**
     * Tracks a page event only when the reply's midpage list is non-empty, with that list's JSON
     * text as Ex1. Any exception is printed and swallowed, so a tracking failure cannot change the
     * refresh result.
     */
    private void reportUpdatedBooks(BookShelfSyncResponse response) {
        AppMethodBeat.i(126944);
        try {
            if (response != null) {
                if (response.getMidpageList() != null && response.getMidpageList().size() > 0) {
                    String json = response.getMidpageList().toString();
                    Logger.d("keyEvents_$OKR_BookShelfSyncHasUpdate", json);
                    AutoTracker.trackPage(new AutoTrackerItem.Builder()
                            .setPn("OKR_BookShelfSyncHasUpdate")
                            .setPdt("1200")
                            .setEx1(json)
                            .buildPage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(126944);
    }

    /**
     * Runs one full sync and always returns a filled array. On success it returns {"0",
     * hasNewCount, ""}. On failure it returns {code, "0", message}, and most failure branches also
     * report the failure. The checks run in order: network, login, throttle. Then the local
     * changes are built and posted. The reply is applied in order: category ids, categories,
     * server books, deleted books. Finally pending local state is cleared and the sync time is
     * saved. An exception at any step falls through to code -20072.
     */
    private String[] doSyncBookShelf(boolean forceSync) {
        AppMethodBeat.i(126871);
        String[] result = new String[3];
        String statusCode = "0";
        String statusMessage;
        try {
            // These guards return before any request is made: -10004 when there is no network, 401
            // when no user is logged in.
            if (!NetworkUtils2.isNetworkAvailable()) {
                String code = String.valueOf(-10004);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }
            if (!QDUserManager.getInstance().isLoggedIn()) {
                String code = String.valueOf(401);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }
            // Example: a forced sync stamped lastFullSyncTime at 1000, and a call at 5500 gives
            // 4500 ≤ 5000, so it returns -20071 without a request. Because only forced calls stamp
            // the field, unforced calls never start a new window, but they are still blocked by a
            // recent forced one.
            if (System.currentTimeMillis() - lastFullSyncTime <= 5000) {
                String code = String.valueOf(-20071);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }
            if (forceSync) {
                lastFullSyncTime = System.currentTimeMillis();
            }

            long elapsedTotal = System.currentTimeMillis();
            JSONObject postJson = new JSONObject();
            // Categories are written before books. A book in a category the server has not
            // assigned an id yet is sent with the negated local id, which matches the Id the
            // category itself is sent under in NewCate.
            if (!fillCategoryChanges(postJson)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, -1L, String.valueOf(-20008));
                String code = String.valueOf(-20008);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }
            if (!fillBookChanges(postJson)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, -1L, String.valueOf(-20009));
                String code = String.valueOf(-20009);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            // The server receives the change set as the caseinfo field and the previous sync time
            // as lastsynctime. The reply is expected to cover changes made on the server since
            // that time.
            long lastSyncTime = QDUserManager.getInstance().getLastSyncTime();
            QDHttpClient client = new QDHttpClient.Builder().build();
            ContentValues values = new ContentValues();
            values.put("caseinfo", postJson.toString());
            values.put("lastsynctime", String.valueOf(lastSyncTime));
            QDHttpResp resp = client.post(Urls.getSyncBookShelfUrl(), values);
            Logger.d("同步书架的请求类型是：" + resp.getHttpCode());
            // On a transport failure, the response's own error code becomes both the result code
            // and the key for the message lookup.
            if (!resp.isSuccess()) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(resp.getErrorCode()));
                String code = String.valueOf(resp.getErrorCode());
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            JSONObject root = null;
            if (resp.isSuccess()) {
                root = resp.toJsonObject();
            }

            int serverResult = 0;
            String serverMessage = "";
            if (root != null) {
                serverResult = root.optInt("Result");
                serverMessage = root.optString("Message");
            }
            // A non-zero Result in the reply body is passed through unchanged and is not reported.
            // For example, Result 3 with Message "x" gives {"3", "0", "x(3)"}.
            if (serverResult != 0) {
                result[0] = String.valueOf(serverResult);
                result[1] = statusCode;
                result[2] = serverMessage + "(" + serverResult + ")";
                AppMethodBeat.o(126871);
                return result;
            }

            BookShelfSyncResponse parsed = BookParserFactory.createAlternateParser();
            if (!parsed.parse(resp.getData())) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(resp.getErrorCode()));
                String code = String.valueOf(-20002);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            // applyCategoryIds must run before applyCategories. It assigns server ids to newly
            // created local categories; otherwise applyCategories would drop them as categories
            // the server does not know.
            if (!applyCategoryIds(parsed)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20010));
                String code = String.valueOf(-20010);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            if (!applyCategories(parsed)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20011));
                String code = String.valueOf(-20011);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            // Server books are merged before the deletions are applied, so a book listed in both
            // ends up removed.
            if (!applyServerBooks(parsed)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20012));
                String code = String.valueOf(-20012);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            if (!applyDeletedBooks(parsed)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20013));
                String code = String.valueOf(-20013);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            // These run only after every server step succeeded. They turn pending book and
            // category states into 0 and drop items marked -3, so the next sync does not upload
            // them again.
            submitLocalBooks();
            submitLocalCategories();

            long serverTime = parsed.getServerTime();
            // Falls back to the time this sync started when the reply carries no positive server
            // time.
            long saveTime = serverTime > 0L ? serverTime : elapsedTotal;
            // A failure to save the sync time reuses code -20010, the same code applyCategoryIds
            // failures return.
            if (!QDUserManager.getInstance().saveLastSyncTime(saveTime)) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20010));
                String code = String.valueOf(-20010);
                String message = code;
                String status = "0";
                String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
                result[0] = code;
                result[1] = status;
                result[2] = message2;
                AppMethodBeat.o(126871);
                return result;
            }

            reportSyncResult(true, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), null);
            String status = String.valueOf(0);
            // The count in element 1 is the parser's hasNewCount, not the number of books merged.
            statusCode = String.valueOf(parsed.getHasNewCount());
            statusMessage = "";
            result[0] = status;
            result[1] = statusCode;
            result[2] = statusMessage;
            AppMethodBeat.o(126871);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Reached only through the catch above, because every branch inside the try returns.
        String code = String.valueOf(-20072);
        String message = code;
        String status = "0";
        String message2 = ErrorCode.getResultMessage(Integer.parseInt(message));
        result[0] = code;
        result[1] = status;
        result[2] = message2;
        AppMethodBeat.o(126871);
        return result;
    }

    /**
     * Adds NewBook, EditBook and DelBook arrays to postData from the reading books with status -1,
     * -2 and -3. Books with any other status are skipped. Any exception, including a null Type on
     * a changed book, makes it return false, which doSyncBookShelf turns into -20009.
     */
    private boolean fillBookChanges(JSONObject postData) {
        AppMethodBeat.i(126499);
        try {
            ArrayList<BookItem> books = QDBookManager.getInstance().getReadingBooks();
            JSONArray add = new JSONArray();
            JSONArray modify = new JSONArray();
            JSONArray delete = new JSONArray();
            List<String> preBookIds = null;
            // Ids in SettingPreViewBookIds are compared as strings against each changed book's id.
            // A matching book gets operateSource "prebook" in its entry.
            String preBooks = QDConfig.getInstance()
                    .GetSetting("SettingPreViewBookIds", "");
            if (preBooks != null) {
                preBookIds = Arrays.asList(preBooks.split(","));
            }

            for (int i = 0; i < books.size(); i++) {
                BookItem book = books.get(i);
                CategoryItem category = CategoryManager.getInstance()
                        .getCategoryById(book.CategoryId);
                // Categories not yet known to the server are sent with their negated local id
                int categoryId = 0;
                // A book whose category is not found keeps CId 0.
                if (category != null) {
                    if (category.QDCategoryId == 0) {
                        categoryId = 0 - category.Id;
                    } else {
                        categoryId = category.QDCategoryId;
                    }
                }

                // Status -1: added, -2: edited, -3: deleted since the last sync
                if (book.Status == -1) {
                    JSONObject item = new JSONObject();
                    item.put("CId", categoryId);
                    item.put("BId", book.QDBookId);
                    item.put("Ref", book.AddSource);
                    item.put("OpTime", book.OpTime);
                    item.put("IsTop", book.IsTop);
                    item.put("Sp", book.Sp);
                    // Type is matched case-insensitively: qd→1, audio→2, comic→3, newDialog→4. Any
                    // other type is sent without a BookType key.
                    if (book.Type.equalsIgnoreCase("qd")) {
                        item.put("BookType", 1);
                    } else if (book.Type.equalsIgnoreCase("audio")) {
                        item.put("BookType", 2);
                    } else if (book.Type.equalsIgnoreCase("comic")) {
                        item.put("BookType", 3);
                    } else if (book.Type.equalsIgnoreCase("newDialog")) {
                        item.put("BookType", 4);
                    }
                    if (preBookIds != null && preBookIds.contains(String.valueOf(book.QDBookId))) {
                        item.put("operateSource", "prebook");
                    }
                    add.put(item);
                } else if (book.Status == -2) {
                    JSONObject item = new JSONObject();
                    item.put("CId", categoryId);
                    item.put("BId", book.QDBookId);
                    item.put("Ref", book.AddSource);
                    item.put("OpTime", book.OpTime);
                    item.put("IsTop", book.IsTop);
                    item.put("Sp", book.Sp);
                    if (book.Type.equalsIgnoreCase("qd")) {
                        item.put("BookType", 1);
                    } else if (book.Type.equalsIgnoreCase("audio")) {
                        item.put("BookType", 2);
                    } else if (book.Type.equalsIgnoreCase("comic")) {
                        item.put("BookType", 3);
                    } else if (book.Type.equalsIgnoreCase("newDialog")) {
                        item.put("BookType", 4);
                    }
                    if (preBookIds != null && preBookIds.contains(String.valueOf(book.QDBookId))) {
                        item.put("operateSource", "prebook");
                    }
                    modify.put(item);
                } else if (book.Status == -3) {
                    JSONObject item = new JSONObject();
                    item.put("BId", book.QDBookId);
                    item.put("OpTime", book.OpTime);
                    item.put("Sp", book.Sp);
                    if (book.Type.equalsIgnoreCase("qd")) {
                        item.put("BookType", 1);
                    } else if (book.Type.equalsIgnoreCase("audio")) {
                        item.put("BookType", 2);
                    } else if (book.Type.equalsIgnoreCase("comic")) {
                        item.put("BookType", 3);
                    } else if (book.Type.equalsIgnoreCase("newDialog")) {
                        item.put("BookType", 4);
                    }
                    if (preBookIds != null && preBookIds.contains(String.valueOf(book.QDBookId))) {
                        item.put("operateSource", "prebook");
                    }
                    delete.put(item);
                }
            }

            // All three arrays are always written, empty when nothing changed, so the server
            // always receives every key.
            postData.put("NewBook", add);
            postData.put("EditBook", modify);
            postData.put("DelBook", delete);
        } catch (Exception ex) {
            Logger.exception(ex);
            AppMethodBeat.o(126499);
            return false;
        }
        AppMethodBeat.o(126499);
        return true;
    }

    /**
     * Builds NewCate, EditCate and DelCate from the categories returned by getDeletedCategories,
     * sorted by Status. It may first rename long names locally, and that rename is saved through
     * renameCategory before the upload. Any exception makes it return false, which doSyncBookShelf
     * maps to -20008.
     */
    private boolean fillCategoryChanges(JSONObject postData) {
        AppMethodBeat.i(126405);
        try {
            ArrayList<CategoryItem> deleted = CategoryManager.getInstance().getDeletedCategories();
            JSONArray add = new JSONArray();
            JSONArray modify = new JSONArray();
            JSONArray delete = new JSONArray();
            // suffix is shared by all categories in one call. A second long name that needs a
            // default name continues from the first one's last number instead of starting again at
            // 0.
            int suffix = 0;

            for (int i = 0; i < deleted.size(); i++) {
                CategoryItem category = deleted.get(i);
                if (category.Name == null) {
                    category.Name = "";
                }
                // Names over 20 chars are cut to the longest unused prefix, else replaced by a numbered default name
                if (category.Name.length() > 20) {
                    String safeName = "";
                    // Tries prefixes of 20, 19 and fewer characters and keeps the first one not
                    // already used as a category name. When t reaches 0 the prefix is empty, which
                    // the blank check below replaces.
                    for (int t = 20; t > -1; t--) {
                        safeName = category.Name.substring(0, t);
                        if (!CategoryManager.getInstance().hasCategoryName(safeName)) {
                            break;
                        }
                    }

                    String finalName = "";
                    if (!StringUtils2.isBlank(safeName)) {
                        finalName = safeName;
                    }

                    // The default is the fenzu string followed by suffix, e.g. suffix 0 then 1.
                    // The loop tries more numbers while the name is taken and suffix is below 100.
                    if (StringUtils2.isBlank(finalName)) {
                        finalName = String.format("%1$s%2$d",
                                ApplicationContext.getInstance().getString(StringResources.fenzu),
                                suffix);
                        suffix++;
                        while (CategoryManager.getInstance().hasCategoryName(finalName)
                                && suffix < 100) {
                            finalName = String.format("%1$s%2$d",
                                    ApplicationContext.getInstance().getString(StringResources.fenzu),
                                    suffix);
                            suffix++;
                        }
                    }
                    category.Name = finalName;
                    // The new name is saved locally as well as sent, so the next sync does not
                    // rename the category again.
                    CategoryManager.getInstance()
                            .renameCategory(category.Id, finalName);
                }

                // New categories go out under their negated local Id. The server's case map echoes
                // that Id back, and applyCategoryIds maps it back with Math.abs.
                if (category.Status == -1) {
                    JSONObject item = new JSONObject();
                    item.put("Id", 0 - category.Id);
                    item.put("Name", category.Name);
                    item.put("OpTime", category.CreateTime);
                    add.put(item);
                } else if (category.Status == -2) {
                    JSONObject item = new JSONObject();
                    item.put("Name", category.Name);
                    item.put("OpTime", category.CreateTime);
                    // An edited category that has never received a server id is sent as new,
                    // because the server has nothing to edit yet.
                    if (category.QDCategoryId == 0) {
                        item.put("Id", 0 - category.Id);
                        add.put(item);
                    } else {
                        item.put("Id", category.QDCategoryId);
                        modify.put(item);
                    }
                } else if (category.Status == -3) {
                    JSONObject item = new JSONObject();
                    item.put("Id", category.QDCategoryId);
                    item.put("Name", category.Name);
                    item.put("OpTime", category.CreateTime);
                    delete.put(item);
                }
            }

            postData.put("NewCate", add);
            postData.put("EditCate", modify);
            postData.put("DelCate", delete);
        } catch (Exception ex) {
            Logger.exception(ex);
            AppMethodBeat.o(126405);
            return false;
        }
        AppMethodBeat.o(126405);
        return true;
    }

    /**
     * Stores the ids of the FreeBooks array as one comma-separated FreeBook setting. A null data
     * object leaves the setting as it is, while a missing or empty array clears it to an empty
     * string.
     */
    private void saveFreeBooks(JSONObject data) {
        AppMethodBeat.i(126716);
        if (data == null) {
            AppMethodBeat.o(126716);
            return;
        }

        JSONArray array = data.optJSONArray("FreeBooks");
        StringBuffer freeIds = new StringBuffer();
        if (array != null && array.length() > 0) {
            // Walks the array backwards and puts no comma after index 0. For example, [5, 8, 9] is
            // stored as "9,8,5".
            for (int i = array.length() - 1; i >= 0; i--) {
                long bookId = array.optLong(i);
                if (i == 0) {
                    freeIds.append(bookId);
                } else {
                    freeIds.append(bookId);
                    freeIds.append(",");
                }
            }
        }

        QDConfig.getInstance().SetSetting("FreeBook", freeIds.toString());
        AppMethodBeat.o(126716);
    }

    /**
     * Runs on an IO thread. It calls syncGuarded with allowWhileSyncing true and posts the parsed
     * result to the main-thread handler h. Nothing is posted when cb is null.
     */
    private void dispatchResult(boolean forceSync, final ResultCallback cb, final Handler h) {
        AppMethodBeat.i(127065);
        String[] result = syncGuarded(true, forceSync);
        if (result != null) {
            try {
                final String code = result[0];
                final String count = result[1];
                final String msg = result[2];
                if (cb != null) {
                    h.post(() -> {
                        AppMethodBeat.i(127082);
                        // Parsing happens inside the posted task on the main thread, so the
                        // surrounding try does not cover exceptions from Integer.valueOf.
                        int intCode = TextUtils.isEmpty(code) ? 0 : Integer.valueOf(code).intValue();
                        int intCount = TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count).intValue();
                        cb.onResult(intCode, intCount, msg);
                        AppMethodBeat.o(127082);
                    });
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(127065);
    }

    /**
     * Links server books to local categories, writes the list to a log file, then merges it into
     * the local store. It returns the merge result, or true when the server sent no books.
     */
    private boolean applyServerBooks(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126604);
        ArrayList<BookItem> books = parsed.getBookItems();
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                BookItem book = books.get(i);
                // A book that has only a server category id gets the matching local category's Id.
                // For example, QDCategoryId 42 whose local category has Id 3 gives CategoryId 3.
                // It stays 0 when no local category matches.
                if (book.CategoryId == 0 && book.QDCategoryId != 0) {
                    CategoryItem category = CategoryManager.getInstance()
                            .getCategoryByQDId(book.QDCategoryId);
                    if (category != null) {
                        book.CategoryId = category.Id;
                    }
                }
            }

            try {
                // The file write is kept apart from the merge: a write failure is only logged and
                // does not stop the merge.
                String logPath = StoragePaths2.getLogPath() + "/server_bookshelf.json";
                QDBookManager.getInstance().saveBooksToFile(books, logPath);
            } catch (Exception ex) {
                Logger.exception(ex);
            }

            // The result of mergeBooks decides success; false becomes -20012 in doSyncBookShelf.
            boolean merged = QDBookManager.getInstance().mergeBooks(books);
            AppMethodBeat.o(126604);
            return merged;
        }

        AppMethodBeat.o(126604);
        return true;
    }

    /**
     * Each case item pairs the negated local Id sent in NewCate with the server's new id. For
     * example, caseId -7 with caseSid 42 sets local category 7's QDCategoryId to 42. Items without
     * a local match are skipped, and it returns true when nothing needs saving.
     */
    private boolean applyCategoryIds(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126520);
        ArrayList<BookShelfSyncResponse.CaseItem> caseItems = parsed.getCaseMap();
        ArrayList<CategoryItem> update = new ArrayList<>();
        for (int i = 0; i < caseItems.size(); i++) {
            BookShelfSyncResponse.CaseItem caseItem = caseItems.get(i);
            CategoryItem category = CategoryManager.getInstance()
                    .getCategoryById(Math.abs(caseItem.caseId));
            if (category != null) {
                category.QDCategoryId = caseItem.caseSid;
                update.add(category);
            }
        }
        // Returns the result of saveCategories; false becomes -20010 in doSyncBookShelf.
        if (update.size() > 0) {
            boolean saved = CategoryManager.getInstance().saveCategories(update);
            AppMethodBeat.o(126520);
            return saved;
        }
        AppMethodBeat.o(126520);
        return true;
    }

    /**
     * Upserts every server category by server id, with status 0, the server's name and the current
     * time as CreateTime. It then prunes local categories whose server id the reply did not list.
     * It always returns true, even if saveCategories fails.
     */
    private boolean applyCategories(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126572);
        ArrayList<BookShelfSyncResponse.CateInfo> cateInfos = parsed.getCateInfos();
        ArrayList<CategoryItem> update = new ArrayList<>();
        HashSet<Integer> validIds = new HashSet<>();
        for (int i = 0; i < cateInfos.size(); i++) {
            BookShelfSyncResponse.CateInfo info = cateInfos.get(i);
            validIds.add(info.cateId);
            CategoryItem category = CategoryManager.getInstance()
                    .getCategoryByQDId(info.cateId);
            if (category == null) {
                category = new CategoryItem();
                category.QDUserId = QDUserManager.getInstance().getUserId();
                category.QDCategoryId = info.cateId;
            }
            category.Name = info.cateName;
            // CreateTime is reset to the current time on every sync, so it records the last sync
            // rather than when the category was created.
            category.CreateTime = System.currentTimeMillis();
            category.Status = 0;
            update.add(category);
        }
        if (update.size() > 0) {
            CategoryManager.getInstance().saveCategories(update);
        }
        // Local categories the server no longer knows are removed
        ArrayList<CategoryItem> local = CategoryManager.getInstance().getAllCategories();
        // Categories whose QDCategoryId is still 0 are removed here unless the server listed id 0,
        // which is why applyCategoryIds must first give new categories their server ids.
        for (int i = 0; i < local.size(); i++) {
            CategoryItem category = local.get(i);
            if (!validIds.contains(Integer.valueOf(category.QDCategoryId))) {
                CategoryManager.getInstance().removeCategory(category.Id);
            }
        }
        AppMethodBeat.o(126572);
        return true;
    }

    /**
     * Hides, tracks and removes the books the server marked deleted, and returns the result of
     * removeBooks. An empty or missing list returns true.
     */
    private boolean applyDeletedBooks(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126625);
        ArrayList<Long> deleted = parsed.getDelBookIds();
        if (deleted != null && deleted.size() > 0) {
            // The hide call runs asynchronously, so its result does not affect the value returned
            // here.
            QDBookManager.getInstance().hideQdBooksAsync(deleted);
            QDBookManager.getInstance().trackBookDelete("QDBookShelfSyncManager-processDelBookId", 2, deleted);
            boolean removed = QDBookManager.getInstance().removeBooks(deleted);
            AppMethodBeat.o(126625);
            return removed;
        }
        AppMethodBeat.o(126625);
        return true;
    }

    /**
     * Returns 0 when the chapter info update succeeds, -20003 when it fails, and -20029 when the
     * reply lists no books with new content. refreshUpdateInfo treats only -20003 as a failure.
     */
    private int applyBookChanges(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126633);
        ArrayList<BookShelfSyncResponse.HasNewItem> hasNewItems = parsed.getHasNewList();
        if (hasNewItems != null && hasNewItems.size() > 0) {
            boolean success = QDBookManager.getInstance().syncChapterInfos(hasNewItems);
            if (!success) {
                AppMethodBeat.o(126633);
                return -20003;
            } else {
                AppMethodBeat.o(126633);
                return 0;
            }
        }
        AppMethodBeat.o(126633);
        return -20029;
    }

    /**
     * Applies the midpage flags with the same codes as applyBookChanges, but -20077 when the list
     * is empty. Its caller ignores the return value.
     */
    private int applyCategoryChanges(BookShelfSyncResponse parsed) {
        AppMethodBeat.i(126641);
        ArrayList<BookShelfSyncResponse.MidpageItem> midpageItems = parsed.getMidpageList();
        if (midpageItems != null && midpageItems.size() > 0) {
            boolean success = QDBookManager.getInstance().updateMidPageFlags(midpageItems);
            if (!success) {
                AppMethodBeat.o(126641);
                return -20003;
            } else {
                AppMethodBeat.o(126641);
                return 0;
            }
        }
        AppMethodBeat.o(126641);
        return -20077;
    }

    /**
     * Maps server category ids to local ids in the same way as applyServerBooks. It then saves the
     * books through updateBookInfos instead of merging them, and returns true for an empty or null
     * list.
     */
    private boolean saveBookCategoryIds(ArrayList<BookItem> books) {
        AppMethodBeat.i(126618);
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                BookItem book = books.get(i);
                if (book.CategoryId == 0 && book.QDCategoryId != 0) {
                    CategoryItem category = CategoryManager.getInstance()
                            .getCategoryByQDId(book.QDCategoryId);
                    if (category != null) {
                        book.CategoryId = category.Id;
                    }
                }
            }

            boolean updated = QDBookManager.getInstance().updateBookInfos(books);
            AppMethodBeat.o(126618);
            return updated;
        }

        AppMethodBeat.o(126618);
        return true;
    }

    /**
     * Marks the local book changes that were just uploaded as done. The books are read again from
     * the store, so only their current statuses count.
     */
    private void submitLocalBooks() {
        AppMethodBeat.i(126670);
        ArrayList<BookItem> books = QDBookManager.getInstance().getReadingBooks();
        ArrayList<BookItem> pending = new ArrayList<>();
        ArrayList<Long> deleted = new ArrayList<>();
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                BookItem book = books.get(i);
                // New and edited books are reset to status 0 and merged back. Deleted books are
                // removed by id; removeBooks and trackBookDelete run even when the deleted list is
                // empty.
                if (book.Status == -1 || book.Status == -2) {
                    book.Status = 0;
                    pending.add(book);
                } else if (book.Status == -3) {
                    deleted.add(book.QDBookId);
                }
            }

            // The return values of removeBooks and mergeBooks are ignored, so a failure here
            // cannot fail a sync that has already reached the server.
            QDBookManager.getInstance().removeBooks(deleted);
            QDBookManager.getInstance().trackBookDelete("QDBookShelfSyncManager-processSubmitBooks", 2, deleted);
            QDBookManager.getInstance().mergeBooks(pending);
        }
        AppMethodBeat.o(126670);
    }

    /**
     * Clears category states after an upload: -1 and -2 become 0 and are saved, -3 are removed one
     * by one. Results are ignored, and nothing happens for a null or empty list.
     */
    private void submitLocalCategories() {
        AppMethodBeat.i(126693);
        ArrayList<CategoryItem> deleted = CategoryManager.getInstance().getDeletedCategories();
        ArrayList<CategoryItem> pending = new ArrayList<>();
        if (deleted != null && deleted.size() > 0) {
            for (int i = 0; i < deleted.size(); i++) {
                CategoryItem category = deleted.get(i);
                if (category.Status == -1 || category.Status == -2) {
                    category.Status = 0;
                    pending.add(category);
                } else if (category.Status == -3) {
                    CategoryManager.getInstance().removeCategory(category.Id);
                }
            }

            CategoryManager.getInstance().saveCategories(pending);
        }
        AppMethodBeat.o(126693);
    }

    /**
     * Shorthand for a forced async sync.
     */
    public void syncAsync(ResultCallback cb) {
        AppMethodBeat.i(126721);
        syncAsync(cb, true);
        AppMethodBeat.o(126721);
    }

    /**
     * The handler is created from the main looper here, so the result is delivered on the main
     * thread whichever thread calls this.
     */
    public void syncAsync(ResultCallback cb, boolean forceSync) {
        AppMethodBeat.i(126729);
        final Handler h = new Handler(Looper.getMainLooper());
        ThreadPools.getIoPool().execute(() -> dispatchResult(forceSync, cb, h));
        AppMethodBeat.o(126729);
    }

    /**
     * Runs a forced sync on the calling thread; it blocks on network I/O, so it should not be
     * called on the main thread.
     */
    public String[] syncNow(boolean allowWhileSyncing) {
        AppMethodBeat.i(126733);
        String[] result = syncGuarded(allowWhileSyncing, true);
        AppMethodBeat.o(126733);
        return result;
    }

    /**
     * Only one forced sync runs at a time: a forced call made while syncing returns -20078 at
     * once. An unforced call skips that check and runs even during another sync.
     */
    public String[] syncGuarded(boolean allowWhileSyncing, boolean forceSync) {
        AppMethodBeat.i(126746);
        String[] result = new String[3];
        // Returned as is only if doSyncBookShelf throws past its own catch, because it otherwise
        // always returns its own array.
        result[0] = String.valueOf(0);
        result[1] = "0";
        result[2] = ErrorCode.getResultMessage(-20006);
        synchronized (this) {
            if (syncing && forceSync) {
                result[0] = String.valueOf(-20078);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(-20071);
                AppMethodBeat.o(126746);
                return result;
            }
            // Set under the monitor so that two forced calls cannot both pass the check above.
            syncing = true;
        }

        try {
            // allowWhileSyncing is passed as doSyncBookShelf's forceSync flag, so it decides
            // whether the full-sync throttle window is stamped.
            result = doSyncBookShelf(allowWhileSyncing);
            // The two refreshes run only after a successful sync, and their own result arrays are
            // discarded.
            if (result != null && result.length > 0 && String.valueOf(0).equals(result[0])) {
                refreshBaseInfo();
                refreshUpdateInfo();
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            synchronized (this) {
                syncing = false;
            }
        }
        AppMethodBeat.o(126746);
        return result;
    }

    /**
     * On an IO thread, calls QDLoginManager.logout with the given context, then posts
     * onLoginRefreshed followed by onSyncDone to the main thread. Neither is called when cb is
     * null.
     */
    public void refreshLogin(Context context, SyncCallback cb) {
        AppMethodBeat.i(126764);
        final Handler h = new Handler(Looper.getMainLooper());
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(127007);
            QDLoginManager.logout(context);
            h.post(() -> {
                AppMethodBeat.i(127011);
                if (cb != null) {
                    cb.onLoginRefreshed();
                    cb.onSyncDone();
                }
                AppMethodBeat.o(127011);
            });
            AppMethodBeat.o(127007);
        });
        AppMethodBeat.o(126764);
    }

    /**
     * Fetches book base info changed since the last saved refresh time. It stores the FreeBooks
     * list and links books to local categories, and returns {"0", hasNewCount, ""} on success. The
     * network and login checks sit outside the try, so the catch-all -20072 applies only to later
     * steps.
     */
    public String[] refreshBaseInfo() {
        AppMethodBeat.i(126935);
        String[] result = new String[3];
        if (!NetworkUtils2.isNetworkAvailable()) {
            result[0] = String.valueOf(-10004);
            result[1] = "0";
            result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
            AppMethodBeat.o(126935);
            return result;
        }
        if (!QDUserManager.getInstance().isLoggedIn()) {
            result[0] = String.valueOf(401);
            result[1] = "0";
            result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
            AppMethodBeat.o(126935);
            return result;
        }
        try {
            // Unlike the full sync, a throttled call returns code 0 with the -20071 message, so
            // callers see it as a success.
            if (System.currentTimeMillis() - lastBaseInfoSyncTime <= 5000) {
                result[0] = String.valueOf(0);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(-20071);
                AppMethodBeat.o(126935);
                return result;
            }

            // Stamped before the request, so a failed request also starts a new 5000 ms window.
            lastBaseInfoSyncTime = System.currentTimeMillis();
            long elapsedTotal = System.currentTimeMillis();
            long lastSyncTime = QDUserManager.getInstance().getLastRefreshBaseInfoTime();
            QDHttpClient client = new QDHttpClient.Builder().build();
            ContentValues values = new ContentValues();
            values.put("lastsynctime", Long.valueOf(lastSyncTime));
            QDHttpResp resp = client.post(Urls.getRefreshBaseInfoUrl(), values);
            if (!resp.isSuccess()) {
                Logger.d("QDBookShelfSyncManager", "更新书籍基本信息refreshBaseInfo 耗时:" + (System.currentTimeMillis() - elapsedTotal) + "ms");
                result[0] = String.valueOf(resp.getErrorCode());
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(resp.getErrorCode());
                AppMethodBeat.o(126935);
                return result;
            }

            JSONObject root = null;
            if (resp.isSuccess()) {
                root = resp.toJsonObject();
            }

            int serverResult = 0;
            String serverMessage = "";
            if (root != null) {
                serverResult = root.optInt("Result");
                serverMessage = root.optString("Message");
            }
            if (serverResult != 0) {
                result[0] = String.valueOf(serverResult);
                result[1] = "0";
                result[2] = serverMessage + "(" + serverResult + ")";
                AppMethodBeat.o(126935);
                return result;
            }

            if (root != null) {
                // FreeBooks is saved before the body is parsed, so it is stored even when parsing
                // then fails.
                saveFreeBooks(root.optJSONObject("Data"));
            }

            BookShelfSyncResponse parsed = BookParserFactory.createAlternateParser();
            if (!parsed.parse(resp.getData())) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(resp.getErrorCode()));
                result[0] = String.valueOf(-20002);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
                AppMethodBeat.o(126935);
                return result;
            }

            saveBookCategoryIds(parsed.getSimpleTxtBookInfos());
            // ServerTime defaults to the start time when absent. When root is null the value is 0,
            // which the next line also turns into the start time.
            long serverTime = root != null ? root.optLong("ServerTime", elapsedTotal) : 0L;
            long saveTime = serverTime > 0L ? serverTime : elapsedTotal;
            QDUserManager.getInstance().saveLastRefreshBaseInfoTime(saveTime);
            Logger.d("QDBookShelfSyncManager", "更新书籍基本信息refreshBaseInfo 耗时:" + (System.currentTimeMillis() - elapsedTotal) + "ms");
            // The save result of saveBookCategoryIds is not checked, so success is reported even
            // if updating the books failed.
            result[0] = String.valueOf(0);
            result[1] = String.valueOf(parsed.getHasNewCount());
            result[2] = "";
            AppMethodBeat.o(126935);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        result[0] = String.valueOf(-20072);
        result[1] = "0";
        result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
        AppMethodBeat.o(126935);
        return result;
    }

    /**
     * Fetches update notices changed since the last saved refresh time. It applies chapter info
     * and midpage flags, then reports which books gained midpage updates. It returns element 0
     * from applyBookChanges, so a reply with no updated books ends with {"-20029", hasNewCount,
     * ""} instead of "0".
     */
    public String[] refreshUpdateInfo() {
        AppMethodBeat.i(126997);
        String[] result = new String[3];
        if (!NetworkUtils2.isNetworkAvailable()) {
            result[0] = String.valueOf(-10004);
            result[1] = "0";
            result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
            AppMethodBeat.o(126997);
            return result;
        }
        if (!QDUserManager.getInstance().isLoggedIn()) {
            result[0] = String.valueOf(401);
            result[1] = "0";
            result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
            AppMethodBeat.o(126997);
            return result;
        }
        try {
            // Same 5000 ms throttle as refreshBaseInfo: a throttled call returns code 0 with the
            // -20071 message.
            if (System.currentTimeMillis() - lastUpdateInfoSyncTime <= 5000) {
                result[0] = String.valueOf(0);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(-20071);
                AppMethodBeat.o(126997);
                return result;
            }

            lastUpdateInfoSyncTime = System.currentTimeMillis();
            long elapsedTotal = System.currentTimeMillis();
            long lastSyncTime = QDUserManager.getInstance().getLastRefreshUpdateInfoTime();
            QDHttpClient client = new QDHttpClient.Builder().build();
            ContentValues values = new ContentValues();
            values.put("lastsynctime", Long.valueOf(lastSyncTime));
            QDHttpResp resp = client.post(Urls.getRefreshUpdateInfoUrl(), values);
            if (!resp.isSuccess()) {
                Logger.d("QDBookShelfSyncManager", "更新书籍更新提醒refreshUpdateInfo 耗时:" + (System.currentTimeMillis() - elapsedTotal) + "ms");
                result[0] = String.valueOf(resp.getErrorCode());
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(resp.getErrorCode());
                AppMethodBeat.o(126997);
                return result;
            }

            JSONObject root = null;
            if (resp.isSuccess()) {
                root = resp.toJsonObject();
            }

            int serverResult = 0;
            String serverMessage = "";
            if (root != null) {
                serverResult = root.optInt("Result");
                serverMessage = root.optString("Message");
            }
            if (serverResult != 0) {
                result[0] = String.valueOf(serverResult);
                result[1] = "0";
                result[2] = serverMessage + "(" + serverResult + ")";
                AppMethodBeat.o(126997);
                return result;
            }

            BookShelfSyncResponse parsed = BookParserFactory.createAlternateParser();
            if (!parsed.parse(resp.getData())) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(resp.getErrorCode()));
                result[0] = String.valueOf(-20002);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
                AppMethodBeat.o(126997);
                return result;
            }

            int applyResult = applyBookChanges(parsed);
            // Only a failed chapter update stops the refresh; it is reported and returned as
            // -20014.
            if (applyResult == -20003) {
                reportSyncResult(false, System.currentTimeMillis() - elapsedTotal, resp.getElapsedTime(), String.valueOf(-20014));
                result[0] = String.valueOf(-20014);
                result[1] = "0";
                result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
                AppMethodBeat.o(126997);
                return result;
            }

            // Runs even when applyBookChanges found nothing, because midpage flags are stored
            // separately. Its code does not affect the result.
            applyCategoryChanges(parsed);
            long serverTime = root != null ? root.optLong("ServerTime", elapsedTotal) : 0L;
            long saveTime = serverTime > 0L ? serverTime : elapsedTotal;
            QDUserManager.getInstance().saveLastRefreshUpdateInfoTime(saveTime);
            Logger.d("QDBookShelfSyncManager", "更新书籍更新提醒refreshUpdateInfo 耗时:" + (System.currentTimeMillis() - elapsedTotal) + "ms");
            reportUpdatedBooks(parsed);
            // The refresh time is saved before this, so a -20029 outcome still moves the window
            // forward for the next call.
            result[0] = String.valueOf(applyResult);
            result[1] = String.valueOf(parsed.getHasNewCount());
            result[2] = "";
            AppMethodBeat.o(126997);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        result[0] = String.valueOf(-20072);
        result[1] = "0";
        result[2] = ErrorCode.getResultMessage(Integer.parseInt(result[0]));
        AppMethodBeat.o(126997);
        return result;
    }
}
