/*
 * Plays a full-screen reward reveal once show() has an image, either the resource from setIcon or
 * a bitmap loaded from the URL given to setData. The background dims while the image slides and
 * scales into place with an elastic bounce. During the slide a lighting view fades in and starts
 * rotating, and when the slide ends the content container fades in and rises. The listener's
 * onClose is called when the rotation ends, 3 s after the rotation starts, or when the image load
 * fails.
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
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.ui.widget.Animator.ElasticOutInterpolator;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import org.jetbrains.annotations.Nullable;

public class QDFullScreenRewardAnimatorWidget extends FrameLayout {
    private ImageView image;
    private LinearLayout contentContainer;
    private ImageView lightingEffect;
    private TextView subTitle;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator contentAnimator;
    private AnimatorSet animatorSet;
    private String imageUrl;
    private Context context;
    private MidPageAnimatorWidget.ActionListener animatorActionListener;
    /**
     * Stays 0 unless setIcon is called; only a positive id makes show() skip loading imageUrl.
     */
    private int iconRes;
    private int screenWidth;

    /**
     * Each constructor runs initView, so subTitle is bound before setData can use it.
     */
    public QDFullScreenRewardAnimatorWidget(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(13230);
        initView(context);
        AppMethodBeat.o(13230);
    }

    public QDFullScreenRewardAnimatorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(13234);
        initView(context);
        AppMethodBeat.o(13234);
    }

    public QDFullScreenRewardAnimatorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(13238);
        initView(context);
        AppMethodBeat.o(13238);
    }

    /**
     * Views already VISIBLE are left alone, so the repeated calls from onTranslationUpdate fade
     * the lighting view in at most once. AlphaAnimation changes only how the view is drawn, not
     * its alpha property.
     */
    private void fadeInView(View view, float startAlpha, float endAlpha, long duration) {
        AppMethodBeat.i(13327);
        if (view.getVisibility() == View.VISIBLE) {
            AppMethodBeat.o(13327);
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
        AppMethodBeat.o(13327);
    }

    private void initView(Context context) {
        AppMethodBeat.i(13251);
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth();
        // A null root drops the layout's own root params; the MATCH_PARENT params below size it
        // instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fullscreen_reward_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, params);
        bindViews(contentView);
        AppMethodBeat.o(13251);
    }

    /**
     * Builds the animators but does not start them. The slide target reads lightingEffect's top
     * and height now, and these are 0 until layout has run. This must run before
     * startBackgroundFade, which starts animatorSet.
     */
    private void setupAnimations() {
        AppMethodBeat.i(13297);
        int[] location = new int[2];
        lightingEffect.getLocationOnScreen(location);
        rotateAnimator = ObjectAnimator.ofFloat(lightingEffect, "rotation", 0f, 360f);
        rotateAnimator.setRepeatCount(1);
        // Repeat count 1 allows two 8 s turns, longer than the 3 s timer posted in
        // onAnimationStart.
        rotateAnimator.setDuration(8000);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(12973);
                if (animatorActionListener != null) {
                    animatorActionListener.onClose();
                }
                AppMethodBeat.o(12973);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(12983);
                super.onAnimationStart(animation);
                postDelayed(() -> dismissAfterDelay(), 3000);
                AppMethodBeat.o(12983);
            }

            private void dismissAfterDelay() {
                AppMethodBeat.i(12991);
                // The listener is removed first because cancel() also fires onAnimationEnd, which
                // would call onClose a second time.
                rotateAnimator.removeListener(this);
                rotateAnimator.cancel();
                if (animatorActionListener != null) {
                    animatorActionListener.onClose();
                }
                AppMethodBeat.o(12991);
            }
        });
        // The end offset centres a 112 dp span in lightingEffect's height: top 200 px, height 600
        // px and 112 dp = 336 px give 200 + (600 - 336) / 2 = 332 px.
        ObjectAnimator imageAnimatorY = ObjectAnimator.ofFloat(image, "translationY", 0f, lightingEffect.getTop() + ((lightingEffect.getHeight() - DensityUtil.dpToPx(112)) / 2));
        imageAnimatorY.setDuration(1000);
        // X overshoots to 1.1 before settling at 1.0 while Y only grows to 1.0, so the image
        // briefly lands wider than tall.
        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(image, "scaleX", 0.2f, 1.1f, 1.0f).setDuration(1000);
        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(image, "scaleY", 0.3f, 1.0f, 1.0f).setDuration(1000);
        // Rises 40 dp from its current offset. Because it is outside animatorSet, it keeps the
        // default duration and interpolator and is started when the slide ends.
        contentAnimator = ObjectAnimator.ofFloat(contentContainer, "translationY", contentContainer.getTranslationY(), contentContainer.getTranslationY() - DensityUtil.dpToPx(40));
        animatorSet = new AnimatorSet();
        // AnimatorSet hands this interpolator to each child, and play().with() starts all three at
        // once.
        animatorSet.setInterpolator(new ElasticOutInterpolator(0.5f));
        animatorSet.play(imageAnimatorY).with(imageScaleX).with(imageScaleY);
        imageAnimatorY.addUpdateListener(this::onTranslationUpdate);
        imageAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(12951);
                super.onAnimationStart(animation);
                image.setVisibility(View.VISIBLE);
                AppMethodBeat.o(12951);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(12959);
                super.onAnimationEnd(animation);
                // Content appears only after the image has landed.
                fadeInView(contentContainer, 0.1f, 1.0f, 500);
                contentAnimator.start();
                AppMethodBeat.o(12959);
            }
        });
        AppMethodBeat.o(13297);
    }

    private void bindViews(View view) {
        AppMethodBeat.i(13261);
        image = view.findViewById(R.id.imageView);
        contentContainer = view.findViewById(R.id.content_container);
        lightingEffect = view.findViewById(R.id.ivLightingEffect);
        subTitle = view.findViewById(R.id.tv_sub_title);
        AppMethodBeat.o(13261);
    }

    /**
     * The threshold is half the screen width minus 300 dp. At 1080 px with 300 dp = 900 px it is
     * 540 - 900 = -360, so the first frame at 0 already passes. The visibility check and isStarted
     * keep later frames from restarting either effect.
     */
    private void onTranslationUpdate(ValueAnimator animation) {
        AppMethodBeat.i(13345);
        float animatedValue = (float) animation.getAnimatedValue();
        if (animatedValue > screenWidth / 2 - DensityUtil.dpToPx(300)) {
            fadeInView(lightingEffect, 0.3f, 1f, 500);
            if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        }
        AppMethodBeat.o(13345);
    }

    private void startBackgroundFade() {
        AppMethodBeat.i(13321);
        // Drives setBackgroundColor. ArgbEvaluator blends each channel rather than stepping the
        // raw int, ending at black with alpha 0x99, about 60 % opaque.
        ValueAnimator bgAnimator = ObjectAnimator.ofInt(this, "backgroundColor", Color.TRANSPARENT, 0x99000000);
        bgAnimator.setDuration(700);
        bgAnimator.setEvaluator(new ArgbEvaluator());
        bgAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(12932);
                super.onAnimationStart(animation);
                // The image animations start with the dimming, not after its 700 ms.
                animatorSet.start();
                AppMethodBeat.o(12932);
            }
        });
        bgAnimator.start();
        AppMethodBeat.o(13321);
    }

    /**
     * Reads iconRes and imageUrl as they stand, so setIcon or setData must come first. Nothing
     * happens if the context is null or is an Activity that is finishing.
     */
    public void show() {
        AppMethodBeat.i(13311);
        if (context == null) {
            AppMethodBeat.o(13311);
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            AppMethodBeat.o(13311);
            return;
        }
        if (iconRes > 0) {
            image.setImageResource(iconRes);
            setupAnimations();
            startBackgroundFade();
        } else {
            try {
                YWImageLoader.getBitmapAsync(getContext(), imageUrl, new ImageLoadListener() {
                    @Override
                    public void onFail(@org.jetbrains.annotations.Nullable String msg) {
                        AppMethodBeat.i(12420);
                        // A failed load reports through the same onClose as a finished animation.
                        if (animatorActionListener != null) {
                            animatorActionListener.onClose();
                        }
                        AppMethodBeat.o(12420);
                    }

                    @Override
                    public void onSuccess(Bitmap resource) {
                        AppMethodBeat.i(12427);
                        image.setImageBitmap(resource);
                        setupAnimations();
                        startBackgroundFade();
                        AppMethodBeat.o(12427);
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while starting the load reach here; they are logged, and
                // no onClose follows.
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(13311);
    }

    /**
     * The subtitle is applied at once; the URL is only stored for show().
     */
    public void setData(String url, String subTitleStr) {
        AppMethodBeat.i(13333);
        subTitle.setText(subTitleStr);
        imageUrl = url;
        AppMethodBeat.o(13333);
    }

    public void setAnimatorActionListener(MidPageAnimatorWidget.ActionListener listener) {
        this.animatorActionListener = listener;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }
}
