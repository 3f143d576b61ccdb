/*
 * Shows a horizontal strip of related items, each a card with a cover, title, description and
 * optional type badge, that opens its action URL when tapped. setData copies the given list into
 * the shared items field, which the inner adapter and view holders read directly, then attaches a
 * fresh adapter; a null or empty list hides the whole view instead. SpacingDecoration adds the
 * gaps between cards and the outer margins, and is attached only once. When the list holds a
 * single item, that card stretches across the screen and shows its more row.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookAroundItem;

import java.util.ArrayList;
import java.util.List;

public class BookRoundView extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and the holders; setData refills it in place and never
     * reassigns it.
     */
    private List<BookAroundItem> items;
    private SpacingDecoration decoration;

    public BookRoundView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<>();
        initLayout();
    }

    public BookRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.book_round_view_layout, this);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    public void setData(List<BookAroundItem> list) {
        // Hiding the view keeps the previous items and adapter, so showing it again without new
        // data shows the old cards.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Copying into the field means later changes the caller makes to its own list don't reach
        // the adapter.
        items.clear();
        items.addAll(list);
        recyclerView.setVisibility(VISIBLE);
        // Nested scrolling is turned off so that vertical scrolling goes to the enclosing scroll
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The decoration is attached only once; attaching it on every setData would stack the
        // offsets and widen the gaps each time.
        if (decoration == null) {
            decoration = new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.nw));
            recyclerView.addItemDecoration(decoration);
        }
        // A new adapter is set on every call, so the RecyclerView rebinds every card from the
        // refreshed items.
        BookRoundAdapter adapter = new BookRoundAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // A spacing of zero or less leaves all offsets unchanged.
            if (spacing > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // For three items with spacing s, item 0 gets left 16dp and right s, item 1 gets
                // right s, and item 2 gets right 16dp. A single item gets 16dp on both sides,
                // because the last-item check overrides the spacing.
                if (parent.getChildAdapterPosition(view) != layoutManager.getItemCount() - 1) {
                    outRect.right = spacing;
                }

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtil.dpToPx(16);
                }

                if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.right = DensityUtil.dpToPx(16);
                }

                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    private class BookRoundAdapter extends QDRecyclerViewAdapter {

        public BookRoundAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getContentItemCount() {
            return items.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BookRoundView.this.getContext()).inflate(R.layout.book_round_item_layout, parent, false);
            return new BookRoundViewHolder(itemView);
        }

        @Override
        protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            BookRoundViewHolder viewHolder = (BookRoundViewHolder) holder;
            BookAroundItem item = items.get(position);
            viewHolder.bind(item, position);
        }

        public BookAroundItem getBookAroundItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getBookAroundItem(position);
        }


    }

    private class BookRoundViewHolder extends SimpleViewHolder {
        public TextView titleText;
        public TextView subTitleText;
        public ImageView coverImage;
        public ImageView iconImage;
        public FrameLayout iconLayout;
        public LinearLayout moreLayout;
        public QDUIRoundRelativeLayout peripheralLayout;

        public BookRoundViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            subTitleText = itemView.findViewById(R.id.tvSubTitle);
            coverImage = itemView.findViewById(R.id.ivCover);
            iconImage = itemView.findViewById(R.id.ivIcon);
            iconLayout = itemView.findViewById(R.id.iconLayout);
            TextView nameText = itemView.findViewById(R.id.tvBookName);
            moreLayout = itemView.findViewById(R.id.moreLayout);
            peripheralLayout = itemView.findViewById(R.id.layoutPeripheral);
        }

        public void bind(final BookAroundItem item, int position) {
            if (item != null) {
                titleText.setText(item.Title);
                subTitleText.setText(item.Description);

                String coverUrl = Urls.getCoverUrl(item.CoverId);
                // CoverType picks the URL builder: 2 asks for a book cover at size 150, 3 uses the
                // V2 cover URL, and any other value keeps the default cover URL.
                if (item.CoverType == 2) {
                    coverUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlWithGivenSize(item.CoverId, 150);
                }
                if (item.CoverType == 3) {
                    coverUrl = Urls.getCoverUrlV2(item.CoverId);
                }
                Glide.with(itemView.getContext())
                        .load(coverUrl)
                        .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                        .into(coverImage);
                // Types 2, 3 and 4 show a y0-tinted comic, audio or game badge. Any other type
                // hides the badge, so a reused holder doesn't keep an old one.
                switch (item.Type) {
                    case 2:
                        iconLayout.setVisibility(VISIBLE);
                        DrawableTintHelper.setTintedDrawable(itemView.getContext(), iconImage, R.drawable.vector_comic_icon, R.color.y0);
                        break;
                    case 3:
                        iconLayout.setVisibility(VISIBLE);
                        DrawableTintHelper.setTintedDrawable(itemView.getContext(), iconImage, R.drawable.vector_audio_icon, R.color.y0);
                        break;
                    case 4:
                        iconLayout.setVisibility(VISIBLE);
                        DrawableTintHelper.setTintedDrawable(itemView.getContext(), iconImage, R.drawable.vector_game_icon, R.color.y0);
                        break;
                    default:
                        iconLayout.setVisibility(GONE);
                        break;
                }
                if (items.size() <= 1) { //如果只有一个数据，那么数据需要横向填充控件
                    moreLayout.setVisibility(VISIBLE);
                    // The width is set on every bind because holders are reused. For example, a
                    // 1080px-wide screen at 3x density gives 1080 - 96 = 984px, while the
                    // multi-item case uses a fixed 208dp.
                    peripheralLayout.getLayoutParams().width = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(32);
                } else {
                    moreLayout.setVisibility(GONE);
                    peripheralLayout.getLayoutParams().width = DensityUtil.dpToPx(208);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank action URL makes the tap only tracked; nothing is opened.
                        if (!StringUtils2.isBlank(item.ActionUrl)) {
                            ActionUrlProcess.process(getContext(), Uri.parse(item.ActionUrl));
                        }
                        AppClickTracker.trackView(v);
                    }
                });
            }
        }
    }

}
