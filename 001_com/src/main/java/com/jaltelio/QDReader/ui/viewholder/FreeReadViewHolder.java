/*
 * Binds one book card in a free-read list and lets a logged-in user claim the book for free
 * reading. The constructor sizes the cover from the screen width and the column count. bindItem
 * stores the list, the book and the listener, then fills the views and calls updateButtonState. A
 * tap on the claim button runs requestFreeRead. On success it adds the book to the shelf, updates
 * the shared remaining count in bookList, marks the book as accepted and notifies the listener. A
 * -1010 reply first goes through showConfirmDialog, which retries the request once without the
 * limit-free check.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.FreeReadListActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.FreeReadAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

/**
 * The fields bookList, bookItem and listener stay null until bindItem runs, so updateButtonState
 * and the click handlers rely on bindItem having been called first.
 */
public class FreeReadViewHolder extends BaseViewHolder {
    FreeReadAdapter.TicketChangedListener listener;
    Context context;
    ImageView coverImage;
    TextView tagText;
    TextView bookNameText;
    QDUIButton getButton;
    protected BookStoreItem bookItem;
    private FreeReadBookList bookList;
    private int coverHeight;
    private int coverWidth;

    public FreeReadViewHolder(View itemView, int span) {
        super(itemView);
        AppMethodBeat.i(15316);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_pic);
        tagText = itemView.findViewById(R.id.tv_tag);
        bookNameText = itemView.findViewById(R.id.tv_book_name);
        getButton = itemView.findViewById(R.id.tv_get);
        // The cover width is the screen width minus span + 1 margins, split evenly across span
        // columns. For example, with a screen width of 1080, a margin of 48 and a span of 3, the
        // width is (1080 - 192) / 3 = 296 and the height is 296 * 4 / 3 = 394, using integer
        // division. The span must be at least 1, because 0 would throw ArithmeticException.
        int margin = context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);
        coverWidth = (ScreenUtil.getScreenWidth() - (margin * (span + 1))) / span;
        coverHeight = coverWidth * 4 / 3;
        coverImage.getLayoutParams().width = coverWidth;
        coverImage.getLayoutParams().height = coverHeight;
        AppMethodBeat.o(15316);
    }

    /**
     * Posts the book id and sId to the accept URL with caching and compression turned off. The
     * isCheckLimitFree flag is sent as "1" only when it is true, and the retry from the dialog
     * leaves it out.
     */
    private void requestFreeRead(final int sId, final BookStoreItem bookItem, final boolean isCheckLimitFree) {
        AppMethodBeat.i(15372);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient httpClient = builder.build();
        ContentValues values = new ContentValues();
        values.put("sId", sId);
        values.put("bookId", bookItem.BookId);
        if (isCheckLimitFree) {
            values.put("isCheckLimitFree", "1");
        }
        httpClient.post(context.toString(), com.jaltelio.QDReader.component.api.Urls.getDoFreeReadAcceptUrl(), values, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(15320);
                QDToast.show(context, resp.getErrorMessage(), false);
                AppMethodBeat.o(15320);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(15336);
                // A null JSON body shows nothing. A missing Result becomes -1, so it falls through
                // to the generic message toast.
                JSONObject jsonObject = resp.toJsonObject();
                if (jsonObject != null) {
                    if (jsonObject.optInt("Result", -1) == 0) {
                        addBook(bookItem);
                        QDToast.show(context, R.string.ara, true);
                        JSONObject data = jsonObject.optJSONObject("Data");
                        if (data != null && bookList != null) {
                            // Stores the server's remaining count in the shared bookList, so the
                            // next updateButtonState on any holder bound to that list sees the new
                            // value, for example 0 disables the button.
                            int num = data.optInt("FreeReadTicketNum");
                            bookList.FreeReadTicketNum = num;
                        }
                        // The status is set on the item captured when the request was made. The
                        // button refresh below reads this.bookItem, which is whichever item the
                        // holder is bound to when the reply arrives.
                        bookItem.AcceptStatus = 2;
                        updateButtonState();
                        if (listener != null) {
                            listener.onTicketChanged();
                        }
                    } else if (jsonObject.optInt("Result", -1) == -1010) {
                        // Ask for confirmation, then retry without the limit-free check
                        if (isCheckLimitFree) {
                            showConfirmDialog(sId, bookItem, jsonObject.optString("Message"));
                        }
                    } else {
                        QDToast.show(context, jsonObject.optString("Message"), false);
                    }
                }
                AppMethodBeat.o(15336);
            }
        });
        AppMethodBeat.o(15372);
    }

    /**
     * A list count of 0 disables the button for logged-in users, whatever the book's status.
     * Otherwise the AcceptStatus decides: 1 and unknown values enable the button, 0 disables it,
     * and 2 disables it with the accepted text.
     */
    private void updateButtonState() {
        AppMethodBeat.i(15357);
        if (bookList != null && bookList.FreeReadTicketNum == 0 && QDUserManager.getInstance().isLoggedIn()) {
            getButton.setEnabled(false);
            getButton.setText(context.getResources().getString(R.string.agh));
        } else {
            if (this.bookItem.AcceptStatus == 1) {
                getButton.setEnabled(true);
                getButton.setText(context.getResources().getString(R.string.agh));
            } else if (this.bookItem.AcceptStatus == 2) {
                getButton.setEnabled(false);
                getButton.setText(context.getResources().getString(R.string.cys));
            } else if (this.bookItem.AcceptStatus == 0) {
                getButton.setEnabled(false);
                getButton.setText(context.getResources().getString(R.string.agh));
            } else {
                getButton.setEnabled(true);
                getButton.setText(context.getResources().getString(R.string.agh));
            }
        }
        // The click listener is replaced on every call. The claim works only inside
        // FreeReadListActivity, because any other context just records the click. A logged-out
        // user is sent to login instead of requesting.
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16466);
                if (!(context instanceof FreeReadListActivity)) {
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16466);
                    return;
                } else if (!((FreeReadListActivity) context).isLogin()) {
                    ((FreeReadListActivity) context).login();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16466);
                    return;
                }
                int sId = ((FreeReadListActivity) context).getSid();
                requestFreeRead(sId, bookItem, true);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16466);
            }
        });
        AppMethodBeat.o(15357);
    }

    /**
     * The positive button repeats the request with isCheckLimitFree set to false. The negative
     * button has a null listener, so it only closes the dialog.
     */
    private void showConfirmDialog(final int sId, final BookStoreItem bookItem, String alerMsg) {
        AppMethodBeat.i(15381);
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(context);
        dialogBuilder.setMessage(alerMsg);
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.b8o), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(16551);
                requestFreeRead(sId, bookItem, false);
                AppClickTracker.onDialogClick(dialog, which);
                AppMethodBeat.o(16551);
            }
        });
        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.btf), null);
        dialogBuilder.showCenter();
        AppMethodBeat.o(15381);
    }

    public void addBook(BookStoreItem bookItem) {
        AppMethodBeat.i(15362);
        // The BookStoreItem is converted to the shelf's BookItem before it is added, and false is
        // passed through to the manager as is.
        QDBookManager.getInstance().addBook(bookItem.changeToBookItem(), false);
        AppMethodBeat.o(15362);
    }

    public void bindItem(FreeReadBookList bookList, BookStoreItem bookItem, FreeReadAdapter.TicketChangedListener listener) {
        AppMethodBeat.i(15332);
        this.bookList = bookList;
        this.bookItem = bookItem;
        this.listener = listener;
        // The same drawable is used as both the placeholder and the error image while the cover
        // URL derived from BookId loads.
        YWImageLoader.loadImage(coverImage, BookCoverUrls.getScreenCoverUrl(bookItem.BookId), R.drawable.a8e, R.drawable.a8e);
        String bookName = StringUtils2.isBlank(this.bookItem.BookName) ? "" : this.bookItem.BookName;
        bookNameText.setText(bookName);
        // The tag row is hidden when there is no expiration text, so a recycled holder never shows
        // an earlier book's tag.
        if (!StringUtils2.isBlank(this.bookItem.ExpirationText)) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(this.bookItem.ExpirationText);
        } else {
            tagText.setVisibility(View.GONE);
        }
        updateButtonState();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15787);
                ReportHelper2.getInstance().track(context.getResources().getString(R.string.a0i));
                // FreeReadViewHolder.this.bookItem is read at click time, so the detail page
                // always opens the item bound most recently.
                QDBookDetailActivity.start(context, new ShowBookDetailItem(FreeReadViewHolder.this.bookItem));
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15787);
            }
        });
        AppMethodBeat.o(15332);
    }
}
