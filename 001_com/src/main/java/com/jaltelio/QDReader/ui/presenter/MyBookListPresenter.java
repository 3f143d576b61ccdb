/*
 * Backs a screen that lists the book lists the user created, followed by the ones they collected.
 * loadCreatedData fetches the created lists first. Depending on loadType, it then chains a paged
 * fetch of collected lists or rebuilds the combined list straight away. fixCreateAndCollectedData
 * joins the two lists into mData and pushes them to the view. For each created list, the collected
 * and comment counts are compared with the counts last seen, to build a text for any increase. The
 * counts are read from the database at construction and written back by insertDataToDb.
 */
package com.jaltelio.QDReader.ui.presenter;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookListInfoItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.IMyBookListContract;
import com.jaltelio.QDReader.ui.contract.ResultCallback;
import com.jaltelio.QDReader.ui.contract.ColumnViewMarker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBookListPresenter extends BasePresenter<IMyBookListContract.View> implements ColumnViewMarker {
    /**
     * The 1-based page of collected lists to request next. A refresh resets it to 1, and each
     * non-empty page moves it on by one.
     */
    private int mPageIndex;
    /**
     * Filled from the "enable", "des" and "url" fields of the created-list response, and reset to
     * 0 and empty strings when the empty view is shown.
     */
    public int mCreateType;
    public String mExplainStr;
    public String mExplainUrl;
    /**
     * Passed to the view with every successful push. It becomes true once created data arrives or
     * the collected paging reaches a short or empty page.
     */
    private boolean isShowFooterBtnView;
    private BaseActivity mContext;
    private List<QDRecomBookListMineTabItem> mCreatedItems;
    private List<QDRecomBookListMineTabItem> mCollectedItems;
    /**
     * Always rebuilt from mCreatedItems and mCollectedItems rather than edited on its own.
     */
    private List<QDRecomBookListMineTabItem> mData;
    /**
     * Keyed by book list id, this holds the last known collected and comment counts that
     * handleCreatedResult compares against.
     */
    public Map<Long, BookListInfoItem> lastRequestBookListInfoData;
    /**
     * Reset at the start of loadCreatedData and set when a collected response arrives, so the
     * created callback knows whether a collected load still has to follow.
     */
    boolean hasloadCollectedData;

    public MyBookListPresenter(@NonNull BaseActivity context, IMyBookListContract.View view) {
        super();
        AppMethodBeat.i(12191);
        this.mPageIndex = 1;
        this.mCreateType = 0;
        this.isShowFooterBtnView = false;
        this.mCreatedItems = new ArrayList();
        this.mCollectedItems = new ArrayList();
        this.mData = new ArrayList();
        this.lastRequestBookListInfoData = new HashMap();
        this.hasloadCollectedData = false;
        this.mContext = context;
        attachView(view);
        // Runs on the IO pool, so the stored counts are merged into lastRequestBookListInfoData on
        // the main thread whenever the read finishes, not before this constructor returns.
        getLastDataInDb();
        AppMethodBeat.o(12191);
    }

    /**
     * Puts created items first, then collected ones. For example, 2 created and 3 collected give 5
     * rows in that order. When both lists are null or empty, mData instead holds a single item
     * built with type 103.
     */
    private void fixCreateAndCollectedData(){
        AppMethodBeat.i(12253);
        if(this.mData == null){
            AppMethodBeat.o(12253);
            return;
        }
        if (this.mData.size() > 0){
            this.mData.clear();
        }
        if(this.mCreatedItems != null && this.mCreatedItems.size() > 0){
            this.mData.addAll(this.mCreatedItems);
        }

        if(this.mCollectedItems != null && this.mCollectedItems.size() > 0){
            this.mData.addAll(this.mCollectedItems);
        }

        // True when the list is null or has no items.
        boolean createIsEmpty = this.mCreatedItems != null && !mCreatedItems.isEmpty() ? false : true;
        boolean collectedIsEmtpy = this.mCollectedItems != null && !this.mCollectedItems.isEmpty() ? false : true;

        if(createIsEmpty && collectedIsEmtpy){
            if (this.mData.size() > 0){
                this.mData.clear();
            }
            if (null != this.mData){
                this.mData.add(new QDRecomBookListMineTabItem(103));
            }
        }
        if (getView() != null){
            getView().onSuccess(this.mData,this.isShowFooterBtnView);
        }
        AppMethodBeat.o(12253);
    }

    /**
     * Builds the collected list from one page of the response, using isLoadMore to choose between
     * appending to the list and replacing it.
     */
    private void handleCollectedResult(JSONArray jsonArray,boolean isLoadMore){
        AppMethodBeat.i(13614);
        if(this.mPageIndex == 1 && this.mCollectedItems != null){
            this.mCollectedItems.clear();
        }

        // An empty or missing page marks the end for the footer and leaves mPageIndex unchanged,
        // so a later load-more asks for the same page again.
        if(jsonArray == null || jsonArray.length() == 0) {
            if (!isLoadMore && this.mCollectedItems != null && this.mCollectedItems.size() > 0) {
                this.mCollectedItems.clear();
            }
            this.isShowFooterBtnView = true;
            AppMethodBeat.o(13614);
            return;
        }

        if(this.mCollectedItems == null){
            this.mCollectedItems = new ArrayList<>();
        }else if(!isLoadMore){
            this.mCollectedItems.clear();
        }


        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if(object == null)continue;
            // Null entries in the array are skipped, and each kept entry is built with type 101.
            this.mCollectedItems.add(new QDRecomBookListMineTabItem(object, 101));
        }


        // 20 is the page size requested in loadCollectedData. For example, a full page of 20 hides
        // the footer and moves page 1 to 2, while a page of 7 shows it.
        if (jsonArray.length() < 20) {
            isShowFooterBtnView = true;
        } else {
            isShowFooterBtnView = false;
        }

        mPageIndex++;
        AppMethodBeat.o(13614);
    }

    /**
     * 处理创建的
     */
    private void handleCreatedResult(JSONObject object) {
        AppMethodBeat.i(12324);
        if(object == null) {
            AppMethodBeat.o(12324);
            return;
        }
        // Created lists are not paged; each response replaces the whole list.
        if (this.mCreatedItems == null) {
            this.mCreatedItems = new ArrayList<>();
        } else {
            this.mCreatedItems.clear();
        }
        this.mCreateType = object.optInt("enable", 0);
        this.mExplainStr = object.optString("des", "");
        this.mExplainUrl = object.optString("url", "");

        JSONArray myCreateArray = object.optJSONArray("myCreate");
        if (myCreateArray != null && myCreateArray.length() > 0) {
            // The three texts are read once, before the loop, and reused for every item.
            String likeTxt = mContext.getString(R.string.cuy);
            String collectTxt = mContext.getString(R.string.c9d);
            String commentTxt = mContext.getString(R.string.blw);
            for (int i = 0; i < myCreateArray.length(); i++) {
                JSONObject itemJson = myCreateArray.optJSONObject(i);
                if(itemJson == null) continue;
                QDRecomBookListMineTabItem item = new QDRecomBookListMineTabItem(itemJson, 100);

                StringBuffer newString = new StringBuffer();
                if(this.lastRequestBookListInfoData == null){
                    this.lastRequestBookListInfoData = new HashMap<>();
                }

                // Only increases count. For example, stored counts of 5 collected and 2 comments
                // against new counts of 8 and 2 give likeTxt·3 followed by collectTxt. New counts
                // of 5 and 4 give likeTxt, a space, then 2 and commentTxt. A drop or no change
                // leaves the text empty.
                if (this.lastRequestBookListInfoData.containsKey(item.mListId)) {
                    boolean hasHeat = false;
                    if (item.mBeCollectedCount - this.lastRequestBookListInfoData.get(item.mListId).mBeCollectedCount > 0) {
                        hasHeat = true;
                        newString.append(likeTxt + "·" + (item.mBeCollectedCount - this.lastRequestBookListInfoData.get(item.mListId).mBeCollectedCount) + collectTxt);
                    }


                    if (item.commentCount - this.lastRequestBookListInfoData.get(item.mListId).commentCount > 0) {
                        // hasHeat chooses the joiner. A comment increase either follows the
                        // collected part after "·", or starts with likeTxt when it stands alone.
                        if (hasHeat) {
                            newString.append("·" + (item.commentCount - this.lastRequestBookListInfoData.get(item.mListId).commentCount) + commentTxt);
                        } else {
                            newString.append(likeTxt + " " + (item.commentCount - this.lastRequestBookListInfoData.get(item.mListId).commentCount) + commentTxt);
                        }
                    }

                    item.newStr = newString.toString();
                    // The stored entry is updated in place, so the next refresh measures from
                    // these counts, and insertDataToDb saves them.
                    this.lastRequestBookListInfoData.get(item.mListId).mBeCollectedCount = item.mBeCollectedCount;
                    this.lastRequestBookListInfoData.get(item.mListId).commentCount = item.commentCount;
                } else {
                    // A list seen for the first time shows no increase text; its counts are only
                    // recorded.
                    item.newStr = "";
                    this.lastRequestBookListInfoData.put(item.mListId, new BookListInfoItem(item.mListId, item.mBeCollectedCount, item.commentCount));
                }

                this.mCreatedItems.add(item);
            }
        }


        AppMethodBeat.o(12324);
    }

    public void attionBookList(long bookListId, int isCollect, final ResultCallback callback) {
        AppMethodBeat.i(12221);
        // Sends the opposite of the current state: isCollect 0 sends 1, and any other value sends
        // 0.
        int collect = isCollect == 0 ? 1 : 0;
        BookOperationApi.a(this.mContext, bookListId, collect, new BookOperationApi.BookApiCompletionListener() {
            @Override
            public void onResult(String msg, JSONObject data) {
                AppMethodBeat.i(12161);
                QDToast.show(mContext, msg, 0);
                // The callback receives 0 and the server message whatever data contains.
                callback.onResult(0, msg);
                AppMethodBeat.o(12161);
            }

            @Override
            public void onError(String msg) {
                // The callback treats every result as done and updates the row, so a failure only
                // shows the message.
                QDToast.show(mContext, msg, 0);
            }

            @Override
            public void onComplete() {

            }
        });
        AppMethodBeat.o(12221);
    }

    public void delBookList(long bookListId) {
        AppMethodBeat.i(12218);
        // On success, both sections are reloaded so the deleted list disappears. A blank server
        // message falls back to the string resources, and Result -2 shows no toast here.
        BookNetApi.deleteBookList(this.mContext, bookListId, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String netUrl) {
                AppMethodBeat.i(12086);
                QDToast.show(mContext, mContext.getString(R.string.bxk), 0);
                AppMethodBeat.o(12086);
            }

            @Override
            public void onJsonSuccess(JSONObject json, String netUrl, int responseCode) {
                AppMethodBeat.i(12075);
                int code = json.optInt("Result", -1);
                String msg = json.optString("Message", "");
                if (code == 0) {
                    QDToast.show(mContext, StringUtils2.isBlank(msg) ? mContext.getString(R.string.bxl) : msg, 0);
                    // loadType 0 refetches the created lists, then collected page 1, so mData is
                    // rebuilt from fresh data.
                    loadCreatedData(true, true, 0);
                } else if (code != -2) {
                    QDToast.show(mContext, StringUtils2.isBlank(msg) ? mContext.getString(R.string.bxk) : msg, 0);
                }
                AppMethodBeat.o(12075);
            }
        });
        AppMethodBeat.o(12218);
    }

    public void getLastDataInDb() {
        AppMethodBeat.i(13660);
        // The database read runs on the IO pool, and the merge is posted back to the UI thread.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(11944);
                final Map<Long, BookListInfoItem> dbData = com.jaltelio.QDReader.database.dao.BookListTable.getAllBookLists();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mergeDbData(dbData);
                    }
                });
                AppMethodBeat.o(11944);
            }
        });
        AppMethodBeat.o(13660);
    }

    /**
     * Ids already in memory keep their counts, so older stored values never overwrite counts
     * fetched after construction. A null result changes nothing, and a null in-memory map is
     * replaced by the database map itself.
     */
    private void mergeDbData(Map<Long, BookListInfoItem> dbData) {
        if (dbData == null) {
            return;
        }
        if (lastRequestBookListInfoData == null) {
            lastRequestBookListInfoData = dbData;
            return;
        }
        for (Map.Entry<Long, BookListInfoItem> entry : dbData.entrySet()) {
            if (!lastRequestBookListInfoData.containsKey(entry.getKey())) {
                lastRequestBookListInfoData.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void insertDataToDb() {
        AppMethodBeat.i(13666);
        // An empty or null map skips the save. After the save the map is cleared, so until the
        // counts are read again every created list is treated as first seen and gets no increase
        // text.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(11821);
                if(lastRequestBookListInfoData != null && lastRequestBookListInfoData.size() > 0) {
                    com.jaltelio.QDReader.database.dao.BookListTable.saveBookLists(lastRequestBookListInfoData);
                    lastRequestBookListInfoData.clear();
                }
                AppMethodBeat.o(11821);
            }
        });
        AppMethodBeat.o(13666);
    }

    public void loadCollectedData(final boolean isRefresh) {
        AppMethodBeat.i(12214);
        // Resetting the page to 1 also makes handleCollectedResult clear the collected list before
        // filling it.
        if (isRefresh) mPageIndex = 1;
        BookOperationApi.k(this.mContext, mPageIndex, 20, new BookOperationApi.BookApiResultListener() {
            @Override
            public void onResult(String msg, JSONObject data) {
                AppMethodBeat.i(11917);
                if (data != null) {
                    // Set for any non-null response, whatever its Result code.
                    hasloadCollectedData = true;
                    int code = data.optInt("Result", -1);
                    String message = data.optString("Message", "");
                    if (code == 0 && data.has("Data")) {
                        // A refresh replaces the collected list, and any other load appends to it.
                        handleCollectedResult(data.optJSONArray("Data"), !isRefresh);
                        fixCreateAndCollectedData();
                    } else {
                        getView().onError(message);
                    }
                } else {
                    // A null response reaches the view as an error with an empty message.
                    // Transport failures go to onException instead.
                    getView().onError("");
                }
                AppMethodBeat.o(11917);
            }

            @Override
            public void onError(String message, int code) {
                AppMethodBeat.i(11921);
                getView().onException(message);
                AppMethodBeat.o(11921);
            }


        });
        AppMethodBeat.o(12214);
    }

    public void loadCreatedData(final boolean isRefresh, final boolean showToastForError, final int loadType) {
        AppMethodBeat.i(12204);
        // When the user is logged out and both lists are empty, the empty view has already been
        // pushed, so nothing is requested.
        if (showEmptyViewForNotLogin(false, false, "")) {
            AppMethodBeat.o(12204);
            return;
        }
        hasloadCollectedData = false;
        // loadType 2 reloads only the collected section and leaves the created items as they are.
        if(loadType == 2){
            loadCollectedData(isRefresh);
            AppMethodBeat.o(12204);
            return;
        }
        BookOperationApi.l(this.mContext, new BookOperationApi.BookApiResultListener() {
            @Override
            public void onResult(String msg, JSONObject data) {
                AppMethodBeat.i(12072);
                if (data != null) {
                    int code = data.optInt("Result", -1);
                    if (code == 0 && data.has("Data")) {
                        // Set before parsing, so a later collected load can only turn it back to
                        // false with a full page.
                        isShowFooterBtnView = true;
                        handleCreatedResult(data.optJSONObject("Data"));
                    } else if(code == -2){
                        // forceLoadData shows the empty view even for a logged-in user, but only
                        // when both lists are empty. The toast is shown if it was requested.
                        showEmptyViewForNotLogin(true, showToastForError, data.optString("Message"));
                        AppMethodBeat.o(12072);
                        return;
                    }
                }
                // loadType 0 chains the collected load, which pushes the result itself. loadType 1
                // pushes the created lists together with the collected items already held. Any
                // other loadType pushes nothing here.
                if(!hasloadCollectedData){
                    if (loadType == 0) {
                        loadCollectedData(isRefresh);
                    } else if(loadType == 1){
                        fixCreateAndCollectedData();
                    }
                }

                AppMethodBeat.o(12072);
            }

            @Override
            public void onError(String message, int code) {
                AppMethodBeat.i(12088);
                //这两个错误码直接报错，其余情况继续拉取收藏列表
                if (code == -10000 || code == -10004) {
                    getView().onException(message);
                }else{
                    // For other codes the created section keeps its previous items, and the
                    // collected load that follows pushes them again with the new collected page.
                    loadCollectedData(isRefresh);
                }
                AppMethodBeat.o(12088);
            }

        });
        AppMethodBeat.o(12204);
    }

    /**
     * 展示未登录或者未收藏的空视图
     */
    public boolean showEmptyViewForNotLogin(boolean forceLoadData, boolean showToastForError, String toastForErrorMsg){
        AppMethodBeat.i(13650);
        // Returns true only when the placeholder was actually pushed. That needs the user to be
        // logged out or forceLoadData to be set, both lists to be empty, and mData to be non-null.
        boolean isEmpty = false;
        boolean notLogin = !this.mContext.isLogin();

        boolean createListIsEmpty = this.mCreatedItems != null && !mCreatedItems.isEmpty() ? false : true;
        boolean collectedListIsEmpty = this.mCollectedItems != null && !mCollectedItems.isEmpty() ? false : true;
        if((notLogin || forceLoadData) && createListIsEmpty && collectedListIsEmpty){
            isEmpty = true;
            // Clears the values left by an earlier handleCreatedResult, so the empty view shows no
            // explain text.
            this.mCreateType = 0;
            this.mExplainStr = "";
            this.mExplainUrl = "";
            if (this.mData  != null) {
                if (this.mData.size() > 0) {
                    this.mData.clear();
                }
                this.mData.add(new QDRecomBookListMineTabItem(103));
                if (getView() != null){
                    // The footer flag is always false for the empty view, whatever
                    // isShowFooterBtnView holds.
                    getView().onSuccess(this.mData, false);
                }
            }else {
                isEmpty = false;
            }
        }

        // The toast does not depend on whether the empty view was shown. It needs only the flag
        // and a non-blank message.
        if(showToastForError && !StringUtils2.isBlank(toastForErrorMsg)){
            QDToast.show(mContext, toastForErrorMsg, 0);
        }
        AppMethodBeat.o(13650);
        return isEmpty;
    }

}
