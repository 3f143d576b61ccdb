/*
 * Adds nothing to the base class: no views are looked up and nothing is bound.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;

public class EmptyViewHolder extends BaseCommentViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }
}
