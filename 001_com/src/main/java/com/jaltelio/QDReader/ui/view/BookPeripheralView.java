/*
 * Shows a horizontal strip of book-related items, one card per item, and hides itself entirely
 * when it gets no items. setItems copies the list into the view's own `items`, splits the screen
 * width evenly among the cards, and installs a fresh adapter. Each bind through
 * PeripheralViewHolder applies that width, stamps the current book id onto the item, and picks a
 * local or remote icon. A single item shows its description and drops horizontal centering.
 * Tapping a card opens its ActionUrl, if it has one, through ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍和周边相关联
 */

public class BookPeripheralView extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * Owned by this view and never null: setItems replaces its contents, and the adapter, the
     * holders and the size check in bind all read it.
     */
    private List<BookPeripheralItem> items = new ArrayList<>();
    /**
     * Pixel width of each card, computed in setItems and pushed onto every card when it is bound.
     */
    private int itemWidth;
    /**
     * Created once and kept so that repeated setItems calls do not add a second decoration, which
     * would double the gaps.
     */
    private SpacingItemDecoration decoration;
    /**
     * Written onto each item as it is bound, so it must be set before the list is bound to reach
     * the items.
     */
    private long qdBookId;

    public BookPeripheralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10105);
        initView();
        AppMethodBeat.o(10105);
    }

    public BookPeripheralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10113);
        initView();
        AppMethodBeat.o(10113);
    }

    private void initView() {
        AppMethodBeat.i(10117);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root attaches the layout's children straight into this
        // vertical LinearLayout, so findViews can then locate the RecyclerView.
        LinearLayout.inflate(getContext(), R.layout.v7_book_peripheral_view_layout, this);
        findViews();
        AppMethodBeat.o(10117);
    }

    private void findViews() {
        AppMethodBeat.i(10122);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        AppMethodBeat.o(10122);
    }

    public void setItems(List<BookPeripheralItem> items) {
        AppMethodBeat.i(10148);
        // An empty or null list only hides the view, and the previously stored items stay in
        // place.
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            AppMethodBeat.o(10148);
            return;
        }
        setVisibility(VISIBLE);

        // Clear and addAll replace the contents rather than keep the caller's list, so later
        // changes to the caller's list do not reach the adapter.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);

        // The 16-length margin is taken off each side, and one gap per pair of neighbours is also
        // removed. For example, with a 1080px screen, a 48px margin, a 24px gap and 3 items: (1080
        // - 96 - 2*24) / 3 = 312px per card.
        itemWidth = (ScreenUtil.getScreenWidth() - getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 2 - (this.items.size() - 1) * getResources().getDimensionPixelSize(R.dimen.nw)) / this.items.size();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The decoration uses the same gap dimension that was subtracted above, so the cards plus
        // the gaps fill exactly the width left between the margins.
        if (decoration == null) {
            decoration = new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.nw));
            recyclerView.addItemDecoration(decoration);
        }

        // A new adapter on every call makes the RecyclerView rebind all cards with the new width
        // and items.
        BookPeripheralAdapter adapter = new BookPeripheralAdapter(getContext());
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(10148);
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }


    private class BookPeripheralAdapter extends QDRecyclerViewAdapter {

        public BookPeripheralAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(10567);
            View holder = LayoutInflater.from(BookPeripheralView.this.getContext()).inflate(R.layout.v7_book_peripheral_item_view_layout, parent, false);
            PeripheralViewHolder peripheralViewHolder = new PeripheralViewHolder(holder);
            AppMethodBeat.o(10567);
            return peripheralViewHolder;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(10578);
            PeripheralViewHolder peripheralViewHolder = (PeripheralViewHolder) holder;
            // The width is set on the card's inner layoutPeripheral and not on the item root, and
            // it is reapplied on every bind because holders are recycled.
            ViewGroup.LayoutParams layoutParams = peripheralViewHolder.layoutPeripheral.getLayoutParams();
            layoutParams.width = itemWidth;

            peripheralViewHolder.bind(items.get(position));
            AppMethodBeat.o(10578);
        }

        @Override
        public Object getItem(int i) {
            AppMethodBeat.i(10593);
            BookPeripheralItem item = getPeripheralItem(i);
            AppMethodBeat.o(10593);
            return item;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(10557);
            int size = items.size();
            AppMethodBeat.o(10557);
            return size;
        }

        /**
         * Reads straight from `items`, so the position must lie between 0 and size - 1.
         */
        public BookPeripheralItem getPeripheralItem(int position) {
            AppMethodBeat.i(10590);
            BookPeripheralItem item = items == null ? null : items.get(position);
            AppMethodBeat.o(10590);
            return item;
        }
    }


    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            AppMethodBeat.i(11207);
            // With zero spacing the offsets are left as the RecyclerView supplied them.
            if (spacing > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int position = parent.getChildAdapterPosition(view);
                // The count comes from the layout manager, so the cast above needs the
                // LinearLayoutManager that setItems installs. With 3 items, positions 0 and 1 get
                // a right gap and position 2 gets none.
                int itemCount = layoutManager.getItemCount();
                // 最后一个右侧不留间距
                if (position != itemCount - 1) {
                    outRect.right = spacing;
                }
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
            }
            AppMethodBeat.o(11207);
        }
    }

    private class PeripheralViewHolder extends SimpleViewHolder {

        public View layoutPeripheral;
        public View iconAndTitleLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView moreTextView;
        public View moreLayout;

        public PeripheralViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(9034);
            layoutPeripheral = itemView.findViewById(R.id.layoutPeripheral);
            iconAndTitleLayout = itemView.findViewById(R.id.llPeripheralIconAndTitle);
            titleView = (TextView) itemView.findViewById(R.id.tvPeripheralTitle);
            moreTextView = (TextView) itemView.findViewById(R.id.tv_more);
            moreLayout = itemView.findViewById(R.id.more_layout);
            iconView = (ImageView) itemView.findViewById(R.id.ivPeripheralIcon);
            AppMethodBeat.o(9034);
        }

        public void bind(BookPeripheralItem titleItem) {
            AppMethodBeat.i(9039);
            if (titleItem != null) {
                // The item is changed in place, so the entry in `items` carries the book id from
                // this point on.
                titleItem.QDBookId = qdBookId;
                titleView.setText(titleItem.Title);
                // A positive local drawable id takes priority, and the URL is loaded only when no
                // drawable id is set.
                if (titleItem.IconDrawableId > 0) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(BookPeripheralView.this.getContext(), titleItem.IconDrawableId));
                } else {
                    YWImageLoader.loadImage(iconView, titleItem.IconUrl);
                }
                // The card checks the size of the whole list, not its own position, so this branch
                // applies only when the strip holds exactly one card.
                if (items.size() <= 1) {
                    moreTextView.setText(titleItem.Description);
                    moreLayout.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layouParams = ((RelativeLayout.LayoutParams) iconAndTitleLayout.getLayoutParams());
                    // Passing 0 as the anchor clears the rule.
                    layouParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0); //只有一个的情况下不居中了
                } else {
                    moreLayout.setVisibility(View.GONE);
                }

                // A new listener is set on each bind, replacing the one left by the previous item,
                // and it captures this bind's item.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(9300);
                        // A blank ActionUrl gives a tap that is tracked but goes nowhere.
                        if (!StringUtils2.isBlank(titleItem.ActionUrl)) {
                            ActionUrlProcess.process(BookPeripheralView.this.getContext(), Uri.parse(titleItem.ActionUrl));
                        }
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(9300);
                    }
                });
            }
            AppMethodBeat.o(9039);
        }
    }
}
