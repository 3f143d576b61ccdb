/*
 * Routes clicks from the home screen's batch-edit buttons to the books view. For each recognised
 * button id it first records a tracking event that carries the user id. Then, when HomeActivity
 * can supply a BooksViewActivity, it calls one of that activity's edit methods. The listener holds
 * nothing but its HomeActivity, so one instance can serve all five buttons.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

final class EditModeClickListener implements View.OnClickListener {

    final HomeActivity activity;

    EditModeClickListener(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final View v) {
        // Select-all passes the clicked Button itself to setEditButton, so the books view can
        // change that button; with no books view the click is only tracked.
        if (v.getId() == R.id.main_edit_selectall) {
            this.activity.trackCmfu("BooksView", "", "", "BatchAllChoose", "",
                    this.activity.app.userId);
            final BooksViewActivity booksView = HomeActivity.getBooksViewActivity(this.activity);
            if (booksView != null) {
                booksView.setEditButton((Button) v);
            }
        } else {
            // The remaining branches follow the same pattern with different event names; the
            // download button calls onEditShare, and the returns only end the method early.
            if (v.getId() == R.id.main_edit_download) {
                this.activity.trackCmfu("BooksView", "", "", "BatchDownLoad", "", this.activity.app.userId);
                BooksViewActivity booksView = HomeActivity.getBooksViewActivity(this.activity);
                if (booksView != null) {
                    booksView.onEditShare();
                    return;
                }
            } else {
                // The update-notify button calls onEditDelete on the books view.
                if (v.getId() == R.id.main_edit_updatenotify) {
                    this.activity.trackCmfu("BooksView", "", "", "BatchSetUpdateNotify", "",
                            this.activity.app.userId);
                    BooksViewActivity booksView = HomeActivity.getBooksViewActivity(this.activity);
                    if (booksView != null) {
                        booksView.onEditDelete();
                        return;
                    }
                } else {
                    if (v.getId() == R.id.main_edit_move) {
                        this.activity.trackCmfu("BooksView", "", "", "BatchMove", "", this.activity.app.userId);
                        BooksViewActivity booksView = HomeActivity.getBooksViewActivity(this.activity);
                        if (booksView != null) {
                            booksView.onEditMove();
                            return;
                        }
                    } else {
                        // The delete button calls onEditGroup; an id matching none of the five
                        // branches is neither tracked nor acted on.
                        if (v.getId() == R.id.main_edit_delete) {
                            this.activity.trackCmfu("BooksView", "", "", "BatchDelete", "", this.activity.app.userId);
                            final BooksViewActivity booksView = HomeActivity.getBooksViewActivity(this.activity);
                            if (booksView != null) {
                                booksView.onEditGroup();
                            }
                        }
                    }
                }
            }
        }
    }
}
