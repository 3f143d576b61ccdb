/*
 * Handles the server reply to adding a book to a recommended book list and routes the result to
 * the detail presenter's view. A Result of 0 reports the added book id, -2 asks the user to log
 * in, and any other value, including a missing Result that defaults to -1, shows the reply's
 * Message as an error.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import org.json.JSONObject;

class AddBookCallback2 extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;
    /**
     * Id of the book sent in the request, echoed back to the view on success because the reply
     * body is not read for it.
     */
    final long bookId;

    AddBookCallback2(RecomBookListDetailPresenter presenter, long bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject response, String msg, int code) {
        int resultCode = response.optInt("Result", -1);
        String resultMsg = response.optString("Message", "");

        if (!presenter.isViewAttached()) {
            return;
        }

        if (resultCode == 0) {
            presenter.getView().onBookAdded(bookId);
        } else if (resultCode == -2) {
            presenter.onSessionExpired();
        } else {
            presenter.getView().showErrorMessage(resultMsg);
        }
    }

    @Override
    public void onFailure(QDHttpResp error, String msg) {
        presenter.showError(error);
    }

    @Override
    protected boolean shouldRetryOnLogin() {
        // Prompts for login through the presenter before returning true to the base callback.
        presenter.onSessionExpired();
        return true;
    }
}
