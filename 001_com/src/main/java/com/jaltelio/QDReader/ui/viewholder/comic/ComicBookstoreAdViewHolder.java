/*
 * Shows a row of equal-width ad buttons for a comic store section, built from the ad list on the
 * inherited comicSquareItem. The constructor takes the host activity from the view's context and
 * installs a GroupLayout adapter that reads items from that same list, while bindView rebuilds the
 * buttons on each call, loads each image and routes taps through the inherited goToActionUrl with
 * click tracking.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class ComicBookstoreAdViewHolder extends ComicSquareBaseViewHolder {
    private GroupLayout adsLayout;

    LayoutInflater inflater;
    BaseActivity activity;

    private View dividerView;

    public ComicBookstoreAdViewHolder(View convertView, String pageName) {
        super(convertView, pageName);
        AppMethodBeat.i(16053);
        // The view's context must be a BaseActivity or the cast throws; the inflater built from it
        // is reused by every bind.
        activity = (BaseActivity) convertView.getContext();
        inflater = LayoutInflater.from(activity);
        adsLayout = convertView.findViewById(R.id.containerLayout);
        dividerView = convertView.findViewById(R.id.divide);
        adsLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int pos) {
                AppMethodBeat.i(16020);
                BookStoreAdItem item = getBookStoreAdItem(pos);
                AppMethodBeat.o(16020);
                return item;
            }

            // Returns null when no section is bound; otherwise it indexes the current ad list
            // directly, so the adapter reflects whatever comicSquareItem holds at call time.
            public BookStoreAdItem getBookStoreAdItem(int pos) {
                AppMethodBeat.i(16019);
                BookStoreAdItem item = null;
                if (comicSquareItem != null) {
                    item = comicSquareItem.getBookStoreAdItems().get(pos);
                }
                AppMethodBeat.o(16019);
                return item;
            }
        });
        AppMethodBeat.o(16053);
    }

    private void onAdClick(BookStoreAdItem adItem, View view) {
        AppMethodBeat.i(16088);
        goToActionUrl(adItem.ActionUrl);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16088);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16082);
        if (comicSquareItem == null) {
            AppMethodBeat.o(16082);
            return;
        }
        List<BookStoreAdItem> bookStoreAdItems = comicSquareItem.getBookStoreAdItems();
        if (bookStoreAdItems != null && bookStoreAdItems.size() > 0) {
            // Old buttons are removed first because bindView runs again on reused rows; without
            // this each bind would append another full set.
            adsLayout.removeAllViews();
            for (int i = 0; i < bookStoreAdItems.size(); i++) {
                BookStoreAdItem adItem = bookStoreAdItems.get(i);
                // Null ads are skipped and leave no gap in the row.
                if (adItem == null) {
                    continue;
                }
                View item = inflater.inflate(R.layout.item_bookstore_dynamic_button, null);
                ImageView imgView = item.findViewById(R.id.book_store_phb_img);
                TextView title = item.findViewById(R.id.book_store_phb_title);
                title.setText(!TextUtils.isEmpty(adItem.ActionText) ? adItem.ActionText : "");
                // Wrap-content width, match-parent height and weight 1 share the row's spare width
                // evenly, so three ads each get a third.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -1, 1);
                adsLayout.addView(item, param);

                YWImageLoader.loadImage(imgView, adItem.ImageUrl);
                // adItem is a new local on each loop pass, so each button's lambda keeps its own
                // ad.
                item.setOnClickListener(v -> onAdClick(adItem, v));
            }
        }
        AppMethodBeat.o(16082);
    }


}
