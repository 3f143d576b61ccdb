/*
 * Shows an edit dialog, capped at 20 characters, for renaming either a book or a shelf category,
 * as chosen by useBookName, and applies the text on confirm. A book rename normally goes straight
 * to QDBookManager.updateBookInfoAsync. For a local book with a positive QDBookId, when the user
 * is logged in and is a member or senior member, the cloud copy is renamed first and the local
 * record only after success or one of three tolerated errors. A category rename is checked for
 * empty and existing names and then passed to CategoryManager. Each successful rename shows a
 * toast and notifies the listener.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.manager.QDLocalBookCloudManager;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.filter.callback.SimpleActionListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.LocalBookServerErrorCode;
import com.jaltelio.QDReader.util.DialogPositionAdjuster;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BookShelfUpdateBookNameDialog {
    private Context context;
    /**
     * Notified only after a successful rename; it may be null, and it is checked before each call.
     */
    private SimpleActionListener callback;
    /**
     * Drives both the prefilled text and the confirm action; the constructor sets it to true.
     */
    private boolean useBookName = true;
    private BookItem bookItem;
    /**
     * Read only in category mode; while it is null, renameCategory does nothing.
     */
    private BookShelfItem shelfItem;

    public BookShelfUpdateBookNameDialog(Context context, BookItem bookItem, SimpleActionListener simpleActionListener) {
        this.context = context;
        this.callback = simpleActionListener;
        this.bookItem = bookItem;
        this.useBookName = true;
    }

    /**
     * Runs the update asynchronously and delivers the Boolean result to onUpdateResult on the
     * Android main thread, so the toasts and the listener run there. Author and cover are passed
     * through unchanged.
     */
    private void updateBookName(String newBookName) {
        AppMethodBeat.i(24930);
        QDBookManager.getInstance().updateBookInfoAsync(bookItem._Id, newBookName, bookItem.Author, bookItem.Cover).observeOn(AndroidSchedulers.mainThread()).subscribe(result->onUpdateResult(result));
        AppMethodBeat.o(24930);
    }

    /**
     * A true result shows the success toast and notifies the listener; a false result only shows
     * the failure toast.
     */
    private void onUpdateResult(Boolean result) throws Exception {
        AppMethodBeat.i(24963);
        if(result){
            QDToast.show(context, R.string.cmt, true);
            SimpleActionListener simpleActionListener = callback;
            if (simpleActionListener != null) {
                simpleActionListener.onAction();
            }

        } else {
            QDToast.show(context, R.string.cms, false);
        }
        AppMethodBeat.o(24963);
    }

    private void renameBook(final String newBookName) {
        AppMethodBeat.i(24920);
        // Empty text is rejected with a toast before any update runs; text made only of spaces
        // still passes.
        if (newBookName.equals("")) {
            QDToast.show(context, R.string.v8, false);
            AppMethodBeat.o(24920);
            return;
        }
        // Failing any of these conditions (no book, not local, QDBookId of zero or less, logged
        // out, neither member level) renames only the local record.
        if (bookItem == null || !bookItem.isLocalBook() || bookItem.QDBookId <= 0 || !QDUserManager.getInstance().isLogin() || !(QDAppConfigHelper.isMember() || QDAppConfigHelper.isSeniorMember())) {
            updateBookName(newBookName);
        } else {
            // Rename the cloud copy first, then the local record
            QDLocalBookCloudManager.INSTANCE.requestCloudOperation(bookItem.QDBookId, newBookName, bookItem.Type, 3)
                    .subscribe(new QDBaseObserver<JsonObject>() {
                        @Override
                        protected boolean onHandleError(int errorCode, String errorMsg) {
                            AppMethodBeat.i(24937);
                            if (errorCode == 401
                                    || errorCode == LocalBookServerErrorCode.NOT_MEMBER_ERROR.getErrorCode()
                                    || errorCode == LocalBookServerErrorCode.FILE_NOT_EXIST_ERROR.getErrorCode()) {
                                updateBookName(newBookName);
                                // Each early return closes AppMethodBeat first, so the i and o
                                // calls stay paired.
                                AppMethodBeat.o(24937);
                                return true;
                            }
                            boolean result = super.onHandleError(errorCode, errorMsg);
                            AppMethodBeat.o(24937);
                            return result;
                        }

                        @Override
                        protected void onHandleSuccess(JsonObject data) {
                            AppMethodBeat.i(24928);
                            updateBookName(newBookName);
                            AppMethodBeat.o(24928);
                        }
                    });
        }
        AppMethodBeat.o(24920);
    }


    private void renameCategory(final String newCategory) {
        AppMethodBeat.i(24951);
        // With no shelfItem nothing happens, not even a toast.
        if (this.shelfItem != null) {
            if (newCategory.equals("")) {
                QDToast.show(this.context, R.string.zl, false);
                AppMethodBeat.o(24951);
                return;
            } else if (CategoryManager.getInstance().hasCategoryName(newCategory)) {
                QDToast.show(this.context, R.string.zh, false);
                AppMethodBeat.o(24951);
                return;
            } else if (CategoryManager.getInstance().renameCategory(this.shelfItem.getCategoryItem().Id, newCategory)) {
                QDToast.show(this.context, R.string.cmt, true);
                if (this.callback != null) {
                    this.callback.onAction();
                }
            } else {
                QDToast.show(this.context, R.string.cms, false);
            }
        }
        AppMethodBeat.o(24951);
    }

    public void showRenameDialog() {
        AppMethodBeat.i(24901);
        String bookName;

        // Prefills the field with the current book or category name, or with "" when the item or
        // its category is missing.
        if (useBookName) {
            bookName = "";
            if (bookItem != null) {
                bookName = bookItem.BookName;
            }
        } else {
            bookName = "";
            if (shelfItem != null && shelfItem.getCategoryItem() != null) {
                bookName = shelfItem.getCategoryItem().Name;
            }
        }
        final QDAlertDialogBuilder builder = TipDialogHelper2.showEditDialog(context, "", bookName, context.getString(R.string.xc), "", "");
        EditText editText = builder.getEditText();
        if (editText != null) {
            // The 20-character cap is applied only when the builder exposes an editor.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        // The text is read at click time and dispatched by useBookName. The dialog is dismissed at
        // once, before any asynchronous rename finishes.
        builder.setPositiveButton(R.string.bsi, (dialog, which) -> {
            AppMethodBeat.i(24791);
            if (useBookName) {
                renameBook(builder.getEditTextText());
            } else {
                renameCategory(builder.getEditTextText());
            }
            dialog.dismiss();
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(24791);
        });
        builder.setNegativeButton(R.string.btf, (dialog, which) -> {
            AppMethodBeat.i(24523);
            dialog.dismiss();
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(24523);
        });
        // The cast requires context to be an Activity; any other Context throws a
        // ClassCastException here.
        DialogPositionAdjuster.attach(builder.getDialog(), (Activity) context);
        AppMethodBeat.o(24901);
    }
}
