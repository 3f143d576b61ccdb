/*
 * Bare RecyclerView holder that passes its item view up and binds nothing itself.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
