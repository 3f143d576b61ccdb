/*
 * Holds an action row's image and two text views, found once in the constructor. Taps on the image
 * come back to this holder, which reports them to the click tracker.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public class ActionViewHolder extends BaseViewHolder implements View.OnClickListener {
    public ImageView actionImage;
    public TextView actionNameView;
    public TextView actionDescView;

    public ActionViewHolder(View itemView, Context context) {
        super(itemView);
        actionImage = itemView.findViewById(R.id.imgAction);
        // Only the image is wired to this listener, so taps on the name or description views never
        // reach onClick.
        actionImage.setOnClickListener(this);
        actionNameView = itemView.findViewById(R.id.tvActionName);
        actionDescView = itemView.findViewById(R.id.tvActionDesc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAction:
                break;
        }
        AppClickTracker.trackView(view);
    }

}
