/*
 * A frame holding a looping Lottie loading animation that starts and stops with the frame's own
 * visibility. playAnimationStyle picks one of two animation resources by style number and
 * remembers the choice. setVisibility replays that choice whenever the view becomes visible and
 * cancels the animation otherwise.
 */
package com.qd.ui.component.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.AnimationIds;
import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QDUIBaseLoadingView extends FrameLayout {

    /**
     * A marker kept only in source, with no list of values; the styles the code handles are 1 and
     * 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimStyle {
    }

    private LottieAnimationView animationView;
    /**
     * The last requested style, replayed by setVisibility(VISIBLE); it starts at 1.
     */
    private int animStyle = 1;

    public QDUIBaseLoadingView(Context context) {
        this(context, null);
    }

    public QDUIBaseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIBaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(106391);
        initView();
        AppMethodBeat.o(106391);
    }



    private void initView() {
        AppMethodBeat.i(106399);

        // Inflated without a parent and then added, so the layout root's own params are not used.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_ui_base_loading_view, null);
        animationView = view.findViewById(ViewIds.animation_view);

        addView(view);

        AppMethodBeat.o(106399);
    }

    public void stopAnimation() {
        AppMethodBeat.i(106411);
        animationView.cancelAnimation();
        AppMethodBeat.o(106411);
    }

    /**
     * 动画样式播放
     */
    public void playAnimationStyle(@AnimStyle int animStyle) {
        AppMethodBeat.i(106409);
        // Rewinds to the first frame and turns on looping before choosing the animation. A style
        // other than 1 or 2 keeps whatever animation was set before and replays it.
        animationView.setProgress(0);
        animationView.loop(true);

        this.animStyle = animStyle;

        if (animStyle == 1) {
            animationView.setAnimation(AnimationIds.qd_loading_red_animation);
        } else if (animStyle == 2) {
            animationView.setAnimation(AnimationIds.qd_loading_white_animation);
        }
        animationView.playAnimation();
        AppMethodBeat.o(106409);
    }

    /**
     * Becoming visible restarts the remembered style from the beginning. Any other visibility
     * cancels the animation, so a hidden view does not keep animating.
     */
    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(106402);
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            playAnimationStyle(animStyle);
        } else {
            stopAnimation();
        }

        AppMethodBeat.o(106402);
    }
}
