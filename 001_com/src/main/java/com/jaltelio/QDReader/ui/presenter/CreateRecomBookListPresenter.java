/*
 * Presenter behind the screens that create and edit a recommended book list and the books in it.
 * It attaches the view on construction, sends each request through BookNetApi, and answers through
 * the view only while it is still attached. A reply counts as success only when its Result field
 * is 0, and some calls also require a Data object. Success goes to a view update or handler
 * method; a non-zero Result shows the server Message; a network failure goes to
 * commonHandleRequestError. Write calls first check their text inputs. Five of the calls also
 * override isLogoutHandled so an expired login sends the user to log in and unlocks the button.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.ui.contract.ICreateRecomBookListContract;
import com.jaltelio.QDReader.ui.contract.DynamicViewMarker;
import com.jaltelio.QDReader.util.RecomBookListConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class CreateRecomBookListPresenter extends BasePresenter<ICreateRecomBookListContract.View> implements DynamicViewMarker {

    /**
     * The view is attached here, so every isViewAttached check in the callbacks refers to this
     * view until it is detached.
     */
    public CreateRecomBookListPresenter(ICreateRecomBookListContract.View view) {
        AppMethodBeat.i(11980);
        attachView(view);
        AppMethodBeat.o(11980);
    }

    /**
     * Non-null and non-empty is enough; whitespace-only text such as " " passes.
     */
    public boolean isInputQualified(String input) {
        AppMethodBeat.i(11986);
        boolean result = input != null && (input.length() != 0);
        AppMethodBeat.o(11986);
        return result;
    }

    /**
     * True only when every element is non-null and non-empty. A null array gives false, while an
     * empty array gives true because count 0 equals length 0.
     */
    public boolean isInputQualified(String[] inputSet) {
        AppMethodBeat.i(12000);
        if (inputSet == null) {
            AppMethodBeat.o(12000);
            return false;
        }

        int count = 0;

        // The loop stops at the first bad element, so count equals the length only if none failed.
        // For example, {"a", "", "b"} stops at index 1 with count 1, not 3, and returns false.
        for (String input : inputSet) {
            if (input == null || input.length() == 0) {
                break;
            }
            count += 1;
        }

        boolean result = count == inputSet.length;
        AppMethodBeat.o(12000);
        return result;
    }

    /**
     * Loads the length limits and top message for the create/edit form. This call does not
     * override isLogoutHandled.
     */
    public void getConfig(Context context) {
        AppMethodBeat.i(12004);
        Logger.d("recomBookList : post request - get create or edit config");
        BookNetApi.getRecomBookListConfig(context ,new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(12163);
                // A missing Result reads as -1 and therefore counts as a failure; the reply is
                // dropped entirely if the view has gone.
                int resultCode = result.optInt("Result", -1);
                JSONObject data = result.optJSONObject("Data");
                if (isViewAttached()) {
                    if (resultCode == 0 && data != null) {
                        // Any limit the server omits falls back to a built-in default: 25 title,
                        // 500 description, 100 owner, 1000 article recommendation, 4 labels.
                        int listMaxLength = data.optInt("BookListMaxLength", 25);
                        int listDesMaxLength = data.optInt("BookListDesMaxLength", 500);
                        int ownerMaxLength = data.optInt("BookListOwnerMaxLength", 100);
                        int articleRecomMaxLength = data.optInt("BookRecommMaxLenth", 1000);
                        int listLabelMaxLength = data.optInt("BookListLabelMaxLength", 4);
                        String topMessage = data.optString("ConfigContext", "");
                        getView().updateInputLengthLimit(listMaxLength, listDesMaxLength, ownerMaxLength, articleRecomMaxLength, listLabelMaxLength, topMessage);
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(12163);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(12167);
                commonHandleRequestError(error);
                AppMethodBeat.o(12167);
            }
        });
        AppMethodBeat.o(12004);
    }

    /**
     * Loads an existing list's text fields, label and limits to fill the edit form, and also
     * updates the shared RecomBookListConfig.
     */
    public void getBasicInfo(Context context, long listId) {
        AppMethodBeat.i(12009);
        Logger.d("recomBookList : post request - get list basic info");
        BookNetApi.getRecomBookListBasicInfo(context ,listId, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(12125);
                if (isViewAttached()) {
                    JSONObject data = result.optJSONObject("Data");
                    if (result.optInt("Result", -1) == 0 && data != null) {
                        String listDescription = data.optString("Des", "");
                        String listThanksWord = data.optString("ForwardWords", "");
                        String listDetailPageRecomWord = data.optString("ThanksWords", "");
                        String listTag = data.optString("Label", "");
                        int isShowLabel = data.optInt("IsShowLabel");
                        int listMaxLength = data.optInt("BookListMaxLength", 25);
                        int listDesMaxLength = data.optInt("BookListDesMaxLength", 500);
                        int ownerMaxLength = data.optInt("BookListOwnerMaxLength", 100);
                        // The article recommendation limit is fixed at 1000 here rather than read
                        // from the reply.
                        int articleRecomMaxLength = 1000;
                        int listLabelMaxLength = data.optInt("BookListLabelMaxLength", 4);
                        String topMessage = data.optString("BookListLabelMsg","");
                        int labelId = data.optInt("LabelId",0);
                        String labelName = data.optString("LabelName","");

                        // The label flag and label message are stored in the process-wide
                        // RecomBookListConfig singleton, so other readers of that config see these
                        // values, not just this view.
                        RecomBookListConfig.getInstance().setShowLabel(isShowLabel);
                        RecomBookListConfig.getInstance().setLabelMsg(topMessage);

                        getView().updateBasicInfo(listDescription, listThanksWord, listDetailPageRecomWord, listTag, labelName, labelId);
                        // An empty top message is passed because the label message has already
                        // gone to RecomBookListConfig.
                        getView().updateInputLengthLimit(listMaxLength, listDesMaxLength, ownerMaxLength, articleRecomMaxLength, listLabelMaxLength, "");
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(12125);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(12132);
                commonHandleRequestError(error);
                AppMethodBeat.o(12132);
            }

            // Returning true tells JsonHttpCallback that the logged-out case is handled here,
            // after the view has been sent to login and its button unlocked.
            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12135);
                commonHandleNoLogin();
                AppMethodBeat.o(12135);
                return true;
            }
        });
        AppMethodBeat.o(12009);
    }

    /**
     * Loads one book's recommendation text within a list, using the lowercase-key reply fields.
     */
    public void getBookRecomInfo(Context context, long listId, long bookId) {
        AppMethodBeat.i(12016);
        Logger.d("recomBookList : post request - get book recom word");
        BookNetApi.getBookRecomInfo(context ,listId, bookId, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(12053);
                if (isViewAttached()) {
                    JSONObject data = result.optJSONObject("Data");
                    if (result.optInt("Result", -1) == 0 && data != null) {
                        String bookRecomWord = data.optString("recom", "");
                        int recomWordMaxLength = data.optInt("bookRecommMaxLenth", 100);
                        int listLabelMaxLength = data.optInt("bookListLabelMaxLength", 4);
                        getView().updateBookRecomWord(bookRecomWord);
                        // Only the recommendation and label limits come from the server; title,
                        // description and owner use fixed values 25, 500 and 100.
                        getView().updateInputLengthLimit(25, 500, 100, recomWordMaxLength, listLabelMaxLength, "");
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(12053);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(12059);
                commonHandleRequestError(error);
                AppMethodBeat.o(12059);
            }

            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12063);
                commonHandleNoLogin();
                AppMethodBeat.o(12063);
                return true;
            }
        });
        AppMethodBeat.o(12016);
    }

    /**
     * Creates a new list after checking that the title and description are non-empty.
     */
    public void createRecomBookList(Context context, int categoryId, String listTitle, String listDescription, String bookRecomWord, String labelName) {
        AppMethodBeat.i(12032);
        Logger.d("recomBookList : post request - create list");
        // Validation shows the notice and stops only while a view is attached.
        if ((!isInputQualified(listTitle) || !isInputQualified(listDescription)) && isViewAttached()) {
            getView().showInputIllegalNotice();
            AppMethodBeat.o(12032);
            return;
        }

        BookNetApi.d(context ,categoryId, listTitle, listDescription, bookRecomWord, labelName, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(11968);
                if (isViewAttached()) {
                    Logger.d("recomBookList ：create list success");
                    JSONObject data = result.optJSONObject("Data");
                    // optInt without a default returns 0 when Result is absent, so a reply lacking
                    // Result but carrying Data is treated as success. Unlike the following write
                    // calls, creation also requires Data and passes only that object to the view.
                    if (result.optInt("Result") == 0 && data != null) {
                        getView().goToHandleCreateListSuccess(data, tag);
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(11968);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(11974);
                commonHandleRequestError(error);
                AppMethodBeat.o(11974);
            }

            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(11979);
                commonHandleNoLogin();
                AppMethodBeat.o(11979);
                return true;
            }
        });
        AppMethodBeat.o(12032);
    }

    /**
     * Adds a book with its recommendation text, which must be non-empty; the whole reply, not just
     * Data, goes to the success handler.
     */
    public void addBookToRecomList(Context context, long listId, int bookCategoryId, long bookId, String bookRecomWord) {
        AppMethodBeat.i(12042);
        Logger.d("recomBookList : post request - add book to list");
        if (!isInputQualified(bookRecomWord) && isViewAttached()) {
            getView().showInputIllegalNotice();
            AppMethodBeat.o(12042);
            return;
        }
        BookNetApi.a(context ,listId, bookCategoryId, bookId, bookRecomWord, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(11692);
                if (isViewAttached()) {
                    if (result.optInt("Result") == 0) {
                        getView().goToHandleAddBookSuccess(result, tag);
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(11692);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(11695);
                commonHandleRequestError(error);
                AppMethodBeat.o(11695);
            }

            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(11699);
                commonHandleNoLogin();
                AppMethodBeat.o(11699);
                return true;
            }
        });
        AppMethodBeat.o(12042);
    }

    /**
     * Saves a list's edited basic info under the same title/description rule as creation; share
     * and thank words and the label are not checked.
     */
    public void updateRecomBookListBasicInfo(Context context, long listId, int categoryId, String listTitle, String listDescription, String shareWords, String thankWords, String labelName) {
        AppMethodBeat.i(12058);
        Logger.d("recomBookList : post request - update list info");
        if ((!isInputQualified(listTitle) || !isInputQualified(listDescription)) && isViewAttached()) {
            getView().showInputIllegalNotice();
            AppMethodBeat.o(12058);
            return;
        }
        BookNetApi.w(context ,listId, categoryId, listTitle, listDescription, shareWords, thankWords, labelName, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(12008);
                if (isViewAttached()) {
                    if (result.optInt("Result") == 0) {
                        getView().goToHandleUpdateBasicInfoSuccess(result, tag);
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(12008);
            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(12013);
                commonHandleRequestError(error);
                AppMethodBeat.o(12013);
            }

            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(12017);
                commonHandleNoLogin();
                AppMethodBeat.o(12017);
                return true;
            }
        });
        AppMethodBeat.o(12058);
    }

    /**
     * Updates a book's recommendation text in a list. This call does not override isLogoutHandled.
     */
    public void updateBookInfoInRecomList(Context context, long listId, long bookId, String recomView) {
        AppMethodBeat.i(12069);
        Logger.d("recomBookList : post request - update book info in list");
        if (!isInputQualified(recomView) && isViewAttached()) {
            getView().showInputIllegalNotice();
            AppMethodBeat.o(12069);
            return;
        }
        BookNetApi.x(context ,listId, bookId, recomView, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject result, String tag, int id) {
                AppMethodBeat.i(11796);
                if (isViewAttached()) {
                    if (result.optInt("Result") == 0) {
                        getView().goToHandleUpdateBookInfoSuccess(result, tag);
                    } else {
                        getView().showRequestFailedMessage(result.optString("Message"));
                    }
                }
                AppMethodBeat.o(11796);

            }

            @Override
            public void onFailed(QDHttpResp error, String tag) {
                AppMethodBeat.i(11802);
                commonHandleRequestError(error);
                AppMethodBeat.o(11802);
            }
        });
        AppMethodBeat.o(12069);
    }

    /**
     * Both calls run only while attached: the view is asked to log in, then unlocked.
     */
    private void commonHandleNoLogin() {
        AppMethodBeat.i(12087);
        if (isViewAttached()) {
            getView().login();
            getView().unlockBtn();
        }
        AppMethodBeat.o(12087);
    }

    /**
     * Passes the raw QDHttpResp to the view's overload of showRequestFailedMessage, not a server
     * message string.
     */
    private void  commonHandleRequestError(QDHttpResp error) {
        AppMethodBeat.i(12076);
        if (isViewAttached()) {
            getView().showRequestFailedMessage(error);
        }
        AppMethodBeat.o(12076);
    }
}
