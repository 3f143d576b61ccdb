/*
 * Shows a row of image-and-text buttons from the dynamic item's config list, each opening that
 * entry's action URL. The constructor gives the GroupLayout an adapter that looks entries up by
 * index in the current dynamic item. bindView rebuilds every button view on each call.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AudioStoreButtonsViewHolder extends AudioStoreBaseViewHolder {
    LayoutInflater inflater;
    private GroupLayout buttonContainer;

    public AudioStoreButtonsViewHolder(View itemView, String columnName) {
        super(itemView, columnName);
        AppMethodBeat.i(15750);
        inflater = LayoutInflater.from(itemView.getContext());
        buttonContainer = itemView.findViewById(R.id.containerLayout);
        // getItem returns the ConfigList entry at the given index, or null when no dynamic item
        // has been set yet.
        buttonContainer.setAdapter(new GroupLayoutAdapter() {
            public BookStoreAdItem getAdItem(int index) {
                AppMethodBeat.i(15768);
                BookStoreAdItem bookItem;
                AudioStoreDynamicItem dItem = dynamicItem;
                if (dItem == null){
                    bookItem = null;
                }else{
                    bookItem = dItem.ConfigList.get(index);
                }
                AppMethodBeat.o(15768);
                return bookItem;
            }

            @Override
            public Object getItem(int index) {
                AppMethodBeat.i(15769);
                Object bookItem = getAdItem(index);
                AppMethodBeat.o(15769);
                return bookItem;
            }
        });
        AppMethodBeat.o(15750);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15774);
        if (dynamicItem != null) {
            ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
            if (adItems != null && adItems.size() > 0) {
                // Old buttons are removed first so that repeated binds do not add duplicates.
                buttonContainer.removeAllViews();
                for (int j = 0; j < adItems.size(); j++) {
                    final BookStoreAdItem data = adItems.get(j);
                    // Inflating with the container as parent but without attaching gives the view
                    // the container's layout params; addView attaches it below.
                    View view = inflater.inflate(R.layout.item_bookstore_dynamic_button, buttonContainer, false);
                    ImageView imageView = view.findViewById(R.id.book_store_phb_img);
                    TextView textView = view.findViewById(R.id.book_store_phb_title);
                    // A null entry still gets an unfilled button, and tapping it only records the
                    // click.
                    if (data != null) {
                        YWImageLoader.loadImage(imageView, data.ImageUrl);
                        String title = "";
                        // A null or empty ActionText gives an empty label.
                        if (!TextUtils.isEmpty(data.ActionText)) {
                            title = data.ActionText;
                        }
                        textView.setText(title);
                    }

                    buttonContainer.addView(view);
                    // data is final per iteration, so each button's listener keeps its own entry.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonClick(data, v);
                        }
                    });
                }
            }
        }
        AppMethodBeat.o(15774);
    }

    /**
     * The click is tracked whether or not an action URL was opened.
     */
    private void onButtonClick(BookStoreAdItem item, View v) {
        AppMethodBeat.i(15778);
        if (item != null) {
            goToActionUrl(item.ActionUrl);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15778);
    }
}
