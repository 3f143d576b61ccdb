/*
 * Shows one ad image: bindView2 takes only the first ConfigList entry, stamps it with the block's
 * SiteId and loads its ImageUrl into the ivPic view.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AdImageViewHolder extends BookStoreBaseViewHolder {
    private ImageView imageView;

    public AdImageViewHolder(View itemView, String statPrefix) {
        super(itemView, statPrefix);
        AppMethodBeat.i(16646);
        imageView = itemView.findViewById(R.id.ivPic);
        AppMethodBeat.o(16646);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16663);

        if (dynamicItem != null) {
            ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
            if (adItems != null && adItems.size() > 0) {
                // Entries after index 0 are ignored; when the list is null or empty, or the first
                // entry or its ImageUrl is null, the view keeps whatever image it held before.
                BookStoreAdItem adItem = adItems.get(0);
                if (adItem != null && adItem.ImageUrl != null) {
                    adItem.SiteId = dynamicItem.SiteId;
                    YWImageLoader.loadImage(imageView, adItem.ImageUrl, 0, 0);
                }
            }
        }
        AppMethodBeat.o(16663);
    }
}
