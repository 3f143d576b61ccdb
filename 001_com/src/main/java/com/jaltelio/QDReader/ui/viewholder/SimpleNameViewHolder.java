/*
 * Holds the single name text view of a simple list row, found once by id so an adapter can set its
 * text on each bind.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;

public class SimpleNameViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public SimpleNameViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tvName);
    }
}
