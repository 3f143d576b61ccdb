/*
 * Finds no views and binds nothing, filling a list slot that needs a holder but shows no content.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.view.View;

public class RichTextEmptyViewHolder extends RichTextBaseViewHolder  {

    public RichTextEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void bindView() {

    }
}
