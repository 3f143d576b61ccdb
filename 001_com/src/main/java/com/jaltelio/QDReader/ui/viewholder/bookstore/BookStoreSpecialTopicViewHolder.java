/*
 * Shows a special topic card: bind loads the image and title from a BookStoreSpecialTopicItem, and
 * a tap on the card opens the item's ActionUrl, logging any exception from parsing or processing
 * it.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookStoreSpecialTopicItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

public class BookStoreSpecialTopicViewHolder extends BaseViewHolder {

    private ImageView picView;
    private TextView titleView;
    private CardView cardView;
    private BookStoreSpecialTopicItem topicItem;

    public BookStoreSpecialTopicViewHolder(View itemView, String pageName) {
        super(itemView);
        picView = itemView.findViewById(R.id.pic_view);
        titleView = itemView.findViewById(R.id.title_textview);
        cardView = itemView.findViewById(R.id.cardView);
        // Zero radius and zero elevation make the CardView draw flat with square corners.
        cardView.setRadius(0);
        cardView.setCardElevation(0);
        cardView.setOnClickListener(clickListener);
    }

    /**
     * A null Pic or Title leaves the previous image or text in place on a reused holder.
     */
    public void bind(BookStoreSpecialTopicItem item, int position) {
        if(item == null) {
            return;
        }
        topicItem = item;
        if (topicItem.Pic != null) {
            YWImageLoader.loadImage(picView, topicItem.Pic, 0, 0);
        }
        if (topicItem.Title != null) {
            titleView.setText(topicItem.Title);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // If the card is tapped before bind has stored an item, reading topicItem.ActionUrl
            // throws inside the try, so the exception is logged and nothing opens.
            if (v.getId() == R.id.cardView) {
                try {
                    ActionUrlProcess.process(mView.getContext(), Uri.parse(topicItem.ActionUrl));
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            AppClickTracker.trackView(v);
        }
    };

}
