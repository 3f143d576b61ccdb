package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;

import java.util.List;

/**
 * The book detail page's "add to book list" dialog: the user's own book lists, each with its add
 * button for the book set by setBookItem. It is the {@link RecomBookListDialog} under the names
 * the detail pages use.
 */
public class AddToBookListDialog extends RecomBookListDialog {

    public AddToBookListDialog(Context context) {
        super(context);
    }

    /**
     * The user's book lists (created and collected tabs), read when the dialog is first shown.
     */
    public void setMineTabItems(List<QDRecomBookListMineTabItem> items) {
        setItems(items);
    }

    public void setBookLists(List<QDRecomBookListMineTabItem> items) {
        setMineTabItems(items);
    }

    public void showDialog() {
        show();
    }
}
