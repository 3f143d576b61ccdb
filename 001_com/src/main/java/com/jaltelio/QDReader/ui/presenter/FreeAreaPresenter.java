/*
 * Loads the free-zone screen for one gender by chaining two HTTP requests. Each JSON response
 * becomes a flat list of FreeAreaViewItem rows, where ItemType picks the row kind, and the merged
 * list is pushed to the attached view. getDataList is the entry point: it calls getFreeAreaList,
 * and only after that succeeds does it call getRecommendList, collecting both results into one
 * list. processDataList reorders that list before the view sees it. The parse methods run inside
 * the request callbacks and share no state beyond mContext. getAD is a separate request whose
 * outcome goes straight to the view's ad callbacks.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreSmartCoverItem;
import com.jaltelio.QDReader.repository.entity.ClassicsBook;
import com.jaltelio.QDReader.repository.entity.FreeAreaViewItem;
import com.jaltelio.QDReader.ui.contract.IFreeAreaContract;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeAreaPresenter extends BasePresenter<IFreeAreaContract.View> {
    /**
     * Kept for the presenter's lifetime; its toString() is the first argument of every
     * QDHttpClient.get call here, and getAD passes it to ChapterApi.b.
     */
    private Context mContext;

    /**
     * The view is attached before any request can start, because every response path below reports
     * through getView().
     */
    public FreeAreaPresenter(@NonNull Context ctx, IFreeAreaContract.View view) {
        AppMethodBeat.i(11729);
        mContext = ctx;
        attachView(view);
        AppMethodBeat.o(11729);
    }

    /**
     * Requests the free-area sections without cache or compression and reports only through
     * callback, which may be null; on failure the raw response object is passed on, never null.
     */
    public void getFreeAreaList(final int gender, final FreeAreaPresenter.FreeAreaCallback callback) {
        AppMethodBeat.i(11740);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);

        QDHttpClient get = builder.build();
        // The first argument is the context's toString(); the URL comes from Urls.R2 given the
        // gender.
        get.get(mContext.toString(), Urls.R2(gender), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12118);
                if (callback != null) {
                    callback.onError(error);
                }
                AppMethodBeat.o(12118);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12128);
                JSONObject jsonObject = result.toJsonObject();
                // An unparseable body is handed to onError, as a failure code is.
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                    AppMethodBeat.o(12128);
                    return;
                }
                // A missing Result field defaults to -1, so it counts as failure and goes to
                // onError with the raw response.
                int code = jsonObject.optInt("Result", -1);
                if (code == 0) {
                    // Data may be absent; parseFreeAreaData then throws on its first lookup,
                    // catches it and returns an empty list, so the caller still gets onSuccess
                    // with no rows.
                    JSONObject jsonObject1 = jsonObject.optJSONObject("Data");
                    if (callback != null) {
                        List<FreeAreaViewItem> dataList = parseFreeAreaData(jsonObject1);
                        callback.onSuccess(dataList);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
                AppMethodBeat.o(12128);
            }
        });
        AppMethodBeat.o(11740);
    }

    /**
     * Builds sections in a fixed order: SecKill (ItemType 1), LimitFree (2), FreeClassics (3),
     * FreeRead (4), a tag row (6), then PublicationLimitFree (8). Any exception is logged and the
     * sections built so far are returned, so a malformed entry drops its own section and every
     * later one but keeps earlier ones.
     */
    private List<FreeAreaViewItem> parseFreeAreaData(JSONObject jsonObject) {
        AppMethodBeat.i(11762);
        ArrayList<FreeAreaViewItem> result = new ArrayList<>();
        try {
            String title;
            String loadMoreUrl;
            String sub_title;
            JSONObject miaoField = jsonObject.optJSONObject("SecKill");
            if (miaoField != null) {
                title = miaoField.optString("Title");
                sub_title = miaoField.optString("Subtitle");
                JSONArray dataArray = miaoField.optJSONArray("Data");
                // A SecKill object whose Data is missing or empty adds no row, even though its
                // title was read.
                if (dataArray != null && dataArray.length() > 0) {
                    FreeAreaViewItem miaoField1 = new FreeAreaViewItem();
                    List<BookStoreItem> bookItems = new ArrayList<>();
                    for (int j = 0; j < dataArray.length(); j++) {
                        // getJSONObject throws on a non-object element, which ends parsing here
                        // and keeps only sections already added; the LimitFree loop uses
                        // optJSONObject instead.
                        JSONObject itemObject = dataArray.getJSONObject(j);
                        BookStoreItem bookstoreItem = new BookStoreItem(itemObject);
                        bookItems.add(bookstoreItem);
                    }
                    miaoField1.ItemType = 1;
                    miaoField1.BookList = bookItems;
                    miaoField1.Title = title;
                    miaoField1.SubTitle = sub_title;
                    miaoField1.ShowTitle = true;
                    result.add(miaoField1);
                }
            }
            JSONObject xianmianObj = jsonObject.optJSONObject("LimitFree");
            if (xianmianObj != null) {
                // optLong yields 0 when LimitFreeTime is missing, so the row then carries a zero
                // time.
                long banTime = xianmianObj.optLong("LimitFreeTime");
                title = xianmianObj.optString("Title");
                sub_title = xianmianObj.optString("Subtitle");
                loadMoreUrl = xianmianObj.optString("ActionUrl");
                JSONArray dataArray = xianmianObj.optJSONArray("Data");
                if (dataArray != null && dataArray.length() > 0) {
                    List<BookStoreItem> bookList = new ArrayList<>();
                    //指定为限免类型Item，顶部有限免标题
                    FreeAreaViewItem limitItem = new FreeAreaViewItem();
                    limitItem.Title = title;
                    limitItem.ItemType = 2;
                    limitItem.ActionUrl = loadMoreUrl;
                    limitItem.SubTitle = sub_title;
                    limitItem.ShowTitle = true;
                    limitItem.LimitFreeTime = banTime;
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject itemObject = dataArray.optJSONObject(j);
                        BookStoreItem item = new BookStoreItem(itemObject);
                        bookList.add(item);
                    }
                    limitItem.BookList = bookList;
                    result.add(limitItem);
                }
            }
            //包含当前免费典籍和下一期典籍
            JSONObject classicsObjs = jsonObject.optJSONObject("FreeClassics");
            if (classicsObjs != null) {
                // The classics row is added whenever FreeClassics is an object, even when neither
                // CurrentClassics nor NextClassics fills anything in.
                FreeAreaViewItem itemForch = new FreeAreaViewItem();
                JSONObject currObj = classicsObjs.optJSONObject("CurrentClassics");
                if (currObj != null) {
                    // ItemType is set to 3 only when CurrentClassics has a Title; otherwise the
                    // row keeps the ItemType FreeAreaViewItem starts with, and processDataList
                    // will not move it as the classics row.
                    if (currObj.has("Title")) {
                        itemForch.Title = currObj.optString("Title");
                        itemForch.ItemType = 3;
                    }
                    if (currObj.has("ClassicsInfo")) {
                        JSONObject cubBooksObj = currObj.optJSONObject("ClassicsInfo");
                        // The current classic's Title is reused as the ClassicsBook title, so it
                        // matches itemForch.Title.
                        String subTitle = currObj.optString("Title");
                        if (cubBooksObj != null) {
                            ClassicsBook classBook = new ClassicsBook();
                            List<BookStoreItem> subBooks = new ArrayList<>();
                            subBooks.add(new BookStoreItem(cubBooksObj));
                            classBook.Book = subBooks;
                            classBook.Title = subTitle;
                            itemForch.CurrentClassics = classBook;
                        }
                    }
                }
                // Next-period books are attached only when ClassicsInfos is a non-empty array;
                // otherwise NextClassics stays unset on the row.
                if (classicsObjs.optJSONObject("NextClassics") != null) {
                    JSONObject nextClObj = classicsObjs.optJSONObject("NextClassics");
                    String subTitle = nextClObj.optString("Title");
                    if (nextClObj != null && nextClObj.has("ClassicsInfos")) {
                        JSONArray booksArray = nextClObj.optJSONArray("ClassicsInfos");
                        if (booksArray != null && booksArray.length() > 0) {
                            List<BookStoreItem> subBooks = new ArrayList<>();
                            for (int k = 0; k < booksArray.length(); k++) {
                                // A non-object element throws here, abandoning the classics row
                                // and every later section.
                                JSONObject booksObj = booksArray.getJSONObject(k);
                                BookStoreItem storeitem2 = new BookStoreItem(booksObj);
                                subBooks.add(storeitem2);
                            }
                            ClassicsBook nextClassicsBook = new ClassicsBook();
                            nextClassicsBook.Book = subBooks;
                            nextClassicsBook.Title = subTitle;
                            itemForch.NextClassics = nextClassicsBook;//下期典籍
                        }
                    }
                    // HasVoted is read whenever NextClassics is an object, even if it has no
                    // ClassicsInfos.
                    itemForch.HasVoted = nextClObj.optInt("HasVoted");//是否已经投票
                }
                result.add(itemForch);
            }
            JSONObject freeReadObj = jsonObject.optJSONObject("FreeRead");
            //首免阅读
            if (freeReadObj != null) {
                // Missing fields fall back to the optInt and optString defaults rather than
                // throwing; the row itself is still added only when FreeReadList has entries.
                int freeReadTicNum = freeReadObj.optInt("FreeReadTicketNum");
                String actionUrl = freeReadObj.optString("ActionUrl");
                String title1 = freeReadObj.optString("Title");
                String howGetFree = freeReadObj.optString("WayGetFreeReadText");
                String resetUrl = freeReadObj.optString("FreeReadUrl");
                JSONArray dataArray = freeReadObj.optJSONArray("FreeReadList");
                if (dataArray != null && dataArray.length() > 0) {
                    FreeAreaViewItem readItem = new FreeAreaViewItem();
                    List<BookStoreItem> bookList = new ArrayList<>();
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject zhenArrObj = dataArray.getJSONObject(j);
                        BookStoreItem storeItem = new BookStoreItem(zhenArrObj);
                        bookList.add(storeItem);
                    }
                    readItem.Title = title1;
                    readItem.ItemType = 4;
                    readItem.FreeReadTicketNum = freeReadTicNum;
                    readItem.ActionUrl = actionUrl;
                    readItem.WayGetFreeReadText = howGetFree;
                    readItem.FreeReadUrl = resetUrl;
                    readItem.BookList = bookList;
                    result.add(readItem);
                }
            }
            //标签
            FreeAreaViewItem tags = new FreeAreaViewItem();
            tags.ItemType = 6;
            result.add(tags);
            JSONObject publicationLimitFree = jsonObject.optJSONObject("PublicationLimitFree");
            if (publicationLimitFree != null) {
                long banTime = publicationLimitFree.optLong("LimitFreeTime");
                title = publicationLimitFree.optString("Title");
                sub_title = publicationLimitFree.optString("Subtitle");
                loadMoreUrl = publicationLimitFree.optString("ActionUrl");
                JSONArray dataArray = publicationLimitFree.optJSONArray("Data");
                if (dataArray != null && dataArray.length() > 0) {
                    List<BookStoreItem> bookList = new ArrayList<>();
                    //指定为限免类型Item，顶部有限免标题
                    FreeAreaViewItem limitItem = new FreeAreaViewItem();
                    limitItem.Title = title;
                    // Same shape as the LimitFree row but ItemType 8, which processDataList moves
                    // near the end of the list.
                    limitItem.ItemType = 8;
                    limitItem.ActionUrl = loadMoreUrl;
                    limitItem.SubTitle = sub_title;
                    limitItem.ShowTitle = true;
                    limitItem.LimitFreeTime = banTime;
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject itemObject = dataArray.optJSONObject(j);
                        BookStoreItem item = new BookStoreItem(itemObject);
                        bookList.add(item);
                    }
                    limitItem.BookList = bookList;
                    result.add(limitItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11762);
        return result;
    }

    /**
     * Unlike getFreeAreaList, all failure paths pass null to the callback, so callers never
     * receive a response object from this request.
     */
    public void getRecommendList(final int gender, final FreeAreaPresenter.FreeAreaCallback callback) {
        AppMethodBeat.i(11772);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        // Unlike the free-area request, this one enables compression.
        builder.setCompressed(true);
        QDHttpClient get = builder.build();
        final String url = Urls.P2(String.valueOf(gender));
        get.get(mContext.toString(), url, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12286);
                if (callback != null) {
                    callback.onError(null);
                }
                AppMethodBeat.o(12286);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12294);
                JSONObject jsonObject = result.toJsonObject();
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onError(null);
                    }
                    AppMethodBeat.o(12294);
                    return;
                }
                // A missing Result counts as failure; every failure here is reported as
                // onError(null), which getDataList still treats as success with only the free-area
                // rows.
                int code = jsonObject.optInt("Result", -1);
                if (code == 0) {
                    if (callback != null) {
                        callback.onSuccess(parseRecommendData(jsonObject));
                    }
                } else {
                    if (callback != null) {
                        callback.onError(null);
                    }
                }
                AppMethodBeat.o(12294);
            }
        });
        AppMethodBeat.o(11772);
    }

    /**
     * Produces an optional cover row (ItemType 7) followed by one row per book across the server
     * groups (ItemType 5). There is no try here, so an exception propagates out of the onSuccess
     * callback instead of yielding a partial list.
     */
    private List<FreeAreaViewItem> parseRecommendData(JSONObject jsonObject) {
        AppMethodBeat.i(11831);
        ArrayList<FreeAreaViewItem> result = new ArrayList<>();
        JSONArray bannerArray = jsonObject.optJSONArray("CoverList");
        if (bannerArray != null && bannerArray.length() > 0) {
            //smart cover bar
            FreeAreaViewItem itemss = new FreeAreaViewItem();
            itemss.ItemType = 7;
            itemss.CoverList = new ArrayList<>();
            // Each cover entry keeps only Pic and ActionUrl.
            for (int j = 0; j < bannerArray.length(); j++) {
                JSONObject obj = bannerArray.optJSONObject(j);
                BookStoreSmartCoverItem smartItem = new BookStoreSmartCoverItem();
                smartItem.Pic = obj.optString("Pic");
                smartItem.ActionUrl = obj.optString("ActionUrl");
                itemss.CoverList.add(smartItem);
            }
            result.add(itemss);
        }
        JSONArray dataArray = jsonObject.optJSONArray("Group");
        if (dataArray != null && dataArray.length() > 0) {
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject groupObject = dataArray.optJSONObject(j);
                String title1 = groupObject.optString("Title");
                String subTitle = groupObject.optString("Subtitle");
                String urls = groupObject.optString("ActionUrl");
                JSONArray bookArray = groupObject.optJSONArray("Data");
                // Empty groups and the group with the title checked below both produce no rows,
                // yet they still consume an index j.
                if (bookArray != null && bookArray.length() != 0) {
                    //跳过限时免费分组
                    if (title1.equals("限时免费")) {
                        continue;
                    }
                    for (int k = 0; k < bookArray.length(); k++) {
                        JSONObject bookObject = bookArray.optJSONObject(k);
                        FreeAreaViewItem viewItem = new FreeAreaViewItem();
                        viewItem.addfrom = title1;
                        //相对于服务器序号来讲，本地序号顺延加1
                        viewItem.GroupPosition = j + 1;
                        viewItem.ItemType = 5;
                        // Only the first book of a group carries the section header (SubTitle,
                        // ShowTitle, ActionUrl), and the last is flagged lastBookInSection; a
                        // one-book group gets both on the same row.
                        if (k == 0) {
                            viewItem.SubTitle = subTitle;
                            viewItem.ShowTitle = true;
                            viewItem.ActionUrl = urls;
                        }
                        viewItem.Index = k;
                        viewItem.Title = title1;
                        if (k == bookArray.length() - 1) {
                            viewItem.lastBookInSection = true;
                        }
                        // Each row wraps a single book in Book, unlike the free-area rows that
                        // hold a BookList.
                        viewItem.Book = new BookStoreItem(bookObject);
                        result.add(viewItem);
                    }

                }
            }
        }
        AppMethodBeat.o(11831);
        return result;
    }

    /**
     * Reorders dataList in place. For ItemTypes 4, 7, 3, 6 and 8 it keeps the last matching row,
     * moves the cover row (7) to the front, then re-appends tag (6), publication (8), classics (3)
     * and free-read (4) in that order. Example: types [1,2,3,4,6,8,7,5,5] become
     * [7,1,2,5,5,6,8,3,4]. Null or empty input is left unchanged.
     */
    final void processDataList(List<FreeAreaViewItem> dataList) {
        AppMethodBeat.i(11882);
        if (dataList != null && dataList.size() > 0) {
            FreeAreaViewItem fy_smartCover = null;
            FreeAreaViewItem fy_chargeTag = null;
            FreeAreaViewItem fy_publicationFrree = null;
            FreeAreaViewItem fy_classics = null;
            FreeAreaViewItem fy_training_bookShop = null;
            // Later matches overwrite earlier ones, so if a type occurs twice only its last row is
            // moved.
            for (int i = 0; i < dataList.size(); i++) {
                FreeAreaViewItem item = dataList.get(i);
                if (4 == item.ItemType) {
                    fy_training_bookShop = item;
                }
                if (7 == item.ItemType) {
                    fy_smartCover = item;
                }
                if (3 == item.ItemType) {
                    fy_classics = item;
                }
                if (6 == item.ItemType) {
                    fy_chargeTag = item;
                }
                if (8 == item.ItemType) {
                    fy_publicationFrree = item;
                }
            }
            if (fy_smartCover != null) {
                //在最前
                dataList.remove(fy_smartCover);
                dataList.add(0, fy_smartCover);
            }
            if (fy_chargeTag != null) {
                // Each remove-then-add sends the row to the current end; the order of these blocks
                // fixes the final tail order.
                dataList.remove(fy_chargeTag);
                dataList.add(fy_chargeTag);
            }
            if (fy_publicationFrree != null) {
                dataList.remove(fy_publicationFrree);
                dataList.add(fy_publicationFrree);
            }
            if (fy_classics != null) {
                dataList.remove(fy_classics);
                dataList.add(fy_classics);
            }
            if (fy_training_bookShop != null) {
                //最后一个
                dataList.remove(fy_training_bookShop);
                dataList.add(fy_training_bookShop);
            }

        }
        AppMethodBeat.o(11882);
    }


    /**
     * Runs the two requests one after the other and gathers both into list, a fresh list per call.
     */
    public void getDataList(int gender) {
        AppMethodBeat.i(11891);
        final ArrayList<FreeAreaViewItem> list = new ArrayList<>();
        final int fGender = gender;
        getFreeAreaList(gender, new FreeAreaCallback() {
            @Override
            public void onSuccess(List<FreeAreaViewItem> dataList) {
                AppMethodBeat.i(11755);
                list.addAll(dataList);
                // The recommend request starts only after the free-area request succeeds; if the
                // free-area request fails, the view gets onError and no recommend request is made.
                getRecommendList(fGender, new FreeAreaCallback() {
                    @Override
                    public void onSuccess(List<FreeAreaViewItem> dataList) {
                        AppMethodBeat.i(12277);
                        list.addAll(dataList);
                        processDataList(list);
                        // processDataList runs on the combined list, so the cover row from the
                        // recommend response is moved ahead of the free-area sections.
                        getView().onSuccess(list);
                        AppMethodBeat.o(12277);
                    }

                    @Override
                    public void onError(QDHttpResp httpResp) {
                        // A recommend failure still reports success to the view, with only the
                        // free-area rows, reordered.
                        AppMethodBeat.i(12283);
                        processDataList(list);
                        getView().onSuccess(list);
                        AppMethodBeat.o(12283);
                    }
                });
                AppMethodBeat.o(11755);
            }


            @Override
            public void onError(QDHttpResp httpResp) {
                AppMethodBeat.i(11761);
                getView().onError(httpResp);
                AppMethodBeat.o(11761);
            }


        });
        AppMethodBeat.o(11891);
    }

    /**
     * onError may receive null: getRecommendList passes null on every failure, while
     * getFreeAreaList passes the response.
     */
    public interface FreeAreaCallback {
        void onSuccess(List<FreeAreaViewItem> items);

        void onError(QDHttpResp httpResp);
    }

    /**
     * Passes adCode and -1L to ChapterApi.b and reports the response to the view's ad callbacks.
     */
    public void getAD(String adCode) {
        AppMethodBeat.i(11897);
        ChapterApi.b(mContext, adCode, -1L, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(11898);
                getView().onLoadADError();
                AppMethodBeat.o(11898);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11892);
                JSONObject jsonObject = result.toJsonObject();
                // An unparseable body returns without calling either view callback, so the view
                // hears nothing in that case.
                if (jsonObject == null) {
                    AppMethodBeat.o(11892);
                    return;
                }
                // Unlike the other requests, optInt here defaults to 0, so a response without
                // Result is treated as success.
                final int code = jsonObject.optInt("Result");

                if (code == 0) {
                    final JSONArray adArray = jsonObject.optJSONArray("Data");
                    if (adArray != null) {
                        // Only the first element is passed on; an empty Data array makes
                        // optJSONObject(0) return null, and that null is handed to
                        // onLoadADSuccess.
                        final JSONObject data = adArray.optJSONObject(0);
                        getView().onLoadADSuccess(data);
                    } else {
                        getView().onLoadADError();
                    }
                } else {
                    getView().onLoadADError();
                }
                AppMethodBeat.o(11892);
            }
        });
        AppMethodBeat.o(11897);
    }
}
