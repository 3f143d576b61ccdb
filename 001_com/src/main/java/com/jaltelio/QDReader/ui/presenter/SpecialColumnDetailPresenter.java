/*
 * Loads one special column's detail from the server, parses it on the IO pool into an ordered list
 * of typed rows, and hands that list to the attached view. It also sends collect, like and delete
 * requests and fetches author info. The last parsed SpecialColumnDetailEntry is kept in a field
 * that all callbacks share: getData replaces it, while doCollect and doInteract adjust its flags
 * and counts after a successful response, so the view can read them through
 * getSpecialColumnDetailEntry without fetching again. Every callback checks getView() for null
 * before reporting, and detachView drops pending handler posts.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnDetailContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnDetailPresenter2;
import com.yw.baseutil.YWZipUtilKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialColumnDetailPresenter extends BasePresenter<ISpecialColumnDetailContract.View> implements SpecialColumnDetailPresenter2 {
    /**
     * Context passed to every SpecialColumnApi request made here.
     */
    private Context mContext;

    /**
     * Carries the finished row list out of the IO-pool thread by post; its pending posts are
     * cleared in detachView.
     */
    private ActivityHandler handler;
    /**
     * Replaced as a whole at the end of processResultData rather than edited in place.
     */
    private List<SpecialColumnDetailItem> dataList;
    /**
     * Stays null until a detail parse or an author-info response creates it; the collect and like
     * callbacks skip their local updates while it is null.
     */
    private SpecialColumnDetailEntry entry;

    public SpecialColumnDetailPresenter(@NonNull Context context, ISpecialColumnDetailContract.View view) {
        mContext = context;
        // The view is attached before any request can start, so callbacks see a non-null getView()
        // until detachView runs.
        super.attachView(view);
        handler = new ActivityHandler(null);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (handler != null) {
            // Passing null removes every pending runnable, including a parsed-list delivery that
            // processResultData posted but the handler has not yet run.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void doCollect(final long columnId, final int isCollect) {
        SpecialColumnApi.collectColumn(mContext, columnId, isCollect, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onOperateFail(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                // Success needs a JSON body whose Result is 0. A missing Result falls back to -1
                // and takes the failure branch.
                if (json != null && json.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        // Mirrors the server change locally. For example, collectCount 5 becomes 6
                        // on isCollect 1 and 4 on any other value, and a count of 0 stays 0
                        // instead of going negative.
                        if (entry != null) {
                            entry.isCollect = isCollect;
                            if (isCollect == 1) {
                                entry.collectCount = entry.collectCount + 1;
                            } else {
                                entry.collectCount = entry.collectCount > 0 ? entry.collectCount - 1 : 0;
                            }
                        }
                        getView().onInteractSuccess(json.optString("Message"));
                    }
                } else {
                    if (getView() != null) {
                        // A body that is not JSON gives a null message, which leaves the view to
                        // choose its own text.
                        getView().onOperateFail(result, json == null ? null : json.optString("Message"));
                    }
                }
            }
        });
    }

    @Override
    public void doDelete(final long columnId) {
        SpecialColumnApi.deleteColumn(mContext, columnId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onOperateFail(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                // Same success rule as collecting. On success, only the view is told; the cached
                // entry is left as it is.
                if (json != null && json.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        getView().onDeleteSuccess(json.optString("Message"));
                    }
                } else {
                    if (getView() != null) {
                        getView().onOperateFail(result, json == null ? null : json.optString("Message"));
                    }
                }
            }
        });
    }

    @Override
    public void doInteract(final long columnId, final int isLiked) {
        SpecialColumnApi.setLike(mContext, columnId, isLiked, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onOperateFail(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                if (json != null && json.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        if (entry != null) {
                            entry.isLiked = isLiked;
                            // Only 1 and 0 change likeCount. Any other isLiked value is still
                            // stored as the flag, but the count is not touched.
                            if (isLiked == 1) {
                                entry.likeCount = entry.likeCount + 1;
                            } else if (isLiked == 0) {
                                entry.likeCount = entry.likeCount > 0 ? entry.likeCount - 1 : 0;
                            }
                        }
                        getView().onInteractSuccess(json.optString("Message"));
                    }
                } else {
                    if (getView() != null) {
                        getView().onOperateFail(result, json == null ? null : json.optString("Message"));
                    }
                }
            }
        });
    }

    @Override
    public void getAuthorInfo(long columnId) {
        SpecialColumnApi.getAuthorInfo(mContext, columnId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                // Here optInt has no default, so it returns 0 when Result is missing, and such a
                // response is treated as a success.
                if (json != null && json.optInt("Result") == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        // Builds an entry from the author data only when no detail has been parsed
                        // yet. Otherwise the existing entry keeps its column fields, and only the
                        // author fields below are overwritten.
                        if (entry == null) {
                            entry = new SpecialColumnDetailEntry(data);
                        }
                        entry.authorName = data.optString("userName");
                        entry.isAuth = data.optInt("isAuth");
                        entry.isFavor = data.optInt("isFavor");
                        entry.sign = data.optString("sign");
                        entry.followerCount = data.optInt("followerCount");
                        if (getView() != null) {
                            getView().showAutherInfoDialog(entry);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getData(final long columnId) {
        SpecialColumnApi.getColumnDetail(mContext, columnId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    // Network failures and non-JSON bodies both report code -1 with no message. A
                    // nonzero server Result is passed through together with its Message.
                    getView().onError(error, -1, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    if (json.optInt("Result", -1) == 0) {
                        final JSONObject data = json.optJSONObject("Data");
                        // Decompression, JSON parsing and the local shelf lookups all run on the
                        // IO pool rather than on the thread that delivers the response.
                        ThreadPools.getIoPool().submit(new Runnable() {
                            @Override
                            public void run() {
                                processResultData(data);
                            }
                        });
                    } else {
                        if (getView() != null) {
                            getView().onError(result, json.optInt("Result", -1), json.optString("Message"));
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().onError(result, -1, null);
                    }
                }
            }
        });
    }

    @Override
    public SpecialColumnDetailEntry getSpecialColumnDetailEntry() {
        return entry;
    }

    /**
     * Turns the Data object into display rows in a fixed order: two header rows, the body rows
     * decoded from entry.content, a row of type 12, up to two comment rows plus an optional
     * type-16 row, and then the relevant-column rows. A null data yields an empty list that is
     * still delivered to the view.
     */
    private void processResultData(JSONObject data) {
        // Built as a local list and assigned to the field only when complete, so the field never
        // holds a list that is still being filled.
        final List<SpecialColumnDetailItem> dataList = new ArrayList<>();
        if (data != null) {
            entry = new SpecialColumnDetailEntry(data);
            Map<String, SpecialColumnItem.SpecialColumnBookExInfo> bookIdBookInfoMap = entry.bookIdBookInfoMap;
            dataList.add(new SpecialColumnDetailItem(10, false, entry));
            dataList.add(new SpecialColumnDetailItem(11, false, entry));
            if (!StringUtils2.isBlank(entry.content)) {
                try {
                    String content = entry.content;
                    final String GZIP_IDENTIFY = "gzip_";
                    // Content that starts with the prefix is gzip-encoded after it. For example,
                    // "gzip_ABC" is decompressed from "ABC", while content without the prefix is
                    // parsed as a JSON array directly.
                    if (content.startsWith(GZIP_IDENTIFY)) {
                        content = YWZipUtilKt.gzipUncompress(entry.content.substring(GZIP_IDENTIFY.length()));
                    }
                    if (!StringUtils2.isBlank(content)) {
                        JSONArray jsonArray = new JSONArray(content);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                String txt = jsonObject.optString("Text");
                                // Each array element becomes a row of the same number as its Type:
                                // 1 for text, 2 for a book, 3 for an image. Elements with any
                                // other Type are skipped.
                                if (jsonObject.optInt("Type") == 1) {
                                    SpecialColumnDetailItem item = new SpecialColumnDetailItem(1, txt);
                                    // Every text row receives the entry's full linkBooks list.
                                    item.setLinkBookItemList(entry.linkBooks);
                                    dataList.add(item);
                                } else if (jsonObject.optInt("Type") == 2) {
                                    // Each book element has its own try, so one malformed element
                                    // is logged and the loop moves on to the next one.
                                    try {
                                        if (!StringUtils2.isBlank(txt)) {
                                            BookStoreItem bookStoreItem = BookStoreItem.fromJson(txt);
                                            // A book is shown only when bookIdBookInfoMap has info
                                            // under its id as a string. Each non-blank info field
                                            // overrides the value parsed from the element text.
                                            if (bookIdBookInfoMap != null && bookIdBookInfoMap.get(String.valueOf(bookStoreItem.BookId)) != null) {
                                                SpecialColumnItem.SpecialColumnBookExInfo info = bookIdBookInfoMap.get(String.valueOf(bookStoreItem.BookId));
                                                if (info != null) {
                                                    bookStoreItem.BookName = StringUtils2.isBlank(info.bookName) ? bookStoreItem.BookName : info.bookName;
                                                    bookStoreItem.BookStatus = StringUtils2.isBlank(info.bookStatus) ? bookStoreItem.BookStatus : info.bookStatus;
                                                    bookStoreItem.AuthorName = StringUtils2.isBlank(info.authorName) ? bookStoreItem.AuthorName : info.authorName;
                                                    bookStoreItem.CategoryName = StringUtils2.isBlank(info.categoryName) ? bookStoreItem.CategoryName : info.categoryName;
                                                    // IsInShelf is 1 when QDBookManager reports the book
                                                    // as available locally, and 0 otherwise.
                                                    bookStoreItem.IsInShelf = checkQDBookAtLocal(bookStoreItem.BookId) ? 1 : 0;
                                                    dataList.add(new SpecialColumnDetailItem(2, bookStoreItem, entry));
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                } else if (jsonObject.optInt("Type") == 3) {
                                    try {
                                        if (!StringUtils2.isBlank(txt)) {
                                            BitmapInfoItem item = new BitmapInfoItem(new JSONObject(txt));
                                            dataList.add(new SpecialColumnDetailItem(3, item, entry));
                                        }
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException here ends parsing of the remaining content, but rows added
                    // before it are kept, and the sections below are still appended.
                    e.printStackTrace();
                }
            }
            dataList.add(new SpecialColumnDetailItem(12, false, entry));
            List<SpecialColumnCommentsItem> commentsItemList = entry.recComments;
            if (commentsItemList != null && commentsItemList.size() > 0) {
                boolean isOnlyOneComment = commentsItemList.size() > 0;
                int flag = 0;
                // Adds at most two comment rows, and only the first one is flagged true.
                for (SpecialColumnCommentsItem commentsItem : commentsItemList) {
                    if (flag == 2) {
                        break;
                    }
                    dataList.add(new SpecialColumnDetailItem(14, flag == 0, commentsItem, isOnlyOneComment, entry.commentCount));
                    flag++;
                }
                // Uses the server's commentCount, not the list size. For example, with a
                // commentCount of 5 and three comments in the list, two comment rows are added,
                // followed by a type-16 row that carries the first comment and the count 5.
                if (entry.commentCount > 2) {
                    SpecialColumnDetailItem item = new SpecialColumnDetailItem(16, false, commentsItemList.get(0), false, entry.commentCount);
                    dataList.add(item);
                }
            }
            List<SpecialColumnItem> specialColumnList = entry.relevantColumns;
            if (specialColumnList != null && specialColumnList.size() > 0) {
                // A type-15 row with no payload comes before the column rows. As with the
                // comments, only the first type-13 row is flagged.
                dataList.add(new SpecialColumnDetailItem(15, false, null));
                int flag = 0;
                for (SpecialColumnItem item : specialColumnList) {
                    dataList.add(new SpecialColumnDetailItem(13, flag == 0, item));
                    flag++;
                }
            }
        }
        // The field and entry are written from the IO thread, while the view receives the same
        // list through the handler post below.
        this.dataList = dataList;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is checked again at run time because it may have been detached
                    // after the post was queued.
                    if (getView() != null) {
                        getView().onSuccess(dataList);
                    }
                }
            });
        }
    }

    /**
     * 检查书籍是否在本地
     */
    private boolean checkQDBookAtLocal(long bookId) {
        // Returns true exactly when QDBookManager reports the book as available for this id.
        if (QDBookManager.getInstance().isBookAvailable(bookId)) {
            return true;
        }
        return false;
    }

    /**
     * 从jsonarray生成reportData的数据
     *
     * @param jsonArray JSONArray类型
     */
    private List<ReportKeyValuePair> generateListFromJsonObject(JSONArray jsonArray, String key, String val) {
        // Returns null, not an empty list, for a null or empty array.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<ReportKeyValuePair> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Each element becomes a pair of the int under key (0 when it is absent) and the
            // string under val ("" when it is absent).
            list.add(new ReportKeyValuePair(jsonObject.optInt(key, 0), jsonObject.optString(val, "")));
        }
        return list;
    }

    /**
     * 把原因集合转换成仅包含名称的字符串的集合
     */
    @NonNull
    private List<String> generateStringListFromReasonList(List<ReportKeyValuePair> list) {
        // Never returns null. A null input list gives an empty list, and descriptions keep the
        // input order.
        List<String> listnew = new ArrayList<>();
        if (list != null) {
            for (ReportKeyValuePair reportData : list) {
                listnew.add(reportData.getDesc());
            }
        }
        return listnew;
    }
}
