/*
 * Draws volume headers over a linear chapter list. A band of headerHeight goes above the first
 * item and above each item whose VolumeCode differs from the previous item's, and a sticky header
 * at the top shows the volume of the first visible item. getItemOffsets reserves each band, onDraw
 * paints it behind the items, and onDrawOver paints the pinned header, sliding it up as the last
 * item of a volume scrolls out. All three map positions to chapterItems, reversing the index when
 * reversed is set, and getVolumeName finds the display name by matching VolumeCode in volumeItems.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class VolumeHeaderDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Static, so every instance shares the value set by the most recently constructed decoration.
     */
    private static int headerTextSize = 0;
    private int backgroundColor;
    /**
     * Positions index this list directly, or from its end when reversed, so it has to line up
     * one-to-one with the list's layout positions.
     */
    private List<? extends ChapterItem> chapterItems;
    private int headerHeight;
    private Paint paint;
    private boolean reversed;
    private int textColor;
    private int textPadding;
    private Rect textBounds;
    /**
     * getVolumeName calls size() on this list, so neither the constructor nor setVolumeItems
     * should be given null.
     */
    private List<VolumeItem> volumeItems = new ArrayList<>();

    public VolumeHeaderDecoration(Context context, List<? extends ChapterItem> chapterItems, ArrayList<VolumeItem> volumeItems)
    {
        AppMethodBeat.i(12962);
        this.chapterItems = chapterItems;
        this.volumeItems = volumeItems;
        this.paint = new Paint();
        this.textBounds = new Rect();
        initResources(context);
        AppMethodBeat.o(12962);
    }

    /**
     * Fills the band that ends at the child's top minus its top margin, and draws the name
     * vertically centred in it. With headerHeight 60 and a text height of 20, the baseline sits
     * 60/2 - 20/2 = 20 px above the band's bottom.
     */
    private void drawHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams layoutParams, int position)
    {
        AppMethodBeat.i(13038);
        this.paint.setColor(this.backgroundColor);
        canvas.drawRect(left, child.getTop() - layoutParams.topMargin - this.headerHeight, right, child.getTop() - layoutParams.topMargin, this.paint);
        this.paint.setColor(this.textColor);
        String volumeName = getVolumeName(position);
        this.paint.getTextBounds(volumeName, 0, volumeName.length(), this.textBounds);
        // Unless the system-font preference is on, the shared paint takes a typeface from
        // FontTypeUtil. The typeface stays on the paint for later draws, including the sticky
        // header.
        if (!PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT"))
        {
            Typeface typeface = FontTypeUtil.getInstance().getTypeface(3);
            this.paint.setTypeface(typeface);
        }
        canvas.drawText(volumeName, child.getPaddingLeft() + this.textPadding, child.getTop() - layoutParams.topMargin - (this.headerHeight / 2 - this.textBounds.height() / 2), this.paint);
        AppMethodBeat.o(13038);
    }

    /**
     * Maps a position to the item at the same distance from the end: with 10 chapters, position 0
     * becomes 9 and position 9 becomes 0. Returns 0 when there is no list.
     */
    private int reverseIndex(int position)
    {
        AppMethodBeat.i(13152);
        if (this.chapterItems == null)
        {
            AppMethodBeat.o(13152);
            return 0;
        }
        int index = this.chapterItems.size() - 1 - position;
        AppMethodBeat.o(13152);
        return index;
    }

    /**
     * Returns the name of the first volume whose VolumeCode equals that of the chapter at this
     * position. It returns an empty string when there is no chapter list, no match, or the index
     * falls outside the list.
     */
    public String getVolumeName(int position)
    {
        AppMethodBeat.i(13135);
        String volumeName = "";
        if (this.chapterItems == null)
        {
            AppMethodBeat.o(13135);
            return "";
        }
        if (this.volumeItems.size() > 0)
        {
            for (int i = 0; i < this.volumeItems.size(); i++)
            {
                VolumeItem volumeItem = this.volumeItems.get(i);
                int index;
                if (this.reversed)
                    index = reverseIndex(position);
                else
                    index = position;
                // Out-of-range indexes, such as -1 when no item is visible, give an empty code
                // that matches no volume.
                String volumeCode = index < this.chapterItems.size() && index > -1 ? this.chapterItems.get(index).VolumeCode : "";
                // Each volume's VolumeCode must be non-null for this equals call.
                if (volumeItem != null && volumeItem.VolumeCode.equals(volumeCode))
                {
                    volumeName = volumeItem.VolumeName;
                    break;
                }
            }
        }
        AppMethodBeat.o(13135);
        return volumeName;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(13109);
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        if (position > -1)
        {
            // Position 0 always gets a band, even when the chapter list is empty.
            if (position == 0)
            {
                outRect.set(0, this.headerHeight, 0, 0);
            }
            else if ((this.chapterItems.size() > 0) && (position < this.chapterItems.size()))
            {
                ChapterItem item;
                ChapterItem previousItem;
                if (this.reversed)
                {
                    item = this.chapterItems.get(reverseIndex(position));
                    // In reversed mode the previous adapter item is the next entry in
                    // chapterItems, because reverseIndex(position - 1) is one higher than
                    // reverseIndex(position).
                    previousItem = this.chapterItems.get(reverseIndex(position - 1));
                }
                else
                {
                    item = this.chapterItems.get(position);
                    previousItem = this.chapterItems.get(position - 1);
                }
                String volumeCode = item.VolumeCode;
                // A null VolumeCode never starts a band; a band is reserved only when the code
                // changes from the previous item.
                if (volumeCode != null && !volumeCode.equals(previousItem.VolumeCode))
                    outRect.set(0, this.headerHeight, 0, 0);
                else
                    outRect.set(0, 0, 0, 0);
            }
            else
            {
                outRect.set(0, 0, 0, 0);
            }
        }
        AppMethodBeat.o(13109);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(13006);
        super.onDraw(canvas, parent, state);
        // Bands span the RecyclerView's inner width, between its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited. The tests match getItemOffsets, so a band is painted
        // exactly where space was reserved.
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            if (position > -1)
            {
                if (position == 0)
                {
                    drawHeader(canvas, left, right, child, layoutParams, position);
                }
                else if ((this.chapterItems.size() > 0) && (position < this.chapterItems.size()))
                {
                    ChapterItem item;
                    ChapterItem previousItem;
                    if (this.reversed)
                    {
                        item = this.chapterItems.get(reverseIndex(position));
                        previousItem = this.chapterItems.get(reverseIndex(position - 1));
                    }
                    else
                    {
                        item = this.chapterItems.get(position);
                        previousItem = this.chapterItems.get(position - 1);
                    }
                    String volumeCode = item.VolumeCode;
                    if (volumeCode != null && !volumeCode.equals(previousItem.VolumeCode))
                        drawHeader(canvas, left, right, child, layoutParams, position);
                }
            }
        }
        AppMethodBeat.o(13006);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(13075);
        try
        {
            // If the layout manager is not a LinearLayoutManager, the cast throws, the catch below
            // logs it, and no sticky header is drawn.
            int firstPosition = ((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
            String volumeName = getVolumeName(firstPosition);
            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPosition);
            // Nothing is drawn while the first visible position has no view holder.
            if (holder != null)
            {
                View itemView = holder.itemView;
                int nextPosition = firstPosition + 1;
                boolean clipped = false;
                if ((nextPosition < this.chapterItems.size()) && (this.chapterItems.size() > 0))
                {
                    ChapterItem item;
                    ChapterItem nextItem;
                    if (this.reversed)
                    {
                        item = this.chapterItems.get(reverseIndex(firstPosition));
                        nextItem = this.chapterItems.get(reverseIndex(nextPosition));
                    }
                    else
                    {
                        item = this.chapterItems.get(firstPosition);
                        nextItem = this.chapterItems.get(nextPosition);
                    }
                    String volumeCode = item.VolumeCode;
                    // The next volume's header pushes the sticky header up
                    if (volumeCode != null && !volumeCode.equals(nextItem.VolumeCode) && itemView.getHeight() + itemView.getTop() < this.headerHeight)
                    {
                        // Clips to the part of the outgoing item still on screen and shifts the
                        // header up by headerHeight minus that part. With headerHeight 60 and the
                        // item's bottom at 25, the header moves up 35 px and only its lowest 25 px
                        // show.
                        canvas.save();
                        canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + itemView.getHeight() + itemView.getTop());
                        canvas.translate(0.0F, itemView.getHeight() + itemView.getTop() - this.headerHeight);
                        clipped = true;
                    }
                }
                // The sticky band is always drawn at the top of the padded area, wherever the
                // first item sits.
                this.paint.setColor(this.backgroundColor);
                canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + this.headerHeight, this.paint);
                this.paint.setColor(this.textColor);
                this.paint.getTextBounds(volumeName, 0, volumeName.length(), this.textBounds);
                // The text x uses the first visible item's left padding, matching the indent
                // drawHeader uses.
                canvas.drawText(volumeName, itemView.getPaddingLeft() + this.textPadding, parent.getPaddingTop() + this.headerHeight - (this.headerHeight / 2 - this.textBounds.height() / 2), this.paint);
                // restore pairs with the save above and is skipped when no clip was applied.
                if (clipped)
                    canvas.restore();
            }
        }
        catch (Exception exception)
        {
            Logger.exception(exception);
        }
        AppMethodBeat.o(13075);
    }

    /**
     * The setters only replace what the next layout and draw passes read; they do not invalidate
     * the RecyclerView themselves.
     */
    public void setChapterItems(List<? extends ChapterItem> chapterItems)
    {
        this.chapterItems = chapterItems;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    public void setVolumeItems(List<VolumeItem> volumeItems)
    {
        this.volumeItems = volumeItems;
    }

    /**
     * Colors and dimension sizes are read once into fields, so skin changes after construction do
     * not reach this decoration.
     */
    private void initResources(Context context)
    {
        AppMethodBeat.i(12979);
        this.backgroundColor = SkinManager2.getColor(R.color.volume_header_background);
        this.textColor = SkinManager2.getColor(R.color.volume_header_text);
        this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.volume_header_height);
        this.textPadding = context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);
        headerTextSize = context.getResources().getDimensionPixelSize(R.dimen.volume_header_text_size);
        this.paint.setTextSize(headerTextSize);
        this.paint.setAntiAlias(true);
        AppMethodBeat.o(12979);
    }
}
