/*
 * Supplies search-as-you-type results to a view from two sources: books on the local shelf that
 * match a keyword, and a server response made of suggestion sections. Shelf matching runs on the
 * IO thread pool and hands its list back through a Handler message that handleMessage passes to
 * the view. The server path has two steps: loadAssociateData sends the request and passes the
 * whole JSON object to the view, and resolveAssociateData separately turns such an object into an
 * ordered list of search items. Every callback checks for a null view before it touches the view.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.contract.ISearchAssociate;
import com.jaltelio.QDReader.ui.contract.DetailViewMarker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAssociatePresenter extends BasePresenter<ISearchAssociate.View> implements DetailViewMarker, Handler.Callback {
    /**
     * Keys inside the response's Data object. Each one names a section that resolveAssociateData
     * can parse, and FieldsOrder lists which sections to show and in what order.
     */
    private static final String AUTO_COMPLETE_AUTHOR_INFO_PAGES = "AutoCompleteAuthorInfoPages";
    private static final String BOOK_LIST_INFO_PAGE_LIST = "BookListInfoPageList";
    private static final String KEY_FIELDS_ORDER = "FieldsOrder";
    /**
     * What-code of the message that carries shelf matches; queryBookShelf and handleMessage use
     * the literal 0, which equals this value.
     */
    private static final int LOAD_BOOKSHELF_FINISH = 0;
    private static final String REDEEM_CODE_PAGE_LIST = "RedeemCodePageList";
    private static final String ROLE_LIST = "RoleList";
    private static final String SIMPLE_BOOK_INFO_PAGE_LIST = "SimpleBookInfoPageList";
    private Context mContext;
    /**
     * Created with this presenter as its callback, so messages sent from the IO pool end up in
     * handleMessage.
     */
    private ActivityHandler handler;

    public SearchAssociatePresenter(Context context, ISearchAssociate.View view) {
        AppMethodBeat.i(11585);
        this.mContext = context;
        this.handler = new ActivityHandler(this);
        attachView(view);
        AppMethodBeat.o(11585);
    }

    public void loadData(String keyword, String extra, int type) {
    }

    public void loadMore(String keyword, int pageIndex, int type) {
    }

    public void loadBookShelf(final String keyword) {
        AppMethodBeat.i(11590);
        // The shelf scan runs off the calling thread, and its result comes back only through the
        // handler, never as a return value.
        ThreadPools.getIoPool().execute(() -> queryBookShelf(keyword));
        AppMethodBeat.o(11590);
    }

    private void queryBookShelf(String keyword) {
        AppMethodBeat.i(11689);
        List<SearchItem> items = SearchApi.i(keyword, QDBookManager.getInstance().getVisibleBooks());
        // A plain Message with what set to 0 carries the list; handleMessage casts obj back to a
        // List without checking its type.
        Message message = new Message();
        message.what = 0;
        message.obj = items;
        this.handler.sendMessage(message);
        AppMethodBeat.o(11689);
    }

    public void loadAssociateData(String keyword, int type) {
        AppMethodBeat.i(11599);
        // Type 4 is sent to the server as type 1, and every other type is sent unchanged; for
        // example, loadAssociateData("abc", 4) requests with type 1.
        if (type == 4) {
            type = 1;
        }
        SearchApi.h(this.mContext, keyword, type, new ResultCallback() {
            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onError(QDHttpResp httpResp) {
                AppMethodBeat.i(11858);
                if (SearchAssociatePresenter.this.getView() != null) {
                    SearchAssociatePresenter.this.getView().onLoadAssociateFailed(httpResp.getErrorMessage());
                }
                AppMethodBeat.o(11858);
            }

            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onSuccess(QDHttpResp httpResp) {
                AppMethodBeat.i(11850);
                if (SearchAssociatePresenter.this.getView() != null) {
                    // Failure is reported in three cases: the HTTP call failed, the body did not
                    // parse to a JSON object, or its Result field is non-zero, in which case the
                    // server's Message text is shown. optInt yields 0 when Result is absent, so a
                    // body without Result counts as success.
                    if (httpResp.isSuccess()) {
                        JSONObject jsonObject = httpResp.toJsonObject();
                        if (jsonObject != null) {
                            int optInt = jsonObject.optInt("Result");
                            String optString = jsonObject.optString("Message");
                            if (optInt != 0) {
                                SearchAssociatePresenter.this.getView().onLoadAssociateFailed(optString);
                            } else {
                                // On success the whole response object goes to the view rather
                                // than a parsed list; turning it into items is the job of
                                // resolveAssociateData.
                                SearchAssociatePresenter.this.getView().onLoadAssociateSuccess(jsonObject);
                            }
                        } else {
                            SearchAssociatePresenter.this.getView().onLoadAssociateFailed(httpResp.getErrorMessage());
                        }
                    } else {
                        SearchAssociatePresenter.this.getView().onLoadAssociateFailed(httpResp.getErrorMessage());
                    }
                }
                AppMethodBeat.o(11850);
            }
        });
        AppMethodBeat.o(11599);
    }

    public void resolveAssociateData(JSONObject jsonObject, String keyword, int type) {
        AppMethodBeat.i(11670);
        // When the response or the view is null nothing happens, not even onFixAssociateData.
        if (jsonObject != null && getView() != null) {
            if (jsonObject.optInt("Result") == 0) {
                try {
                    List<String> fieldsOrder = new ArrayList<>();
                    List<SearchItem> searchItems = new ArrayList<>();
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // A missing Data object skips onLoadAssociateList entirely, but
                    // onFixAssociateData below still runs.
                    if (data != null) {
                        JSONArray orderArray = data.optJSONArray(KEY_FIELDS_ORDER);
                        // The server's order is used when FieldsOrder is a non-empty array, and
                        // blank entries in it are dropped. If it is missing or empty, the default
                        // order below applies; it leaves out REDEEM_CODE_PAGE_LIST, so redeem
                        // codes appear only when the server names them.
                        if (orderArray != null && orderArray.length() > 0) {
                            for (int index = 0; index < orderArray.length(); index++) {
                                String field = orderArray.optString(index);
                                if (!StringUtils2.isEmpty(field)) {
                                    fieldsOrder.add(field);
                                }
                            }
                        } else {
                            // Default section order when the server sends none
                            fieldsOrder.add(AUTO_COMPLETE_AUTHOR_INFO_PAGES);
                            fieldsOrder.add(ROLE_LIST);
                            fieldsOrder.add(SIMPLE_BOOK_INFO_PAGE_LIST);
                            fieldsOrder.add(BOOK_LIST_INFO_PAGE_LIST);
                        }
                        // Sections are appended in fieldsOrder order, so FieldsOrder ["RoleList",
                        // "BookListInfoPageList"] yields role items followed by book-list items,
                        // with no author or simple book items. Unknown names are ignored, a
                        // missing or empty section adds nothing, and a name listed twice adds its
                        // section twice.
                        for (int index = 0; index < fieldsOrder.size(); index++) {
                            String field = fieldsOrder.get(index);
                            if (StringUtils2.isEmpty(field)) {
                                continue;
                            }
                            if (BOOK_LIST_INFO_PAGE_LIST.equals(field)) {
                                JSONArray array = data.optJSONArray(BOOK_LIST_INFO_PAGE_LIST);
                                if (array != null && array.length() > 0) {
                                    searchItems.addAll(SearchApi.b(array));
                                }
                            } else if (AUTO_COMPLETE_AUTHOR_INFO_PAGES.equals(field)) {
                                JSONArray array = data.optJSONArray(AUTO_COMPLETE_AUTHOR_INFO_PAGES);
                                if (array != null && array.length() > 0) {
                                    searchItems.addAll(SearchApi.parseAuthorItems(array, keyword));
                                }
                            } else if (ROLE_LIST.equals(field)) {
                                JSONArray array = data.optJSONArray(ROLE_LIST);
                                if (array != null && array.length() > 0) {
                                    searchItems.addAll(SearchApi.parseRoleItems(array, keyword));
                                }
                            } else if (SIMPLE_BOOK_INFO_PAGE_LIST.equals(field)) {
                                JSONArray array = data.optJSONArray(SIMPLE_BOOK_INFO_PAGE_LIST);
                                if (array != null && array.length() > 0) {
                                    // Only the simple book section is parsed with the request type
                                    // as well as the keyword.
                                    searchItems.addAll(SearchApi.c(array, keyword, type));
                                }
                            } else if (REDEEM_CODE_PAGE_LIST.equals(field)) {
                                JSONArray array = data.optJSONArray(REDEEM_CODE_PAGE_LIST);
                                if (array != null && array.length() > 0) {
                                    searchItems.addAll(SearchApi.parseRedeemCodeItems(array, keyword));
                                }
                            }
                        }
                        getView().onLoadAssociateList(searchItems);
                    }
                } catch (Exception e) {
                    // An exception while parsing discards every item gathered so far, because
                    // onLoadAssociateList is never reached; the view still gets
                    // onFixAssociateData.
                    e.printStackTrace();
                }
            }
            // Runs whenever the response and the view are non-null, even when Result is non-zero
            // or parsing threw.
            getView().onFixAssociateData();
        }
        AppMethodBeat.o(11670);
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(11681);
        if (message.what == 0 && getView() != null) {
            getView().onLoadBookShelf((List) message.obj);
        }
        AppMethodBeat.o(11681);
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }
}
