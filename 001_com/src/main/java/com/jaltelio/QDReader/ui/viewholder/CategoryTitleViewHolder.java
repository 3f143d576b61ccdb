/*
 * Caches the single category title tile of a list row so an adapter can bind it after the holder
 * is created.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.title.QDUITitleTileView;
import com.jaltelio.QDReader.R;

public class CategoryTitleViewHolder extends RecyclerView.ViewHolder {

    public QDUITitleTileView categoryTileView;

    public CategoryTitleViewHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout has no tileCategory view.
        categoryTileView = itemView.findViewById(R.id.tileCategory);
    }
}
