/*
 * Handles the reply to removing one book from a recommended book list. Result 0 gives the view a
 * success text plus the removed book id, -2 prompts for login, and any other code shows Message as
 * an error; a detached view receives nothing.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtil;

import org.json.JSONObject;

class RemoveBookCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;
    /**
     * Id of the book being removed, echoed back to the view because this code reads no book id
     * from the reply.
     */
    final long bookId;

    RemoveBookCallback(RecomBookListDetailPresenter presenter, long bookId) {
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

        // An empty Message becomes the local recombooklist_delete_book_success string before it
        // reaches onBookRemoved.
        if (resultCode == 0) {
            // 删除成功
            presenter.getView().onBookRemoved(StringUtil.isEmpty(resultMsg) ? presenter.context.getString(R.string.recombooklist_delete_book_success) : resultMsg, bookId);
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
