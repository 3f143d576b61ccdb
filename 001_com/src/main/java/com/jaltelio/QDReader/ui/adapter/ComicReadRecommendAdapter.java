/*
 * Shows a list of recommended comics. setData stores the list and refreshes every row, and
 * getContentItemCount reports its size to the base adapter. Each row is inflated once into a
 * ComicReadRecommendViewHolder and filled on bind with the cover, the name, the intro and a tag
 * line built from author, subcategory and section count. Tapping a row opens the detail screen
 * with that comic's id. Every read goes through getComicRecommend, which returns null only while
 * no list has been set.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class ComicReadRecommendAdapter extends QDRecyclerViewAdapter {

    /**
     * Null until setData is called; the adapter keeps the caller's list reference.
     */
    private ArrayList<ComicRecommend> bookItems;

    public ComicReadRecommendAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        // The AppMethodBeat.i and AppMethodBeat.o calls bracket each method for the Matrix trace
        // tool, with the same id on entry and exit.
        AppMethodBeat.i(14692);
        int count;
        // A null list and an empty list both give zero rows.
        if (bookItems != null && bookItems.size() > 0) {
            count = bookItems.size();
        } else {
            count = 0;
        }
        AppMethodBeat.o(14692);
        return count;
    }


    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14752);
        ComicRecommend comicRecommend = getComicRecommend(position);
        AppMethodBeat.o(14752);
        return comicRecommend;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14741);
        ComicReadRecommendViewHolder itemHolder = (ComicReadRecommendViewHolder) holder;
        // The item is held in a final local so the click listener below can capture it.
        final ComicRecommend recommend = getComicRecommend(position);

        itemHolder.cover.setVisibility(View.VISIBLE);
        // comicId is a string parsed to a long to build the medium cover URL, and Long.parseLong
        // throws if it is not numeric. The same drawable serves as placeholder and as error image.
        YWImageLoader.loadImage(itemHolder.cover, BookCoverUrls.getMediumCoverUrl(Long.parseLong(recommend.comicId)), R.drawable.a8e, R.drawable.a8e);
        itemHolder.name.setText(recommend.comicName);

        // Present parts are joined with "·": author "A", subcategory "B" and 12 sections give
        // "A·B·12话". With neither author nor subcategory the line is just "12话".
        StringBuffer infoBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(recommend.author)) {
            infoBuffer.append(recommend.author);
        }
        if (!TextUtils.isEmpty(recommend.subCategoryName)) {
            if (infoBuffer.length() > 0) {
                infoBuffer.append("·");
            }
            infoBuffer.append(recommend.subCategoryName);
        }
        // The separator goes in only when author or subcategory text comes before the count, which
        // is always appended.
        if (infoBuffer.length() > 0) {
            infoBuffer.append("·");
        }
        String info = recommend.sectionCount + "话";
        infoBuffer.append(info);

        // A null or empty intro is shown as blank text, so a recycled row does not keep the
        // previous item's intro.
        itemHolder.info.setText(TextUtils.isEmpty(recommend.intro) ? "" : recommend.intro);
        itemHolder.tag.setText(infoBuffer.toString());

        // The listener is set again on every bind, so a recycled row opens the comic it is showing
        // now.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14810);
                DalsaTorDetailActivity.start(ctx, recommend.comicId);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14810);
            }
        });
        AppMethodBeat.o(14741);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14699);
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_comic_read_recommend, parent, false);
        ComicReadRecommendViewHolder holder = new ComicReadRecommendViewHolder(view);
        AppMethodBeat.o(14699);
        return holder;
    }

    public void setData(ArrayList<ComicRecommend> comicRecommends) {
        AppMethodBeat.i(14685);
        // Replaces the whole list and rebinds all rows; nothing is diffed.
        bookItems = comicRecommends;
        notifyDataSetChanged();
        AppMethodBeat.o(14685);
    }

    public ComicRecommend getComicRecommend(int pos) {
        AppMethodBeat.i(14749);
        ComicRecommend comicRecommend = null;
        if (bookItems != null) {
            // pos must be in range, or ArrayList.get throws IndexOutOfBoundsException.
            comicRecommend = bookItems.get(pos);
        }
        AppMethodBeat.o(14749);
        return comicRecommend;
    }

    /**
     * Caches the four row views, looked up once per inflated row. The tvBookInfo view receives the
     * intro and the tvBookTag view receives the joined author, subcategory and count line.
     */
    private class ComicReadRecommendViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView info;
        private TextView tag;

        public ComicReadRecommendViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14775);
            cover = (ImageView) itemView.findViewById(R.id.ivBookCover);
            name = (TextView) itemView.findViewById(R.id.tvBookName);
            tag = (TextView) itemView.findViewById(R.id.tvBookTag);
            info = (TextView) itemView.findViewById(R.id.tvBookInfo);
            AppMethodBeat.o(14775);
        }
    }
}
