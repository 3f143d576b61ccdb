/*
 * Draws a single timeline node: a marker drawable, plus a start line and an end line that run
 * either above and below it or to its left and right. The constructor reads sizes, the line mode,
 * the centring flag and the drawables from styled attributes, and falls back to a bundled marker
 * and skin-coloured lines. updateLayout turns the current size, padding and settings into bounds
 * on the three drawables. onMeasure, onSizeChanged, hideLines and every setter call updateLayout,
 * while onDraw only paints with the bounds already set. getLinePosition turns a list position into
 * the code that hideLines takes, so the first and last entries can drop their outer line.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class QDTimeLineView extends View {
    private Drawable marker;
    private Drawable startLine;
    private Drawable endLine;
    /**
     * Holds the marker's bounds after updateLayout places it; every line position below is
     * computed from it.
     */
    private Rect markerBounds;
    private int markerSize;
    private int lineSize;
    private int linePadding;
    /**
     * A value of 0 puts the lines to the left and right of the marker, and any other value puts
     * them above and below it; the style default is 1.
     */
    private int lineMode;

    /**
     * When true, the marker is centred in the whole view. When false, it sits at the top-left
     * padding corner, or, if markerOffset is nonzero, it is centred horizontally markerOffset
     * pixels below the top padding.
     */
    private boolean centerMarker;
    private int markerOffset;
    private Context context;

    public QDTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12878);
        this.context = context;
        readAttributes(attrs);
        AppMethodBeat.o(12878);
    }

    private void readAttributes(AttributeSet attrs) {
        AppMethodBeat.i(12881);
        // All style values are read before the recycle call below, which must come after the last
        // read.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, ViewStyleables.timeline_style);
        marker = attributes.getDrawable(4);
        startLine = attributes.getDrawable(0);
        // Both lines are read from the same attribute, so they start out alike.
        endLine = attributes.getDrawable(0);
        // The marker defaults to 20dp and the line thickness to 2dp when the style leaves them
        // unset.
        markerSize = attributes.getDimensionPixelSize(6, DensityUtil.dpToPx(20.0F));
        lineSize = attributes.getDimensionPixelSize(3, DensityUtil.dpToPx(2.0F));
        lineMode = attributes.getInt(1, 1);
        linePadding = attributes.getDimensionPixelSize(2, 0);
        centerMarker = attributes.getBoolean(5, true);
        markerOffset = attributes.getDimensionPixelSize(7, 0);

        attributes.recycle();

        if (marker == null) {
            marker = context.getResources().getDrawable(R.drawable.y8);
        }

        // When the style gives no line drawable, both lines become solid drawables in the skin
        // colour.
        if (startLine == null && endLine == null) {
            startLine = new ColorDrawable(SkinManager2.getColor(R.color.a27));
            endLine = new ColorDrawable(SkinManager2.getColor(R.color.a27));
        }
        AppMethodBeat.o(12881);
    }

    /**
     * Maps a list position to the hideLines code. A lone item gives 3 (hide both lines), the first
     * item 1 (start line), the last item 2 (end line), and the rest 0. For example, position 0 of
     * 5 gives 1, position 4 of 5 gives 2, and position 0 of 1 gives 3.
     */
    public static int getLinePosition(int position, int size) {
        int type = 0;
        if (size == 1) type = 3;
        else {
            if (position == 0) type = 1;
            else if (position == size - 1) type = 2;
        }

        return type;
    }

    /**
     * Reads getWidth and getHeight, so the result depends on the size from the latest layout; with
     * zero size the marker collapses to zero or less.
     */
    private void updateLayout() {
        AppMethodBeat.i(12970);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width = getWidth();
        int height = getHeight();

        int effectiveMarkerSize = markerSize;
        int availableWidth = width - paddingLeft - paddingRight;
        int availableHeight = height - paddingTop - paddingBottom;

        // Clamps the marker to the padded area. A 60px marker in a view 40px wide with no padding
        // becomes 40px.
        effectiveMarkerSize = Math.min(effectiveMarkerSize, Math.min(availableWidth, availableHeight));

        // Marker bounds
        if (centerMarker) {
            if(marker != null){
                // Uses integer halving: with width 101 and a 40px marker, the horizontal bounds
                // run from 30 to 70.
                marker.setBounds(width / 2 - effectiveMarkerSize / 2,
                        height / 2 - effectiveMarkerSize / 2,
                        width / 2 + effectiveMarkerSize / 2,
                        height / 2 + effectiveMarkerSize / 2);
                markerBounds = marker.getBounds();
            }
        } else {
            if(marker != null){
                if (markerOffset == 0) {
                    marker.setBounds(paddingLeft,
                            paddingTop,
                            paddingLeft + effectiveMarkerSize,
                            paddingTop + effectiveMarkerSize);
                    markerBounds = marker.getBounds();
                } else {
                    marker.setBounds(width / 2 - effectiveMarkerSize / 2,
                            paddingTop + markerOffset,
                            width / 2 + effectiveMarkerSize / 2,
                            paddingTop + markerOffset + effectiveMarkerSize);
                    markerBounds = marker.getBounds();
                }
            }

        }
        // Left edge of a vertical line centred on the marker
        int lineLeft = markerBounds.centerX() - (lineSize >> 1);

        // Mode 0 lays the lines horizontally beside the marker, any other mode vertically above and below it
        if (lineMode == 0) {
            if (startLine != null) {
                // Horizontal lines sit at paddingTop plus half the marker height, which is the
                // marker's middle when the marker starts at paddingTop. They run from the left
                // edge to linePadding before the marker, and from linePadding after it to the
                // right edge.
                startLine.setBounds(0,
                        paddingTop + markerBounds.height() / 2,
                        markerBounds.left - linePadding,
                        paddingTop + markerBounds.height() / 2 + lineSize);
            }
            if (endLine != null) {
                endLine.setBounds(markerBounds.right + linePadding,
                        paddingTop + markerBounds.height() / 2,
                        width,
                        paddingTop + markerBounds.height() / 2 + lineSize);
            }
        } else {
            if (startLine != null) {
                // Vertical lines fill the height except for the marker and a linePadding gap on
                // each side. With a marker top of 30 and padding of 4, the start line runs from 0
                // to 26.
                startLine.setBounds(lineLeft,
                        0,
                        lineLeft + lineSize,
                        markerBounds.top - linePadding);
            }
            if (endLine != null) {
                endLine.setBounds(lineLeft,
                        markerBounds.bottom + linePadding,
                        lineLeft + lineSize,
                        height);
            }
        }
        AppMethodBeat.o(12970);
    }

    private void setEndLine(Drawable endLineDrawable) {
        AppMethodBeat.i(13035);
        this.endLine = endLineDrawable;
        updateLayout();
        AppMethodBeat.o(13035);
    }

    private void setStartLine(Drawable startLineDrawable) {
        AppMethodBeat.i(13029);
        this.startLine = startLineDrawable;
        updateLayout();
        AppMethodBeat.o(13029);
    }

    /**
     * The codes match getLinePosition: 1 drops the start line, 2 the end line and 3 both; any
     * other value changes nothing. A null line is skipped by onDraw.
     */
    public void hideLines(int line) {
        AppMethodBeat.i(13047);
        if(line == 1){
            setStartLine(null);
        }else if(line == 2){
            setEndLine(null);
        }else if(line == 3){
            setStartLine(null);
            setEndLine(null);
        }
        updateLayout();
        AppMethodBeat.o(13047);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(12984);
        // Only paints, using the bounds that updateLayout already set.
        super.onDraw(canvas);
        // Draw marker
        if(marker != null) {
            marker.draw(canvas);
        }

        // Draw start line
        if (startLine != null)
            startLine.draw(canvas);

        // Draw end line
        if (endLine != null)
            endLine.draw(canvas);
        AppMethodBeat.o(12984);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(12892);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Asks for exactly the marker plus padding on each axis; resolveSizeAndState fits that to
        // the parent's spec.
        int desiredWidth = markerSize + getPaddingLeft() + getPaddingRight();
        int desiredHeight = markerSize + getPaddingTop() + getPaddingBottom();

        int width = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
        int height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
        // Runs while getWidth may still hold the previous layout's size; onSizeChanged lays the
        // drawables out again once the new size applies.
        updateLayout();
        AppMethodBeat.o(12892);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(12896);
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayout();
        AppMethodBeat.o(12896);
    }

    public void setLinePadding(int linePadding) {
        AppMethodBeat.i(13023);
        this.linePadding = linePadding;
        updateLayout();
        AppMethodBeat.o(13023);
    }

    public void setLineSize(int lineSize) {
        AppMethodBeat.i(13020);
        this.lineSize = lineSize;
        updateLayout();
        AppMethodBeat.o(13020);
    }

    public void setMarker(Drawable marker) {
        AppMethodBeat.i(12990);
        this.marker = marker;
        updateLayout();
        AppMethodBeat.o(12990);
    }

    /**
     * Needs a non-null marker, which setMarker(null) would remove.
     */
    public void setMarkerColor(int color) {
        AppMethodBeat.i(13001);
        // SRC_ATOP paints the colour only over the marker's opaque pixels, so its shape is kept.
        marker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        updateLayout();
        AppMethodBeat.o(13001);
    }

    public void setMarkerSize(int markerSize) {
        AppMethodBeat.i(13017);
        this.markerSize = markerSize;
        updateLayout();
        AppMethodBeat.o(13017);
    }
}
