/*
 * Handles the confirm button of a reason-choice dialog for a chapter comment. It reads the
 * selected row from ListDialogs and checks it against the reason list captured at construction. If
 * the choice is out of range it shows a toast asking for a reason. Otherwise it dismisses the
 * dialog and passes the chosen reason's id, with the stored review, position and refresh flag, to
 * ChapterCommentActivity.access$1700.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.ListDialogs;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

class BanReasonDialogListener implements DialogInterface.OnClickListener {
    final ChapterCommentActivity chapterCommentActivity;
    final Review comment;
    final int position;
    final boolean refresh;
    /**
     * Raw list whose elements are cast to IdNamePair when read; its size sets which selection
     * indexes are accepted.
     */
    final List reasons;

    BanReasonDialogListener(ChapterCommentActivity chapterCommentActivity, List list, Review review, int i, boolean z) {
        this.chapterCommentActivity = chapterCommentActivity;
        this.reasons = list;
        this.comment = review;
        this.position = i;
        this.refresh = z;
        // The AntiLazyLoad class is printed only when DO_VERIFY_CLASSES is true; otherwise the
        // constructor just stores its arguments.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index i is not used; the choice comes from
        // ListDialogs.getFirstSelection().
        int firstSelection = ListDialogs.getFirstSelection();
        // Valid selections run from 0 to size-1, so a list of 3 accepts 0, 1 or 2 while a negative
        // index or 3 shows the toast and leaves the dialog open; with an empty list every
        // selection fails.
        if (firstSelection < 0 || firstSelection > this.reasons.size() - 1) {
            QDToast.Show(this.chapterCommentActivity, this.chapterCommentActivity.getString(R.string.qing_xuanze_jinyan_yuanyin), 1);
            return;
        }
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        ChapterCommentActivity.access$1700(this.chapterCommentActivity, this.comment, this.position, this.refresh, ((IdNamePair) this.reasons.get(firstSelection)).getId());
    }
}
