/*
 * Click handler for the toggle popup row. It asks the owner's action listener to change the list's
 * state to toggleValue, passes a callback that updates the row, and closes the popup.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

class BookListToggleClickListener implements View.OnClickListener {
    final BookListMineViewHolder owner;
    final int toggleValue;

    BookListToggleClickListener(BookListMineViewHolder bookListMineViewHolder, int value) {
        owner = bookListMineViewHolder;
        toggleValue = value;
    }

    @Override
    public void onClick(View view) {
        // With no action listener set, the tap is only tracked and the popup stays open.
        if (owner.actionListener != null) {
            owner.actionListener.doAttention(owner.item.mListId, toggleValue, new BookListToggleCallback(this));
            owner.popupWindow.dismiss();
        }
        AppClickTracker.trackView(view);
    }
}
