/*
 * Fetches a page of the new-book collection from the network and turns its JSON into a list of
 * FictionSelectionItem columns for the attached view. loadData starts the request and hands the
 * raw JSON back to the view: onLoadSuccess for the first page and onLoadMoreSuccess otherwise. The
 * public resolveData and resolveMoreData take that JSON, build the columns through getColumn and
 * its helpers, and push the result back through bindView or bindMoreView. loadData records the
 * site in CurrentSiteId, which every parsed book carries and which exchange uses to ask for a
 * replacement batch. Every method pairs AppMethodBeat.i and AppMethodBeat.o with the same id, and
 * each early return closes its pair before leaving.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.FictionSelectionAD;
import com.jaltelio.QDReader.repository.entity.FictionSelectionAuthorRecommend;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBetBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.repository.entity.NewBookTopNoticeModel;
import com.jaltelio.QDReader.ui.contract.INewBookCollection;
import com.jaltelio.QDReader.ui.contract.BookshelfViewMarker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBookCollectionPresenter extends BasePresenter<INewBookCollection.View> implements BookshelfViewMarker {
    private final Context mContext;
    /**
     * Only getAuthorRecommendBooks uses this instance; the type 7 branch of getColumn creates its
     * own Gson.
     */
    private final Gson mGson;
    /**
     * Written only by loadData and 0 until the first call; getRelevantBooks stamps it on each book
     * and exchange sends it.
     */
    private int CurrentSiteId;

    public NewBookCollectionPresenter(Context context, INewBookCollection.View view) {
        AppMethodBeat.i(11929);
        this.mContext = context;
        mGson = new Gson();
        // The view is attached at construction so that the network callbacks and parsers can reach
        // it through getView().
        attachView(view);
        AppMethodBeat.o(11929);
    }

    @Override
    public void start() {
        AppMethodBeat.i(11936);
        super.start();
        AppMethodBeat.o(11936);
    }

    public void loadData(final int siteId, final int pageIndex, int pageSize) {
        AppMethodBeat.i(11943);
        // Recorded before the request is sent, so exchange and later parsing use this site even
        // while the response is still pending.
        CurrentSiteId = siteId;
        ListApi.getNewBookCollection(mContext, siteId, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(11765);
                // A failure is dropped silently when the view is gone or no response object was
                // passed.
                if (getView() != null && qdHttpResp != null) {
                    getView().onLoadFailed(qdHttpResp.getErrorMessage());
                }
                AppMethodBeat.o(11765);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(11756);
                // The trace pair must be closed on this early return as well, or the i/o calls
                // would be unbalanced.
                if (qdHttpResp == null) {
                    AppMethodBeat.o(11756);
                    return;
                }
                JSONObject data = qdHttpResp.getJson();
                if (data != null && getView() != null) {
                    // Only pageIndex 1 counts as a fresh load; any other value, including 0, is
                    // reported as load-more.
                    if (pageIndex == 1) {
                        getView().onLoadSuccess(data);
                    } else {
                        getView().onLoadMoreSuccess(data);
                    }
                }
                AppMethodBeat.o(11756);
            }
        });
        AppMethodBeat.o(11943);
    }

    public void resolveData(JSONObject data) {
        // Any exception is logged and the columns built before it are still bound, so a null data
        // argument ends with an empty list being bound. A non-zero Result binds an empty list
        // without a title change.
        AppMethodBeat.i(11981);
        ArrayList<FictionSelectionItem> listItems = new ArrayList<>();
        try {
            int resultCode = data.optInt("Result");
            if (resultCode == 0) {
                JSONObject itemData = data.optJSONObject("Data");
                if (itemData != null) {
                    String title = itemData.optString("Title");
                    String helpActionUrl = itemData.optString("HelpActionUrl");
                    // A blank title leaves the current header alone, while the help URL is passed
                    // even if it is empty.
                    if (!StringUtils2.isBlank(title) && getView() != null) {
                        getView().onTitleChanged(title, helpActionUrl);
                    }
                    //  Adv
                    JSONObject yStarInfo = itemData.optJSONObject("Adv");
                    // The order of the getColumn calls sets the display order: Adv, Rinse,
                    // AuthorRec, LatestNewInvest, Wandering, NewBookPath, Bet and then Recommend.
                    listItems = getColumn(listItems, yStarInfo, 7);

                    // Rinse
                    JSONObject rinseListObject = itemData.optJSONObject("Rinse");
                    listItems = getColumn(listItems, rinseListObject, 0);

                    // Read here but appended only after the author recommendation column, so it is
                    // displayed fourth.
                    JSONObject notice = itemData.optJSONObject("LatestNewInvest");

                    //Author Rec
                    JSONObject authorRec = itemData.optJSONObject("AuthorRec");
                    listItems = getColumn(listItems, authorRec, 6);

                    // LatestNewInvest
                    listItems = getColumn(listItems, notice, 3);

                    JSONObject theme = itemData.optJSONObject("Wandering");
                    listItems = getColumn(listItems, theme, 2);

                    // NewBookPath
                    JSONObject newBookPath = itemData.optJSONObject("NewBookPath");
                    listItems = getColumn(listItems, newBookPath, 4);

                    // Bet, then Recommend
                    JSONObject recommendObject = itemData.optJSONObject("Recommend");
                    // Recommend is read first, but Bet is appended ahead of it so that the bet
                    // card sits above the recommendation list.
                    JSONObject betObject = itemData.optJSONObject("Bet");
                    listItems = getColumn(listItems, betObject, 5);
                    listItems = getColumn(listItems, recommendObject, 1);
                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        if (getView() != null) {
            getView().bindView(listItems);
        }
        AppMethodBeat.o(11981);
    }


    public void resolveMoreData(ArrayList<FictionSelectionItem> listItems, JSONObject data) {
        // Appends the next page of Recommend books to the existing type 1 column. hasMore2 starts
        // true, so a non-zero Result, a missing Data or a missing Recommend still tells the view
        // that more may follow.
        AppMethodBeat.i(12018);
        boolean hasMore2 = true;
        try {
            int resultCode = data.optInt("Result");
            if (resultCode == 0) {
                JSONObject itemData = data.optJSONObject("Data");
                if (itemData != null) {
                    JSONObject recommendObject = itemData.optJSONObject("Recommend");
                    if (recommendObject != null) {

                        FictionSelectionItem fictionSelectionItem = null;
                        // The first type 1 item wins. If listItems is null, a new column is still
                        // filled, but it is attached nowhere and bindMoreView receives null.
                        if (listItems != null) {
                            for (FictionSelectionItem item : listItems) {
                                if (item.Type == 1) {
                                    fictionSelectionItem = item;
                                    break;
                                }
                            }
                        }
                        if (fictionSelectionItem == null) {
                            fictionSelectionItem = new FictionSelectionItem();
                            fictionSelectionItem.Type = 1;
                            fictionSelectionItem.Title = recommendObject.optString("Title");
                            fictionSelectionItem.SubTitle = recommendObject.optString("SubTitle");
                            fictionSelectionItem.StatId = recommendObject.optString("StatId");
                            if (listItems != null) {
                                listItems.add(fictionSelectionItem);
                            }
                        }

                        JSONArray mItems = recommendObject.optJSONArray("Items");
                        if (fictionSelectionItem.bookItems == null) {
                            fictionSelectionItem.bookItems = new ArrayList<>();
                        }
                        ArrayList<FictionSelectionBookItem> tempList = getRelevantBooks(mItems, fictionSelectionItem.StatId);
                        fictionSelectionItem.bookItems.addAll(tempList);
                        // A page with 10 parsed books keeps paging open; a page with 0 books, or
                        // with an Items array whose entries are all non-objects, sets it to false.
                        hasMore2 = tempList.size() != 0;
                    }
                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        if (getView() != null) {
            getView().bindMoreView(listItems, hasMore2);
        }
        AppMethodBeat.o(12018);
    }

    /**
     * Parses one column of the given type and appends it to the list when it has content.
     */
    private ArrayList<FictionSelectionItem> getColumn(ArrayList<FictionSelectionItem> listItems, JSONObject mItemData, int Type) {
        // Mutates and returns the list it was given, and a null column object leaves it unchanged.
        // Type 7 maps the whole object to NewBookTopNoticeModel. Type 4 reads ads, type 5 reads a
        // single bet book and type 6 reads an author recommendation from "Item". Every other type
        // reads a plain book list. Each branch appends only when it found content.
        AppMethodBeat.i(12065);
        if (mItemData != null) {
            FictionSelectionItem fictionSelectionItem = new FictionSelectionItem();
            fictionSelectionItem.Type = Type;
            fictionSelectionItem.Title = mItemData.optString("Title");
            fictionSelectionItem.SubTitle = mItemData.optString("SubTitle");
            fictionSelectionItem.StatId = mItemData.optString("StatId");
            JSONArray mItems = mItemData.optJSONArray("Items");

            // The whole column JSON goes through Gson, and the notice is kept only when its
            // description is non-empty.
            if (Type == 7) {
                NewBookTopNoticeModel model = new Gson().fromJson(mItemData.toString(),
                        NewBookTopNoticeModel.class);
                fictionSelectionItem.mNewBookTopNoticeModel = model;
                if (model != null && !TextUtils.isEmpty(model.getDescription())) {
                    listItems.add(fictionSelectionItem);
                }
            } else if (Type == 4) {
                ArrayList<FictionSelectionAD> adList = getADList(mItems, fictionSelectionItem.StatId);
                fictionSelectionItem.adItems = adList;
                // getADList always returns a list, so only emptiness decides whether the column is
                // shown.
                if (adList != null && adList.size() > 0) {
                    listItems.add(fictionSelectionItem);
                }
            } else if (Type == 5) {
                FictionSelectionBetBookItem item = getBetBook(mItemData);
                if (item != null) {
                    fictionSelectionItem.betBookItem = item;
                    listItems.add(fictionSelectionItem);
                }
            } else if (Type == 6) {
                FictionSelectionAuthorRecommend item = getAuthorRecommendBooks(mItemData.optJSONObject("Item"));
                fictionSelectionItem.authorRecommendItem = item;
                if (item != null) {
                    listItems.add(fictionSelectionItem);
                }
            } else {
                // Reached for types 0, 1, 2 and 3 as resolveData calls them. getRelevantBooks
                // never returns null, so size() is safe here.
                ArrayList<FictionSelectionBookItem> tempList = getRelevantBooks(mItems, fictionSelectionItem.StatId);
                fictionSelectionItem.bookItems = tempList;
                if (tempList.size() > 0) {
                    listItems.add(fictionSelectionItem);
                }
            }
            // Set after the item may already be in the list; the list holds the same object, so
            // the view still sees the URL.
            fictionSelectionItem.HelpUrl = mItemData.optString("HelpUrl");
        }
        AppMethodBeat.o(12065);
        return listItems;
    }

    private ArrayList<FictionSelectionBookItem> getRelevantBooks(JSONArray mItems, String StatId) {
        // A null array yields an empty list, never null, and array entries that are not objects
        // are skipped.
        AppMethodBeat.i(12100);
        ArrayList<FictionSelectionBookItem> bookItems = new ArrayList<>();
        if (mItems != null) {
            int length2 = mItems.length();
            for (int j = 0; j < length2; j++) {
                JSONObject itemObj = mItems.optJSONObject(j);
                if (itemObj != null) {
                    FictionSelectionBookItem item = new FictionSelectionBookItem();
                    setBookField(item, itemObj);
                    item.statId = StatId;
                    item.siteId = CurrentSiteId;

                    // The seeker count is stored both as seekingUserCount and investUserCount. A
                    // top-level Count then overrides investUserCount: SeekingUsers.Count 5 with
                    // Count 12 gives 5 and 12.
                    JSONObject seekingUsersObject = itemObj.optJSONObject("SeekingUsers");
                    if (seekingUsersObject != null) {
                        item.seekingUserCount = seekingUsersObject.optLong("Count");

                        ArrayList<String> seekingUsers = new ArrayList<>();
                        JSONArray userArray = seekingUsersObject.optJSONArray("Users");
                        if (userArray != null) {
                            for (int k = 0; k < userArray.length(); k++) {
                                JSONObject userObj = userArray.optJSONObject(k);
                                if (userObj != null) {
                                    // A user without UserIcon contributes an empty string, because
                                    // optString defaults to "" for a missing key.
                                    seekingUsers.add(userObj.optString("UserIcon"));
                                }
                            }
                        }
                        item.seekingUsers = seekingUsers;
                        item.investUserCount = seekingUsersObject.optLong("Count");

                    }
                    if (itemObj.has("Count")) {
                        item.investUserCount = itemObj.optLong("Count");
                    }

                    // Shelf membership is captured when the book is parsed and is not refreshed if
                    // the shelf changes later.
                    item.isInBookShelf = QDBookManager.getInstance().isBookAvailable(item.bookId);

                    item.userName = itemObj.optString("UserName");
                    item.recommendId = itemObj.optLong("RecommendId");
                    bookItems.add(item);
                }
            }
        }
        AppMethodBeat.o(12100);
        return bookItems;
    }

    private ArrayList<FictionSelectionAD> getADList(JSONArray mItems, String StatId) {
        // Same null-to-empty rule as getRelevantBooks; each ad carries the column StatId so events
        // can be tied to it.
        AppMethodBeat.i(12122);
        ArrayList<FictionSelectionAD> adItems = new ArrayList<>();
        if (mItems != null) {
            int length3 = mItems.length();
            for (int l = 0; l < length3; l++) {
                JSONObject itemObj = mItems.optJSONObject(l);
                if (itemObj != null) {
                    FictionSelectionAD item = new FictionSelectionAD();
                    item.statId = StatId;
                    item.Name = itemObj.optString("Name");
                    item.BackImage = itemObj.optString("BackImage");
                    item.ActionUrl = itemObj.optString("ActionUrl");
                    adItems.add(item);
                }
            }
        }
        AppMethodBeat.o(12122);
        return adItems;
    }

    private FictionSelectionBetBookItem getBetBook(JSONObject mItemData) {
        AppMethodBeat.i(12143);
        // Only the first entry of Items is used. A missing or empty array, or a non-object first
        // entry, returns null and getColumn then drops the column.
        JSONArray mItems = mItemData.optJSONArray("Items");
        if (mItems != null && mItems.length() > 0) {
            JSONObject itemObj = mItems.optJSONObject(0);
            if (itemObj != null) {
                FictionSelectionBetBookItem item = new FictionSelectionBetBookItem();
                setBookField(item, itemObj);
                item.setBetDesc(itemObj.optString("BetDesc", ""));
                item.setBetOnNum(itemObj.optInt("BetOnNum", 0));
                item.setBetNotOnNum(itemObj.optInt("BetNotOnNum", 0));
                // The trace pair is closed before this mid-method return, as at every exit.
                AppMethodBeat.o(12143);
                return item;
            }
        }
        AppMethodBeat.o(12143);
        return null;
    }

    private FictionSelectionAuthorRecommend getAuthorRecommendBooks(JSONObject itemObj) {
        AppMethodBeat.i(12106);
        // Gson maps the object by field names; a null input returns null, which makes getColumn
        // skip the column.
        if (itemObj != null) {
            FictionSelectionAuthorRecommend item = mGson.fromJson(itemObj.toString(), FictionSelectionAuthorRecommend.class);
            AppMethodBeat.o(12106);
            return item;
        }
        AppMethodBeat.o(12106);
        return null;
    }

    private void setBookField(FictionSelectionBookItem item, JSONObject itemObj) {
        AppMethodBeat.i(12170);
        // Missing keys give 0 for the numeric fields and "" for the string fields through the opt*
        // defaults, so a partial book object never throws here.
        item.bookId = itemObj.optLong("BookId");
        item.bookName = itemObj.optString("BookName");
        item.authorId = itemObj.optLong("AuthorId");
        item.authorName = itemObj.optString("AuthorName");
        item.category = itemObj.optString("CategoryName");
        item.categoryId = itemObj.optInt("CategoryId");
        item.description = itemObj.optString("Description", "");
        item.recommendName = itemObj.optString("RecommendName");
        item.recommendType = itemObj.optInt("RecommendType");
        item.ownerId = itemObj.optLong("OwnerId");
        item.bookStatus = itemObj.optString("BookStatus");
        item.ownerIcon = itemObj.optString("OwnerIcon");
        item.ownerName = itemObj.optString("OwnerName");
        item.wordsCount = itemObj.optLong("WordsCount");
        item.algInfo = itemObj.optString("AlgInfo");
        AppMethodBeat.o(12170);
    }

    /**
     * Requests another batch of books for the current site.
     */
    public void exchange() {
        // Uses CurrentSiteId, so it should follow a loadData call, or it asks for site 0. Results
        // go to onExchange, and failures go to onExchangeFailed.
        AppMethodBeat.i(12023);
        ListApi.getExchangeBooks(mContext, CurrentSiteId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(11766);
                if (getView() != null) {
                    getView().onExchangeFailed(error.getErrorMessage());
                }
                AppMethodBeat.o(11766);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11757);
                if (result == null) {
                    AppMethodBeat.o(11757);
                    return;
                }
                JSONObject data = result.getJson();
                // A response without a JSON body is ignored and the view is not notified.
                if (data == null) {
                    AppMethodBeat.o(11757);
                    return;
                }
                if (getView() != null) {
                    // The parsed list can be null when the response has no Data object, so the
                    // view must handle null.
                    getView().onExchange(resolveExchangeData(data));
                }
                AppMethodBeat.o(11757);
            }
        });
        AppMethodBeat.o(12023);
    }

    private ArrayList<FictionSelectionBookItem> resolveExchangeData(JSONObject data) {
        // Unlike resolveData, this does not check Result; any Data object is parsed, and a missing
        // one returns null rather than an empty list.
        AppMethodBeat.i(12178);
        JSONObject mItemData = data.optJSONObject("Data");
        if (mItemData != null) {
            ArrayList<FictionSelectionBookItem> list = getRelevantBooks(mItemData.optJSONArray("Items"), mItemData.optString("StatId"));
            AppMethodBeat.o(12178);
            return list;
        }
        AppMethodBeat.o(12178);
        return null;
    }
}
