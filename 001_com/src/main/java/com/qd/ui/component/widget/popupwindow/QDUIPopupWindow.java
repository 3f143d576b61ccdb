/*
 * Shows a bubble-shaped popup menu next to an anchor view or a rectangle: a RecyclerView of
 * PopupItem rows inside a FrameLayout whose background is a RoundRectDrawable with an optional
 * arrow. Builder gathers settings, and build() returns a PulsePopupWindow when style is 1,
 * otherwise this class. The constructor builds the content view and adapter from those settings. A
 * show call records the anchor, works out the arrow side, measures the content against the space
 * on that side, computes offsets and shows the window. addItem, removeItem and refreshItems rerun
 * that positioning through updatePosition, and scheduleAutoDismiss posts a delayed task on the
 * content view that dismiss cancels.
 */
package com.qd.ui.component.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.shape.RoundRectDrawable;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import app.resources.ColorResources;
import app.resources.ResourceHub;
import app.resources.ViewIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A PopupWindow whose layout and position come from the Builder it keeps. Showing methods read
 * builder fields at show time, so changes made to the builder after build() apply to later shows.
 */
public class QDUIPopupWindow extends PopupWindow
{
    /**
     * Called from the adapter's click handler before the click is tracked; position is the
     * holder's adapter position at the moment of the click.
     */
    public static interface OnItemClickListener
    {

        /**
         * onItemClick
         *
         * @param popupWindow           PopupWindow
         * @param item                  点击的 Item 数据
         * @param position              Item 位置
         * @return 如果返回true则处理，不自动消失，如果false，则交给框架取处理是否自动消失
         */
        boolean onItemClick(QDUIPopupWindow popupWindow, PopupItem item, int position);
    }
    /**
     * Source-only marker with no listed constants; the code reads these ints as 0 below, 1 above,
     * 2 left and 3 right of the anchor.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType
    {
    }

    /**
     * Mutable settings holder; each setter returns this for chaining. The built window keeps a
     * reference to this same object rather than a copy, and setBackgroundColor on the window
     * writes back into it.
     */
    public static class Builder
    {
        final Context context;

        /**
         * Sizes are given as dp counts and converted with CommonUtils.dpToPxIntWithContext;
         * dividerWidth is a raw 1 px. theme starts at 1 (dark) when ResourceHub.isFeatureEnabled()
         * is true, and at 0 otherwise.
         */
        public Builder(Context context)
        {
            this.context = context;
            cornerRadius = CommonUtils.dpToPxIntWithContext(context, 18);
            shadowRadius = CommonUtils.dpToPxIntWithContext(context, 8);
            arrowWidth = CommonUtils.dpToPxIntWithContext(context, 6);
            dividerHeight = CommonUtils.dpToPxIntWithContext(context, 24);
            itemPadding = CommonUtils.dpToPxIntWithContext(context, 8);
            bubblePadding = CommonUtils.dpToPxIntWithContext(context, 16);
            strokeWidth = CommonUtils.dpToPxIntWithContext(context, 2);
            arrowSpacing = CommonUtils.dpToPxIntWithContext(context, 4);
            elevation = CommonUtils.dpToPxIntWithContext(context, 10);
            paddingLeft = paddingRight = CommonUtils.dpToPxIntWithContext(context, 16);
            dividerWidth = 1;
            theme = ResourceHub.isFeatureEnabled() ? 1 : 0;
        }

        /**
         * Used only when no item list was given; it then becomes a single header item.
         */
        String title;
        int titleColor;
        List<PopupItem> itemList;
        // 0: vertical list, 1: horizontal list
        int direction = 0;

        // 0: linear, 1: grid
        int layoutMode = 0;
        // 1: dark theme
        int theme = 0;

        /**
         * Read only in grid mode (layoutMode 1); values below 1 are raised to 1 when the
         * GridLayoutManager is created.
         */
        int spanCount;

        /**
         * Passed to the RoundRectDrawable constructor together with shadowRadius, arrowWidth and
         * itemPadding, both in the window constructor and when calculateArrowPosition builds a
         * replacement drawable.
         */
        int cornerRadius;
        int shadowRadius;
        int arrowWidth;
        int itemPadding;

        public Builder setDimBehind(boolean dimBehind) {
            this.dimBehind = dimBehind;
            return this;
        }

        /**
         * When true, applyDimBehind adds FLAG_DIM_BEHIND with a dim amount of 0.7 after a
         * successful show.
         */
        boolean dimBehind = false;

        /**
         * Inner padding of the bubble on every side except the arrow side; it is also added to a
         * fixed width or height when the window size is set.
         */
        int bubblePadding;

        /**
         * Passed to setOutsideTouchable; when true, the constructor also makes the window
         * focusable.
         */
        boolean outsideTouchable = true;

        // 1: pulse popup window
        int style = 0;

        int strokeWidth;

        /**
         * Thickness of the line divider drawn when dividerEnabled is true; dividerHeight is the
         * transparent gap between items in a horizontal list, and a dividerColor of 0 means a
         * theme-based default.
         */
        int dividerWidth;
        int dividerHeight;
        int dividerColor;

        /**
         * When false, calculateArrowPosition gives the drawable gravity 0, so no arrow side is set
         * at show time.
         */
        boolean showArrow = true;

        int paddingLeft;
        int paddingRight;
        int paddingTop;
        int paddingBottom;

        /**
         * Fixed content size in px when above 0. The RecyclerView gets these values, and the
         * window gets them plus bubble padding. When both are nonzero, updatePosition does
         * nothing.
         */
        int width;
        int height;

        /**
         * 0 means use the theme's default background; when a custom view is set, this value is
         * also the drawable's fill colour.
         */
        int backgroundColor;
        int textColor;
        int textSize;
        View customView;
        Typeface typeface;

        /**
         * When false, no offsets are computed: showAtDirection uses the raw builder offsets,
         * showAtRect shows at 0,0, and updatePosition returns at once.
         */
        boolean adjustToAnchor = true;
        boolean dividerEnabled = false;

        /**
         * Low four bits give the arrow side used for the constructor's padding; at show time
         * calculateArrowPosition replaces the drawable gravity based on the ShowType.
         */
        int arrowGravity = 0;
        int arrowSpacing;
        int arrowOffset;
        /**
         * Applied as the drawable's shadow radius and, depending on API level, as the window or
         * content elevation.
         */
        float elevation;

        OnItemClickListener itemClickListener;

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder setDividerEnabled(boolean enabled)
        {
            this.dividerEnabled = enabled;
            return this;
        }

        public Builder setSpanCount(int spanCount)
        {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTypeface(Typeface typeface)
        {
            this.typeface = typeface;
            return this;
        }

        /**
         * Creates the list lazily on first use, so items can be added without calling setItemList
         * first.
         */
        public Builder addItem(PopupItem item) {
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            itemList.add(item);
            return this;
        }

        /**
         * The subclass is chosen only by style; every other style value yields this class.
         */
        public QDUIPopupWindow build() {
            if (style == 1) {
                return new PulsePopupWindow(this);
            }
            return new QDUIPopupWindow(this);
        }

        public Builder setArrowSpacing(@Px int arrowSpacing) {
            this.arrowSpacing = arrowSpacing;
            return this;
        }

        public Builder setItemPadding(@Px int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public Builder setShadowRadius(@Px int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setArrowOffset(@Px int arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder setStrokeWidth(@Px int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornerRadius(@Px int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setAdjustToAnchor(boolean adjustToAnchor) {
            this.adjustToAnchor = adjustToAnchor;
            return this;
        }

        /**
         * Same as setAdjustToAnchor.
         */
        public Builder setAnchored(boolean anchored) {
            return setAdjustToAnchor(anchored);
        }

        /**
         * Same as setArrowSpacing: the gap in pixels between the anchor and the popup.
         */
        public Builder setMargin(@Px int margin) {
            return setArrowSpacing(margin);
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setArrowGravity(int arrowGravity) {
            this.arrowGravity = arrowGravity;
            return this;
        }

        public Builder setPadding(@Px int paddingLeft, @Px int paddingTop, @Px int paddingRight, @Px int paddingBottom) {
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setArrowWidth(@Px int arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        /**
         * Same as setShadowRadius: the bubble drawable takes that value as its arrow height.
         */
        public Builder setArrowHeight(@Px int arrowHeight) {
            return setShadowRadius(arrowHeight);
        }

        /**
         * The arrow side (1 left, 2 top, 3 right, 4 bottom) in the low four bits of arrowGravity;
         * showing at an anchor sets it again from the ShowType.
         */
        public Builder setArrowDirection(int direction) {
            return setArrowGravity((arrowGravity & ~0x0F) | direction);
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder setHeight(@Px int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(@Px int width) {
            this.width = width;
            return this;
        }

        public Builder setDividerHeight(@Px int height) {
            this.dividerHeight = height;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setTextSize(@Px int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * The list is handed to the adapter as is, so the window's addItem and removeItem later
         * change this same list object.
         */
        public Builder setItemList(@Size(max = 20) List<PopupItem> itemList) {
            this.itemList = itemList;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder setTitleColor(int titleColor)
        {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBubblePadding(@Px int padding) { this.bubblePadding = padding; return this; }
        public Builder setOutsideTouchable(boolean outsideTouchable) { this.outsideTouchable = outsideTouchable; return this; }

        /** setItemList and setOutsideTouchable under the names some callers use. */
        public Builder setItemList2(@Size(max = 20) List<PopupItem> itemList) {
            return setItemList(itemList);
        }

        public Builder setOutsideTouchable2(boolean outsideTouchable) {
            return setOutsideTouchable(outsideTouchable);
        }

        // ShowType used by showAtAnchor: 0 below, 1 above, 2 left, 3 right of the anchor
        int position = 0;
        // Gravity.LEFT/START or RIGHT/END lines the popup up with that edge of the anchor; any other value centres it
        int alignment = Gravity.CENTER_HORIZONTAL;
        // px added to the computed offsets from the anchor
        int offsetX;
        int offsetY;

        public Builder setPosition(@ShowType int position) {
            this.position = position;
            return this;
        }

        public Builder setAlignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public Builder setOffsetX(@Px int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(@Px int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }

    /**
     * Holders are marked non-recyclable. Because the view type equals the position, each row keeps
     * the view its own item created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        ItemViewHolder(View itemView)
        {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * 菜单栏 Adapter
     */
    class Adapter extends RecyclerView.Adapter implements IDataAdapter
    {
        /**
         * Theme passed to each item's createView, and the list direction (1 horizontal, 0
         * vertical) that decides row layout params.
         */
        private int mTheme;
        private int mExpectDirection;
        private List<PopupItem> mItemList;
        private OnItemClickListener mItemClickListener;

        Adapter(int expected, int theme)
        {
            mExpectDirection = expected;
            mTheme = theme;
        }

        /**
         *  点击事件处理
         * @param item 点击的item数据
         * @param holder 该item的holder
         * @param v 该item的view
         */
        private void onItemClicked(PopupItem item, @NonNull ItemViewHolder holder, View v) {
            // The listener runs first; unless it returns true, the popup is dismissed. The click
            // is tracked in either case.
            boolean consumeTouch = false;
            if(mItemClickListener != null)
                consumeTouch = mItemClickListener.onItemClick(QDUIPopupWindow.this, item, holder.getAdapterPosition());

            if(!consumeTouch)
                dismiss();
            AppClickTracker.trackView(v);
        }

        /**
         * Always returns true; after the list grows, every item is attached again with its index.
         */
        boolean addItem(PopupItem item)
        {
            if(mItemList != null)
                mItemList.add(item);
            else {
                mItemList = new ArrayList<>();
                mItemList.add(item);
            }
            refreshItemBindInfo();
            return true;
        }

        void setItemClickListener(OnItemClickListener listener)
        {
            mItemClickListener = listener;
        }

        /**
         * Keeps the caller's list reference, which may be null (getItemCount is then 0), and
         * attaches each item to this adapter with its index.
         */
        void setItemList(List<PopupItem> items)
        {
            mItemList = items;
            refreshItemBindInfo();
        }

        /**
         * Returns null for out-of-range positions instead of throwing; the grid span lookup relies
         * on this.
         */
        public PopupItem getPopupItem(int position)
        {
            if(position < 0 || position >= getItemCount())
                return null;
            return mItemList.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getPopupItem(position);
        }


        /**
         * Returning the position makes onCreateViewHolder receive the position as viewType, so
         * createItemViewHolder can ask the item at that index to build its own view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((ItemViewHolder) holder, position);
        }

        /**
         * An exception from bindView is logged and binding goes on, so one faulty item does not
         * stop the list. Every row root gets the same id, and the click lambda captures this row's
         * item.
         */
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position)
        {
            PopupItem item = mItemList.get(position);
            try {
                item.bindView();
            } catch (Exception e) {
                ComponentLog.logException(e);
            }
            holder.itemView.setId(ViewIds.tag_layout_root);
            holder.itemView.setOnClickListener((v) -> onItemClicked(item, holder, v));
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // viewType is a position, as returned by getItemViewType, so this indexes the item
            // list directly.
            View itemView = mItemList.get(viewType).createView(parent, mTheme);

            // direction 1 is horizontal, 0 is vertical
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // A horizontal list gets wrap-content rows and a vertical list gets full-width rows.
            // Existing params are switched only between MATCH_PARENT and WRAP_CONTENT, so a fixed
            // width such as 120 px is kept.
            if(lp == null)
                itemView.setLayoutParams(new RecyclerView.LayoutParams(mExpectDirection == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            else {
                if(mExpectDirection == 1 && lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else if(mExpectDirection == 0 && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return mItemList == null ? 0 : mItemList.size();
        }

        /**
         * Attaches each item to this adapter with its current index. It must run after every list
         * change so indexes stay in step: removing index 1 of three items moves the old index 2 to
         * 1.
         */
        void refreshItemBindInfo()
        {
            if(mItemList == null)
                return;
            for (int index = 0; index < mItemList.size(); index++)
            {
                mItemList.get(index).attach(this, index);
            }
        }

        /**
         * Returns false when there is no list or the item is not in it; the caller repositions the
         * popup only on true.
         */
        boolean removeItem(PopupItem item)
        {
            boolean result = false;
            if(mItemList != null)
            {
                result = mItemList.remove(item);
                refreshItemBindInfo();
            }
            return result;
        }
    }


    /**
     * Held weakly, so the popup does not keep the anchor reachable; updatePosition stops once the
     * reference is cleared.
     */
    private WeakReference<View> anchorRef;
    /**
     * Non-null only after showAtRect*, which sends updatePosition down the absolute rectangle path
     * instead of the anchor-relative one.
     */
    private Rect anchorRect;
    /**
     * ShowType of the last show, reused when repositioning.
     */
    private int anchorGravity;

    private Adapter adapter;
    private Runnable autoDismissTask;

    protected final Builder builder;
    protected FrameLayout contentLayout;

    /**
     * Scratch arrays reused on each position computation, so positioning should run on one thread
     * only.
     */
    private int[] rootLocation = new int[2];
    private int[] anchorLocation = new int[2];
    private int[] windowLocation = new int[2];

    /**
     * Output of the last offset computation, read back by updatePosition.
     */
    protected int[] offsetLocation = new int[2];

    /**
     * Shared scratch rect: it first receives the visible display frame, then
     * calculateArrowPosition overwrites it with the drawable padding. Callers copy the frame
     * values into locals before that call.
     */
    private Rect displayFrame = new Rect();

    /**
     * Builds the bubble drawable, sizes the window, builds the header and RecyclerView, attaches
     * the adapter, sets the content view, and then sets the window background and elevation by API
     * level.
     */
    public QDUIPopupWindow(@NonNull Builder builder) {
        super(builder.context);
        this.builder = builder;

        contentLayout = new FrameLayout(builder.context);
        RoundRectDrawable drawable = new RoundRectDrawable(builder.arrowWidth, builder.cornerRadius, builder.shadowRadius,
                builder.itemPadding, builder.arrowGravity, builder.strokeWidth);
        drawable.setArrowShift(builder.arrowOffset);

        // arrow side: 1 left, 2 top, 3 right, 4 bottom
        int gravity = builder.arrowGravity & 0x0F;
        switch (gravity) {
            case 1:
                drawable.setInnerPadding(0, builder.bubblePadding, builder.bubblePadding, builder.bubblePadding);
                break;
            case 2:
                drawable.setInnerPadding(builder.bubblePadding, 0, builder.bubblePadding, builder.bubblePadding);
                break;
            case 3:
                drawable.setInnerPadding(builder.bubblePadding, builder.bubblePadding, 0, builder.bubblePadding);
                break;
            case 4:
                drawable.setInnerPadding(builder.bubblePadding, builder.bubblePadding, builder.bubblePadding, 0);
                break;
            default:
                drawable.setInnerPadding(builder.bubblePadding, builder.bubblePadding, builder.bubblePadding, builder.bubblePadding);
                break;
        }

        // With the arrow on top or bottom, both horizontal sides are padded, so width 200 and
        // padding 32 gives 264. Any other gravity value, including 0, adds the padding once,
        // giving 232.
        if(builder.width > 0) {
            if(gravity == 2 || gravity == 4) {
                setWidth(builder.width + builder.bubblePadding * 2);
            }else {
                setWidth(builder.width + builder.bubblePadding);
            }
        }

        if(builder.height > 0) {
            if(gravity == 2 || gravity == 4) {
                setHeight(builder.height + builder.bubblePadding);
            }else {
                setHeight(builder.height + builder.bubblePadding * 2);
            }
        }

        // A nonzero builder colour wins; otherwise the dark theme (1) uses gray_850 and any other
        // theme uses the white sheet background.
        if (builder.backgroundColor != 0) {
            drawable.setBackgroundColor(builder.backgroundColor);
        } else {
            if (builder.theme == 1) {
                drawable.setBackgroundColor(ContextCompat.getColor(builder.context, ColorResources.gray_850));
            } else {
                drawable.setBackgroundColor(ContextCompat.getColor(builder.context, ColorResources.sheetBackground_bw_white));
            }
        }

        // With a custom view, the drawable's paint colour is set to transparent and its fill
        // colour to backgroundColor, which may be 0.
        if (builder.customView != null) {
            drawable.setPaintColor(ContextCompat.getColor(builder.context, ColorResources.transparent));
            drawable.setFillColor(builder.backgroundColor);
        }

        drawable.setShadowRadius(builder.elevation);

        contentLayout.setBackground(drawable);

        List<PopupItem> items = builder.itemList;

        // A header is created only when no item list was given and the title is non-empty.
        // textColor is applied after titleColor, so it overrides titleColor when both are set.
        if((items == null) && !TextUtils.isEmpty(builder.title))
        {
            // Add a header
            items = new ArrayList<>();
            TextPopupItem item = PopupItem.createHeaderItem(builder.title);
            if(builder.titleColor != 0)
                item.setTextColor(builder.titleColor);
            if(builder.textColor != 0)
                item.setTextColor(builder.textColor);
            if(builder.typeface != null)
                item.setTypeface(builder.typeface);
            if(builder.textSize != 0)
                item.setPaddingVertical(builder.textSize);
            items.add(item);
        }

        // Construct recycler view and adapter
        RecyclerView recyclerView = new RecyclerView(builder.context);
        recyclerView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        if(builder.layoutMode == 1)
        {
            // The span lookup reads the adapter field at layout time. That field is assigned a few
            // lines later, so before then every position counts as span 1.
            GridLayoutManager layoutManager = new GridLayoutManager(builder.context, Math.max(1, builder.spanCount));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    PopupItem item = adapter == null ? null : adapter.getPopupItem(position);
                    return item == null ? 1 : item.spanSize;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(builder.context,
                    builder.direction == 1 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        }

        // A divider colour of 0 means a theme default.
        if(builder.dividerEnabled)
        {
            int color = builder.dividerColor;
            if(color == 0)
            {
                if(builder.theme == 1)
                {
                    // Keeps the RGB of surface_gray_200 and scales its alpha to 30%: an alpha of
                    // 255 becomes (int) 76.5 = 76.
                    int orgColor = ContextCompat.getColor(builder.context, ColorResources.surface_gray_200);
                    int mainColor = orgColor & 0x00FFFFFF;
                    int alpha = (int) (0.3f * (float) Color.alpha(orgColor));
                    color = mainColor | (alpha << 24);
                }else {
                    color = ContextCompat.getColor(builder.context, ColorResources.surface_gray_200);
                }
            }

            DividerDecoration decoration = new DividerDecoration(builder.context,
                    builder.direction == 1 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL,
                    builder.dividerWidth, color);
            // The line divider gets a 16 dp end offset.
            decoration.setEndOffset(CommonUtils.dpToPxIntWithContext(builder.context, 16));
            recyclerView.addItemDecoration(decoration);
        }
        // A transparent decoration of dividerHeight px spaces the items of a horizontal list;
        // edges are excluded, so the gap appears only between items.
        if(builder.direction == 1 && builder.dividerHeight != 0)
        {
            DividerDecoration decoration = new DividerDecoration(builder.context, RecyclerView.HORIZONTAL, builder.dividerHeight, Color.TRANSPARENT);
            decoration.setIncludeEdges(false);
            recyclerView.addItemDecoration(decoration);
        }
        // The adapter is created after the layout manager, which is why the span lookup checks for
        // null.
        adapter = new Adapter(builder.direction, builder.theme);

        adapter.setItemList(items);
        adapter.setItemClickListener(builder.itemClickListener);
        recyclerView.setAdapter(adapter);

        // Without a fixed size, the list fills the FrameLayout; setHasFixedSize is used only when
        // both dimensions are fixed.
        int height = builder.height > 0 ? builder.height : FrameLayout.LayoutParams.MATCH_PARENT;
        int width = builder.width > 0 ? builder.width : FrameLayout.LayoutParams.MATCH_PARENT;
        if(builder.height > 0 && builder.width > 0)
        {
            recyclerView.setHasFixedSize(true);
        }
        contentLayout.addView(recyclerView, new FrameLayout.LayoutParams(width, height));

        // The custom view is added after the list, so it is drawn on top. A view that already has
        // a parent is skipped, because addView would reject it.
        if (builder.customView != null && builder.customView.getParent() == null) {
            contentLayout.addView(builder.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Show
        initContentView(builder.context);
        // Below M, the window gets an empty BitmapDrawable background and the shadow comes from
        // content elevation (from L on). From M on, there is no window background and the window
        // itself gets the elevation. Whether a background is set also decides how applyDimBehind
        // finds the window's root view.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion < android.os.Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        } else if(currentApiVersion < Build.VERSION_CODES.M) {
            setBackgroundDrawable(new BitmapDrawable());
            setElevation(0.f);
            contentLayout.setElevation(builder.elevation);
            contentLayout.setClipToOutline(false);
        } else {
            setBackgroundDrawable(null);
            setElevation(builder.elevation);
        }
        // An outside-touchable window is also made focusable; otherwise focusability is left
        // unchanged.
        setOutsideTouchable(builder.outsideTouchable);
        if(builder.outsideTouchable)
            setFocusable(true);
    }

    /**
     * The adapter's own list, null until an item is given.
     */
    public List<PopupItem> getMenuItems()
    {
        // Returns the adapter's live list, so changes made through it need refreshItems to take
        // effect.
        return adapter == null ? null : adapter.mItemList;
    }

    /**
     * The adapter is non-null after construction; the window is repositioned because the content
     * size may change.
     */
    public void addItem(PopupItem item)
    {
        adapter.addItem(item);
        adapter.notifyDataSetChanged();
        updatePosition();
    }

    /**
     * Try catch version show
     * @param parent anchor view
     * @param x x offset
     * @param y y offset
     */
    private boolean tryShowAtLocation(View parent, int gravity, int x, int y)
    {
        // Calls the superclass directly, bypassing this class's showAtLocation override, so
        // callers apply the dim themselves.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            ComponentLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Zeroes the padding on the side facing the anchor: left-of-anchor (2) zeroes the right,
     * right-of-anchor (3) the left, below (0) the top, and any other value the bottom. The size is
     * recomputed from builder.width and builder.height each time, so repeated shows do not grow
     * it.
     */
    private void applyArrowPadding(@ShowType int showType, RoundRectDrawable drawable)
    {
        if(showType == 2)
            drawable.setInnerPadding(builder.bubblePadding, builder.bubblePadding, 0, builder.bubblePadding);
        else if(showType == 3)
            drawable.setInnerPadding(0, builder.bubblePadding, builder.bubblePadding, builder.bubblePadding);
        else if(showType == 0)
            drawable.setInnerPadding(builder.bubblePadding, 0, builder.bubblePadding, builder.bubblePadding);
        else
            drawable.setInnerPadding(builder.bubblePadding, builder.bubblePadding, builder.bubblePadding, 0);

        if(builder.width > 0) {
            if(showType == 0 || showType == 1)
                setWidth(builder.width + builder.bubblePadding * 2);
            else
                setWidth(builder.width + builder.bubblePadding);
        }

        if(builder.height > 0) {
            if(showType == 0 || showType == 1)
                setHeight(builder.height + builder.bubblePadding);
            else
                setHeight(builder.height + builder.bubblePadding * 2);
        }
    }

    /**
     * 计算箭头位置
     * 使用 ShowType 倒推 Gravity
     * showType: 0 below, 1 above, 2 left, 3 right of the anchor
     */
    private void calculateArrowPosition(int[] outPosition, @ShowType int showType, int anchorLeft, int anchorTop, int anchorWidth, int anchorHeight, int windowWidth, int windowHeight)
    {
        // Sets the arrow side on the bubble, refits the padding, measures the content into the
        // space on the chosen side, computes the offsets, shifts the arrow toward the anchor
        // centre, and then recolours the drawable.
        View contentView = getContentView();

        int arrowGravity = 0x00;
        if(builder.showArrow) {
            // arrow side: 1 left, 2 top, 3 right, 4 bottom
            int direction;
            // The arrow points back at the anchor: a popup right of the anchor (3) gets a left
            // arrow (1), left (2) a right arrow (3), above (1) a bottom arrow (4), and below or
            // any other value a top arrow (2).
            switch (showType)
            {
                case 3:
                    direction = 1;
                    break;

                case 2:
                    direction = 3;
                    break;

                case 1:
                    direction = 4;
                    break;

                case 0:
                default:
                    direction = 2;
                    break;
            }
            // 0x20 marks the arrow as shown
            arrowGravity = direction | 0x20;
        }

        // arrowGravity
        Drawable drawable = contentLayout.getBackground();
        RoundRectDrawable roundRectDrawable = null;
        boolean resizeShape = false;
        // When the drawable is reused, its padding is copied onto contentLayout so the list sits
        // inside the bubble. A replacement drawable is used only when the background was swapped
        // for something else.
        if(drawable instanceof RoundRectDrawable) {
            roundRectDrawable = (RoundRectDrawable) drawable;
            roundRectDrawable.setGravity(arrowGravity);
            applyArrowPadding(showType, roundRectDrawable);
            roundRectDrawable.getPadding(displayFrame);

            contentLayout.setPadding(displayFrame.left, displayFrame.top, displayFrame.right, displayFrame.bottom);
            resizeShape = true;
        }else {
            roundRectDrawable = new RoundRectDrawable(builder.arrowWidth, builder.cornerRadius, builder.shadowRadius, builder.itemPadding, arrowGravity, builder.strokeWidth);
            applyArrowPadding(showType, roundRectDrawable);
            contentLayout.setBackground(roundRectDrawable);
        }

        // A window size of 0 is treated as wrap content.
        int requestWidth = getWidth();
        requestWidth = requestWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : requestWidth;
        int requestHeight = getHeight();
        requestHeight = requestHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : requestHeight;

        // Limits the space to the side the popup opens on. Showing left with anchorLeft 300 and
        // spacing 8 leaves 292 px; showing below with a frame bottom of 2000, anchorTop 500 and
        // anchorHeight 100 leaves 1392 px.
        if(showType == 2)
            windowWidth = Math.max(0, anchorLeft - builder.arrowSpacing);
        else if(showType == 3)
            windowWidth = Math.max(0, windowWidth - anchorLeft - anchorWidth - builder.arrowSpacing);

        if(showType == 1)
            windowHeight = Math.max(0, anchorTop - builder.arrowSpacing);
        else if(showType == 0)
            windowHeight = Math.max(0, windowHeight - anchorTop - anchorHeight - builder.arrowSpacing);

        // width
        if(requestWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The measured width is stored with setWidth, so on later calls getWidth() is no
            // longer 0 and this branch is skipped unless the size is set again.
            int measureWidth = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.AT_MOST);
            contentView.measure(measureWidth, measureHeight);
            requestWidth = contentView.getMeasuredWidth();
            setWidth(requestWidth); // set width
        }else if(requestWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            // MATCH_PARENT takes the whole space left on that side.
            requestWidth = windowWidth;
            setWidth(requestWidth);
        }

        // Height is measured separately with the same limits, so the content can be measured
        // twice.
        if(requestHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int measureWidth = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.AT_MOST);
            contentView.measure(measureWidth, measureHeight);
            requestHeight = contentView.getMeasuredHeight();
            setHeight(requestHeight);
        }else if(requestHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            requestHeight = windowHeight;
            setHeight(requestHeight);
        }

        // For above or below shows, the arrow shift is the anchor centre relative to the popup
        // centre. With anchorWidth 100, popup 300 and a centred offsetX of -100, the shift is 0.
        // If the popup is pinned with offsetX -20, the shift is 50 - 150 + 20 = -80.
        int offsetX = computeHorizontalOffset(anchorWidth, requestWidth, anchorLeft, windowWidth, showType);
        if(showType == 0 || showType == 1)
        {
            // need set horizontal offset
            int arrowOffset = anchorWidth / 2 - requestWidth / 2 - offsetX;
            roundRectDrawable.setArrowShift(arrowOffset);
            Log.e("QDUIPopupWindow", "p  up bottom - arrowOffset: " + arrowOffset);
        }

        // For side shows, the arrow shift is derived from the vertical offset instead.
        int offsetY = computeVerticalOffset(anchorHeight, requestHeight, anchorTop, windowHeight, showType);
        if(showType == 2 || showType == 3) {
            int arrowOffset = -anchorHeight / 2 - requestHeight / 2 - offsetY;
            roundRectDrawable.setArrowShift(arrowOffset);
            Log.e("QDUIPopupWindow", "p  left right - arrowOffset: " + arrowOffset);
        }

        // Colours are applied again on each show, because the drawable may be new or the builder
        // colour may have changed since construction.
        if (builder.backgroundColor != 0) {
            roundRectDrawable.setBackgroundColor(builder.backgroundColor);
        } else {
            if (builder.theme == 1) {
                roundRectDrawable.setBackgroundColor(ContextCompat.getColor(builder.context, ColorResources.gray_850));
            } else {
                roundRectDrawable.setBackgroundColor(ContextCompat.getColor(builder.context, ColorResources.sheetBackground_bw_white));
            }
        }

        if (builder.customView != null) {
            roundRectDrawable.setPaintColor(ContextCompat.getColor(builder.context, ColorResources.transparent));
            roundRectDrawable.setFillColor(builder.backgroundColor);
        }

        roundRectDrawable.setShadowRadius(builder.elevation);
        // Only the reused drawable is told to resize its shape after the padding and arrow
        // changes.
        if(resizeShape)
            roundRectDrawable.updateShapeSize();

        // The offsets go to outPosition; callers add anchor or builder offsets after this.
        outPosition[0] = offsetX;
        outPosition[1] = offsetY;
    }

    /**
     * Returns an x offset from the anchor's left edge. For above or below shows, a centred popup
     * that would reach past x 0 is pinned to the screen's left edge, and one reaching windowWidth
     * is pinned to the right edge. Example: windowWidth 1080, anchorLeft 900, anchorWidth 100 and
     * popup 400 give 1150 ≥ 1080, so offsetX = 1080 - 900 - 400 = -220.
     */
    private int computeHorizontalOffset(int anchorWidth, int popupWidth, int anchorLeft, int windowWidth, @ShowType int showType)
    {
        int offsetX = 0;
        switch (showType) {
            case 0:
            case 1:
                if ((anchorLeft + anchorWidth / 2 - popupWidth / 2) <= 0 || (anchorLeft + anchorWidth / 2 + popupWidth / 2) >= windowWidth) {
                    if ((anchorLeft + anchorWidth / 2 - popupWidth / 2) <= 0) {
                        offsetX = -anchorLeft;
                    } else {
                        offsetX = windowWidth - anchorLeft - popupWidth;
                    }
                } else {
                    // Alignment is resolved with the layout direction, so START and END become
                    // LEFT and RIGHT; any other value centres the popup on the anchor.
                    int align = Gravity.getAbsoluteGravity(builder.alignment, contentLayout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
                    offsetX = align == Gravity.LEFT ? 0 : align == Gravity.RIGHT ? anchorWidth - popupWidth : anchorWidth / 2 - popupWidth / 2;
                }
                break;

            case 2:
                // Side shows place the popup fully left or right of the anchor with arrowSpacing
                // between them.
                offsetX = -popupWidth - builder.arrowSpacing;
                break;

            case 3:
                offsetX = anchorWidth + builder.arrowSpacing;
                break;
        }
        return offsetX;
    }

    /**
     * Returns a y offset measured from the anchor's bottom, which is where showAsDropDown starts.
     * Above: anchorHeight 100, popup 300 and spacing 8 give -408, so the popup ends 8 px above the
     * anchor top. Side shows centre the popup on the anchor when it fits within 0 and
     * windowHeight.
     */
    private int computeVerticalOffset(int anchorHeight, int popupHeight, int anchorTop, int windowHeight, @ShowType int showType)
    {
        int offsetY = 0;
        switch (showType)
        {
            case 0:
                offsetY = builder.arrowSpacing;
                break;

            case 1:
                offsetY = -popupHeight - builder.arrowSpacing - anchorHeight;
                break;

            case 3:
            case 2:
                if (anchorTop + anchorHeight / 2 - popupHeight / 2 > 0 && anchorTop + anchorHeight / 2 + popupHeight / 2 < windowHeight) {
                    offsetY = -anchorHeight / 2 - popupHeight / 2;
                } else {
                    if (anchorTop + anchorHeight / 2 - popupHeight / 2 <= 0) {
                        offsetY = -anchorTop;
                    } else {
                        offsetY = windowHeight - anchorTop - popupHeight;
                    }
                }
                break;
        }
        return offsetY;
    }

    /**
     * Calls the superclass directly to skip the final override's dimming, and reports failure as
     * false after logging.
     */
    protected boolean tryShowAsDropDown(View anchor, int xoff, int yoff)
    {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            ComponentLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Skipped when positioning is off, the anchor is gone, or both fixed sizes are set. The rect
     * path moves the window to absolute coordinates with the current size, and the anchor path
     * moves it relative to the anchor with -1 keeping the size.
     */
    private void updatePosition()
    {
        if(!builder.adjustToAnchor || anchorRef == null || anchorRef.get() == null)
            return ;
        if(builder.width != 0 && builder.height != 0)
            return ;

        if(anchorRect != null)
        {
            computeRectOffset(anchorRef.get(), anchorRect, offsetLocation, anchorGravity);
            update(offsetLocation[0], offsetLocation[1], getWidth(), getHeight());
        }else {
            computeAnchorPosition(anchorRef.get(), offsetLocation, anchorGravity);
            update(anchorRef.get(), offsetLocation[0], offsetLocation[1], -1, -1);
        }
    }

    /**
     * Dims the screen behind the popup only when dimBehind is set. The view holding the window's
     * WindowManager.LayoutParams sits one or two levels above the content view, depending on API
     * level and whether a window background is set, and the branches pick that level.
     */
    protected void applyDimBehind() {
        if (builder == null || !builder.dimBehind) {
            return;
        }

        View container;
        View popupView = getContentView();
        if (popupView == null) {
            return;
        } else {
            if (getBackground() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = (View) popupView.getParent();
                } else {
                    container = popupView;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (popupView.getParent() != null) {
                        container = (View) popupView.getParent().getParent();
                    }else {
                        container = null;
                    }
                } else {
                    container = (View) popupView.getParent();
                }
            }
        }

        if (container == null) {
            return;
        }

        // The flag and the 0.7 dim amount are written into the window's existing params and pushed
        // with updateViewLayout, so the popup must already be showing.
        final WindowManager wm = (WindowManager) popupView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
    }




    /**
     * Treats rect as window coordinates and the visible frame's right and bottom as the window
     * size. The width and height are read into locals before calculateArrowPosition reuses
     * displayFrame. Builder offsets are not added on this path.
     */
    private void computeRectOffset(View anchor, Rect rect, int[] outOffset, int gravity)
    {
        View rootView = anchor.getRootView();

        rootView.getWindowVisibleDisplayFrame(displayFrame);
        int windowWidth = displayFrame.right;
        int windowHeight = displayFrame.bottom;
        calculateArrowPosition(outOffset, gravity,
                rect.left, rect.top, rect.width(), rect.height(),
                windowWidth, windowHeight);

        // 加上父容器定位偏移量
        outOffset[0] += rect.left;
        // Turns anchor-relative offsets into absolute ones for showAtLocation with START|TOP.
        outOffset[1] += rect.bottom;

    }

    /**
     * 锚点支持，从 anchor 的那个矩形取出大小信息，进行处理，然后定位
     */
    protected void computeAnchorPosition(final View anchor, int[] outOffset, int gravity)
    {
        // Uses the anchor's on-screen position as its left and top and the visible frame's right
        // and bottom as the window size, then adds the builder's extra offsets to the result.
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        View rootView = anchor.getRootView();
        rootView.getLocationOnScreen(rootLocation);
        anchor.getLocationOnScreen(anchorLocation);
        windowLocation[0] = anchorLocation[0];
        windowLocation[1] = anchorLocation[1];

        rootView.getWindowVisibleDisplayFrame(displayFrame);
        int windowWidth = displayFrame.right;
        int windowHeight = displayFrame.bottom;

        calculateArrowPosition(outOffset, gravity,
                windowLocation[0], windowLocation[1],
                anchorWidth, anchorHeight,
                windowWidth, windowHeight);
        outOffset[0] += builder.offsetX;
        outOffset[1] += builder.offsetY;
    }

    /**
     * Exceptions from the superclass are logged rather than thrown. A pending auto-dismiss is
     * removed from the content view, the same view scheduleAutoDismiss posted it on.
     */
    @Override
    public void dismiss() {
        try
        {
            super.dismiss();
        }
        catch (Exception e) {
            ComponentLog.logException(e);
        }
        if(autoDismissTask != null) {
            View anchor = getContentView();
            if(anchor != null)
                anchor.removeCallbacks(autoDismissTask);
            autoDismissTask = null;
        }
    }

    /**
     * Cancels any earlier task first, so only one is pending; a delay of 0 or less just cancels.
     * Nothing is scheduled without a content view.
     */
    public void scheduleAutoDismiss(final int delayTime)
    {
        View anchor = getContentView();
        if(anchor == null)
            return;
        if(autoDismissTask != null)
        {
            anchor.removeCallbacks(autoDismissTask);
            autoDismissTask = null;
        }
        if(delayTime > 0) {
            autoDismissTask = () -> {
                clearAndDismiss();
            };
            anchor.postDelayed(autoDismissTask, delayTime);
        }
    }


    /**
     * The field is cleared before dismiss, so dismiss does not try to remove the task that is
     * running; isShowing guards against a popup already closed.
     */
    private void clearAndDismiss()
    {
        autoDismissTask = null;
        if(isShowing())
            dismiss();
    }

    /**
     * Reindexes and redraws the items after the list from getMenuItems was changed, then
     * repositions the popup.
     */
    public void refreshItems()
    {
        if(adapter != null) {
            adapter.refreshItemBindInfo();
            adapter.notifyDataSetChanged();
            updatePosition();
        }
    }

    /**
     * Repositions only when the item was actually removed.
     */
    public void removeItem(PopupItem item)
    {
        if(adapter.removeItem(item)) {
            adapter.notifyDataSetChanged();
            updatePosition();
        }
    }

    /**
     * Stores what updatePosition needs to repeat the last placement; rect is null for
     * anchor-relative shows.
     */
    protected void setAnchor(@NonNull View anchor, @Nullable Rect rect, int gravity) {
        anchorRef = new WeakReference<>(anchor);
        anchorRect = rect;
        anchorGravity = gravity;
    }

    /**
     * Writes into the builder as well, so the recolouring at each show keeps this colour.
     */
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        builder.setBackgroundColor(backgroundColor);

        if (contentLayout != null) {
            RoundRectDrawable roundRectDrawable = (RoundRectDrawable) contentLayout.getBackground();
            if (roundRectDrawable != null) {
                roundRectDrawable.setBackgroundColor(backgroundColor);
                contentLayout.setBackground(roundRectDrawable);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        if(adapter != null)
        {
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * Hook called once from the constructor after the content layout is built; subclasses can
     * override it to set different content.
     */
    protected void initContentView(Context context) {
        setContentView(contentLayout);
    }


    /**
     * -1 means no auto-dismiss; the same holds for the other short show methods.
     */
    public void showAbove(@NonNull View anchor) {
        showAboveWithOffset(anchor, -1);
    }

    public void showAboveWithOffset(@NonNull View anchor, int autoDismissMillSeconds) {
        showAtDirection(anchor, 1, autoDismissMillSeconds);
    }

    public void showBelow(@NonNull View anchor, int autoDismissMillSeconds) {
        showAtDirection(anchor, 0, autoDismissMillSeconds);
    }

    /**
     * Shows at the builder's position, below unless setPosition chose another side.
     */
    public void showAtAnchor(@NonNull View anchor, int autoDismissMillSeconds) {
        showAtDirection(anchor, builder.position, autoDismissMillSeconds);
    }

    /**
     * Skipped while the owning activity is finishing. It routes to showBelow, so the computed
     * placement and arrow apply instead of a plain drop-down.
     */
    @Override
    public void showAsDropDown(@NonNull View anchor) {
        if (builder != null && builder.context instanceof Activity) {
            if (((Activity) builder.context).isFinishing()) {
                return;
            }
        }
        showBelow(anchor, -1);
    }

    /**
     * Exceptions are logged; dimming is applied only after a successful show.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            applyDimBehind();
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
    }

    public void showLeft(@NonNull View anchor) {
        showLeftWithOffset(anchor, -1);
    }

    public void showLeftWithOffset(@NonNull View anchor, int autoDismissMillSeconds) {
        showAtDirection(anchor, 2, autoDismissMillSeconds);
    }

    public void showRight(@NonNull View anchor) {
        showRightWithOffset(anchor, -1);
    }

    public void showRightWithOffset(@NonNull View anchor, int autoDismissMillSeconds) {
        showAtDirection(anchor, 3, autoDismissMillSeconds);
    }

    /**
     * Same as showLeft.
     */
    public void showStart(@NonNull View anchor) {
        showLeft(anchor);
    }

    /**
     * Same as showRight.
     */
    public void showEnd(@NonNull View anchor) {
        showRight(anchor);
    }

    /**
     * rect is in window coordinates, and gravity is a ShowType (0 below, 1 above, 2 left, 3
     * right).
     */
    public void showAtRect(@NonNull View anchor, @NonNull Rect rect, int gravity) {
        showAtRectWithOffset(anchor, rect, -1, gravity);
    }

    /**
     * The window is shown non-focusable. After success, focus is restored, the anchor window's
     * system UI visibility is copied onto the popup's root, and update() applies the change. On
     * failure, only focusability is restored.
     */
    public void showAtRectWithOffset(@NonNull View anchor, @NonNull Rect rect, int autoDismissMillSeconds, int gravity) {
        setAnchor(anchor, rect, gravity);
        boolean focusable = isFocusable();
        if (focusable) {
            setFocusable(false);
        }

        boolean success = true;
        if (builder.adjustToAnchor) {
            computeRectOffset(anchor, rect, offsetLocation, gravity);
            success = tryShowAtLocation(anchor, Gravity.START | Gravity.TOP, offsetLocation[0], offsetLocation[1]);
        }else {
            success = tryShowAtLocation(anchor, Gravity.START | Gravity.TOP, 0, 0);
        }
        if (success) {
            if (focusable) {
                setFocusable(true);
                getContentView().getRootView().setSystemUiVisibility(anchor.getRootView()
                        .getSystemUiVisibility());
                update();
            }
            applyDimBehind();
            if (autoDismissMillSeconds > 0) {
                scheduleAutoDismiss(autoDismissMillSeconds);
            }
        } else if (focusable) {
            setFocusable(true);
        }
    }

    /**
     * Same sequence as showAtRectWithOffset but relative to the anchor through showAsDropDown.
     * Without adjustToAnchor, the builder offsets are passed through unchanged.
     */
    protected void showAtDirection(View anchor, int direction, int autoDismissMillSeconds) {
        setAnchor(anchor, null, direction);
        boolean focusable = isFocusable();
        if (focusable) {
            setFocusable(false);
        }

        boolean success = true;
        if (builder.adjustToAnchor) {
            computeAnchorPosition(anchor, offsetLocation, direction);
            success = tryShowAsDropDown(anchor, offsetLocation[0], offsetLocation[1]);
        }else {
            success = tryShowAsDropDown(anchor, builder.offsetX, builder.offsetY);
        }
        if (success) {
            if (focusable) {
                setFocusable(true);
                getContentView().getRootView().setSystemUiVisibility(anchor.getRootView()
                        .getSystemUiVisibility());
                update();
            }
            applyDimBehind();
            if (autoDismissMillSeconds > 0) {
                scheduleAutoDismiss(autoDismissMillSeconds);
            }
        } else if (focusable) {
            setFocusable(true);
        }
    }

    /**
     * Final, so subclasses cannot skip the exception logging and the dim that follows a successful
     * show.
     */
    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
            applyDimBehind();
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            applyDimBehind();
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
    }
}
