/*
 * Callback that reports an int operation on a list item view, together with its group and child
 * positions.
 */
package com.jaltelio.QDReader.filter.callback;

import android.view.View;

public interface ListItemOpListener {

    void onListItemOp(View item, int op, int groupPosition, int childPosition);
}
