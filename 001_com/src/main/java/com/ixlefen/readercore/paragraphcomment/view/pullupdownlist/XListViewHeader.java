/*
 * Builds a pull-down refresh header whose visible height is set from outside and whose arrow,
 * spinner and hint follow a three-value state. initView adds the inflated layout at height 0 with
 * bottom gravity. The header therefore starts collapsed, and as setVisiableHeight grows it, the
 * content shows from its bottom edge first. setState swaps the arrow and spinner, flips the arrow
 * when moving between normal and ready, and sets the matching hint text. Calling it again with the
 * current state does nothing.
 */
package com.ixlefen.readercore.paragraphcomment.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlefen.readercore.IdRes2;
import com.ixlefen.readercore.LayoutRes2;
import com.ixlefen.readercore.StringRes2;

/*
 * Header view of the pull-down list, showing the refresh state
 */
public class XListViewHeader extends LinearLayout {

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;

    /**
     * Starts at 0, so a first setState(0) returns early and leaves the hint as the layout defines
     * it.
     */
    private int state = 0;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    /**
     * Length of each arrow flip, in milliseconds.
     */
    private final int rotateDuration = 180;

    private void initView(Context context) {
        // Height 0 keeps the header hidden until setVisiableHeight gives it room.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                LayoutRes2.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);
        arrowView = (ImageView) findViewById(IdRes2.xlistview_header_arrow);
        hintView = (TextView) findViewById(IdRes2.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(IdRes2.xlistview_header_progressbar);
        // Turns the arrow from 0 to -180 degrees about its own centre. Fill-after keeps it
        // pointing the new way once the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        // The reverse turn, from -180 back to 0, played when going from ready to normal.
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    // 0: normal, 1: ready, 2: refreshing
    public void setState(int state) {
        // Calls with the current state are skipped, so a repeated ready call does not restart the
        // flip.
        if (state == this.state) {
            return;
        }
        if (state == 2) {
            // Clearing drops the kept flip, so the arrow is upright again the next time it shows.
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 0:
                // Coming from ready, the arrow turns back down. Coming from refreshing, its
                // animation was cleared, so it stays upright.
                if (this.state == 1) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowView.clearAnimation();
                }
                hintView.setText(StringRes2.xlistview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    hintView.setText(StringRes2.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintView.setText(StringRes2.xlistview_header_hint_loading);
                break;
            default:
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0. For example, -12 becomes 0 and the header collapses.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the height from the last layout pass, so right after setVisiableHeight it can
        // still return the old value.
        return container.getHeight();
    }

}
