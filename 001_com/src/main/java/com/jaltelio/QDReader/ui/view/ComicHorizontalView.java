/*
 * A vertical block with a title row and a three-column grid that shows at most three
 * ComicRecommend items. It starts hidden. bindData copies the items into recommendItems, makes the
 * block visible and installs a fresh GalleryAdapter, which reads that shared list and sizes each
 * cover from dimensions computed in initViews. Tapping the title row opens
 * DalsaTorReadRecommendActivity with the parent comic id, and tapping an item opens
 * DalsaTorDetailActivity for that item's comicId. The constructor casts its Context to
 * BaseActivity, so the view has to be created with such an activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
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
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorReadRecommendActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向展示最多三部推荐漫画的区块
 */
public class ComicHorizontalView extends LinearLayout implements View.OnClickListener {

    LinearLayout titleLayout;
    TextView titleText;
    View moreView;
    View bottomLine;
    RecyclerView bookList;
    BaseActivity activity;
    /**
     * A new instance replaces this on every bindData call that receives a non-empty list.
     */
    ComicHorizontalView.GalleryAdapter galleryAdapter;
    GridLayoutManager gridLayoutManager;
    LayoutInflater inflater;

    private int itemCoverWidth;
    private int itemCoverHeight;
    /**
     * This list is shared with the adapter, which reads it on every count and bind. bindData
     * refills it in place, so the reference never changes, and getRecommendItems hands out this
     * same list.
     */
    private List<ComicRecommend> recommendItems = new ArrayList<>();
    /**
     * Every bindData call sets this, even one with an empty list. The title click and each item
     * bind read it.
     */
    private String parentComicId;

    public ComicHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8990);
        // A context that is not a BaseActivity makes this cast throw ClassCastException.
        activity = (BaseActivity) context;
        initViews();
        AppMethodBeat.o(8990);
    }

    private void initViews() {
        AppMethodBeat.i(9019);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_show_audio_horizontal, this, true);
        titleLayout = (LinearLayout) view.findViewById(R.id.horizontal_title);
        titleText = (TextView) view.findViewById(R.id.horizontal_title_text);
        moreView = view.findViewById(R.id.horizontal_more_view);
        // With attachToRoot true, inflate returns this view itself, so view.findViewById and
        // findViewById search the same tree.
        bookList = (RecyclerView) findViewById(R.id.horizontal_book_list);
        bookList.clearFocus();
        bookList.setFocusable(false);
        bookList.setFocusableInTouchMode(false);
        // Nested scrolling is turned off so this grid does not take part in scrolling with an
        // enclosing scrolling parent.
        bookList.setNestedScrollingEnabled(false);
        bottomLine = view.findViewById(R.id.bottom_line);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        bookList.setLayoutManager(gridLayoutManager);
        titleLayout.setOnClickListener(this);
        // The block stays hidden until bindData receives a non-empty list.
        this.setVisibility(GONE);
        // The screen width, minus four times the length_16 dimension, is split across three
        // columns, and the height is four thirds of that width. For example, with a 1080px screen
        // and a 48px dimension, the width is (1080 - 192) / 3 = 296 and the height is 296 * 4 / 3
        // = 394 after integer division.
        itemCoverWidth = (ScreenUtil.getScreenWidth() - activity.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 4) / 3;
        itemCoverHeight = itemCoverWidth * 4 / 3;
        AppMethodBeat.o(9019);
    }

    public void bindData(String title, String isSubscribe, List<ComicRecommend> items, String comicId) {
        AppMethodBeat.i(9054);
        titleText.setText(title);
        parentComicId = comicId;
        // The title and parentComicId are updated before this check. A null or empty list hides
        // the block and returns without clearing recommendItems or the adapter, so the earlier
        // items stay in the list while hidden.
        if (items == null || items.size() == 0) {
            this.setVisibility(GONE);
            AppMethodBeat.o(9054);
            return;
        }
        recommendItems.clear();
        recommendItems.addAll(items);
        this.setVisibility(VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        // col is passed as null, so every bound item gets a null col.
        galleryAdapter = new ComicHorizontalView.GalleryAdapter(getContext(), null);
        bookList.setAdapter(galleryAdapter);
        AppMethodBeat.o(9054);
    }

    public RecyclerView getHorizontal_book_list() {
        return bookList;
    }

    public List<ComicRecommend> getRecommendItems() {
        return recommendItems;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(9066);
        // Only the title layout is registered with this listener. The click tracker still runs for
        // any view that reaches here.
        if (v.getId() == R.id.horizontal_title) {
            Intent intent = new Intent(activity, DalsaTorReadRecommendActivity.class);
            intent.putExtra("ComicId", parentComicId);
            activity.startActivity(intent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(9066);
    }


    /**
     * The layout params are written only when the height actually differs, because setLayoutParams
     * requests a new layout pass.
     */
    public void setReallyHeight(int height) {
        AppMethodBeat.i(9031);
        ViewGroup.LayoutParams layoutParams = bookList.getLayoutParams();
        if (height != layoutParams.height) {
            layoutParams.height = height;
            bookList.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(9031);
    }

    private class GalleryAdapter extends QDRecyclerViewAdapter {
        private String col;//页面栏目标签

        public GalleryAdapter(Context context, String col) {
            super(context);
            this.col = col;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(9638);
            ComicRecommend recommend = getComicRecommend(position);
            AppMethodBeat.o(9638);
            return recommend;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(9603);
            // The count is capped at three to fill one grid row: 5 items give 3, 2 items give 2,
            // and a null list gives 0.
            int count = recommendItems != null ? recommendItems.size() > 3 ? 3 : recommendItems.size() : 0;
            AppMethodBeat.o(9603);
            return count;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(9627);
            if (recommendItems == null || recommendItems.size() <= 0) {
                AppMethodBeat.o(9627);
                return;
            }
            final ComicRecommend comicRecommend = recommendItems.get(position);
            if (comicRecommend != null) {
                // These writes change the shared ComicRecommend objects themselves, so anyone
                // holding the same objects sees the new col, pos and parentComicId.
                comicRecommend.col = col;
                comicRecommend.pos = position;
                comicRecommend.parentComicId = parentComicId;
                ComicHorizontalItemHolder viewHolder = (ComicHorizontalItemHolder) holder;
                viewHolder.setRecommend(comicRecommend);
                // A fresh listener replaces the previous one on every bind, so a recycled holder
                // opens the comic it currently shows.
                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(10855);
                        DalsaTorDetailActivity.start(activity, comicRecommend.comicId);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(10855);
                    }
                });
                ((ComicHorizontalItemHolder) holder).bindView();
            }
            AppMethodBeat.o(9627);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(9609);
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            View view = inflater.inflate(R.layout.item_show_comic_horizontal_view, parent, false);
            ComicHorizontalItemHolder holder = new ComicHorizontalItemHolder(view);
            AppMethodBeat.o(9609);
            return holder;
        }

        /**
         * position has to be within recommendItems, because List.get throws for an out-of-range
         * index.
         */
        public ComicRecommend getComicRecommend(int position) {
            AppMethodBeat.i(9632);
            ComicRecommend comicRecommend = null;
            if (recommendItems != null)
                comicRecommend = recommendItems.get(position);
            AppMethodBeat.o(9632);
            return comicRecommend;
        }

    }

    private class ComicHorizontalItemHolder extends RecyclerView.ViewHolder {
        ComicRecommend recommend;
        RelativeLayout rootLayout;
        ImageView coverView;
        TextView nameView;
        TextView descView;

        public ComicHorizontalItemHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(11187);
            this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.layoutRoot);
            this.coverView = (ImageView) itemView.findViewById(R.id.horizontal_view_item_cover);
            this.nameView = (TextView) itemView.findViewById(R.id.horizontal_view_item_name);
            this.descView = (TextView) itemView.findViewById(R.id.horizontal_view_item_desc);
            // The cover size is fixed once per holder, using the dimensions computed in initViews.
            coverView.getLayoutParams().width = itemCoverWidth;
            coverView.getLayoutParams().height = itemCoverHeight;
            AppMethodBeat.o(11187);
        }

        public void setRecommend(ComicRecommend recommend) {
            this.recommend = recommend;
        }

        public void bindView() {
            AppMethodBeat.i(11204);
            if (recommend != null) {
                // comicId has to be a decimal number, or Long.parseLong throws
                // NumberFormatException.
                YWImageLoader.loadImage(coverView, BookCoverUrls.getMediumCoverUrl(Long.parseLong(recommend.comicId)),
                        R.drawable.a8e, R.drawable.a8e);
                coverView.setTag(this.recommend);
                nameView.setText(recommend.comicName);
                // R.string.bzq is used as a format string, filled with readAll after
                // DateUtil.formatNumber has formatted it.
                descView.setText(String.format(activity.getString(R.string.bzq), DateUtil.formatNumber(recommend.readAll)));
            }
            AppMethodBeat.o(11204);
        }
    }

}
