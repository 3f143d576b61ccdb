/*
 * Wraps a Lottie view: it forces hardware rendering, sets the starting direction and progress, and
 * in night mode halves the view's opacity when it sits inside the comment activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LottieViewHelper {


    private LottieAnimationView animationView;

    @SuppressLint("WrongConstant")
    public LottieViewHelper(LottieAnimationView animationView, boolean forward) {
        AppMethodBeat.i(11446);
        this.animationView = animationView;
        animationView.setRenderMode(RenderMode.HARDWARE);
        // The constructor already calls setReverse, so the speed is negated once before any caller
        // does so.
        setReverse(forward);
        // Night mode is matched only when getNightMode returns exactly 1.
        if (QDThemeManager.getNightMode() == 1){
            if (this.animationView != null && ActivityHelper.isInCommentActivity(this.animationView.getContext())){
                this.animationView.setAlpha(0.5f);
            }
        }
        AppMethodBeat.o(11446);
    }

    public void setImage(int image) {
        AppMethodBeat.i(11511);
        if (animationView != null){
            animationView.setImageResource(image);
        }
        AppMethodBeat.o(11511);
    }

    public void setReverse(boolean forward) {
        AppMethodBeat.i(11456);
        // The current speed is negated on every call, so the direction alternates (1 becomes -1,
        // then 1 again). Progress jumps to the end when forward is true and to the start
        // otherwise.
        animationView.setSpeed(-animationView.getSpeed());
        animationView.setProgress(forward ? 1.0f : 0.0f);
        AppMethodBeat.o(11456);
    }
}
