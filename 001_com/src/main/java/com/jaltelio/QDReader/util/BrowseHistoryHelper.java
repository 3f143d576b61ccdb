/*
 * Shelf and history actions for the browse-history screen, all tied to the BrowserHistoryActivity
 * given at construction, which supplies strings, toasts and the dialog's context. Removing a book
 * goes through a confirm dialog whose right button deletes the local history row. Adding goes one
 * of four ways: a reminder call for novels, a reading-progress request for audio, a direct shelf
 * add for a ready BookItem, or a cached comic-info request. Each path reports to the caller's
 * CheckInActionListener, but several branches only toast or return without calling it, so callers
 * must not wait on a reply. The novel, audio and comic paths skip the add when QDBookManager
 * already has the book.
 */
package com.jaltelio.QDReader.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class BrowseHistoryHelper {
    /**
     * Held for the helper's whole life; every dialog, toast, string lookup and request here uses
     * it as the Context.
     */
    BrowserHistoryActivity activity;

    public BrowseHistoryHelper(BrowserHistoryActivity bookshelfHistoryActivity) {
        this.activity = bookshelfHistoryActivity;
    }

    public void showRemoveDialog(final long bookId, final CheckInManager.CheckInActionListener checkInActionListener) {
        // AppMethodBeat.i and o bracket each method with the same numeric id for Matrix tracing;
        // every exit, including early returns, needs its matching o call.
        AppMethodBeat.i(7668);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.bsr));
        builder.setButtonType(1);
        builder.setLeftText(this.activity.getString(R.string.btf));
        builder.setRightText(this.activity.getString(R.string.bsi));
        // Only the right button has a listener, so removal runs only when that button is pressed.
        builder.setRightListener((dialogInterface, which) -> onRemoveConfirmed(bookId, checkInActionListener, dialogInterface, which));
        builder.build().show();
        AppMethodBeat.o(7668);
    }

    private void onRemoveConfirmed(long bookId, CheckInManager.CheckInActionListener checkInActionListener, DialogInterface dialogInterface, int which) {
        AppMethodBeat.i(7745);
        removeFromHistory(bookId, checkInActionListener);
        AppMethodBeat.o(7745);
    }

    /**
     * Deletes from the local DAO only, with no server call, then toasts and calls onSuccess
     * whatever the DAO did, as long as it does not throw.
     */
    private void removeFromHistory(long bookId, CheckInManager.CheckInActionListener checkInActionListener) {
        AppMethodBeat.i(7676);
        BrowserHistoryDao.remove(bookId);
        QDToast.show(this.activity, R.string.aca, 0);
        checkInActionListener.onSuccess();
        AppMethodBeat.o(7676);
    }

    public void addNovelToShelf(final long bookId, boolean isChecked, final CheckInManager.CheckInActionListener checkInActionListener) {
        AppMethodBeat.i(7684);
        // isChecked is inverted before it is sent as the reminder flag, so a checked state sends
        // false.
        ReadingStatusApi.setReminder(this.activity, bookId, !isChecked, 0, new ReadingStatusApi.ReadingStatusListener() {

            @Override
            public void onResult(JSONObject result, JSONObject extra) {
                AppMethodBeat.i(7821);
                // Already on the shelf gives onError with the b1a message; not on the shelf but a
                // null result fires neither callback.
                if (!QDBookManager.getInstance().isBookAvailable(bookId)) {
                    if (result != null) {
                        QDBookManager.getInstance().addBookFromJson(result, false);
                        QDToast.show(BrowseHistoryHelper.this.activity, R.string.b1_, true);
                        checkInActionListener.onSuccess();
                    }
                } else {
                    checkInActionListener.onError(BrowseHistoryHelper.this.activity.getResources().getString(R.string.b1a));
                }
                AppMethodBeat.o(7821);
            }

            @Override
            public void onError(String message) {
                AppMethodBeat.i(7827);
                QDToast.show(BrowseHistoryHelper.this.activity, message, false);
                AppMethodBeat.o(7827);
            }
        });
        AppMethodBeat.o(7684);
    }

    public void addAudioToShelf(final long bookId, final CheckInManager.CheckInActionListener checkInActionListener) {
        AppMethodBeat.i(7708);
        // Audio entries are rebuilt from the reading-progress response rather than taken from the
        // history row.
        ReadingApi.loadReadingProgress(this.activity, bookId, new ResultCallback() {

            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(7768);
                QDToast.show(BrowseHistoryHelper.this.activity, resp.getErrorMessage(), 0);
                AppMethodBeat.o(7768);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(7795);
                JSONObject json = resp.toJsonObject();
                // A missing body or any Result other than 0 counts as failure, e.g. {"Result":-1}
                // goes to onError with the b1a message.
                if (json == null || json.optInt("Result") != 0) {
                    checkInActionListener.onError(BrowseHistoryHelper.this.activity.getResources().getString(R.string.b1a));
                } else {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        BookItem bookItem = new BookItem();
                        BrowseHistoryHelper.this.fillBookFromJson(bookItem, data);
                        // If the book is already available, neither toast nor listener fires,
                        // unlike the novel path, which reports onError.
                        if (!QDBookManager.getInstance().isBookAvailable(bookId)) {
                            QDBookManager.getInstance().addBook(bookItem, false);
                            QDToast.show(BrowseHistoryHelper.this.activity, R.string.b1_, true);
                            checkInActionListener.onSuccess();
                        }
                    } else {
                        checkInActionListener.onError(BrowseHistoryHelper.this.activity.getResources().getString(R.string.b1a));
                    }
                }
                AppMethodBeat.o(7795);
            }
        });
        AppMethodBeat.o(7708);
    }

    /**
     * A null bookItem is left untouched. Type is fixed to "audio" and CategoryId to 0, the JSON's
     * Adid fills QDBookId and its BookId fills Adid, and the owner is the current user id. Missing
     * keys become 0 or an empty string through optLong and optString.
     */
    private void fillBookFromJson(BookItem bookItem, JSONObject json) {
        AppMethodBeat.i(7742);
        if (bookItem != null) {
            bookItem.QDBookId = json.optLong("Adid");
            bookItem.BookName = json.optString("AudioName");
            bookItem.Cover = json.optString("CoverUrl");
            bookItem.Type = "audio";
            bookItem.CategoryId = 0;
            bookItem.Author = json.optString("AuthorName");
            bookItem.Adid = json.optLong("BookId");
            bookItem.LastChapterId = json.optLong("LastChapterId");
            bookItem.LastChapterName = json.optString("LastChapterName");
            bookItem.QDUserId = QDUserManager.getInstance().getUserId();
        }
        AppMethodBeat.o(7742);
    }

    /**
     * The outcome is whatever AUPForHide.addBookToShelf returns, with the source string
     * "newDialog"; this path makes no isBookAvailable check. A null bookItem returns without any
     * callback.
     */
    public void addBookItemToShelf(BookItem bookItem, CheckInManager.CheckInActionListener checkInActionListener) {
        AppMethodBeat.i(7727);
        if (bookItem != null) {
            boolean addBookToShelf = AUPForHide.addBookToShelf(this.activity, bookItem.QDBookId, bookItem.BookName, bookItem.Author, "newDialog");
            // Chat covers are requested whether or not the add succeeded.
            ChatCoversCache.INSTANCE.requestCoversForChatBooks(this.activity);
            if (addBookToShelf) {
                QDToast.show(this.activity, R.string.b1_, true);
                checkInActionListener.onSuccess();
            } else {
                checkInActionListener.onError(this.activity.getResources().getString(R.string.b1a));
            }
        }
        AppMethodBeat.o(7727);
    }

    public void addComicToShelf(final long bookId, final CheckInManager.CheckInActionListener checkInActionListener) {
        AppMethodBeat.i(7697);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        // The GET may be answered from cache; this helper's toString() is passed as the request's
        // first argument.
        builder.setCacheEnabled(true);
        builder.build().get(toString(), com.jaltelio.QDReader.component.api.Urls.getComicInfoUrl(String.valueOf(bookId)), new ResultCallback() {

            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(7908);
                QDToast.show(BrowseHistoryHelper.this.activity, resp.getErrorMessage(), 0);
                AppMethodBeat.o(7908);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(7905);
                // Only error code 200 goes on; any other code ends with no toast and no callback.
                if (resp != null && resp.getErrorCode() == 200) {
                    try {
                        // Parsed as ServerResponse<ComicBase>; a parse exception or a non-zero
                        // code is routed to this callback's own onError, which only toasts resp's
                        // error message.
                        ServerResponse serverResponse = (ServerResponse) new Gson().fromJson(resp.getData(), new TypeToken<ServerResponse<ComicBase>>() {
                        }.getType());
                        if (serverResponse.code == 0) {
                            // If the comic is already available, nothing is added and the listener
                            // is not called.
                            if (!QDBookManager.getInstance().isBookAvailable(bookId)) {
                                ComicBase comicBase = (ComicBase) serverResponse.data;
                                BookItem bookItem = new BookItem();
                                bookItem.Type = "comic";
                                bookItem.QDBookId = Long.valueOf(bookId);
                                bookItem.CategoryId = 0;
                                // Empty or null author and name become "" so the stored item never
                                // holds null for them.
                                bookItem.Author = TextUtils.isEmpty(comicBase.getAuthor()) ? "" : comicBase.getAuthor();
                                bookItem.BookName = TextUtils.isEmpty(comicBase.getComicName()) ? "" : comicBase.getComicName();
                                bookItem.LastChapterTime = comicBase.getLastUpdateSectionUpdateTime();
                                // LastChapterName takes the comic name as well, with the same
                                // empty-to-"" rule.
                                bookItem.LastChapterName = TextUtils.isEmpty(comicBase.getComicName()) ? "" : comicBase.getComicName();
                                bookItem.LastChapterId = comicBase.getLastUpdateSectionId();
                                // ActionStatus 1 and 2 map to two status strings; any other value
                                // leaves BookStatus unset.
                                if (comicBase.getActionStatus() == 1) {
                                    bookItem.BookStatus = BrowseHistoryHelper.this.activity.getResources().getString(R.string.b7f);
                                } else if (comicBase.getActionStatus() == 2) {
                                    bookItem.BookStatus = BrowseHistoryHelper.this.activity.getResources().getString(R.string.cp1);
                                }
                                QDBookManager.getInstance().addBook(bookItem, false);
                                QDToast.show(BrowseHistoryHelper.this.activity, R.string.b1_, true);
                                checkInActionListener.onSuccess();
                            }
                        } else {
                            onError(resp);
                        }
                    } catch (Exception e) {
                        onError(resp);
                    }
                }
                AppMethodBeat.o(7905);
            }
        });
        AppMethodBeat.o(7697);
    }
}
