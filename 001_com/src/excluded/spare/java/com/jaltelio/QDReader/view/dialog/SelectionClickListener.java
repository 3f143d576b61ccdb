/*
 * Switches BatchOrderDialog's order mode when a selection option is tapped and copies that
 * option's price into selectedPrice. It then rebuilds the chapter list for the mode and refreshes
 * the views. Taps are ignored unless the dialog reports itself idle.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SelectionClickListener implements View.OnClickListener {
    final BatchOrderDialog activity;

    SelectionClickListener(final BatchOrderDialog activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.isIdle()) {
            switch (view.getId()) {
                // Any other id falls back to the free option with mode 0.
                default: {
                    this.activity.selectedPrice = this.activity.freeItem.price;
                    this.activity.orderMode = 0;
                    break;
                }
                case R.id.selection_type_Ordered:
                    // The Ordered option means mode 0 or mode 1 depending on orderedSelectionType.
                    // Any other type leaves price and mode unchanged, but the list is still
                    // rebuilt.
                    if (this.activity.orderedSelectionType == 0) {
                        this.activity.selectedPrice = this.activity.freeItem.price;
                        this.activity.orderMode = 0;
                        break;
                    }
                    if (this.activity.orderedSelectionType == 1) {
                        this.activity.selectedPrice = this.activity.freeAndOrderedItem.price;
                        this.activity.orderMode = 1;
                        break;
                    }
                    break;
                case R.id.selection_type_Hundred:
                    this.activity.selectedPrice = this.activity.hundredItem.price;
                    this.activity.orderMode = 100;
                    break;
                case R.id.selection_type_Twenty:
                    this.activity.selectedPrice = this.activity.twentyItem.price;
                    this.activity.orderMode = 20;
                    break;
            }
            // Runs for every id once price and mode are set, so the list and views always match
            // the current orderMode.
            this.activity.buildChapterList(this.activity.orderMode);
            this.activity.refreshViews();
        }
    }
}
