/*
 * Builds the right-hand part of a title bar from an inflated layout holding an icon, a description
 * text, a red point on the icon and an arrow, and lets the owner toggle and restyle each piece.
 * The root is inflated without being attached, so the caller must add getView() to a parent
 * itself. setStyle resets all four pieces to a fixed visibility, so calling it after setIcon or
 * setDescText can hide the icon or re-show an emptied description; set the style first, then the
 * content.
 */
package com.qd.ui.component.widget.title;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

class TitleSimpleRightPart {

    @NonNull
    private final View rootView;
    private ImageView iconView;
    private ImageView arrowView;
    private ImageView redPointView;
    private TextView descView;
    // Made on the first setDescDotVisible(true), right after the description.
    private View descDotView;

    TitleSimpleRightPart(ViewGroup container) {
        AppMethodBeat.i(124144);
        // Passing the container with attachToRoot false only lets it supply layout params; the
        // view is not added to it here.
        rootView = LayoutInflater.from(container.getContext()).inflate(LayoutRes2.qd_ui_title_simple_right_part, container, false);
        iconView = rootView.findViewById(ViewIds.icon);
        descView = rootView.findViewById(ViewIds.tvDesc);
        redPointView = rootView.findViewById(ViewIds.iconRedPoint);
        arrowView = rootView.findViewById(ViewIds.iconRightArrow);
        AppMethodBeat.o(124144);
    }

    @NonNull
    public View getView() {
        return rootView;
    }

    /**
     * Each call first restores the same baseline (arrow and description shown, icon and red point
     * hidden), so the result does not depend on the previous style; values outside 0 to 4 keep
     * that baseline and leave the text size as it was.
     */
    public void setStyle(int style) {
        AppMethodBeat.i(124185);
        arrowView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        redPointView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        switch (style) {
            case 0:
            case 1:
            case 2: {
                descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;

            }
            case 3: {
                arrowView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                // The size is still set while hidden, so a later setDescText that shows the text
                // draws it at 12dp.
                descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            }
            case 4: {
                descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            }
        }
        AppMethodBeat.o(124185);
    }

    /**
     * Null or empty text hides the view but keeps the old text in it.
     */
    void setDescText(@Nullable CharSequence text) {
        AppMethodBeat.i(124149);
        if (TextUtils.isEmpty(text)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(text);
        }
        AppMethodBeat.o(124149);
    }

    /**
     * Copies the description's edges, which are relative to its parent and all zero before the
     * first layout pass.
     */
    void getDescBounds(Rect outRect){
        AppMethodBeat.i(124178);
        outRect.set(descView.getLeft(), descView.getTop(), descView.getRight(), descView.getBottom());
        AppMethodBeat.o(124178);
    }

    void setDescColor(int color) {
        AppMethodBeat.i(124152);
        descView.setTextColor(color);
        AppMethodBeat.o(124152);
    }

    void setIcon(@Nullable Drawable d) {
        AppMethodBeat.i(124161);
        if (d == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(d);
        }
        AppMethodBeat.o(124161);
    }

    /**
     * The filter stays on the ImageView, so icons set later through setIcon are tinted too.
     */
    void setIconColorFilter(int color) {
        AppMethodBeat.i(124162);
        iconView.setColorFilter(color);
        AppMethodBeat.o(124162);
    }

    TextView getDescView() {
        return descView;
    }

    /** The red point on the icon button. */
    void setIconRedPointVisible(boolean visible) {
        redPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A small red dot after the description, as for an unread message. */
    void setDescDotVisible(boolean visible) {
        if (descDotView == null) {
            // Hiding before the dot exists creates nothing.
            if (!visible) {
                return;
            }
            // 6dp in pixels, truncated: density 2.625 gives 15.75, so 15.
            int size = (int) (6 * rootView.getResources().getDisplayMetrics().density);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ResourceHub.getColorValue(ColorResources.primary_red_500));
            descDotView = new View(rootView.getContext());
            descDotView.setBackground(dot);
            ViewGroup parent = (ViewGroup) descView.getParent();
            // Inserted right after the description in the same parent, so in a horizontal row it
            // follows the text.
            parent.addView(descDotView, parent.indexOfChild(descView) + 1, new ViewGroup.LayoutParams(size, size));
        }
        // Once created, the dot is only shown or hidden, never removed.
        descDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setArrowVisible(boolean visible) {
        AppMethodBeat.i(124171);
        // Overrides what setStyle chose until setStyle is called again.
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(124171);
    }
}
