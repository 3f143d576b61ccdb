package com.jaltelio.QDReader.util;

import android.view.View;

/**
 * Receives the taps on the rows of a sectioned comment list (adapter.CommentListAdapter): action 2
 * is a click and 1 a long click; section 1 is the hot comments and 2 the latest; position is the
 * row in its section.
 */
public interface ItemActionListener {
    void onItemAction(View view, int action, int section, int position);
}
