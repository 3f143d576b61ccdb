/*
 * Turns the block's ConfigList into a row of icon buttons, one inflated view per entry, each
 * showing its image and label and opening the entry's ActionUrl when tapped. The constructor gives
 * the GroupLayout an adapter that looks entries up by index in the same ConfigList that bindView2
 * walks, so child index and list index line up. Both read dynamicItem from the base class;
 * bindView2 does nothing when it is null, and with a null or empty list the existing buttons are
 * left in place.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AdGridViewHolder extends BookStoreBaseViewHolder {
    private GroupLayout groupLayout;

    public AdGridViewHolder(View itemView, String statPrefix) {
        super(itemView, statPrefix);
        AppMethodBeat.i(16662);
        groupLayout = itemView.findViewById(R.id.containerLayout);
        // The adapter only answers item lookups by position; the child views themselves are added
        // by bindView2, so getItem(i) returns the entry behind the i-th button.
        groupLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int position) {
                AppMethodBeat.i(16630);
                BookStoreAdItem adItem = getAdItem(position);
                AppMethodBeat.o(16630);
                return adItem;
            }

            public BookStoreAdItem getAdItem(int position) {
                AppMethodBeat.i(16626);
                ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
                // A null list yields null, but an index outside the list throws, so callers must
                // ask only for positions the current ConfigList holds.
                BookStoreAdItem adItem = adItems == null ? null : adItems.get(position);
                AppMethodBeat.o(16626);
                return adItem;
            }
        });
        AppMethodBeat.o(16662);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16703);
        if (dynamicItem != null) {
            ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
            if (adItems != null && adItems.size() > 0) {
                // Clearing first keeps repeated binds from appending a second set of buttons after
                // the first.
                groupLayout.removeAllViews();
                for (int i = 0; i < adItems.size(); i++) {
                    View v = inflater.inflate(R.layout.item_bookstore_dynamic_button, groupLayout, false);
                    final ImageView btnImg = v.findViewById(R.id.book_store_phb_img);
                    final TextView btnName = v.findViewById(R.id.book_store_phb_title);
                    BookStoreAdItem adItem = adItems.get(i);
                    if (adItem != null) {
                        // The entry is stamped with its index, the block's SiteId and the "icon"
                        // StatId before anything is shown, so the same object the adapter hands
                        // out carries these values.
                        adItem.Pos = i;
                        adItem.SiteId = dynamicItem.SiteId;
                        adItem.StatId = "icon";
                        YWImageLoader.loadImage(btnImg, adItem.ImageUrl, RequestOptionsConfig.getRequestConfig()
                                .toBuilder()
                                .decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                                .build());
                        btnName.setText(TextUtils.isEmpty(adItem.ActionText) ? "" : adItem.ActionText);
                    }

                    // Weight 1 on every child divides leftover row width evenly, so four entries
                    // share the space as four roughly equal buttons.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    groupLayout.addView(v, layoutParams);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(16570);
                            // A null entry still gets an empty button; tapping it records the
                            // click but opens nothing.
                            if (adItem != null)
                                goToActionUrl(adItem.ActionUrl);
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(16570);
                        }
                    });
                }
            }
        }
        AppMethodBeat.o(16703);
    }
}
