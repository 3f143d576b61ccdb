/*
 * Turns actions on a recommended book list's detail screen into requests and routes each outcome
 * back to the attached view: favoring or disliking a book, collecting the list, filtering or
 * paging its books, fetching tips, deleting a book or the whole list, and adding a book to the
 * local shelf. Most network methods hand a JsonHttpCallback to a BookNetApi call and read the
 * reply's integer "Result" and string "Message". In those callbacks 0 means success, -2 leads to
 * the login prompt through commonHandleNoLogin, and other codes usually reach handleRequestFailed.
 * Most success callbacks check isViewAttached before touching the view, so late replies are
 * dropped. The only state is the Context given at construction, used for requests, string
 * resources and starting an activity.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailAbnormalActivity;
import com.jaltelio.QDReader.ui.contract.IRecomBookListDetailContract;
import com.jaltelio.QDReader.ui.contract.ConfigViewMarker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class RecomBookListDetailPresenter extends BasePresenter<IRecomBookListDetailContract.View> implements ConfigViewMarker {
    /**
     * Kept for the presenter's lifetime and passed to each request; also used for fallback string
     * resources and to start the abnormal-list activity.
     */
    private Context mContext;

    public RecomBookListDetailPresenter(Context context, IRecomBookListDetailContract.View view) {
        AppMethodBeat.i(11697);
        this.mContext = context;
        // The view is attached immediately because the callbacks below check isViewAttached before
        // calling it.
        attachView(view);
        AppMethodBeat.o(11697);
    }

    /**
     * Shared transport-failure path: shows the response's own error text on the view; when the
     * response is null the view gets no call at all.
     */
    private void commonHandleRequestFailed(QDHttpResp qDHttpResp) {
        AppMethodBeat.i(11776);
        if (isViewAttached() && qDHttpResp != null && getView() != null) {
            getView().handleRequestFailed(qDHttpResp.getErrorMessage());
        }
        AppMethodBeat.o(11776);
    }

    /**
     * Shared not-logged-in path, reached both from isLogoutHandled and from a "Result" of -2; it
     * only asks the view to log in and does not resend the request.
     */
    private void commonHandleNoLogin() {
        AppMethodBeat.i(11786);
        if (isViewAttached() && getView() != null) {
            getView().login();
        }
        AppMethodBeat.o(11786);
    }

    /**
     * Sends a favor change for one book in the list, with type passed through unchanged; on Result
     * 0 the view updates that book's favor state by bookId.
     */
    public void favorBook(long listId, long bookId, final int type) {
        AppMethodBeat.i(11727);
        BookNetApi.h(this.mContext, listId, bookId, type, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(11928);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(11928);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(11922);
                RecomBookListDetailPresenter.this.commonHandleRequestFailed(qDHttpResp);
                AppMethodBeat.o(11922);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(11918);
                // A missing "Result" defaults to -1, which falls into the generic-failure branch
                // rather than success; a missing "Message" becomes an empty string.
                int optInt = jSONObject.optInt("Result", -1);
                String optString = jSONObject.optString("Message", "");
                // A reply that arrives after the view detached is dropped without any view call.
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(11918);
                } else if (optInt == 0) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().showChangeFavorView(bookId);
                    }
                    AppMethodBeat.o(11918);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(11918);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(11918);
                }
            }
        });
        AppMethodBeat.o(11727);
    }

    /**
     * Same request and reply handling as favorBook, except that success updates the book's dislike
     * state instead.
     */
    public void dislikeBook(long listId, long bookId, final int type) {
        AppMethodBeat.i(11717);
        BookNetApi.g(this.mContext, listId, bookId, type, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(11982);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(11982);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(11976);
                RecomBookListDetailPresenter.this.commonHandleRequestFailed(qDHttpResp);
                AppMethodBeat.o(11976);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(11970);
                int optInt = jSONObject.optInt("Result", -1);
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(11970);
                } else if (optInt == 0) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().showChangeDisLikeView(bookId);
                    }
                    AppMethodBeat.o(11970);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(11970);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(11970);
                }
            }
        });
        AppMethodBeat.o(11717);
    }

    /**
     * Sends a collection change for the whole list with type passed through; on success the
     * server's "Message" text itself, possibly empty, is handed to showChangeCollectionView.
     */
    public void collectList(long listId, final int type) {
        AppMethodBeat.i(11712);
        BookNetApi.c(this.mContext, listId, type, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12254);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(12254);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(12249);
                RecomBookListDetailPresenter.this.commonHandleRequestFailed(qDHttpResp);
                AppMethodBeat.o(12249);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(12246);
                int optInt = jSONObject.optInt("Result", -1);
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(12246);
                } else if (optInt == 0) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().showChangeCollectionView(optString);
                    }
                    AppMethodBeat.o(12246);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(12246);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(12246);
                }
            }
        });
        AppMethodBeat.o(11712);
    }

    /**
     * Loads one page of the list narrowed by filterKey and three filter ids; pageSize is passed to
     * the request before pageIndex, the same order loadData uses.
     */
    public void filterData(long listId, String filterKey, long filterId1, long filterId2, long filterId3, int pageIndex, int pageSize) {
        AppMethodBeat.i(11735);
        BookNetApi.i(this.mContext, listId, filterKey, filterId1, filterId2, filterId3, pageSize, pageIndex, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12046);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(12046);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(12039);
                // A transport failure is reported twice: showLoadDataFailed gets the response's
                // error text (empty when the response is null), and handleFilterFailed gets no
                // JSON and the callback's message.
                if (RecomBookListDetailPresenter.this.isViewAttached() && RecomBookListDetailPresenter.this.getView() != null) {
                    RecomBookListDetailPresenter.this.getView().showLoadDataFailed(qDHttpResp == null ? "" : qDHttpResp.getErrorMessage());
                    RecomBookListDetailPresenter.this.getView().handleFilterFailed(null, message);
                }
                AppMethodBeat.o(12039);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(12028);
                int optInt = jSONObject.optInt("Result", -1);
                JSONObject optJSONObject = jSONObject.optJSONObject("Data");
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(12028);
                } else if (optInt == 0 && optJSONObject != null) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().showData(optJSONObject);
                    }
                    AppMethodBeat.o(12028);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        // handleFilterFailed receives the full reply JSON first, then
                        // handleRequestFailed shows the server message.
                        RecomBookListDetailPresenter.this.getView().handleFilterFailed(jSONObject, optString);
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(12028);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(12028);
                }
            }
        });
        AppMethodBeat.o(11735);
    }

    /**
     * Loads one page of the list; listId is captured by the callback so the -604 and -605 branches
     * can pass it to the abnormal-list screen.
     */
    public void loadData(final long listId, int pageIndex, int pageSize) {
        AppMethodBeat.i(11704);
        BookNetApi.m(this.mContext, listId, pageSize, pageIndex, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12144);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(12144);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(12138);
                if (RecomBookListDetailPresenter.this.isViewAttached() && RecomBookListDetailPresenter.this.getView() != null) {
                    // Prefers the response's own error text and falls back to the callback's
                    // message when the response is null; the success path below also reaches here
                    // with a null response.
                    RecomBookListDetailPresenter.this.getView().showLoadDataFailed(qDHttpResp != null ? qDHttpResp.getErrorMessage() : message);
                }
                AppMethodBeat.o(12138);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(12127);
                int optInt = jSONObject.optInt("Result", -1);
                JSONObject optJSONObject = jSONObject.optJSONObject("Data");
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(12127);
                } else if (optInt == 0 && optJSONObject != null) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().showData(optJSONObject);
                    }
                    AppMethodBeat.o(12127);
                } else if (optInt == -604) {
                    RecomBookListDetailPresenter.this.handleAbnormalList(listId, 2, false, optString);
                    AppMethodBeat.o(12127);
                } else if (optInt == -605) {
                    RecomBookListDetailPresenter.this.handleAbnormalList(listId, 2, true, optString);
                    AppMethodBeat.o(12127);
                } else if (optInt != -2) {
                    // Other non-login codes reuse onFailed with a null response, so the view shows
                    // this message; a blank server message is replaced by a string resource, e.g.
                    // Result -1 with "Message" "" shows the resource text.
                    onFailed(null, StringUtils2.isBlank(optString) ? RecomBookListDetailPresenter.this.mContext.getString(R.string.ajd) : optString);
                    AppMethodBeat.o(12127);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(12127);
                }
            }
        });
        AppMethodBeat.o(11704);
    }

    /**
     * Opens RecomBookListDetailAbnormalActivity with the list id, type, collection flag and
     * message as extras, then finishes the current view; the extra keys are the names the
     * receiving activity must read them by.
     */
    private void handleAbnormalList(long id, int type, boolean collection, String message) {
        AppMethodBeat.i(11808);
        if (this.mContext != null) {
            Intent intent = new Intent(this.mContext, RecomBookListDetailAbnormalActivity.class);
            intent.putExtra("Id", id);
            intent.putExtra("Type", type);
            intent.putExtra("Collection", collection);
            intent.putExtra("Message", message);
            this.mContext.startActivity(intent);
        }
        // The view is finished even when the context was null and no activity was started.
        if (getView() != null) {
            getView().finish();
        }
        AppMethodBeat.o(11808);
    }

    /**
     * Fetches tips for the list and forwards the raw reply or the failure message; unlike the
     * other requests it neither reads "Result" nor overrides isLogoutHandled, so any parsed reply
     * reaches handleGetTipListSuccess.
     */
    public void getTipList(long listId) {
        AppMethodBeat.i(11814);
        BookNetApi.t(this.mContext, listId, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(12219);
                if (RecomBookListDetailPresenter.this.getView() != null) {
                    RecomBookListDetailPresenter.this.getView().handleGetTipListFailed(message);
                }
                AppMethodBeat.o(12219);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(12213);
                if (RecomBookListDetailPresenter.this.getView() != null) {
                    RecomBookListDetailPresenter.this.getView().handleGetTipListSuccess(jSONObject);
                }
                AppMethodBeat.o(12213);
            }
        });
        AppMethodBeat.o(11814);
    }

    /**
     * Removes one book from the list; on success the view gets the server message, or a string
     * resource when that is blank, together with bookId.
     */
    public void deleteBook(long listId, long bookId) {
        AppMethodBeat.i(11760);
        BookNetApi.e(this.mContext, listId, bookId, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12085);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(12085);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(12079);
                RecomBookListDetailPresenter.this.commonHandleRequestFailed(qDHttpResp);
                AppMethodBeat.o(12079);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(12071);
                int optInt = jSONObject.optInt("Result", -1);
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(12071);
                } else if (optInt == 0) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleDeleteBookSuccess(StringUtils2.isBlank(optString) ? RecomBookListDetailPresenter.this.mContext.getString(R.string.bxj) : optString, bookId);
                    }
                    AppMethodBeat.o(12071);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(12071);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(12071);
                }
            }
        });
        AppMethodBeat.o(11760);
    }

    /**
     * Adds a book to the local shelf with no network callback; the BookItem is built only from the
     * three arguments.
     */
    public void addBook(long bookId, String bookName, String author) {
        AppMethodBeat.i(11753);
        BookItem bookItem = new BookItem();
        bookItem.QDBookId = bookId;
        bookItem.BookName = bookName;
        bookItem.Author = author;
        if (!isViewAttached()) {
            AppMethodBeat.o(11753);
        } else if (!QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId) && QDBookManager.getInstance().addBook(bookItem, false).blockingGet().booleanValue()) {
            if (getView() != null) {
                getView().showAddBookToShelfSuccess(bookId);
            }
            AppMethodBeat.o(11753);
        } else {
            if (getView() != null) {
                getView().showAddBookToShelfFailed();
            }
            AppMethodBeat.o(11753);
        }
    }

    /**
     * Deletes the whole list with the same reply handling as deleteBook, using its own fallback
     * string resource and no book id.
     */
    public void deleteList(long listId) {
        AppMethodBeat.i(11767);
        BookNetApi.f(this.mContext, listId, new JsonHttpCallback() {
            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(11862);
                RecomBookListDetailPresenter.this.commonHandleNoLogin();
                AppMethodBeat.o(11862);
                return true;
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onFailed(QDHttpResp qDHttpResp, String message) {
                AppMethodBeat.i(11856);
                RecomBookListDetailPresenter.this.commonHandleRequestFailed(qDHttpResp);
                AppMethodBeat.o(11856);
            }

            @Override // com.jaltelio.QDReader.component.network.JsonHttpCallback
            public void onJsonSuccess(JSONObject jSONObject, String message, int code) {
                AppMethodBeat.i(11851);
                int optInt = jSONObject.optInt("Result", -1);
                String optString = jSONObject.optString("Message", "");
                if (!RecomBookListDetailPresenter.this.isViewAttached()) {
                    AppMethodBeat.o(11851);
                } else if (optInt == 0) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleDeleteAllSuccess(StringUtils2.isBlank(optString) ? RecomBookListDetailPresenter.this.mContext.getString(R.string.bxl) : optString);
                    }
                    AppMethodBeat.o(11851);
                } else if (optInt != -2) {
                    if (RecomBookListDetailPresenter.this.getView() != null) {
                        RecomBookListDetailPresenter.this.getView().handleRequestFailed(optString);
                    }
                    AppMethodBeat.o(11851);
                } else {
                    RecomBookListDetailPresenter.this.commonHandleNoLogin();
                    AppMethodBeat.o(11851);
                }
            }
        });
        AppMethodBeat.o(11767);
    }
}
