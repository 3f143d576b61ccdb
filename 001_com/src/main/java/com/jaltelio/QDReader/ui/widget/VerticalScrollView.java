/*
 * A ViewFlipper that cycles through a list of views every 2000 ms, using the enter and exit
 * animations R.anim.u and R.anim.v. A tap on a view is reported with its index in that list. The
 * constructor sets the interval and duration fields before calling init, because init reads them.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class VerticalScrollView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;
    private boolean useCustomDuration;
    private Context context;
    private int flipInterval;
    private int animDuration;

    public VerticalScrollView (Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12668);
        this.useCustomDuration = false;
        this.flipInterval = 2000;
        this.animDuration = 500;
        init(context, attrs, 0);
        AppMethodBeat.o(12668);
    }

    private void init (Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(12676);
        this.context = context;
        setFlipInterval(flipInterval);
        Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.u);
        if (useCustomDuration) {
            inAnimation.setDuration(animDuration);
        }
        setInAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.v);
        if (useCustomDuration) {
            outAnimation.setDuration(animDuration);
        }
        setOutAnimation(outAnimation);
        AppMethodBeat.o(12676);
    }
    public void setOnItemClickListener (OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViews(final List<View> views) {
        AppMethodBeat.i(12692);
        // A null or empty list is ignored, and the current children stay in place.
        if (views == null || views.size() == 0) {
            AppMethodBeat.o(12692);
            return;
        }
        // Existing children are removed first, so each call replaces the set of views rather than
        // adding to it.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // Each listener keeps its own index and the list, so it reports the position the view
            // had when setViews ran. It does nothing beyond tracking while no item listener is
            // set.
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(12866);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, views.get(position));
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(12866);
                }
            });
            addView(views.get(i));
        }
        // Flipping starts only with two or more views; a single view stays in place. The interval
        // from init applies.
        if (views.size() > 1) {
            startFlipping();
        }
        AppMethodBeat.o(12692);
    }


    public interface OnItemClickListener {
        void onItemClick (int position, View view);
    }
}
