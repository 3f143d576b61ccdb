/*
 * Plays a one-shot month ticket reveal. bindData stores the image URL and sets the two texts, and
 * loadImageAndPlay must come after it: it fetches the bitmap asynchronously and, only on success,
 * builds and starts the animators. While the image drops and stretches into place, the lighting
 * view fades in and starts spinning. When the drop ends, the device vibrates, the text block fades
 * in and rises, and the listener's onFinished fires three seconds later. A failed load calls
 * onFinished at once instead, so callers hear a finish on either path.
 */
package com.jaltelio.QDReader.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.ui.widget.Animator.ElasticOutInterpolator;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import org.jetbrains.annotations.Nullable;

/**
 * 月票动画
 */
public class MonthTicketAnimatorWidget extends FrameLayout {
    private ImageView imageView,lightingView;
    private TextView titleView,subTitleView;
    private AnimatorSet animatorSet;
    private ObjectAnimator contentTranslateAnimator,rotateAnimator;
    private LinearLayout contentContainer;
    private int screenWidth;
    private String imageUrl;
    private ActionListener actionListener;
    private Vibrator vibrator;

    public MonthTicketAnimatorWidget(Context context) {
        super(context);
        initView();
    }

    public MonthTicketAnimatorWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MonthTicketAnimatorWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Inflates the layout without a parent, adds it filling this frame and caches its child views.
     * The animators are built later, from loadImageAndPlay, because they read lightingView's top
     * and height.
     */
    private void initView() {
        this.screenWidth = ScreenUtil.getScreenWidth();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_month_ticket_animation_view,null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        bindViews(view);


    }

    /**
     * Rebuilds every animator on each call. The drop target centres a 112dp image inside
     * lightingView: with top 200px, height 400px and 112dp converting to 336px, the image moves to
     * 200 + (400 - 336) / 2 = 232px.
     */
    private void setUpAnimators() {
        int[] location = new int[2];
        lightingView.getLocationOnScreen(location);
        rotateAnimator = ObjectAnimator.ofFloat(lightingView, "rotation", 0f, 360f);
        // One full turn every 8 seconds, repeating with no end count.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(8000);

        //移动动画
        ObjectAnimator objectAnimatorMoveY = ObjectAnimator.ofFloat(imageView,"translationY",0,lightingView.getTop() + (lightingView.getHeight() - DensityUtil.dpToPx(112f)) / 2);
        objectAnimatorMoveY.setDuration(1000);
        // Keyframes: X overshoots to 1.1 and then settles at 1, while Y grows from 0.3 to 1 and
        // then holds.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(imageView,"scaleX",0.2f, 1.1f, 1f).setDuration(1000);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(imageView,"scaleY",0.3f, 1f, 1f).setDuration(1000);

        // Starts from the container's current translationY, so each rebuild rises another 40dp
        // from wherever the previous run left it.
        contentTranslateAnimator = ObjectAnimator.ofFloat(contentContainer, "translationY",contentContainer.getTranslationY(),
                contentContainer.getTranslationY() - DensityUtil.dpToPx(40f));


        animatorSet = new AnimatorSet();
        // Set on the AnimatorSet, so this interpolator applies to the move and to both scale
        // animators.
        animatorSet.setInterpolator(new ElasticOutInterpolator(0.5f));
        animatorSet.play(objectAnimatorMoveY).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
        // Every frame of the drop checks whether the lighting effect should start.
        objectAnimatorMoveY.addUpdateListener(valueAnimator->{
            onTranslateUpdate(valueAnimator);
        });

        objectAnimatorMoveY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The image is shown only once the drop actually begins.
                imageView.setVisibility(VISIBLE);
            }

            @Override

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs once the drop ends: a 500 ms buzz, the text fade-in and rise, then the
                // finish callback.
                vibrate(500);
                fadeIn(contentContainer,0.1f,1.0f,500);
                contentTranslateAnimator.start();
                // The 3000 ms delay is measured from the end of the drop, not from the end of the
                // 500 ms fade.
                postDelayed(()->{
                    notifyFinished();
                },3000);
            }

            private void notifyFinished() {
                if (null != actionListener) {
                    actionListener.onFinished();
                }
            }
        });
    }

    private void bindViews(View view) {
        imageView = view.findViewById(R.id.imageView);
        contentContainer = view.findViewById(R.id.content_container);
        lightingView = view.findViewById(R.id.ivLightingEffect);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);


    }


    /**
     * The animated value is the image's translationY in pixels. fadeIn ignores views that are
     * already visible and isStarted guards the rotation, so calling this on every frame starts
     * each effect only once.
     */
    private void onTranslateUpdate(ValueAnimator animator) {
        Float percent = (Float) animator.getAnimatedValue();

        if (percent > screenWidth / 2 - DensityUtil.dpToPx(300f)) {
            fadeIn(lightingView,0.3f,1.0f,500);
            if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        }
    }

    /**
     * Visibility doubles as an "already shown" flag: a view that is already VISIBLE gets no fade.
     */
    private void fadeIn(View view, float from, float to, long duration) {
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        view.setVisibility(VISIBLE);
        Animation animation = new AlphaAnimation(from,to);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * The Vibrator is fetched lazily. From API 26 it uses a one-shot effect with amplitude 100 on
     * the 1–255 scale; older devices get the plain millisecond call.
     */
    private void vibrate(long duration) {
        if (null ==  vibrator) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createOneShot(duration, 100);
            vibrator.vibrate(effect);
        }else vibrator.vibrate(duration);
    }

    /**
     * Stops any running buzz and drops the reference, so a later vibrate fetches the service
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != vibrator) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Uses the URL stored by bindData. On failure it skips the animation and reports onFinished
     * directly.
     */
    public void loadImageAndPlay() {
        YWImageLoader.getBitmapAsync(getContext(),imageUrl,new ImageLoadListener(){
            @Override
            public void onFail(@Nullable String failReson) {
                if (null != actionListener) {
                    actionListener.onFinished();
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                setUpAnimators();
                animatorSet.start();
            }
        });
    }

    /**
     * Only fills in the texts and stores the URL; nothing plays until loadImageAndPlay.
     */
    public void bindData(String imageUrl, String title, String subTitle) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
        this.imageUrl = imageUrl;
    }

    public void setAnimatorActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called after the reveal completes, or immediately when the image fails to load.
     */
    public interface ActionListener{
        void onFinished();
    }
}
