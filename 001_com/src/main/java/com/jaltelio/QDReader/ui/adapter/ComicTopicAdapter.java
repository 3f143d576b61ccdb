/*
 * Shows a list of comic topics, each with a cover image, a title, a description and a divider
 * under every row except the last. Tapping a row passes the topic's ActionUrl to ActionUrlProcess;
 * any exception from parsing or processing it is logged instead of rethrown. setComicTopics only
 * stores the list, so the caller must notify the adapter afterwards. Reads go through
 * getComicTopic, which returns null while no list has been set.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ComicTopic;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class ComicTopicAdapter extends QDRecyclerViewAdapter {

    /**
     * Null until setComicTopics is called.
     */
    private ArrayList<ComicTopic> mComicTopics;

    public ComicTopicAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14782);
        int count = mComicTopics == null ? 0 : mComicTopics.size();
        AppMethodBeat.o(14782);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14832);
        ComicTopic comicTopic = getComicTopic(position);
        AppMethodBeat.o(14832);
        return comicTopic;
    }

    /**
     * Any exception from Uri.parse or ActionUrlProcess.process is caught and passed to
     * Logger.exception, so a tap with a URL that cannot be handled leaves the screen as it is.
     */
    protected void goToActionUrl(String actionUrl) {
        AppMethodBeat.i(14817);
        try {
            ActionUrlProcess.process(ctx, Uri.parse(actionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(14817);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14811);
        ComicTopicViewHolder viewholder = (ComicTopicViewHolder) holder;
        // With no topics, the row is left unbound; this also keeps the last-row check below from
        // running on an empty list.
        if (mComicTopics == null || mComicTopics.isEmpty()) {
            AppMethodBeat.o(14811);
            return;
        }
        final ComicTopic topic = getComicTopic(position);
        if (topic == null) {
            AppMethodBeat.o(14811);
            return;
        }
        // The row position is stored on the topic's Pos field.
        topic.Pos = position;
        YWImageLoader.loadImage(viewholder.cover,
                topic.Image,
                R.drawable.ao7,
                R.drawable.ao7);
        // The cover's background drawable is cleared on each bind, after the image load is
        // requested.
        viewholder.cover.setBackgroundDrawable(null);
        viewholder.title.setText(topic.Name);
        viewholder.intro.setText(topic.Description);
        // The divider shows on every row except the last: with 3 topics, rows 0 and 1 show it and
        // row 2 hides it. Both branches set visibility because rows are recycled.
        if (position != mComicTopics.size() - 1) {
            viewholder.shortLine.setVisibility(View.VISIBLE);
        } else {
            viewholder.shortLine.setVisibility(View.GONE);
        }
        // The listener captures the final topic, so a recycled row opens the topic it is currently
        // bound to.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(14849);
                goToActionUrl(topic.ActionUrl);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(14849);
            }
        });
        AppMethodBeat.o(14811);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14788);
        View view = mInflater.inflate(R.layout.item_comic_topic_list, parent, false);
        ComicTopicViewHolder holder = new ComicTopicViewHolder(view);
        AppMethodBeat.o(14788);
        return holder;

    }

    public void setComicTopics(ArrayList<ComicTopic> comicTopics) {
        // Only stores the reference; nothing is redrawn here.
        mComicTopics = comicTopics;
    }

    public ComicTopic getComicTopic(int pos) {
        AppMethodBeat.i(14828);
        ComicTopic comicTopic = null;
        if (mComicTopics != null) {
            // pos must be in range, or ArrayList.get throws.
            comicTopic = mComicTopics.get(pos);
        }
        AppMethodBeat.o(14828);
        return comicTopic;
    }


    /**
     * Caches the cover, title, intro and divider views, looked up once per inflated row.
     */
    public class ComicTopicViewHolder extends RecyclerView.ViewHolder {
        private android.widget.ImageView cover;
        private android.widget.TextView title;
        private android.widget.TextView intro;
        private android.view.View shortLine;

        public ComicTopicViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14472);
            this.cover = (ImageView) itemView.findViewById(R.id.topicCover);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.intro = (TextView) itemView.findViewById(R.id.intro);
            this.shortLine = itemView.findViewById(R.id.bottom_short_line);
            AppMethodBeat.o(14472);
        }
    }
}
