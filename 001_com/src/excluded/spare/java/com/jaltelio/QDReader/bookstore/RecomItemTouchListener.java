/*
 * Handles touches for a GridItemHolder the same way the grid cell listener does. A press
 * highlights the owner's itemLayout. A release clears the highlight, opens the whole-book-list
 * screen filtered by the owner's label using itemView's context, and records a statistics event.
 * When the owner's listener reports clicked position 1, its item-clicked flag limits presses to
 * one item at a time. Every event is consumed by returning true.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RecomBookListWholeActivity;
import com.jaltelio.QDReader.components.entity.BookListLabel;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;

import java.util.ArrayList;

class RecomItemTouchListener implements View.OnTouchListener {
    final GridItemHolder owner;

    RecomItemTouchListener(GridItemHolder owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // If another item already holds the flag, this one stays unselected, so its up event
            // is ignored.
            if (owner.listener != null && owner.listener.getClickedPosition() == 1) {
                if (!owner.listener.isItemClicked()) {
                    owner.setSelected(true);
                    owner.listener.setItemClicked(true);
                    owner.itemLayout.setBackgroundResource(R.color.f5f5f5);
                }
            } else {
                owner.setSelected(true);
                owner.itemLayout.setBackgroundResource(R.color.f5f5f5);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only an item selected on down acts on up.
            if (owner.isSelected()) {
                owner.setSelected(false);
                if (owner.listener != null) {
                    owner.listener.setItemClicked(false);
                }
                owner.itemLayout.setBackgroundResource(R.color.transparent);
                // The highlight and flag are released before the fast-click check, so a debounced
                // tap still clears the press.
                if (!DensityUtil.isFastClick()) {
                    if (owner.item != null) {
                        Intent intent = new Intent(owner.itemView.getContext(), RecomBookListWholeActivity.class);
                        ArrayList<BookListLabel> list = new ArrayList<>();
                        // The screen receives one filter label made from the item's category,
                        // group, name and id.
                        list.add(new BookListLabel(owner.item.categoryId, owner.item.groupId, owner.item.name, owner.item.id));
                        intent.putParcelableArrayListExtra("filterConditions", list);
                        owner.itemView.getContext().startActivity(intent);
                        EventParam eventParam = new EventParam(20162014,
                                String.valueOf(owner.item.groupId));
                        // Categories 1 to 3 record distinct events with the group id as parameter;
                        // any other category records none.
                        switch (owner.item.categoryId) {
                            case 1:
                                StatTracker.trackEvent("qd_Q55", false, eventParam);
                                break;
                            case 2:
                                StatTracker.trackEvent("qd_Q56", false, eventParam);
                                break;
                            case 3:
                                StatTracker.trackEvent("qd_Q57", false, eventParam);
                                break;
                        }
                    }
                }
            }
        }

        // Cancel undoes the press without launching.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.setSelected(false);
            if (owner.listener != null) {
                owner.listener.setItemClicked(false);
            }
            owner.itemLayout.setBackgroundResource(R.color.transparent);
        }
        return true;
    }
}
