/*
 * Syncs bookmarks with the server in two stages that run on a worker thread. loadBookMarks calls
 * onStart and queues a BookLoadTask. That task first calls syncBookMarks, which posts each
 * unsynced local mark one at a time and stores the id the server returns. It then calls
 * deleteBookMarks, which sends the known and deleted mark ids in one request and writes the
 * server's changes back through BookDataManager2. The callback is held only weakly, so results are
 * dropped once it has been collected, and every failure path reports a code and message through
 * notifyError before returning false.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookMarkApi {

    public BookMarkApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 异步同步书签
     * 
     * @param bookId 书籍id
     * @param callback 书签回调
     */
    public static void loadBookMarks(final long bookId, SyncCallback callback) {
        // onStart runs on the calling thread before the task is queued, so the caller always sees
        // it before any result.
        callback.onStart();
        // Held weakly so that a queued sync does not keep the callback alive; the notify methods
        // check for a cleared reference.
        WeakReference<SyncCallback> handler = new WeakReference<SyncCallback>(callback);
        Runnable run = new BookLoadTask(bookId, handler);
        QDThreadPool.getInstance(0).submit(run);
    }

    /**
     * 按书ID请求
     * 
     * @param context 上下文
     * @param bookId 作品ID
     * @param qdHttpCallback 回调
     */
    public static void requestBookMarks(Context context, long bookId, QDHttpCallback qdHttpCallback) {
        QDHttp qdHttp = new QDHttp();
        String url = Urls.getTopListUrl();
        ArrayList<NameValuePair> postParam = new ArrayList<NameValuePair>();
        // The id is sent as a decimal string, so 1024 becomes "1024". The post returns at once,
        // and the result arrives later through qdHttpCallback.
        postParam.add(new BasicNameValuePair("bookId", "" + bookId));
        qdHttp.post(context, url, postParam, qdHttpCallback);
    }

    /**
     * 上传书签<br>
     * 把本地尚未同步的书签逐个上传到服务器，涉及网络请求，需在子线程中调用
     * 
     * @param callback
     * @param bdm2
     * @param bookId 书的ID
     * @return 是否成功
     */
    static boolean syncBookMarks(WeakReference<SyncCallback> callback,
            BookDataManager2 bdm2,
            long bookId) {
        ArrayList<BookNote> list = bdm2.getUnsyncedMarks();
        // Marks are posted in list order with one blocking request each. The first failure returns
        // false and leaves the remaining marks unsent, while an empty list returns true without
        // any request.
        for (BookNote item : list) {
            ArrayList<NameValuePair> postParam = item.toPostParams();
            // The book id is appended to each mark's own parameters under the lowercase key
            // bookid.
            postParam.add(new BasicNameValuePair("bookid", "" + bookId));
            QDHttpResp resp = new QDHttp().postSync(Urls.getAddBookMarkUrl(), postParam);
            boolean success = parseBookMarkResult(callback, bdm2, item, resp);
            if (!success)
                return success;
        }
        return true;
    }

    /**
     * 提交本地书签ID和需要删除的书签ID<br>
     * 服务器返回新的书签和已删除的书签ID，再写入本地<br>
     * 
     * @param callback 回调
     * @param bdm2 管理器2
     * @param bookId 书的ID
     * @return 是否成功
     */
    static boolean deleteBookMarks(WeakReference<SyncCallback> callback,
            BookDataManager2 bdm2,
            long bookId) {
        // updateList collects server marks to write locally, and delelist collects ids to remove
        // locally.
        ArrayList<BookNote> updateList = new ArrayList<BookNote>();
        ArrayList<Long> delelist = new ArrayList<Long>();
        String updateId = bdm2.getMarkIds();
        String delId = bdm2.getDeleteIds();
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("bookid", "" + bookId));
        postParams.add(new BasicNameValuePair("bookmarkid", updateId));
        postParams.add(new BasicNameValuePair("delebmid", delId));
        postParams.add(new BasicNameValuePair("type", "0"));
        QDLog.e("delebmid = " + delId);
        QDHttp http = new QDHttp();
        QDHttpResp resp = http.postSync(Urls.getUpdateBookMarkUrl(), postParams);
        // A failed request, a missing JSON body and a nonzero Result each report through
        // notifyError and then fall through to return false.
        if (resp.isSuccess()) {
            JSONObject obj = resp.getJson();
            if (obj != null) {
                try {
                    int result = obj.getInt("Result");
                    if (result == 0) {
                        JSONArray update = obj.optJSONArray("NewBookMarkList");
                        String deleteStrs = obj.optString("DeleBookMarkId", "");
                        int length = update == null ? 0 : update.length();
                        ArrayList<BookNote> updateNotifyList = new ArrayList<BookNote>();
                        for (int i = 0; i < length; i++) {
                            BookNote item = new BookNote(update.getJSONObject(i));
                            // Marks whose noteType is 1 are only passed to the callback and never
                            // written locally; all other types go into updateList for the
                            // database.
                            if (item.noteType == 1) {
                                updateNotifyList.add(new BookNote(update.getJSONObject(i)));
                            } else {
                                updateList.add(item);
                            }
                        }
                        if (deleteStrs != null && deleteStrs.length() > 0) {
                            // DeleBookMarkId is a comma-separated id list. For "5,7,5" the loop
                            // keeps 5 and 7 once each. A non-numeric entry throws, which is caught
                            // below and reported as -30003.
                            String[] deleliststr = deleteStrs.split(",");
                            for (String tid : deleliststr) {
                                if (!delelist.contains(Long.parseLong(tid)))
                                    delelist.add(Long.parseLong(tid));
                            }
                        }
                        // The database is touched only when there is something to add or delete. A
                        // failed write reports -30004 and returns false before any list is
                        // delivered.
                        if (delelist.size() + updateList.size() > 0) {
                            boolean successDB = bdm2.applyServerChanges(updateList, delelist);
                            if (!successDB) {
                                notifyError(callback, -30004,
                                        ErrorCode.getResultMessage(-30004));
                                return false;
                            }
                        }
                        if (updateNotifyList.size() > 0) {
                            notifyListLoaded(callback, updateNotifyList);
                        }
                        // Success is reported here only by returning true; BookLoadTask sends the
                        // final code 0.
                        return true;
                    } else {
                        notifyError(callback, obj.getInt("Result"), obj.getString("Message"));
                    }
                } catch (Exception e) {
                    QDLog.exception(e);
                    notifyError(callback, -30003,
                            ErrorCode.getResultMessage(-30003));
                }
            } else {
                notifyError(callback, resp.getErrorCode(), resp.getErrorMessage());
            }
        } else {
            notifyError(callback, resp.getErrorCode(), resp.getErrorMessage());
        }
        return false;
    }

    /**
     * 解析添加某个书签的结果并保存到本地
     * 
     * @param callback
     * @param bdm2
     * @param item
     * @param resp
     * @return 是否成功
     */
    private static boolean parseBookMarkResult(WeakReference<SyncCallback> callback,
            BookDataManager2 bdm2,
            BookNote item, QDHttpResp resp) {
        if (resp.isSuccess()) {
            try {
                JSONObject obj = resp.getJson();
                if (obj != null) {
                    int result = obj.getInt("Result");
                    // Result 0 means the server accepted the mark. Its BookMarkId is stored on the
                    // item and then saved locally, and a failed save reports -30001.
                    if (result == 0) {
                        item.bookMarkId = obj.getInt("BookMarkId");
                        if (!bdm2.updateMark(item)) {
                            notifyError(callback, -30001,
                                    ErrorCode.getResultMessage(-30001));
                            return false;
                        }
                    } else {
                        notifyError(callback, obj.getInt("Result"), obj.getString("Message"));
                        return false;
                    }
                } else {
                    notifyError(callback, resp.getErrorCode(), resp.getErrorMessage());
                    return false;
                }
            } catch (Exception e) {
                // A missing Result or BookMarkId field lands here and is reported with the same
                // -30001 code as a failed local save.
                QDLog.exception(e);
                notifyError(callback, -30001,
                        ErrorCode.getResultMessage(-30001));
                return false;
            }
        } else {
            notifyError(callback, resp.getErrorCode(), resp.getErrorMessage());
            return false;
        }
        return true;
    }
    
    /**
     * 通知列表获取完成
     * @param hander
     * @param list
     */
    private static void notifyListLoaded(WeakReference<SyncCallback> hander, ArrayList<BookNote> list) {
        // The list is sorted in place with an InputTouchListener comparator before delivery, even
        // when the callback has already been collected.
        Collections.sort(list, new InputTouchListener());
        if (hander != null && hander.get() != null) {
            hander.get().onListLoaded(list);
        }
    }

    /**
     * 通知同步结果，code为0时表示成功
     * @param hander 处理句柄
     * @param code 错误码
     * @param result 错误信息
     */
    static void notifyError(WeakReference<SyncCallback> hander, int code, String result) {
        // A null reference and a collected callback both make this a silent no-op. The callback
        // runs on the thread that calls notify, which is the pool thread during a sync.
        if (hander != null && hander.get() != null){
            hander.get().onResult(code, result);
        }
    }
}
