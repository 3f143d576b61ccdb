/*
 * Shows one image item in the search results. bindView loads searchItem.adUrl into the image
 * through loadRoundImage with the argument 8. A tap on the image passes the holder's position to
 * the shared listener and then records the click.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * 图片广告
 */
public class AdViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    private ImageView adImageView;

    public AdViewHolder(View itemView) {
        super(itemView);
        adImageView = itemView.findViewById(R.id.adImage);
        adImageView.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        if (searchItem != null) {
            YWImageLoader.loadRoundImage(adImageView, searchItem.adUrl, 8);
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener skips the callback, but the click is still tracked below.
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
    }
}
