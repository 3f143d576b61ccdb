/*
 * Turns raw touches on a grid cell into a press highlight and, on release, opens the
 * whole-book-list screen filtered by the cell's label and records a statistics event. When the
 * adapter reports clicked position 1, the adapter's item-clicked flag lets only one cell hold a
 * press at a time, and up and cancel release that flag. It returns true for every event, consuming
 * the touch so that the later move, up and cancel events keep reaching it.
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

class GridItemTouchListener implements View.OnTouchListener {

    final GridItemHolder2 holder;

    GridItemTouchListener(GridItemHolder2 holder) {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // If another cell already holds the adapter flag, this cell stays unselected and its
            // up event does nothing.
            if (holder.checkable != null && holder.checkable.getClickedPosition() == 1) {
                if (!holder.checkable.isItemClicked()) {
                    holder.setSelected(true);
                    holder.checkable.setItemClicked(true);
                    holder.itemView.setBackgroundResource(R.color.f5f5f5);
                }
            } else {
                holder.setSelected(true);
                holder.itemView.setBackgroundResource(R.color.f5f5f5);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a cell selected on down acts on up, so a release after a cancel or a blocked
            // down is ignored.
            if (holder.isSelected()) {
                holder.setSelected(false);
                if (holder.checkable != null) {
                    holder.checkable.setItemClicked(false);
                }
                holder.itemView.setBackgroundResource(R.color.transparent);
                // The highlight and flag are cleared before the fast-click check, so a debounced
                // tap still returns the cell to normal.
                if (!DensityUtil.isFastClick()) {
                    if (holder.item != null) {
                        Intent intent = new Intent(holder.itemView.getContext(), RecomBookListWholeActivity.class);
                        ArrayList<BookListLabel> list = new ArrayList<>();
                        // The filter list holds a single label built from the cell's category,
                        // group, name and id.
                        list.add(new BookListLabel(holder.item.categoryId, holder.item.groupId, holder.item.name, holder.item.id));
                        intent.putParcelableArrayListExtra("filterConditions", list);
                        holder.itemView.getContext().startActivity(intent);
                        EventParam eventParam = new EventParam(20162014,
                                String.valueOf(holder.item.groupId));
                        // Categories 1 to 3 each record their own event, with the group id as the
                        // parameter; other categories record nothing.
                        switch (holder.item.categoryId) {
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

        // Cancel resets the press state and the adapter flag without launching anything.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.setSelected(false);
            if (holder.checkable != null) {
                holder.checkable.setItemClicked(false);
            }
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
        return true;
    }
}
