/*
 * Base RecyclerView holder that keeps the item view in mView, so subclasses and callers can reach
 * it through getView.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    public View mView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public View getView() {
        return mView;
    }
}
