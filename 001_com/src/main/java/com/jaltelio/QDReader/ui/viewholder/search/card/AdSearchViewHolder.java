/*
 * Shows a search suggestion as a card with the image on the left and text on the right. bindView
 * copies the cover, action URL, key and source of searchKeyItem into a new QDADItem and hands it
 * to AdView. It also tags the root layout with the action URL and position.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.view.AdView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdSearchViewHolder extends SearchKeyViewHolder {

    private LinearLayout recommendLayout;
    private LinearLayout rootLayout;
    private final AdView adView;

    public AdSearchViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16084);

        itemView.findViewById(R.id.divider_line);

        rootLayout = (LinearLayout) itemView.findViewById(R.id.layoutRecommendRoot);
        recommendLayout = (LinearLayout) itemView.findViewById(R.id.tuijian_layout);
        adView = itemView.findViewById(R.id.adView);
        AppMethodBeat.o(16084);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16097);
        if (searchKeyItem != null) {
            // The recommend header is shown only on the card whose Pos is 0.
            recommendLayout.setVisibility(searchKeyItem.Pos == 0 ? View.VISIBLE : View.GONE);
            // Stored as keyed tags on the root, so code that holds only the view can read back the
            // action URL and position.
            rootLayout.setTag(R.id.tag_entity, searchKeyItem.ActionUrl);
            rootLayout.setTag(R.id.tag_position, searchKeyItem.Position);

            // A fresh ad item is built on every bind, so nothing from a previously bound card
            // carries over.
            QDADItem adItem = new QDADItem();
            adItem.ADImage = searchKeyItem.Cover;
            adItem.ActionUrl = searchKeyItem.ActionUrl;
            adItem.description = searchKeyItem.Key;
            adItem.Source = String.valueOf(searchKeyItem.Source);
            adView.setADType(AdView.ADType.LEFT_IMAGE_RIGHT_TEXT);
            adView.bindView(adItem);

        }
        AppMethodBeat.o(16097);
    }
}
