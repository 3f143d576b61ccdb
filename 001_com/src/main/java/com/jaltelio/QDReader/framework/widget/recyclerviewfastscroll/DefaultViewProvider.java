package com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the two views of a {@link FastScroller}, a grey handle and a bubble with the section
 * title, and reacts to the scroller's drag: the bubble shows while the handle is dragged and hides
 * when the drag ends. Subclasses change the look or the reactions.
 */
public class DefaultViewProvider {

    protected FastScroller scroller;
    protected View handle;
    protected TextView bubble;

    void attach(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    protected int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public View createHandle(ViewGroup container) {
        handle = new View(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#BBBBBB"));
        background.setCornerRadius(dpToPx(3));
        handle.setBackground(background);
        handle.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(6), dpToPx(40)));
        return handle;
    }

    public TextView createBubble(ViewGroup container) {
        bubble = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC333333"));
        background.setCornerRadius(dpToPx(4));
        bubble.setBackground(background);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.setGravity(Gravity.CENTER);
        bubble.setSingleLine(true);
        bubble.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(8);
        bubble.setLayoutParams(params);
        bubble.setVisibility(View.INVISIBLE);
        return bubble;
    }

    /** The drag of the handle begins. */
    public void onScrollStart() {
        showBubble();
    }

    /** The handle moved under the finger and the list followed. */
    public void onScrollEvent() {
        showBubble();
    }

    /** The finger left the handle. */
    public void onScrollEnd() {
        if (bubble != null) {
            bubble.setVisibility(View.INVISIBLE);
        }
    }

    /** The bubble shows only when the list names its sections. */
    protected void showBubble() {
        if (bubble != null && bubble.getText().length() > 0) {
            bubble.setVisibility(View.VISIBLE);
        }
    }
}
