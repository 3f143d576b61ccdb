/*
 * Shows one of the user's book lists inside a RecomBookListDialog and, on tap, opens the editor
 * for adding the current book to that list. Callers set the book and the list through
 * setBookDetail and setBookList before any click. onClick either calls BookNetApi.b first and
 * opens the editor from its callback (label ids above 100), or opens the editor at once. In both
 * cases it then dismisses the dialog. The editor is started for result with request code 1016 on
 * the hosting activity.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListEditOrAddBookActivity;
import com.jaltelio.QDReader.ui.dialog.RecomBookListDialog;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import org.json.JSONObject;

public class BookListAddViewHolder extends BaseViewHolder implements View.OnClickListener {
    public ImageView iconView;
    public TextView nameView;
    public TextView statusView;
    public View gapView;
    private BaseActivity activity;
    private ShowBookDetailItem bookDetail;
    private QDRecomBookListMineTabItem bookList;
    private View rootView;
    private RecomBookListDialog dialog;

    public BookListAddViewHolder(View view, Context context, RecomBookListDialog dlg) {
        super(view);
        // The context must be a BaseActivity, because startActivityForResult is called on it; any
        // other context type throws ClassCastException here.
        activity = (BaseActivity) context;
        dialog = dlg;
        rootView = view;
        iconView = view.findViewById(R.id.imgBooklistIcon);
        nameView = rootView.findViewById(R.id.tvBooklistName);
        statusView = rootView.findViewById(R.id.tvBooklistStatus);
        gapView = view.findViewById(R.id.gap);

        rootView.setOnClickListener(this);
    }

    private void startEditActivity(String msg, int isSameCategoryBook) {
        Intent intent = new Intent(activity, QDRecomBookListEditOrAddBookActivity.class);
        intent.putExtra("recomBookListItemId", bookDetail.mQDBookId);
        intent.putExtra("recomBookListItemName", bookDetail.mBookName);
        intent.putExtra("recomBookListItemAuthor", bookDetail.mAuthor);
        intent.putExtra("recomBookListType", 1);
        // With no list set, 0 is sent for both the list id and the label id.
        intent.putExtra("recomBookListId", bookList != null ? bookList.mListId : 0L);
        intent.putExtra("FromType", 1);
        intent.putExtra("isSameCategoryBook", isSameCategoryBook);
        intent.putExtra("warnMessage", msg);
        if (bookList != null)
            intent.putExtra("labelId", bookList.mLabelId);
        else
            intent.putExtra("labelId", 0);

        // Request code 1016 lets the hosting activity tell this editor's result apart from other
        // results.
        activity.startActivityForResult(intent, 1016);
    }

    private void requestAddBook() {
        // Needs both bookList and bookDetail to be set; it is only reached from onClick after
        // bookList has been checked for null.
        BookNetApi.b(activity, bookList.mListId, bookList.mLabelId, bookDetail.mQDBookId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String msg, int code) {

                if (result != null) {
                    JSONObject jsonObject = result.optJSONObject("Data");
                    // optInt gives 0 and optString gives "" when a field is missing; without Data
                    // the editor opens with no warning and -1.
                    int isSameCategoryBook = jsonObject != null ? jsonObject.optInt("isSameCategoryBook") : -1;
                    String message = jsonObject != null ? jsonObject.optString("warningMessage") : "";
                    startEditActivity(message, isSameCategoryBook);
                }

            }

            @Override
            public void onFailed(QDHttpResp errorResp, String msg) {
                // A failed request still opens the editor, with no warning and -1 as the category
                // flag, the same as when Data is missing.
                startEditActivity("", -1);
            }
        });
    }

    public void setBookDetail(ShowBookDetailItem item) {
        bookDetail = item;
    }

    public void setBookList(QDRecomBookListMineTabItem item) {
        bookList = item;
        // Setting a new list makes the row clickable again, after an earlier tap may have disabled
        // it.
        rootView.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        // A missing list, or an mIsAdd other than 1, makes the row unclickable, so later taps are
        // ignored until setBookList runs again; the dialog stays open in that case.
        if (bookList == null || bookList.mIsAdd != 1) {
            rootView.setClickable(false);
        } else {
            if (bookList.mLabelId > 100) {
                requestAddBook();
            } else {
                startEditActivity("", -1);
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        }

        AppClickTracker.trackView(view);
    }
}
