/*
 * A vertical block that shows up to three recommended audio titles in a three-column grid and
 * opens the full audio list when the block itself is tapped. Callers fill the list returned by
 * getRecommendItems in place, and the inner adapter reads that same list directly when it counts
 * and binds rows. Each bound row writes its position, column tag and the parent audio id onto its
 * item, then opens that title's detail page when tapped. The view starts hidden, and the row
 * height can be forced from outside through setReallyHeight.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioRecommendItem;
import com.jaltelio.QDReader.ui.activity.AudioListActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AudioHorizontalView extends LinearLayout implements View.OnClickListener {
    View moreView;
    RecyclerView bookList;
    View bottomLine;
    /**
     * Read once by initViews and handed to the adapter as its column tag; later assignments reach
     * only the click handler.
     */
    String sourceTag;

    /**
     * Owned by this view and shared by reference with the adapter and with callers, so edits made
     * through getRecommendItems are what the grid shows.
     */
    private List<AudioRecommendItem> recommendItems = new ArrayList<>();
    BaseActivity activity;
    LayoutInflater inflater;
    private int itemCoverSize;
    /**
     * Stamped onto every bound item and used to build the full-list address when the block is
     * tapped.
     */
    private long parentAudioId;
    GridLayoutManager layoutManager;

    public AudioHorizontalView(Context context, AttributeSet attrs) {

        super(context, attrs);
        AppMethodBeat.i(12717);

        // The context must be a BaseActivity, or this cast throws ClassCastException during
        // inflation.
        activity = (BaseActivity) context;
        initViews();
        AppMethodBeat.o(12717);
    }

    private void initViews() {
        AppMethodBeat.i(12726);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_show_audio_horizontal, this, true);
        TextView titleText = (TextView) view.findViewById(R.id.horizontal_title_text);
        moreView = view.findViewById(R.id.horizontal_more_view);
        bookList = (RecyclerView) view.findViewById(R.id.horizontal_book_list);
        bookList.setNestedScrollingEnabled(false);
        bottomLine = view.findViewById(R.id.bottom_line);

        // Three columns match the adapter's cap of three items, so the grid always forms a single
        // row.
        layoutManager = new GridLayoutManager(activity, 3);
        bookList.setLayoutManager(layoutManager);
        bookList.setAdapter(new GalleryAdapter(activity, sourceTag));
        setOnClickListener(this);
        // Starts as GONE; something outside this class must make it visible once data is ready.
        setVisibility(View.GONE);
        // three covers per row, with four 16dp gaps around them
        itemCoverSize = (ScreenUtil.getScreenWidth() - activity.getResources().getDimensionPixelSize(R.dimen.length_16) * 4) / 3;
        AppMethodBeat.o(12726);
    }



    public List<AudioRecommendItem> getRecommendItems() {
        return recommendItems;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(12761);
        // A tap anywhere on the block outside the rows, which have their own listeners, opens the
        // full list for parentAudioId.
        AudioListActivity.start(activity, parentAudioId, sourceTag, Urls.getAudioListUrl(parentAudioId));
        AppClickTracker.trackView(v);
        AppMethodBeat.o(12761);
    }

    /**
     * Layout params are reassigned only when the height actually changes, which avoids requesting
     * a layout on every call with the same value.
     */
    public void setReallyHeight(int reallyHeight) {
        AppMethodBeat.i(12736);
        ViewGroup.LayoutParams layoutParams = bookList.getLayoutParams();
        if (reallyHeight != layoutParams.height) {
            layoutParams.height = reallyHeight;
            bookList.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(12736);
    }

    /**
     * Adapter over the outer recommendItems list, showing at most its first three entries.
     */
    private class GalleryAdapter extends QDRecyclerViewAdapter {
        private String col;

        public GalleryAdapter(Context ctx, String col) {
            super(ctx);
            this.col = col;
        }

        @Override
        protected int getContentItemCount() {
        	AppMethodBeat.i(12374);
        	int count;
        	
            // Caps the count at three: five items show 3, two items show 2, and a null list shows
            // 0.
            if (recommendItems != null) {
                if(recommendItems.size() <=3)
                	count = recommendItems.size();
                else
                	count = 3;
            } else
                count = 0;
            AppMethodBeat.o(12374);
            return count;
        }

        @Override
        public Object getItem(int position) {
        	AppMethodBeat.i(12670);
        	AudioRecommendItem item = getItemAt(position);
        	AppMethodBeat.o(12670);
        	return item;
        }
        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(12396);
            // Binding changes the shared item itself, so its position, column and parent id always
            // match the last row it was bound to.
            if (null != recommendItems && recommendItems.size() > 0) {
                final AudioRecommendItem item = recommendItems.get(position);
                if (item != null) {
                    item.setPos(position);
                    item.setCol(col);
                    item.setParentAudioId(parentAudioId);
                    RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
                    viewHolder.setItem(item);
                    // A new listener is attached on each bind and holds the final item, so a
                    // recycled row opens the detail page for its current title.
                    viewHolder.layoutRoot.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	AppMethodBeat.i(12292);
                            QDAudioDetailActivity.start(activity, item.getAdid());
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(12292);
                        }
                    });
                    // setItem must come before bindView, because bindView reads the stored item
                    // and does nothing while it is null.
                    viewHolder.bindView();
                }
            }
            AppMethodBeat.o(12396);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        	AppMethodBeat.i(12379);
        	View view = inflater.inflate(R.layout.item_show_audio_horizontal_view, parent, false);
            RecommendViewHolder viewHolder = new RecommendViewHolder(view);
            AppMethodBeat.o(12379);
            return viewHolder;
        }
        
        
        /**
         * Returns null only when the list is null; an index beyond the list size throws
         * IndexOutOfBoundsException from List.get.
         */
        public AudioRecommendItem getItemAt(int index) {
            AppMethodBeat.i(12665);
            AudioRecommendItem item = recommendItems == null ? null : recommendItems.get(index);
            AppMethodBeat.o(12665);
            return item;
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutRoot;
        ImageView coverView;
        TextView nameView;
        TextView descView;
        AudioRecommendItem item;
        RelativeLayout playCountLayout;
        TextView playCountView;
        public RecommendViewHolder(View view) {
            super(view);
            AppMethodBeat.i(12882);
            layoutRoot = (RelativeLayout) view.findViewById(R.id.layoutRoot);
            coverView = (ImageView) view.findViewById(R.id.horizontal_view_item_cover);
            nameView = (TextView) view.findViewById(R.id.horizontal_view_item_name);
            descView = (TextView) view.findViewById(R.id.horizontal_view_item_desc);
            playCountLayout = (RelativeLayout) view.findViewById(R.id.playCountLayout);
            playCountView = (TextView) view.findViewById(R.id.tvPlayCount);
            // Covers are squares of the width computed in initViews, and the play-count strip is
            // stretched to the same width so it lines up with its cover.
            coverView.getLayoutParams().width = itemCoverSize;
            coverView.getLayoutParams().height = itemCoverSize;
            playCountLayout.getLayoutParams().width = itemCoverSize;
            AppMethodBeat.o(12882);
        }

        public void bindView() {
            AppMethodBeat.i(12894);
            if (item != null) {
                FontHelper.applyFont(playCountView);
                // The same drawable is used as both the placeholder and the failure image.
                YWImageLoader.loadImage(coverView, BookCoverUrls.getAudioCoverUrl(item.getAdid()), R.drawable.a8e, R.drawable.a8e);
                coverView.setTag(item);
                nameView.setText(item.getAudioName());
                descView.setText(item.getAuthorName());
                // The raw play count goes through NumberFormatter, so large totals show in its
                // compact form instead of as full digits.
                playCountView.setText(NumberFormatter.formatCount(item.getReadAll()));
            }
            AppMethodBeat.o(12894);
        }

        public void setItem(AudioRecommendItem item) {
            this.item = item;
        }
    }
}
