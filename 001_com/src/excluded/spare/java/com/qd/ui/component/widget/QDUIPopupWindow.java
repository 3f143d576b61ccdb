/*
 * Builds and shows a popup that lists items (plain text, actions with an icon, checkable actions,
 * actions with extra dot text, an icon with a title and subtitle, or any supplied view) in a
 * RecyclerView. The list sits inside a FrameLayout whose background is a bubble drawable with an
 * optional arrow. A Builder gathers the settings, and the constructor turns them into the
 * container, layout manager, decorations and adapter. Each show call records the anchor view or
 * rectangle and a direction, then layoutPopup measures the content within the space on that side
 * and picks the window offset and the arrow offset before the popup is shown. Items keep a weak
 * link to the adapter and their row index so they can ask for a rebind, and addItem, removeItem
 * and refreshItems reuse the stored anchor to reposition a popup that sizes itself.
 */
package com.qd.ui.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qd.ui.component.AppResources;
import com.qd.ui.component.listener.DataProvider;
import com.qd.ui.component.widget.drawable.PopupBackgroundDrawable;
import com.qd.ui.component.widget.recycler.ItemSpaceDecoration;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup window whose content and look come entirely from a Builder; construct it with
 * Builder.build() and show it with one of the show methods below.
 */
public class QDUIPopupWindow extends PopupWindow {
    /**
     * Read by the constructor and again at each show and layout pass, so later writes to its
     * fields, such as the one in setBackgroundColor, affect the next layout.
     */
    private final Builder builder;
    private ItemAdapter adapter;
    private FrameLayout container;
    /**
     * Held weakly, so the popup does not keep the anchor view reachable; refreshPosition does
     * nothing once the reference is cleared.
     */
    private WeakReference<View> anchorRef;
    /**
     * Non-null only after showAtRectWithDirection; refreshPosition uses it to choose between
     * rectangle-based and view-based positioning.
     */
    private Rect anchorRect;
    /**
     * Scratch arrays reused by computePosition on each call, so a call needs no new allocations;
     * popupLocation receives the x and y offsets written by layoutPopup.
     */
    private int[] rootLocation = new int[2];
    private int[] anchorLocation = new int[2];
    private int[] offsetLocation = new int[2];
    private int[] popupLocation = new int[2];
    /**
     * Filled with the anchor window's visible display frame, and later overwritten inside
     * layoutPopup with the background drawable's padding, so its contents are only valid right
     * after each write.
     */
    private Rect windowFrame = new Rect();
    private final int arrowSize = 32;
    /**
     * Pending auto-dismiss runnable posted on the content view; it is cleared when it runs, when a
     * new one is scheduled, and in dismiss.
     */
    private Runnable dismissTask;
    // 0 below, 1 above, 2 start, 3 end
    private int direction = 0;

    /**
     * Builds the whole content tree once: background, list, layout manager, decorations, adapter,
     * then the window size, background, elevation and touch flags. Anchored popups get no
     * background here, because layoutPopup creates one at show time when the arrow side is known.
     */
    private QDUIPopupWindow(Builder builder) {
        super(builder.context);
        this.builder = builder;
        container = new FrameLayout(builder.context);

        // A non-anchored popup keeps this background for its whole life, with the arrow flags
        // fixed by the builder rather than by a show direction.
        if (!builder.anchored) {
            PopupBackgroundDrawable drawable = new PopupBackgroundDrawable(builder.cornerRadius,
                    builder.arrowWidth,
                    builder.arrowHeight,
                    builder.arrowCornerRadius,
                    builder.arrowFlags,
                    builder.shadowSize);
            drawable.setArrowOffset(builder.arrowOffset);
            // The low four bits of arrowFlags choose the bubble padding: values 1 and 2 pass 0 as
            // the second padding value, 3 and 4 pass 0 as the third, and anything else, including
            // the default 0, pads all four sides with bubblePadding.
            switch (builder.arrowFlags & 0xf) {
                case 1:
                    drawable.setBubblePadding(builder.bubblePadding, 0, builder.bubblePadding, builder.bubblePadding);
                    break;
                case 2:
                    drawable.setBubblePadding(builder.bubblePadding, 0, builder.bubblePadding, builder.bubblePadding);
                    break;
                case 3:
                    drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding, 0, builder.bubblePadding);
                    break;
                case 4:
                    drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding, 0, builder.bubblePadding);
                    break;
                default:
                    drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding, builder.bubblePadding, builder.bubblePadding);
                    break;
            }

            // A colour of 0 counts as unset, so it falls back by style: style 1 gets black, any
            // other style the white resource.
            if (builder.backgroundColor != 0) {
                drawable.setBackgroundColor(builder.backgroundColor);
            } else {
                if (builder.style == 1) {
                    drawable.setBackgroundColor(Color.BLACK);
                } else {
                    drawable.setBackgroundColor(ContextCompat.getColor(builder.context, AppResources.Color2.white));
                }
            }
            drawable.setElevation(builder.elevation);
            container.setBackground(drawable);
        }

        // The builder's list is used as is, not copied, so addItem and removeItem later change the
        // caller's list too.
        List<PopupItem> items = builder.items;

        // The title is only used when no item list was given; a non-null list, even an empty one,
        // causes the title to be ignored. The title then becomes a single TextItem, which takes
        // the builder's text colour when that colour is non-zero.
        if (items == null && !TextUtils.isEmpty(builder.title)) {
            items = new ArrayList<>();
            TextItem textItem = PopupItem.createTextItem(builder.title);
            if (builder.textColor != 0) {
                textItem.setTextColor(builder.textColor);
            }
            items.add(textItem);
        }

        RecyclerView recyclerView = new RecyclerView(builder.context);
        recyclerView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        if (builder.layoutType == 1) {
            // spanCount is clamped to at least 1, so the default of 0 gives a single-column grid.
            GridLayoutManager lm = new GridLayoutManager(builder.context, Math.max(1, builder.spanCount));
            // The lookup reads the adapter field at layout time; the adapter is assigned further
            // down, and the null check returns a span of 1 for any lookup made before then.
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    PopupItem item = adapter == null ? null : adapter.getItem(position);
                    return item == null ? 1 : item.spanSize;
                }
            });
            recyclerView.setLayoutManager(lm);
        } else {
            // Orientation 1 lays the list out horizontally; every other value gives a vertical
            // list.
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(builder.context, builder.orientation == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        }

        // Decoration is on by default. An unset divider colour falls back to the light divider
        // resource, and in style 1 that colour's alpha is cut to 30 percent.
        if (builder.decorated) {
            int dividerColor = builder.dividerColor;
            if (dividerColor == 0) {
                if (builder.style == 1) {
                    int color = ContextCompat.getColor(builder.context, AppResources.Color2.color_e6ebf2);
                    // The alpha is scaled and moved back into the top byte while the RGB bits are
                    // kept; for example, an opaque colour with alpha 255 becomes 255 * 0.3 = 76.5,
                    // truncated to 76.
                    dividerColor = (((int) (Color.alpha(color) * 0.3f))) << 24 | (color & 0x00ffffff);
                } else {
                    dividerColor = ContextCompat.getColor(builder.context, AppResources.Color2.color_e6ebf2);
                }
            }
            ItemSpaceDecoration spaceItemDecoration = new ItemSpaceDecoration(builder.context,
                    builder.orientation == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL,
                    builder.dividerThickness,
                    dividerColor);
            // Insets the divider by 16dp, converted to pixels, on each end.
            spaceItemDecoration.setDividerMargin(DensityUtil.dp2px(16.0f));
            recyclerView.addItemDecoration(spaceItemDecoration);
        }

        // Horizontal lists get an extra transparent gap of dividerSize between items. dividerSize
        // defaults to 24dp, so a horizontal popup has this gap unless setDividerSize(0) is called.
        if (builder.orientation == 1 && builder.dividerSize != 0) {
            ItemSpaceDecoration spaceItemDecoration = new ItemSpaceDecoration(builder.context,
                    LinearLayoutManager.HORIZONTAL,
                    builder.dividerSize,
                    Color.TRANSPARENT);
            spaceItemDecoration.setDrawDivider(false);
            recyclerView.addItemDecoration(spaceItemDecoration);
        }

        // setItems also attaches each item to this adapter with its index, so notifyChanged works
        // from the start.
        adapter = new ItemAdapter(builder.orientation, builder.style);
        adapter.setItems(items);
        adapter.setClickListener(builder.itemClickListener);
        recyclerView.setAdapter(adapter);

        // Only positive sizes are used as fixed sizes; 0 or a negative value means wrap content,
        // and the window size is then measured in layoutPopup.
        int layoutHeight = builder.height > 0 ? builder.height : FrameLayout.LayoutParams.WRAP_CONTENT;
        int layoutWidth = builder.width > 0 ? builder.width : FrameLayout.LayoutParams.WRAP_CONTENT;
        container.addView(recyclerView, new FrameLayout.LayoutParams(layoutWidth, layoutHeight));

        setContentView(container);
        if (builder.width > 0) {
            setWidth(builder.width);
        }
        if (builder.height > 0) {
            setHeight(builder.height);
        }

        // The window background depends on the SDK level: an empty BitmapDrawable below 21, the
        // same plus elevation moved onto the container for 21 and 22, and no background with
        // window elevation from 23 on. applyDimBehind climbs a different number of parent levels
        // depending on whether getBackground() is null and on the SDK level.
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        } else if (Build.VERSION.SDK_INT < 23) {
            setBackgroundDrawable(new BitmapDrawable());
            setElevation(0);
            container.setElevation(builder.elevation);
            container.setClipToOutline(false);
        } else {
            setBackgroundDrawable(null);
            setElevation(builder.elevation);
        }
        // When outside touches are allowed, the popup is also made focusable; otherwise
        // focusability is left at the PopupWindow default.
        setOutsideTouchable(builder.outsideTouchable);
        if (builder.outsideTouchable) {
            setFocusable(true);
        }
    }

    /**
     * Appends to the adapter's list, creating one if needed, and re-indexes every item. It then
     * rebinds the whole list and lets an auto-sized anchored popup resize and move.
     */
    public void addItem(PopupItem item) {
        adapter.addItem(item);
        adapter.notifyDataSetChanged();
        refreshPosition();
    }

    /**
     * The list is only refreshed when the item was actually found and removed; the items are
     * re-indexed either way.
     */
    public void removeItem(PopupItem item) {
        if (adapter.removeItem(item)) {
            adapter.notifyDataSetChanged();
            refreshPosition();
        }
    }

    /**
     * The builder copy is updated as well, because layoutPopup sets the colour again from the
     * builder at every show. The cast assumes the container background is a
     * PopupBackgroundDrawable; an anchored popup that has never been shown has no background yet,
     * and this step is then skipped.
     */
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        builder.setBackgroundColor(backgroundColor);
        if (container != null) {
            PopupBackgroundDrawable drawable = (PopupBackgroundDrawable) container.getBackground();
            if (drawable != null) {
                drawable.setBackgroundColor(backgroundColor);
                container.setBackground(drawable);
            }
        }
    }

    /**
     * Call after changing the item list or item fields directly: indices are reassigned, every row
     * is rebound and the popup is repositioned.
     */
    public void refreshItems() {
        if (adapter != null) {
            adapter.attachItems();
            adapter.notifyDataSetChanged();
            refreshPosition();
        }
    }

    /**
     * Bound rows read the adapter's listener field when clicked, so the new listener also applies
     * to rows already on screen.
     */
    public void setItemClickListener(ItemClickListener listener) {
        if (adapter != null) {
            adapter.setClickListener(listener);

        }
    }

    /**
     * Only acts for an anchored popup whose anchor is still alive and whose width or height was
     * left unset in the builder. If both were given as positive sizes, the popup keeps its size
     * and position.
     */
    private void refreshPosition() {
        if (builder.anchored && anchorRef != null && anchorRef.get() != null) {
            // Resetting the unset dimension to WRAP_CONTENT makes layoutPopup measure the content
            // again for the new item count, instead of reusing the size measured at the previous
            // show.
            if (builder.width == 0 || builder.height == 0) {
                if (builder.width == 0) {
                    setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                if (builder.height == 0) {
                    setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                if (anchorRect != null) {
                    // The rectangle path returns absolute coordinates, so it uses the update
                    // overload that takes x and y; the view path returns offsets relative to the
                    // anchor, so it uses the anchor-based overload and keeps the current size (-1,
                    // -1).
                    computeRectPosition(anchorRef.get(), anchorRect, popupLocation, direction);
                    update(popupLocation[0], popupLocation[1], getWidth(), getHeight());
                } else {
                    computePosition(anchorRef.get(), popupLocation, direction);
                    update(anchorRef.get(), popupLocation[0], popupLocation[1], -1, -1);
                }
            }
        }
    }

    /**
     * Adds FLAG_DIM_BEHIND with a dim amount of 0.7 to the popup's window. Only the top view of
     * that window carries WindowManager.LayoutParams, so the code first climbs from the content
     * view to that top view.
     */
    private void applyDimBehind() {
        if (builder != null && builder.dimBackground) {
            View container = getContentView();
            if (container != null) {
                final View popupView;
                // With no window background, the content's parent is the top view on SDK 23 and
                // above, and the content itself below 23. With a background, it is one level
                // higher in each case.
                if (getBackground() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popupView = (View) container.getParent();
                    } else {
                        popupView = container;
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popupView = container.getParent() != null ? (View) container.getParent().getParent() : null;
                    } else {
                        popupView = (View) container.getParent();
                    }
                }

                if (popupView != null) {
                    WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
                    // This cast is only valid on the window's top view, which is why the parent
                    // climb above has to match the SDK and background combination.
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
                    p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.7f;
                    wm.updateViewLayout(popupView, p);
                }
            }
        }
    }

    /**
     * Plain drop-down shows as direction 0 (below) with no auto-dismiss. The call is skipped only
     * when the builder's context is an Activity that is finishing.
     */
    @Override
    public void showAsDropDown(@NonNull View anchor) {
        if (builder == null || !(builder.context instanceof Activity) || !((Activity) builder.context).isFinishing()) {
            showAtAnchor(anchor, -1);
        }
    }

    /**
     * A delayMills greater than 0 closes the popup after that many milliseconds; 0 or a negative
     * value keeps it open until it is dismissed.
     */
    public void showAtAnchor(@NonNull View anchor, int delayMills) {
        showPopup(anchor, 0, delayMills);
    }

    /**
     * Direction 1 places the popup above the anchor, with the arrow on the bottom edge.
     */
    public void showAbove(@NonNull View anchor) {
        showAboveAt(anchor, -1);
    }

    public void showAboveAt(@NonNull View anchor, int delayMills) {
        showPopup(anchor, 1, delayMills);
    }


    /**
     * Direction 2 places the popup before the anchor horizontally, limited to the space left of
     * the anchor minus the margin.
     */
    public void showStart(@NonNull View anchor) {
        showStartAt(anchor, -1);
    }

    public void showStartAt(@NonNull View anchor, int delayMills) {
        showPopup(anchor, 2, delayMills);
    }

    /**
     * Direction 3 places the popup after the anchor horizontally, limited to the space right of
     * it.
     */
    public void showEnd(@NonNull View anchor) {
        showEndAt(anchor, -1);
    }

    public void showEndAt(@NonNull View anchor, int delayMills) {
        showPopup(anchor, 3, delayMills);
    }

    /**
     * The rectangle stands in for the anchor's bounds, and the resulting x and y are passed to
     * showAtLocation with TOP|LEFT gravity; the anchor view only supplies the window and its
     * visible frame.
     */
    public void showAtRect(@NonNull View anchor, @NonNull Rect anchorRect, int direction) {
        showAtRectWithDirection(anchor, anchorRect, -1, direction);
    }

    /**
     * Mirrors showPopup, but positions against anchorRect with absolute coordinates instead of
     * offsets from the anchor view.
     */
    public void showAtRectWithDirection(@NonNull View anchor, @NonNull Rect anchorRect, int delayMills, int direction) {
        if (builder == null || !(builder.context instanceof Activity) || !((Activity) builder.context).isFinishing()) {
            setAnchor(anchor, anchorRect, direction);

            // A focusable popup is shown non-focusable first. Focus is then restored, the anchor
            // window's system UI visibility is copied onto the popup root, and update() applies
            // the change.
            boolean isFouse = isFocusable();
            if (isFouse) {
                setFocusable(false);
            }
            if (builder.anchored) {
                // A fixed builder width is widened by the bubble padding: once for directions 0
                // and 1, twice for 2 and 3. For example, a width of 300 with a padding of 48
                // becomes 348 or 396.
                if (builder.width > 0) {
                    if (direction == 1 || direction == 0) {
                        setWidth(builder.width + builder.bubblePadding);
                    } else {
                        setWidth(builder.width + 2 * builder.bubblePadding);
                    }
                }
                computeRectPosition(anchor, anchorRect, popupLocation, direction);
                try {
                    showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            } else {
                try {
                    // Non-anchored popups ignore the rectangle and direction and open at the
                    // window's top-left corner.
                    super.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            if (isFouse) {
                setFocusable(true);
                getContentView().getRootView().setSystemUiVisibility(anchor.getRootView().getSystemUiVisibility());
                update();
            }
            // The dim flag is applied after showing, because the window's top view and its layout
            // params only exist once the popup is on screen.
            applyDimBehind();
            if (delayMills > 0) {
                scheduleDismiss(delayMills);
            }
        }
    }

    /**
     * Shared path for the view-anchored show methods: it records the anchor, sizes and positions
     * the popup for the direction, shows it, then applies dimming and the optional timed dismiss.
     */
    private void showPopup(View anchor, int direction, int delayMills) {
        if (builder == null || !(builder.context instanceof Activity) || !((Activity) builder.context).isFinishing()) {
            setAnchor(anchor, null, direction);

            boolean isFouse = isFocusable();
            if (isFouse) {
                setFocusable(false);
            }
            if (builder.anchored) {
                if (builder.width > 0) {
                    if (direction == 1 || direction == 0) {
                        setWidth(builder.width + builder.bubblePadding);
                    } else {
                        setWidth(builder.width + 2 * builder.bubblePadding);
                    }
                }
                // computePosition fills popupLocation with offsets from the anchor's bottom-left
                // corner, which is what showAsDropDown expects.
                computePosition(anchor, popupLocation, direction);
                showAsDropDown(anchor, popupLocation[0], popupLocation[1]);
            } else {
                try {
                    // super is needed here: calling this class's showAsDropDown(anchor) would lead
                    // back into showAtAnchor and this method again, looping.
                    super.showAsDropDown(anchor);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            if (isFouse) {
                setFocusable(true);
                getContentView().getRootView().setSystemUiVisibility(anchor.getRootView().getSystemUiVisibility());
                update();
            }
            applyDimBehind();
            if (delayMills > 0) {
                scheduleDismiss(delayMills);
            }
        }
    }

    private void setAnchor(@NonNull View anchor, @Nullable Rect anchorRect, int direction) {
        anchorRef = new WeakReference<>(anchor);
        this.anchorRect = anchorRect;
        this.direction = direction;
    }

    /**
     * Cancels any pending timer first, so repeated shows leave at most one timer. An aliveTime of
     * 0 or less only cancels. The posted task clears the field before dismissing, and dismisses
     * only if the popup is still showing.
     */
    private void scheduleDismiss(int aliveTime) {
        View contentView = getContentView();
        if (contentView != null) {
            if (dismissTask != null) {
                contentView.removeCallbacks(dismissTask);
                dismissTask = null;
            }
            if (aliveTime > 0) {
                dismissTask = () -> {
                    dismissTask = null;
                    if (isShowing()) {
                        dismiss();
                    }
                };
                contentView.postDelayed(dismissTask, aliveTime);
            }

        }
    }

    /**
     * Exceptions from the framework dismiss are logged instead of thrown. The pending timer is
     * removed afterwards so that a timer from an earlier show cannot close a later one.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (dismissTask != null) {
            View contentView = getContentView();
            if (contentView != null) {
                contentView.removeCallbacks(dismissTask);
            }
            dismissTask = null;
        }
    }

    /**
     * Works in coordinates relative to the anchor's root view: offsetLocation is the anchor's
     * on-screen position minus the root's on-screen position. For example, an anchor at screen
     * (300, 900) in a root at (0, 72) gives an offset of (300, 828).
     */
    private void computePosition(View anchor, int[] outPoint, int direction) {
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int[] rootLocation = this.rootLocation;
        View rootView = anchor.getRootView();
        rootView.getLocationOnScreen(rootLocation);
        int[] anchorLocation = this.anchorLocation;
        anchor.getLocationOnScreen(anchorLocation);
        int[] offsetLocation = this.offsetLocation;
        offsetLocation[0] = anchorLocation[0] - rootLocation[0];
        offsetLocation[1] = anchorLocation[1] - rootLocation[1];

        rootView.getWindowVisibleDisplayFrame(windowFrame);
        // The window extent is taken from the frame's right and bottom edges, not from its width
        // and height, so an inset top edge still counts from 0.
        int windowWidth = windowFrame.right;
        int windowHeight = windowFrame.bottom;

        layoutPopup(outPoint, direction, offsetLocation[0], offsetLocation[1], anchorWidth, anchorHeight, windowWidth, windowHeight);
    }

    /**
     * Lays out against anchorRect as if it were the anchor, then turns the offsets into absolute
     * coordinates. The offsets are relative to the rectangle's bottom-left corner, so left and
     * bottom are added back. For example, with direction 0, a rectangle (100, 200, 300, 260) and a
     * margin of 12 gives y = 260 + 12.
     */
    private void computeRectPosition(View anchor, Rect anchorRect, int[] outPoint, int direction) {
        View rootView = anchor.getRootView();
        rootView.getWindowVisibleDisplayFrame(windowFrame);
        int windowWidth = windowFrame.right;
        int windowHeight = windowFrame.bottom;
        layoutPopup(outPoint, direction, anchorRect.left, anchorRect.top, anchorRect.width(), anchorRect.height(), windowWidth, windowHeight);
        outPoint[0] = outPoint[0] + anchorRect.left;
        outPoint[1] = outPoint[1] + anchorRect.bottom;
    }

    // direction: 0 below, 1 above, 2 start, 3 end
    private void layoutPopup(int[] outPoint, int direction, int offsetX, int offsetY, int anchorWidth, int anchorHeight, int windowWidth, int windowHeight) {
        // Picks the arrow side from the direction and sets up the bubble drawable and its padding.
        // It then measures the content within the room on that side and writes the x and y
        // offsets, relative to the anchor's bottom-left corner, into outPoint.
        View contentView = getContentView();
        int arrow = 0;
        if (builder.showArrow) {
            // Each direction maps to an arrow side value (below 2, above 4, start 3, end 1,
            // anything else 2), combined with the 0x20 flag. Without showArrow the flags stay 0.
            switch (direction) {
                case 0:
                    arrow = 2;
                    break;
                case 1:
                    arrow = 4;
                    break;
                case 2:
                    arrow = 3;
                    break;
                case 3:
                    arrow = 1;
                    break;
                default:
                    arrow = 2;
                    break;
            }
            arrow = arrow | 0x20;
        }

        boolean reused = false;
        Drawable bg = container.getBackground();
        PopupBackgroundDrawable drawable;
        // Bubble padding drops the side that faces the anchor: for direction 0 the second value is
        // 0, for 1 the fourth, for 2 the third, and for 3 the first.
        if (bg instanceof PopupBackgroundDrawable) {
            drawable = (PopupBackgroundDrawable) bg;
            drawable.setArrowFlags(arrow);
            if (direction == 2) {
                drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding,
                        0, builder.bubblePadding);
            } else if (direction == 3) {
                drawable.setBubblePadding(0, builder.bubblePadding,
                        builder.bubblePadding, builder.bubblePadding);
            } else if (direction == 0) {
                drawable.setBubblePadding(builder.bubblePadding, 0,
                        builder.bubblePadding, builder.bubblePadding);
            } else {
                drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding,
                        builder.bubblePadding, 0);
            }
            // A view takes a drawable's padding only when the drawable is set as its background. A
            // reused drawable whose padding changed therefore has its padding copied onto the
            // container by hand, through the windowFrame scratch rectangle.
            drawable.getPadding(windowFrame);
            container.setPadding(windowFrame.left, windowFrame.top, windowFrame.right, windowFrame.bottom);
            reused = true;
        } else {
            drawable = new PopupBackgroundDrawable(builder.cornerRadius,
                    builder.arrowWidth,
                    builder.arrowHeight,
                    builder.arrowCornerRadius,
                    arrow,
                    builder.shadowSize);
            if (direction == 2) {
                drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding,
                        0, builder.bubblePadding);
            } else if (direction == 3) {
                drawable.setBubblePadding(0, builder.bubblePadding,
                        builder.bubblePadding, builder.bubblePadding);
            } else if (direction == 0) {
                drawable.setBubblePadding(builder.bubblePadding, 0,
                        builder.bubblePadding, builder.bubblePadding);
            } else {
                drawable.setBubblePadding(builder.bubblePadding, builder.bubblePadding,
                        builder.bubblePadding, 0);
            }
            container.setBackground(drawable);
        }

        // A window width of 0 means nothing was fixed, so the content is measured. A width
        // measured at an earlier show stays set on the window, so later shows reuse it unless
        // refreshPosition resets it to WRAP_CONTENT first.
        int pw = getWidth();
        if (pw == 0) {
            pw = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        int ph = getHeight();
        if (ph == 0) {
            ph = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Room available on the chosen side. For example, with direction 0, a window height of
        // 2000, an anchor top of 1500, an anchor height of 100 and a margin of 12, the maximum
        // height is 2000 - 1500 - 100 - 12 = 388. The room never drops below 0.
        int maxWidth = windowWidth;
        if (direction == 2) {
            maxWidth = Math.max(0, offsetX - builder.margin);
        } else if (direction == 3) {
            maxWidth = Math.max(0, windowWidth - offsetX - anchorWidth - builder.margin);
        }
        int maxHeight = windowHeight;
        if (direction == 1) {
            maxHeight = Math.max(0, offsetY - builder.margin);
        } else if (direction == 0) {
            maxHeight = Math.max(0, windowHeight - offsetY - anchorHeight - builder.margin);
        }
        // The measurement is AT_MOST within the room on that side, so a long list is cut to fit
        // rather than running off the window. When both sizes wrap, the second measure repeats the
        // same specs to read the height.
        if (pw == FrameLayout.LayoutParams.WRAP_CONTENT) {
            contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            pw = contentView.getMeasuredWidth();
            setWidth(pw);
        } else if (pw == FrameLayout.LayoutParams.MATCH_PARENT) {
            setWidth(windowWidth);
            pw = windowWidth;
        }

        if (ph == FrameLayout.LayoutParams.WRAP_CONTENT) {
            contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            ph = contentView.getMeasuredHeight();
            setHeight(ph);
        } else if (ph == FrameLayout.LayoutParams.MATCH_PARENT) {
            setHeight(windowHeight);
            ph = windowHeight;
        }

        // For a popup above or below the anchor, the arrow offset is the anchor's centre minus the
        // popup's centre. In the worked case of computeHorizontalOffset, a clamped popup with xoff
        // = -20 gives 50 - 150 + 20 = -80, while a centred popup gives 0.
        int xoff = computeHorizontalOffset(anchorWidth, pw, offsetX, windowWidth, direction);
        if (direction == 0 || direction == 1) {
            drawable.setArrowOffset(anchorWidth / 2 - pw / 2 - xoff);
        }
        int yoff = computeVerticalOffset(anchorHeight, ph, offsetY, windowHeight, direction);
        if (direction == 2 || direction == 3) {
            // For a popup beside the anchor, a vertically centred popup gets an arrow offset of 0.
            // Each direction from 0 to 3 sets the arrow offset exactly once, in one of these two
            // branches.
            drawable.setArrowOffset(-(anchorHeight / 2) - ph / 2 - yoff);
        }
        // The colour and elevation are set again at every layout, so a colour changed through
        // setBackgroundColor or the builder is picked up at the next show.
        if (builder.backgroundColor != 0) {
            drawable.setBackgroundColor(builder.backgroundColor);
        } else {
            if (builder.style == 1) {
                drawable.setBackgroundColor(Color.BLACK);
            } else {
                drawable.setBackgroundColor(ContextCompat.getColor(builder.context, AppResources.Color2.white));
            }
        }
        drawable.setElevation(builder.elevation);
        // Only a reused drawable needs an explicit refresh; a new one is drawn fresh after
        // setBackground.
        if (reused) {
            drawable.refresh();
        }
        outPoint[0] = xoff;
        outPoint[1] = yoff;
    }

    /**
     * For directions 0 and 1 the popup is centred on the anchor and, if that would cross a window
     * edge, pushed back inside. For example, with an anchor width of 100, a popup width of 300 and
     * a window width of 1080: offsetX 400 gives -100 (centred), offsetX 20 gives -20 (left edge at
     * 0), and offsetX 950 gives 1080 - 950 - 300 = -170 (right edge at 1080).
     */
    private int computeHorizontalOffset(int anchorWidth, int popupWidth, int offsetX, int windowWidth, int direction) {
        int offset;
        switch (direction) {
            case 0:
            case 1: {
                if (anchorWidth / 2 + offsetX - popupWidth / 2 > 0
                        && anchorWidth / 2 + offsetX + popupWidth / 2 < windowWidth) {
                    offset = anchorWidth / 2 - popupWidth / 2;
                } else if (anchorWidth / 2 + offsetX - popupWidth / 2 <= 0) {
                    offset = -offsetX;
                } else {
                    offset = windowWidth - offsetX - popupWidth;
                }
            }
            break;
            // A popup before the anchor sits one popup width plus the margin left of the anchor's
            // left edge; a popup after it starts one anchor width plus the margin to the right.
            case 2: {
                offset = -popupWidth - (builder.margin);
            }
            break;
            case 3: {
                offset = anchorWidth + (builder.margin);
            }
            break;
            default: {
                offset = 0;
            }
            break;
        }
        return offset;
    }

    /**
     * The returned offsets are measured from the anchor's bottom edge. For direction 0 the popup
     * starts the margin below that edge. For direction 1 its top is at -(popupHeight + margin +
     * anchorHeight), so its bottom lands the margin above the anchor's top.
     */
    private int computeVerticalOffset(int anchorHeight, int popupHeight, int offsetY, int windowHeight, int direction) {
        int offset;
        switch (direction) {
            case 2:
            case 3: {
                if (offsetY + anchorHeight / 2 - popupHeight / 2 > 0
                        && offsetY + anchorHeight / 2 + popupHeight / 2 < windowHeight) {
                    // Centred case for directions 2 and 3: going up half the anchor height and
                    // half the popup height from the anchor's bottom lines up the two centres. For
                    // example, an anchor height of 80 and a popup height of 200 give -140.
                    offset = -(anchorHeight / 2) - popupHeight / 2;
                } else if (offsetY + anchorHeight / 2 - popupHeight / 2 <= 0) {
                    offset = -offsetY;
                } else {
                    offset = windowHeight - offsetY - popupHeight;
                }
            }
            break;
            case 0: {
                offset = builder.margin;
            }
            break;
            case 1: {
                offset = -popupHeight - (builder.margin) - anchorHeight;
            }
            break;
            default: {
                offset = 0;
            }
            break;
        }
        return offset;
    }

    /**
     * Final override that every anchored drop-down show goes through: it skips a finishing
     * Activity, logs framework exceptions instead of throwing them, and applies dimming after
     * showing.
     */
    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        if (builder == null || !(builder.context instanceof Activity) || !((Activity) builder.context).isFinishing()) {
            try {
                super.showAsDropDown(anchor, xoff, yoff);
            } catch (Exception e) {
                Logger.exception(e);
            }
            applyDimBehind();
        }
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (builder == null || !(builder.context instanceof Activity) || !((Activity) builder.context).isFinishing()) {
            try {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            } catch (Exception e) {
                Logger.exception(e);
            }
            applyDimBehind();
        }
    }

    /**
     * Each holder is built for exactly one item, since the view type is the position, so it is
     * kept out of the recycled pool and never handed to a different item.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * Adapter in which each item builds and binds its own view. getItemViewType returns the
     * position, so onCreateViewHolder receives the row index as the view type; for example, the
     * third item gets view type 2. An item's createView has to run before its bindView, which
     * writes to the views it stored.
     */
    class ItemAdapter extends RecyclerView.Adapter implements DataProvider {
        private List<PopupItem> items;
        private ItemClickListener clickListener;
        private int orientation;
        private int itemStyle;

        ItemAdapter(int orientation, int itemStyle) {
            this.orientation = orientation;
            this.itemStyle = itemStyle;
        }

        void setItems(List<PopupItem> items) {
            this.items = items;
            attachItems();
        }

        /**
         * Both branches report success; the null branch first creates a list that then belongs to
         * the adapter alone.
         */
        boolean addItem(PopupItem item) {
            if (items != null) {
                items.add(item);
                attachItems();
                return true;
            } else {
                items = new ArrayList<>();
                items.add(item);
                attachItems();
                return true;
            }
        }

        /**
         * The remaining items are re-indexed even when nothing was removed; the return value tells
         * the caller whether a refresh is needed.
         */
        boolean removeItem(PopupItem item) {
            boolean removed = false;
            if (items != null) {
                removed = items.remove(item);
                attachItems();
            }
            return removed;
        }

        /**
         * Gives every item its current index and a weak link to this adapter. This must run after
         * any change to the list, or notifyChanged would target a stale row.
         */
        void attachItems() {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).attach(this, i);
                }
            }
        }

        void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type equals the position, so this looks up the item that owns the row.
            PopupItem popupItem = items.get(viewType);
            View view = popupItem.createView(parent, itemStyle);
            // Item widths are normalised to the orientation: horizontal rows (1) wrap their width
            // and vertical rows (0) fill it. Views without params get new ones; other orientation
            // values leave existing params as they are.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(orientation == 1 ? RecyclerView.LayoutParams.WRAP_CONTENT : RecyclerView.LayoutParams.MATCH_PARENT
                        , RecyclerView.LayoutParams.WRAP_CONTENT));
            } else if (orientation == 1 && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (orientation == 0 && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemViewHolder) holder, position);
        }

        /**
         * Exceptions from an item's bindView are logged so that one faulty row does not break the
         * list; the click handler is attached either way.
         */
        public void bindItemHolder(@NonNull ItemViewHolder holder, int position) {
            PopupItem item = items.get(position);
            try {
                item.bindView();
            } catch (Exception e) {
                Logger.exception(e);
            }
            holder.itemView.setId(AppResources.Id.tag_layout_root);
            holder.itemView.setOnClickListener(v -> {
                // the popup closes unless a listener reports the click as handled
                boolean handled = clickListener != null && clickListener.onItemClick(QDUIPopupWindow.this, item, holder.getAdapterPosition());
                if (!handled) {
                    dismiss();
                }
            });
        }

        /**
         * A unique type per position is what lets createItemHolder find the item that should build
         * the view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public PopupItem getItem(int position) {
            if (position >= 0 && position < getItemCount()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Implements DataProvider by returning the item, or null for a position outside the list.
         */
        public Object getData(int position) {
            return getItem(position);
        }
    }

    /**
     * Base of every list entry. A subclass creates its view once in createView, keeps references
     * to the child views, and fills them in bindView. attach, called by the adapter, records the
     * row so notifyChanged can rebind just this entry.
     */
    public static abstract class PopupItem {
        private WeakReference<ItemAdapter> adapterRef;
        private int position;
        private String tag;
        /**
         * Number of grid columns this item spans when the builder uses the grid layout; other
         * layouts ignore it.
         */
        protected int spanSize = 1;

        public static TextItem createTextItem(CharSequence text) {
            TextItem item = new TextItem();
            item.setText(text);
            return item;
        }

        /**
         * A plain action is a non-checkable, unchecked CheckableActionItem.
         */
        public static ActionItem createAction(@Nullable Drawable icon, CharSequence title) {
            return createCheckableAction(icon, title, false);
        }

        public static ActionItem createCheckableAction(@Nullable Drawable icon, CharSequence title, boolean checkable) {
            return createActionWithOptions(icon, title, checkable, false);
        }

        public static ActionItem createActionWithOptions(@Nullable Drawable icon, CharSequence title, boolean checkable, boolean checked) {
            CheckableActionItem popupItem = new CheckableActionItem(icon, title, checkable);
            popupItem.setChecked(checked);
            return popupItem;
        }

        /**
         * TYPE_DOT gives a DotActionItem with the vertical layout; any other type gives a
         * non-checkable CheckableActionItem. The override icon and colour only take effect in
         * bindView while useOverride is true.
         */
        public static ActionItem createTypedAction(Drawable icon, Drawable overrideIcon, @ColorInt int overrideColor, CharSequence title, int type) {
            ActionItem action;
            if (type == ActionItem.TYPE_DOT) {
                action = new DotActionItem(icon, title);
            } else {
                action = new CheckableActionItem(icon, title, false);
            }
            action.setType(type);
            action.setOverrideColor(overrideColor);
            action.setOverrideIcon(overrideIcon);
            return action;
        }


        /**
         * Title, subtitle and a remote icon URL; the icon is loaded when the row is bound.
         */
        public static TwoPartTitleItem createTwoPartTitle(String iconUrl, CharSequence title, CharSequence subTitle) {
            TwoPartTitleItem item = new TwoPartTitleItem(title, subTitle);
            item.setIconUrl(iconUrl);
            return item;
        }

        /**
         * The given view is returned as the row as it is, and nothing is bound.
         */
        public static CustomItem createCustomView(View view) {
            return new CustomItem(view);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        protected abstract View createView(@NonNull ViewGroup parent, int itemStyle);

        protected abstract void bindView();

        /**
         * The index is only as fresh as the last attachItems call, which addItem, removeItem and
         * refreshItems make.
         */
        private void attach(ItemAdapter adapter, int position) {
            adapterRef = new WeakReference<>(adapter);
            this.position = position;
        }

        /**
         * Rebinds only this row. It does nothing before the item is attached or after the adapter
         * is gone. Call it after changing item fields, since setters such as setChecked do not
         * refresh the view.
         */
        public void notifyChanged() {
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().notifyItemChanged(position);
            }
        }

        public void setSpanSize(int spanSize) {
            this.spanSize = spanSize;
        }
    }

    /**
     * The supplied view is returned from every createView call and bindView does nothing, so its
     * content is whatever the caller set on it.
     */
    public static class CustomItem extends PopupItem {
        private View view;

        CustomItem(@NonNull View view) {
            this.view = view;
        }

        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            return view;
        }

        @Override
        protected void bindView() {
        }
    }

    public static class TwoPartTitleItem extends PopupItem {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private QDUIButton button;
        private View divider;

        private CharSequence title;
        private CharSequence subtitle;
        private Drawable icon;
        private String iconUrl;
        private int textColor = Color.parseColor("#3b3f47");

        TwoPartTitleItem(CharSequence title, CharSequence subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public void setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * Style 1 turns every text, the button text and the divider grey here, but bindView then
         * applies textColor to the same views.
         */
        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.qd_ui_popup_item_two_part_title, parent, false);

            iconView = layout.findViewById(AppResources.Id.iv_cover);
            titleView = layout.findViewById(AppResources.Id.tv_title);
            subtitleView = layout.findViewById(AppResources.Id.tv_subtitle);
            button = layout.findViewById(AppResources.Id.qdBtn);
            divider = layout.findViewById(AppResources.Id.vDivider);
            if (itemStyle == 1) {
                titleView.setTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
                subtitleView.setTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
                button.setNormalTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
                divider.setBackgroundColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
            }
            return layout;
        }

        /**
         * textColor starts as a parsed non-zero colour and is applied on every bind, so it
         * replaces the style-1 colours from createView.
         */
        @Override
        protected void bindView() {
            titleView.setText(title);
            titleView.setTextColor(textColor);
            subtitleView.setTextColor(textColor);
            button.setNormalTextColor(textColor);
            divider.setBackgroundColor(textColor);
            // The text is set in both branches, so a later non-empty subtitle only needs the
            // visibility switched.
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }
            // Icon source order: a set drawable first, then the URL loaded through Glide with the
            // default cover as placeholder and error image. If neither is present, the view is
            // passed to ImageLoader2.clear and hidden.
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                GlideLoaderUtil.loadImageFast(iconView, iconUrl,
                        AppResources.Drawables.defaultcover,
                        AppResources.Drawables.defaultcover);
            } else {
                ImageLoader2.clear(iconView);
                iconView.setVisibility(View.GONE);
            }
            // The button border is drawn in the same colour as the text, with width 1, when the
            // button has a round drawable.
            if (button.getRoundButtonDrawable() != null) {
                button.getRoundButtonDrawable().setBorder(1, ColorStateList.valueOf(textColor));
            }
        }
    }

    /**
     * Text row with at most two lines by default. A textColor, textSize or gravity of 0 leaves the
     * value from the layout in place, and sizes are in dp unless the unit is changed.
     */
    public static class TextItem extends PopupItem {
        private MessageTextView textView;
        private CharSequence text;
        private int textColor;
        private float textSize;
        private int gravity = 0;
        private int maxLines  = 2;
        private int textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;

        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            textView = (MessageTextView) LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.qd_ui_popup_item_text, parent, false);
            // In style 1 the text starts white; a non-zero textColor set on the item still
            // overrides it in bindView.
            if (itemStyle == 1) {
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.white));
            }
            return textView;
        }

        @Override
        protected void bindView() {
            textView.setText(text.toString());
            textView.setMaxLines(maxLines);
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            if (textSize != 0) {
                textView.setTextSize(textSizeUnit, textSize);
            }
            if (gravity != 0) {
                textView.setGravity(gravity);
            }
        }

        public void setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }
    }

    /**
     * Shared icon, title and badge binding for action rows; subclasses only pick the layout, which
     * must contain iv_icon, tv_title and iv_new.
     */
    public static abstract class ActionItem extends PopupItem {
        public static int TYPE_NORMAL = 0;
        public static int TYPE_DOT = 1;
        protected ImageView newBadge;
        protected ImageView iconView;
        protected TextView titleView;
        protected Drawable icon;
        protected CharSequence title;
        protected boolean showNewBadge;
        protected Drawable overrideIcon;
        protected int overrideColor;
        protected int textColor;
        protected boolean useOverride;
        protected boolean tintByState;
        protected int iconTint;
        /**
         * Compared with TYPE_DOT in bindView to decide whether a missing icon still keeps its
         * space.
         */
        private int type = TYPE_NORMAL;

        ActionItem(Drawable icon, CharSequence title) {
            this.icon = icon;
            this.title = title;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setShowNewBadge(boolean showNewBadge) {
            this.showNewBadge = showNewBadge;
        }

        public void setOverrideIcon(Drawable overrideIcon) {
            this.overrideIcon = overrideIcon;
        }

        public void setOverrideColor(int overrideColor) {
            this.overrideColor = overrideColor;
        }

        public ActionItem setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public void setType(int type) {
            this.type = type;
        }

        protected abstract View createLayout(ViewGroup parent);

        /**
         * iconTint is chosen here by style, but only when tintByState is already true at creation;
         * otherwise it stays 0 and bindView adds no tint.
         */
        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            View layout = createLayout(parent);
            iconView = layout.findViewById(AppResources.Id.iv_icon);
            titleView = layout.findViewById(AppResources.Id.tv_title);
            newBadge = layout.findViewById(AppResources.Id.iv_new);
            if (tintByState) {
                if (itemStyle == 1) {
                    iconTint = ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96);
                } else {
                    iconTint = ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_3b3f47);
                }
            }
            if (itemStyle == 1) {
                titleView.setTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
            }
            return layout;
        }

        @Override
        protected void bindView() {
            // Without an icon, a dot-type action keeps the icon's space (INVISIBLE) while other
            // actions collapse it (GONE). With an icon, the override icon and colour win while
            // useOverride is true and an override icon exists.
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                if (useOverride && overrideIcon != null) {
                    iconView.setColorFilter(overrideColor);
                    iconView.setImageDrawable(overrideIcon);
                } else {
                    iconView.setImageDrawable(icon);
                    if (iconTint != 0) {
                        iconView.setColorFilter(iconTint);
                    }
                }
            } else {
                iconView.setVisibility(type == TYPE_DOT ? View.INVISIBLE : View.GONE);
            }
            // Title colour order: the style colour from createView, then a non-zero textColor,
            // then a non-zero override colour while useOverride is true.
            if (textColor != 0) {
                titleView.setTextColor(textColor);
            }
            if (useOverride && overrideColor != 0) {
                titleView.setTextColor(overrideColor);
            }
            titleView.setText(title);
            newBadge.setVisibility(showNewBadge ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Action with the vertical layout and an extra text view, tvDot, that shows the formatted
     * dotText.
     */
    public static class DotActionItem extends ActionItem {
        private TextView dotView;
        private String dotText;

        DotActionItem(Drawable icon, CharSequence title) {
            super(icon, title);
        }

        @Override
        protected View createLayout(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.qd_ui_popup_item_action_vertical, parent, false);
        }

        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            View layout = super.createView(parent, itemStyle);
            dotView = layout.findViewById(AppResources.Id.tvDot);
            if (itemStyle == 1) {
                dotView.setTextColor(ContextCompat.getColor(parent.getContext(), AppResources.Color2.color_838a96));
            }
            return layout;
        }

        @Override
        protected void bindView() {
            super.bindView();
            // The dot view is null-checked because it comes from findViewById on the inflated
            // layout.
            if (dotView != null) {
                dotView.setText(StringUtil2.formatText(dotText));
                if (textColor != 0) {
                    dotView.setTextColor(textColor);
                }
                if (useOverride && overrideColor != 0) {
                    dotView.setTextColor(overrideColor);
                }
            }
        }

        public void setDotText(String dotText) {
            this.dotText = dotText;
        }
    }

    /**
     * Action row with a check mark. The mark is visible only when the item is both checkable and
     * checked, and otherwise hidden.
     */
    public static class CheckableActionItem extends ActionItem {
        private boolean checked;
        private Drawable checkedDrawable;
        private int checkedColor;
        private ImageView checkedIcon;
        private boolean checkable;

        CheckableActionItem(Drawable icon, CharSequence title, boolean checkable) {
            super(icon, title);
            this.checkable = checkable;
        }

        @Override
        protected View createLayout(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.qd_ui_popup_item_action, parent, false);
        }

        @Override
        protected View createView(@NonNull ViewGroup parent, int itemStyle) {
            View view = super.createView(parent, itemStyle);
            checkedIcon = view.findViewById(AppResources.Id.iv_checked_icon);
            return view;
        }

        @Override
        protected void bindView() {
            super.bindView();
            if (checkable) {
                if (checked) {
                    checkedIcon.setVisibility(View.VISIBLE);
                    // The layout's own check image is replaced only when checkedDrawable is set,
                    // and it is tinted only when checkedColor is non-zero.
                    if (checkedDrawable != null) {
                        checkedIcon.setImageDrawable(checkedDrawable);
                        if (checkedColor != 0) {
                            checkedIcon.setColorFilter(checkedColor);
                        }
                    }
                } else {
                    checkedIcon.setVisibility(View.GONE);
                }
            } else {
                checkedIcon.setVisibility(View.GONE);
            }

        }

        /**
         * Only stores the state; call notifyChanged afterwards to update a row that is already
         * bound.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Returning true marks the click as handled and keeps the popup open; returning false lets the
     * row dismiss it.
     */
    public interface ItemClickListener {
        boolean onItemClick(QDUIPopupWindow popup, PopupItem item, int position);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {

    }

    /**
     * Settings holder for the popup; every size is in pixels, and a 0 colour or size means use the
     * default. The popup keeps this object, so it must not be shared between popups that should
     * look different.
     */
    public static class Builder {
        final Context context;
        List<PopupItem> items;
        // 1 lays the items out horizontally
        int orientation = 0;
        int arrowWidth;
        int arrowHeight;
        int cornerRadius;
        boolean showArrow = true;
        String title;
        int shadowSize;
        int dividerSize;
        int bubblePadding;
        int margin;
        int width;
        int height;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        float elevation;
        ItemClickListener itemClickListener;
        boolean decorated;
        boolean anchored = true;
        boolean outsideTouchable = true;
        boolean dimBackground = false;
        int dividerThickness;
        int textColor;
        int dividerColor;
        // 1 uses a grid layout
        int layoutType = 0;
        int spanCount;
        int arrowCornerRadius;
        int backgroundColor;
        int arrowOffset;
        // 1 is the dark style
        int style = 0;
        int arrowFlags = 0;

        /**
         * The default sizes are given in dp and converted to pixels once, using DensityUtil, when
         * the builder is created.
         */
        public Builder(Context context) {
            this.context = context;
            arrowWidth = DensityUtil.dp2px(18.0f);
            arrowHeight = DensityUtil.dp2px(8.0f);
            cornerRadius = DensityUtil.dp2px(6.0f);
            dividerSize = DensityUtil.dp2px(24.0f);
            arrowCornerRadius = DensityUtil.dp2px(8.0f);
            bubblePadding = DensityUtil.dp2px(16.0f);
            shadowSize = DensityUtil.dp2px(2.0f);
            margin = DensityUtil.dp2px(4.0f);
            elevation = DensityUtil.dp2px(10.0f);
            paddingRight = paddingLeft = DensityUtil.dp2px(16.0f);
            decorated = true;
            dividerThickness = 1;
        }

        public Builder setItems(@Size(max = 20) List<PopupItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Creates the list on first use; with setItems, the given list is kept and extended in
         * place.
         */
        public Builder addItem(PopupItem item) {
            if (items == null) items = new ArrayList<>();
            this.items.add(item);
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * A positive width fixes the content width; an anchored popup adds the bubble padding on
         * top, once for above or below and twice for start or end. 0 lets the content be measured.
         */
        public Builder setWidth2(@Px int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight2(@Px int height) {
            this.height = height;
            return this;
        }

        public Builder setDividerSize(@Px int dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * With false, the popup keeps the background from the constructor, ignores any direction
         * and opens through a plain drop-down or at the window's top-left corner.
         */
        public Builder setAnchored(boolean anchored) {
            this.anchored = anchored;
            return this;
        }

        /**
         * true also makes the popup focusable in the constructor.
         */
        public Builder setOutsideTouchable2(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setDimBackground(boolean dim) {
            this.dimBackground = dim;
            return this;
        }

        public Builder setBubblePadding(@Px int padding) {
            this.bubblePadding = padding;
            return this;
        }

        public Builder setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        /**
         * Gap between the anchor and the popup; it is also taken off the room available for
         * measuring on that side.
         */
        public Builder setMargin(@Px int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setDecorated(boolean decorated) {
            this.decorated = decorated;
            return this;
        }

        public Builder setDividerColor(@ColorInt int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 1 selects a grid that uses spanCount and each item's spanSize; any other value gives a
         * linear list.
         */
        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * Each call makes a new popup, but all of them share this builder and its item list.
         */
        public QDUIPopupWindow build() {
            return new QDUIPopupWindow(this);
        }
    }
}
