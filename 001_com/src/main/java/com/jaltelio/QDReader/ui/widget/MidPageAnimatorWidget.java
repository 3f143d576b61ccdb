/*
 * Plays a full-frame reveal: an inflated layout shows a main image that grows and drops into place
 * while the frame's own background darkens, followed by a spinning lighting effect and a content
 * block that fades in and slides up. Callers set the subtitle and image URL with setContent,
 * optionally a drawable with setIcon, and a listener, and then call show. show obtains the
 * picture, builds the entrance animators, then starts the background animator, whose start
 * callback launches the entrance set. Clicks on the confirm and close buttons and a failed image
 * load are reported through ActionListener.
 */
package com.jaltelio.QDReader.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.ui.widget.Animator.ElasticOutInterpolator;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import org.jetbrains.annotations.Nullable;

public class MidPageAnimatorWidget extends FrameLayout {
    private ImageView mainImageView;
    private ImageView lightingEffectView;
    private TextView subTitleView;
    private AnimatorSet animatorSet;
    private ObjectAnimator contentTranslateAnimator;
    private ObjectAnimator lightingRotateAnimator;
    private int screenHeight;
    private LinearLayout contentContainer;
    private ActionListener actionListener;
    private int iconResId;
    private Vibrator vibrator;
    private String imageUrl;

    public MidPageAnimatorWidget(Context context) {
        super(context);
        AppMethodBeat.i(13032);
        initView();
        AppMethodBeat.o(13032);
    }

    public MidPageAnimatorWidget(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(13036);
        initView();
        AppMethodBeat.o(13036);
    }

    public MidPageAnimatorWidget(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(13043);
        initView();
        AppMethodBeat.o(13043);
    }

    /**
     * Reveals a hidden view with a short alpha fade. It returns at once when the view is already
     * VISIBLE, which lets it be called on every animation frame while only the first call actually
     * fades.
     */
    private void fadeView(View view, float startAlpha, float endAlpha, long duration) {
        AppMethodBeat.i(13134);
        if (view.getVisibility() == VISIBLE) {
            AppMethodBeat.o(13134);
            return;
        }
        view.setVisibility(VISIBLE);
        Animation anim = new AlphaAnimation(startAlpha, endAlpha);
        anim.setDuration(duration);
        view.startAnimation(anim);
        AppMethodBeat.o(13134);
    }

    private void initView() {
        AppMethodBeat.i(13049);
        screenHeight = ScreenUtil.q();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_midpage_animation_view, null);
        // -1 for both dimensions is MATCH_PARENT, so the inflated layout fills this frame.
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
        bindViews(view);
        AppMethodBeat.o(13049);
    }

    /**
     * Builds the entrance animators but starts none of them; playBackgroundAnimation starts
     * animatorSet, so this must run first or that field is still null.
     */
    private void playEntranceAnimation() {
        AppMethodBeat.i(13097);
        int[] lightingLocation = new int[2];
        lightingEffectView.getLocationOnScreen(lightingLocation);
        // The lighting view spins a full turn every 8 seconds without end;
        // onLightingAnimationUpdate starts it, not this method.
        lightingRotateAnimator = ObjectAnimator.ofFloat(lightingEffectView, "rotation", 0F, 360);
        lightingRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        lightingRotateAnimator.setDuration(8000);
        // The target is read from the lighting view's current top and height, so it only has
        // meaning after layout. It centres a 112dp-tall image inside that view: with top 200,
        // height 400 and 112dp = 224px, the image moves down 200 + 88 = 288px.
        ObjectAnimator mainImageTranslateAnimator = ObjectAnimator.ofFloat(mainImageView, "translationY", 0,
                lightingEffectView.getTop() + (lightingEffectView.getHeight() - DensityUtil.dpToPx(112)) / 2);
        mainImageTranslateAnimator.setDuration(1000);
        // X overshoots to 1.1 before settling at 1, giving a pop. Both scales share the drop's
        // 1000ms, so all three finish together.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mainImageView, "scaleX", 0.2f, 1.1f, 1f).setDuration(1000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mainImageView, "scaleY", 0.3f, 1f, 1f).setDuration(1000);
        // Slides the content up 40dp from its current offset. It is kept in a field because the
        // drop's end listener starts it outside the set, so it runs with the default duration and
        // interpolator.
        contentTranslateAnimator = ObjectAnimator.ofFloat(contentContainer, "translationY", contentContainer.getTranslationY(), contentContainer.getTranslationY() - DensityUtil.dpToPx(40));
        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to each of its three child animators,
        // giving the drop and both scales their elastic settle.
        animatorSet.setInterpolator(new ElasticOutInterpolator(0.5f));
        animatorSet.play(mainImageTranslateAnimator)
                .with(scaleXAnimator)
                .with(scaleYAnimator);
        mainImageTranslateAnimator.addUpdateListener(this::onLightingAnimationUpdate);
        mainImageTranslateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(12479);
                super.onAnimationStart(animation);
                mainImageView.setVisibility(VISIBLE);
                AppMethodBeat.o(12479);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(12488);
                super.onAnimationEnd(animation);
                // When the image lands, a 500ms vibration fires, and the content fades in and
                // starts sliding up at the same moment.
                vibrate(500);
                fadeView(contentContainer, 0.1f, 1f, 500);
                contentTranslateAnimator.start();
                AppMethodBeat.o(12488);
            }
        });
        AppMethodBeat.o(13097);
    }

    private void bindViews(View view) {
        AppMethodBeat.i(13057);
        mainImageView = view.findViewById(R.id.imageView);
        contentContainer = view.findViewById(R.id.content_container);
        lightingEffectView = view.findViewById(R.id.ivLightingEffect);
        QDUIButton confirmButton = view.findViewById(R.id.btn_confirm);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        QDUIRoundFrameLayout closeLayout = view.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        AppMethodBeat.o(13057);
    }

    private void onLightingAnimationUpdate(ValueAnimator animation) {
        AppMethodBeat.i(13168);
        float value = (float) animation.getAnimatedValue();
        // The threshold uses integer division: with screenHeight 2000 and 300dp = 900px, the
        // lighting appears once the drop passes 100px. fadeView's visibility check and the
        // isStarted check keep both actions to one run, however many frames exceed it.
        if (value > screenHeight / 2 - DensityUtil.dpToPx(300)) {
            fadeView(lightingEffectView, 0.3f, 1f, 500);
            if (!lightingRotateAnimator.isStarted()) {
                lightingRotateAnimator.start();
            }
        }
        AppMethodBeat.o(13168);
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(13180);
        if (actionListener != null) {
            actionListener.onClose();
        }
        // The click is tracked whether or not a listener is set.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13180);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(13173);
        if (actionListener != null) {
            actionListener.onConfirm();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13173);
    }

    private void vibrate(long milliseconds) {
        AppMethodBeat.i(13150);
        // The vibrator is fetched on first use and cleared on detach, so it is looked up again
        // after the view is reattached.
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a one-shot effect with amplitude 100 out of 255 is used; earlier
            // releases take only a duration.
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, 100);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(milliseconds);
        }
        AppMethodBeat.o(13150);
    }

    private void playBackgroundAnimation() {
        AppMethodBeat.i(13110);
        // ArgbEvaluator interpolates each colour channel on its own, fading from fully transparent
        // to black at alpha 0x99 over 700ms rather than stepping through raw integer values.
        ValueAnimator backgroundAnimator = ObjectAnimator.ofInt(this, "backgroundColor", 0x00000000, 0x99000000);
        backgroundAnimator.setDuration(700);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(12695);
                super.onAnimationStart(animation);
                // Starting the entrance set from this callback keeps the darkening and the image
                // entrance in step.
                animatorSet.start();
                AppMethodBeat.o(12695);
            }
        });
        backgroundAnimator.start();
        AppMethodBeat.o(13110);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(13160);
        super.onDetachedFromWindow();
        if (vibrator != null) {
            // Stops any vibration still running when the view leaves the window.
            vibrator.cancel();
            vibrator = null;
        }
        AppMethodBeat.o(13160);
    }

    public void setAnimatorActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public void show() {
        AppMethodBeat.i(13126);
        // A positive drawable id takes priority over the URL and animates at once, with no
        // loading.
        if (iconResId > 0) {
            mainImageView.setImageResource(iconResId);
            playEntranceAnimation();
            playBackgroundAnimation();
        } else if (getContext() == null) {
            AppMethodBeat.o(13126);
            return;
        } else if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            AppMethodBeat.o(13126);
            return;
        } else {
            // A null URL is passed to the loader as an empty string; the animations start only
            // once a bitmap arrives.
            YWImageLoader.getBitmapAsync(getContext(), imageUrl == null ? "" : imageUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    AppMethodBeat.i(12930);
                    mainImageView.setImageBitmap(bitmap);
                    playEntranceAnimation();
                    playBackgroundAnimation();
                    AppMethodBeat.o(12930);
                }

                @Override
                public void onFail(@Nullable String error) {
                    AppMethodBeat.i(12923);
                    // A failed load skips the animation entirely and is reported as onClose.
                    if (actionListener != null) {
                        actionListener.onClose();
                    }
                    AppMethodBeat.o(12923);
                }
            });
        }
        AppMethodBeat.o(13126);
    }

    /**
     * The subtitle is applied at once, but the URL is only read by show, so this must be called
     * before show to take effect.
     */
    public void setContent(String imageUrl, String subTitle) {
        AppMethodBeat.i(13024);
        subTitleView.setText(subTitle);
        this.imageUrl = imageUrl;
        AppMethodBeat.o(13024);
    }

    /**
     * onConfirm fires from the confirm button; onClose fires from the close button and from a
     * failed image load.
     */
    public interface ActionListener {
        void onConfirm();

        void onClose();
    }
}
