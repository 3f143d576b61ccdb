/*
 * Holds any item view as a RecyclerView row and returns that same view through getView, for rows
 * needing no extra fields.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    protected View mView;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public View getView() {
        return mView;
    }
}
