/*
 * Renders a list of AudioTopic entries as three kinds of rows, chosen by each entry's own view
 * type: 1 is an ad banner, 2 is a titled group of audio books and 3 is a titled group of sub-topic
 * tiles. The item count and view types are read from the topics list.
 * onCreateContentItemViewHolder inflates the matching layout, and onBindContentItemViewHolder
 * dispatches to one of three bind helpers that fill the holder's cached views. Book and topic rows
 * are built by inflating one child view per element into a GroupLayout, each with a click listener
 * that opens a detail or topic screen. The list is kept by reference from the caller, not copied.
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
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.AudioSquareTopicAreaItem;
import com.jaltelio.QDReader.repository.entity.AudioTopic;
import com.jaltelio.QDReader.ui.activity.AudioTopicActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.view.AudioPlayCountView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AudioTopicAdapter extends QDRecyclerViewAdapter {

    /**
     * Held as BaseActivity so click handlers can start activities from it and finish it. Because
     * the constructor casts, the context passed in must be a BaseActivity or construction throws
     * ClassCastException.
     */
    private BaseActivity mContext;
    private ArrayList<AudioTopic> topics;
    private LayoutInflater mInflater;

    public AudioTopicAdapter(Context context, ArrayList<AudioTopic> topics) {
        super(context);
        // Every exit path of these instrumented methods, early returns included, closes this
        // AppMethodBeat.i bracket with an o call carrying the same id.
        AppMethodBeat.i(14902);
        this.mContext = (BaseActivity) context;
        this.topics = topics;
        this.mInflater = LayoutInflater.from(context);
        AppMethodBeat.o(14902);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14907);
        int size = 0;
        // A null or empty list yields 0 rows.
        if (topics != null && topics.size() > 0) {
            size = topics.size();
        }
        AppMethodBeat.o(14907);
        return size;
    }


    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14947);
        // The entry's own view type drives which layout is used; a null entry reports type 0.
        AudioTopic audioTopic = topics.get(position);
        if (audioTopic != null) {
            int viewType = audioTopic.getViewType();
            AppMethodBeat.o(14947);
            return viewType;
        }
        AppMethodBeat.o(14947);
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14930);
        // Types 1, 2 and 3 map to the ad, book-list and topic layouts; any other type, including
        // 0, returns null here.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_audio_topic_ad, parent, false);
            AdViewHolder viewHolder = new AdViewHolder(view);
            AppMethodBeat.o(14930);
            return viewHolder;
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.item_audio_topic_list, parent, false);
            BookListViewHolder viewHolder = new BookListViewHolder(view);
            AppMethodBeat.o(14930);
            return viewHolder;
        } else if (viewType == 3) {
            View view = mInflater.inflate(R.layout.item_audio_topic_topic, parent, false);
            TopicViewHolder viewHolder = new TopicViewHolder(view);
            AppMethodBeat.o(14930);
            return viewHolder;
        }
        AppMethodBeat.o(14930);
        return null;
    }


    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int relPosition) {
        AppMethodBeat.i(14971);
        AudioTopic audioTopic = getAudioTopic(relPosition);
        // Dispatches on the same view type used at creation, so each cast matches the holder made
        // for that type. The book and topic helpers re-read the entry by position rather than
        // taking it as an argument.
        if (audioTopic.getViewType() == 1) {
            onBindAdViewHolder((AdViewHolder) holder, audioTopic);
        } else if (audioTopic.getViewType() == 2) {
            onBindListViewHolder((BookListViewHolder) holder, relPosition);
        } else if (audioTopic.getViewType() == 3) {
            onBindTopicViewHolder((TopicViewHolder) holder, relPosition);
        }
        AppMethodBeat.o(14971);
    }


    private void onBindAdViewHolder(AdViewHolder holder, AudioTopic topic) {
        AppMethodBeat.i(15053);

        // A null or empty description is written as an empty string, so a recycled holder shows no
        // text left over from a previous binding.
        holder.descView.setText(TextUtils.isEmpty(topic.getDescription()) ? "" : topic.getDescription());
        YWImageLoader.loadImage(holder.coverView, topic.getImageUrl());
        AppMethodBeat.o(15053);
    }

    private void onBindListViewHolder(final BookListViewHolder holder, int position) {
        AppMethodBeat.i(15044);
        AudioTopic audioTopic = topics.get(position);

        // The group name is substituted into a formatted string resource to build the title.
        holder.titleView.setText(String.format(mContext.getString(R.string.n9), audioTopic.getGroupName()));

        final List<AudioBookItem> bookItems = audioTopic.getAudioBookItems();
        // This adapter only serves items to the GroupLayout by index; when the book list is null,
        // every index yields null.
        holder.containerLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int index) {
                AppMethodBeat.i(14135);
                Object bookItem = getBookItem(index);
                AppMethodBeat.o(14135);
                return bookItem;
            }

            public AudioBookItem getBookItem(int index) {
                AppMethodBeat.i(14133);
                AudioBookItem bookItem = bookItems == null ? null : bookItems.get(index);
                AppMethodBeat.o(14133);
                return bookItem;
            }
        });
        // When there are books, the container is emptied first, so rebinding a recycled holder
        // replaces its rows instead of appending to them.
        if (bookItems != null && bookItems.size() > 0) {
            holder.containerLayout.removeAllViews();
            for (int i = 0; i < bookItems.size(); i++) {
                final AudioBookItem bookItem = bookItems.get(i);
                // Records the book's index within its group on the item itself.
                bookItem.Pos = i;
                // Inflating against the container with attachToRoot false gives the row the
                // container's layout params without attaching it. The addView below then attaches
                // it exactly once.
                View convertView = mInflater.inflate(R.layout.view_audio_topic_book_list, holder.containerLayout, false);
                ((AudioPlayCountView) convertView.findViewById(R.id.playCountView)).setVisibility(View.GONE);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
                TextView titleTxt = (TextView) convertView.findViewById(R.id.tv_audio_name);
                TextView descTxt = (TextView) convertView.findViewById(R.id.tv_audio_des);
                TextView authorTxt = (TextView) convertView.findViewById(R.id.tv_author);

                // The cover URL is derived from the book's Adid. The same drawable resource is
                // passed for both of the extra image arguments.
                YWImageLoader.loadImage(imageView, BookCoverUrls.getSmallCoverUrl(bookItem.Adid), R.drawable.a8e, R.drawable.a8e);
                titleTxt.setText(bookItem.AudioName);
                descTxt.setText(bookItem.Intro);
                authorTxt.setText(bookItem.AnchorName);
                holder.containerLayout.addView(convertView);
                // bookItem is captured fresh on each iteration, so each row opens the detail
                // screen for its own Adid. The click is reported to AppClickTracker after
                // navigation.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(14224);
                        if (bookItem != null) {
                            QDAudioDetailActivity.start(mContext, bookItem.Adid);
                        }
                        AppClickTracker.trackClick(v);
                        AppMethodBeat.o(14224);
                    }
                });
            }
        }
        AppMethodBeat.o(15044);
    }


    private void onBindTopicViewHolder(TopicViewHolder holder, int position) {
        AppMethodBeat.i(15000);
        AudioTopic audioTopic = topics.get(position);
        final List<AudioSquareTopicAreaItem> areaItems = audioTopic.getTopicAreaItems();
        // Same serving pattern as the book list: items come from the captured area list, and are
        // null when that list is absent.
        holder.containerLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int index) {
                AppMethodBeat.i(14058);
                Object topicItem = getTopicAreaItem(index);
                AppMethodBeat.o(14058);
                return topicItem;
            }

            public AudioSquareTopicAreaItem getTopicAreaItem(int index) {
                AppMethodBeat.i(14055);
                AudioSquareTopicAreaItem topicItem = areaItems == null ? null : areaItems.get(index);
                AppMethodBeat.o(14055);
                return topicItem;
            }
        });

        holder.titleView.setText(audioTopic.getTopicName());
        // As with the book rows, the container is cleared only when there are area items to add.
        if (areaItems != null && areaItems.size() > 0) {
            holder.containerLayout.removeAllViews();
            for (int i = 0; i < areaItems.size(); i++) {
                final AudioSquareTopicAreaItem areaItem = areaItems.get(i);
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_topic, holder.containerLayout, false);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_topic_url);
                TextView titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
                // Null area entries get no tile, so the number of tiles can be lower than the list
                // size. An empty image URL skips the image load but still shows the title.
                if (areaItem != null) {
                    if (!TextUtils.isEmpty(areaItem.getImageUrl())) {
                        YWImageLoader.loadImage(imageView, areaItem.getImageUrl());
                    }
                    titleView.setText(TextUtils.isEmpty(areaItem.getName()) ? "" : areaItem.getName());
                    holder.containerLayout.addView(convertView);

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(14813);
                            if (areaItem != null) {
                                AudioTopicActivity.start(mContext, areaItem.getTopicId());
                                // When the screen hosting this list is itself a topic page, it is
                                // finished after the new one starts. Following topic links
                                // therefore replaces the page instead of stacking pages.
                                if (mContext instanceof AudioTopicActivity) {
                                    mContext.finish();
                                }
                            }
                            AppClickTracker.trackClick(v);
                            AppMethodBeat.o(14813);
                        }
                    });
                }
            }
        }
        AppMethodBeat.o(15000);
    }


    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15055);
        AudioTopic audioTopic = getAudioTopic(position);
        AppMethodBeat.o(15055);
        return audioTopic;
    }

    public AudioTopic getAudioTopic(int pos) {
        AppMethodBeat.i(14938);
        // Returns null when the list is null; an index out of range throws from ArrayList.get.
        AudioTopic audioTopic = topics == null ? null : topics.get(pos);
        AppMethodBeat.o(14938);
        return audioTopic;
    }

    /**
     * Looks up the ad layout's cover and description views once, so binding does no findViewById
     * calls.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView descView;

        public AdViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13767);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            descView = (TextView) itemView.findViewById(R.id.tv_des);
            AppMethodBeat.o(13767);
        }
    }


    /**
     * Caches the title and the GroupLayout that receives one inflated row per book.
     */
    private class BookListViewHolder extends RecyclerView.ViewHolder {
        GroupLayout containerLayout;
        TextView titleView;

        public BookListViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13577);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            containerLayout = (GroupLayout) itemView.findViewById(R.id.container_layout);
            AppMethodBeat.o(13577);
        }
    }

    /**
     * Same cache as the book-list holder, but read from the topic layout's own view ids.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private GroupLayout containerLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13721);
            titleView = (TextView) itemView.findViewById(R.id.group_title);
            containerLayout = (GroupLayout) itemView.findViewById(R.id.ll_container);
            AppMethodBeat.o(13721);
        }
    }
}
