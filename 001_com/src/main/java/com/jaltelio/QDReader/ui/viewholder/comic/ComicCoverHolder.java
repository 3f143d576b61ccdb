/*
 * Shows a comic as a cover image with its name under it. The cover loads straight from the item's
 * CoverUrl, with the same drawable as placeholder and error image.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

/*****
 *封面推荐
 */
public class ComicCoverHolder extends ComicTopicHolder {
    private ImageView coverView;//封面
    private TextView titleView;//标题

    public ComicCoverHolder(View view) {
        super(view);
        AppMethodBeat.i(16049);
        coverView = view.findViewById(R.id.topicCover);
        titleView = view.findViewById(R.id.title);
        AppMethodBeat.o(16049);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16059);
        // topicItem is read without a null check, so setData must have been given a non-null item
        // before bindView runs.
        ComicBookItem bookItem = topicItem.comicBookeItem;
        if (bookItem == null) {
            AppMethodBeat.o(16059);
            return;
        }

        YWImageLoader.loadImage(coverView, bookItem.CoverUrl, R.drawable.ao7, R.drawable.ao7);
        titleView.setText(bookItem.ComicName);
        AppMethodBeat.o(16059);
    }
}
