/*
 * Shows one barrage comment as a text item that slides from just beyond the right screen edge to
 * past the left one. setDataSource sets the text and color, setScale resizes the text and image
 * spans, and applySection places the view at its section's height with layout(). The first
 * onLayout after that builds a linear ValueAnimation from 0 to the travel width, and each update
 * shifts the view left by that frame's step. start, pause, recordPauseElapsed and restoreStartTime
 * drive the animation. When it ends, the view resets itself and notifies its BarrageAnimListener.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.jaltelio.QDReader.color.config.BarrageConfig;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.jaltelio.QDReader.comic.util.ValueAnimation;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.SecureRandom;

/**
 * 漫画弹幕单条弹幕item view
 */
public class DalsaTorBarrageView extends SimpleTextView {
    private static final String TAG = DalsaTorBarrageView.class.getSimpleName();
    private ComicBarrageInfo barrageInfo;
    private int screenWidth;
    private int redundantX;
    private BarrageAnimListener animListener;
    private float textSize;
    /**
     * Section scale; text size, image spans and measured height are divided by it, with zero
     * treated as 1.
     */
    private float scale;
    private ValueAnimation<Integer> barrageAnimator;
    /**
     * 控制弹幕速度的候选值，单位pps
     */
    private static final int SPEEDS[] = new int[]{240, 270, 300};

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * True from onAnimationStart until reset. updateOffset moves the view only while this is set,
     * and onAnimationEnd acts only while it is set.
     */
    boolean animating = false;
    public boolean laidOut = false;//标识textview是否被layout，加载完成
    private boolean paused = false;//弹幕是否处理暂停状态
    private int speed = 0;
    /**
     * Last animated value already applied, so each frame moves the view by the difference only.
     */
    private int offsetX = 0;
    private void updateOffset(ValueAnimation animation, float time, Integer value, Transformation trans) {
        AppMethodBeat.i(87808);

        if (animating) {

            // Moves left by how far the value advanced since the last frame: offsetX 100 and value
            // 130 shift the view 30 px left and store 130. offsetLeftAndRight is relative, so
            // applying the full value on each frame would add up.
            int offsetXTemp = -(value - offsetX);
            offsetLeftAndRight(offsetXTemp);
            offsetX = value;

        } else {
            offsetX = 0;//animation stop时意味着开下一轮
        }

        AppMethodBeat.o(87808);
    }
    /**
     * Kept in a field and handed to each ValueAnimation that onLayout creates.
     */
    ValueAnimation.AnimationUpdateListener<Integer> updateListener = (animation, time, value, trans)
            -> DalsaTorBarrageView.this.updateOffset(animation, time, value, trans);
    /**
     * 随机选取弹幕移动速度，选定后保持不变
     *
     * @return 弹幕移动速度
     */
    private int getAnimSpeedByContentLength() {
        AppMethodBeat.i(87754);

        // Picked lazily from 240, 270 or 300 on the first call and not cleared by reset, so a view
        // keeps one speed for every barrage it shows.
        if (speed <= 0) {
            speed = SPEEDS[RANDOM.nextInt(SPEEDS.length)];
        }

        int animSpeed = speed;
        AppMethodBeat.o(87754);
        return animSpeed;
    }

    public DalsaTorBarrageView(Context context) {
        this(context, null);
    }

    public DalsaTorBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DalsaTorBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(87735);

        init(context);

        AppMethodBeat.o(87735);
    }

    /**
     * 将view移动到 section 对应的位置，屏幕右侧之外
     */
    private void layoutAtSection(ComicSectionPicInfo sectionInfo) {
        AppMethodBeat.i(87796);

        // Uses the size from the last measure pass. The left edge is screenWidth minus the
        // section's redundantXSpace, e.g. 1080 - 0 = 1080, right at the screen's right edge, so
        // the item starts off screen.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        //将弹幕mOffsetX置顶在界面外
        int l = screenWidth - sectionInfo.redundantXSpace;
        // Top is the section top plus 40 dp plus the barrage's Y divided by initScale: top 500, 40
        // dp = 120 px at density 3, coordinateY 300 and scale 1.5 give 500 + 120 + 200 = 820.
        int t = sectionInfo.top + DensityUtil.dpToPx(40.0F) + (int) (barrageInfo.coordinateY / sectionInfo.initScale);
        int r = l + w;
        int b = t + h;

        // Stored because onLayout reads redundantX and scale when it builds the animation.
        redundantX = sectionInfo.redundantXSpace;
        scale = sectionInfo.initScale;

        layout(l, t, r, b);

        AppMethodBeat.o(87796);
    }

    /**
     * 将弹幕上的ImageSpan变成等高的
     */
    public static void scaleImageSpans(CharSequence text, float scale, float textSize) {
        AppMethodBeat.i(87770);

        if (text instanceof SpannableString) {
            SpannableString span = (SpannableString) text;
            int len = span.length();

            ImageSpan spans[] = span.getSpans(0, len, ImageSpan.class);
            for (ImageSpan imgSpan : spans) {
                Drawable drawable = imgSpan.getDrawable();

                if (drawable != null) {
                    // Each image becomes a square as tall as the scaled text: textSize 42 and
                    // scale 2 give 21 by 21 px. Text that is not a SpannableString is left
                    // untouched.
                    int sizePx = (int) (textSize / scale);

                    drawable.setBounds(0, 0, sizePx, sizePx);
                }
            }
        }

        AppMethodBeat.o(87770);
    }

    /**
     * 当前用户发送的弹幕是否高亮
     */
    @Override
    protected boolean isHighlighted() {
        AppMethodBeat.i(87799);

        //设置是否高亮的标志

        String userId = ComicConfigManager.getInstance().getConfig().getUin();
        // Highlighted only when a user id is configured and equals the barrage's uin converted to
        // a string.
        boolean highlighted = TextUtils.isEmpty(userId) == false && userId.equals(String.valueOf(barrageInfo.uin));

        AppMethodBeat.o(87799);
        return highlighted;
    }

    public ComicBarrageInfo getBarrageInfo() {
        return barrageInfo;
    }

    public String getContent() {
        AppMethodBeat.i(87772);

        String content = getText().toString();

        AppMethodBeat.o(87772);
        return content;
    }

    public ComicBarrageInfo getDataSource() {
        return barrageInfo;
    }

    public void applySection(ComicSectionPicInfo sectionInfo) {
        AppMethodBeat.i(87785);
        // Positioning happens only before the first layout. After that the animation drives the
        // horizontal offset.
        if (!laidOut) {
            layoutAtSection(sectionInfo);
        }

        AppMethodBeat.o(87785);
    }

    public void reset() {
        AppMethodBeat.i(87784);

        // animating is cleared before clearAnimation, so an end callback fired while clearing
        // fails the check in onAnimationEnd and does not reset or notify a second time. Clearing
        // laidOut makes the next onLayout build a new animation.
        animating = false;
        clearAnimation();
        clearLayoutFlag();
        paused = false;
        offsetX = 0;
        redundantX = 0;
        barrageAnimator = null;

        AppMethodBeat.o(87784);
    }

    public void init(Context context) {
        AppMethodBeat.i(87740);

        setGravity(Gravity.CENTER);
        textSize = DensityUtil.dpToPx(BarrageConfig.textSizeDp);
        setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Shadow of radius 8, 2 px down, in black at 80% opacity (alpha 204), drawn under
        // fake-bold filled text.
        getPaint().setShadowLayer(8, 0, 2, Color.argb((int) (255 * 0.8), 0, 0, 0));
        getPaint().setStrokeWidth(1);
        getPaint().setFakeBoldText(true);
        getPaint().setStyle(Paint.Style.FILL);

        if (ComicConfigManager.getInstance().getConfig() != null && ComicConfigManager.getInstance().getConfig().getContext() != null){
            // screenWidth stays 0 if the config or its context is missing.
            screenWidth = ComicConfigManager.getInstance().getConfig().getContext().getResources().getDisplayMetrics().widthPixels;
        }
        AppMethodBeat.o(87740);
    }

    public void pause() {
        AppMethodBeat.i(87774);

        paused = true;
        if (barrageAnimator != null) {
            barrageAnimator.pause();
        }

        // Paused items get the same color as playing ones; see setStyle.
        setStyle(0);
        AppMethodBeat.o(87774);
    }

    public void clearLayoutFlag() {
        laidOut = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(87748);
        super.onLayout(changed, left, top, right, bottom);
        // 只在首次layout时创建动画
        if (!laidOut) {
            this.laidOut = true;

            //设置动画参数
            int animWidth = this.screenWidth + getMeasuredWidth() - redundantX;
            // Travel distance from the start position until the right edge passes the left screen
            // edge: screenWidth 1080, width 200 and redundantX 0 give 1280 px.
            this.barrageAnimator = new ValueAnimation<Integer>(0, animWidth, updateListener);
            // Example: 1280 px × scale 1 / 240 pps × 1000 = 5333 ms. Scale 1.5 gives 8000 ms over
            // the same distance.
            int duration = (int) (animWidth * scale / getAnimSpeedByContentLength() * 1000.0F); //改变移动速度，而不是移动距离
            this.barrageAnimator.setInterpolator(new LinearInterpolator());
            this.barrageAnimator.setDuration(duration);
            // onAnimationStart sets animating, and updateOffset needs that flag before it applies
            // any move.
            this.barrageAnimator.setAnimationListener(animationListener);
        }
        AppMethodBeat.o(87748);
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            AppMethodBeat.i(99833);

            // Skips end callbacks that arrive after a reset or before the animation started.
            if (barrageAnimator != null && animating == true) {
                reset();
                if (animListener != null) {
                    animListener.onBarrageAnimEnd(DalsaTorBarrageView.this);//通知外部动画已结束
                }
            }

            AppMethodBeat.o(99833);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(87787);

        // Height is forced to barrageHeight divided by scale, with zero treated as 1:
        // barrageHeight 60 and scale 1.5 give exactly 40 px. Width follows the parent spec.
        float barrageHeight = BarrageConfig.barrageHeight;
        // 高度按照初始高度和缩放比例测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (barrageHeight / (scale == 0 ? 1 : scale)), MeasureSpec.EXACTLY));

        AppMethodBeat.o(87787);
    }

    /**
     * 缩放弹幕
     */
    public void setScale(float scaleNum) {
        AppMethodBeat.i(87763);

        // A zero scale becomes 1, so the divisions below never divide by zero.
        if (scaleNum == 0) {
            scaleNum = 1;
        }
        scaleImageSpans(getText(), scaleNum, textSize);

        float oriTextSize = textSize;
        scale = scaleNum;
        if (scale != 0) {
            // Text size is the base size divided by scale, e.g. 42 px at scale 2 becomes 21 px.
            // The drawer then receives the same scale.
            setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, oriTextSize / scale);
        }
        layout.setScale(scaleNum);

        AppMethodBeat.o(87763);
    }

    public void start() {
        AppMethodBeat.i(87776);

        paused = false;

        // Logs items whose left edge is still beyond the screen when they are started.
        if (getLeft() > screenWidth) {
            DebugLog2.log(TAG, DebugLog2.DEBUG,"current left :" + getLeft() + ", content:" + getContent());
        }

        if (barrageAnimator != null) {
            // An animation already attached to the view resumes where it paused. Otherwise the
            // animator starts from the beginning. Nothing happens until onLayout has built the
            // animator.
            if (getAnimation() != null) {
                barrageAnimator.resume();
            } else {
                startAnimation(barrageAnimator);
            }
        }

        setStyle(1);

        AppMethodBeat.o(87776);
    }

    /**
     * 记录暂停前已经过的动画时间
     */
    public void recordPauseElapsed() {
        AppMethodBeat.i(87780);

        if (barrageAnimator != null) {
            // Stores the elapsed time, now minus the animator's start time, so restoreStartTime
            // can continue from the same point.
            barrageAnimator.setElapsedAtPause(AnimationUtils.currentAnimationTimeMillis() - barrageAnimator.getStartTime());
        }

        AppMethodBeat.o(87780);
    }

    public void setBarrageAnimListener(BarrageAnimListener listener) {
        this.animListener = listener;
    }

    public void setDataSource(ComicBarrageInfo barrageInfo) {
        AppMethodBeat.i(87755);

        this.barrageInfo = barrageInfo;
        // setText marks the drawer dirty and requests a new layout, so a changed item is measured
        // again.
        setText(barrageInfo.content);
        setStyle(1);

        AppMethodBeat.o(87755);
    }

    /**
     * 设置弹幕文字颜色，暂停(0)与播放(1)时颜色相同
     */
    public void setStyle(int isTipMe) {
        AppMethodBeat.i(87782);
        if (isTipMe == 0) {
            // Both branches use the full-alpha font color. Any other value leaves the color
            // unchanged.
            int textColor = this.barrageInfo.getFontColor(255);
            setTextColor(textColor);
        } else if (isTipMe == 1) {
            setTextColor(this.barrageInfo.getFontColor(255));
        }
        AppMethodBeat.o(87782);
    }

    /**
     * 如果加载完毕就开启动画 否则加入到加载完毕的监听器当中等待加载完毕后开启
     */
    public void startWhenLaidOut() {
        AppMethodBeat.i(87783);

        // Starts at once if layout has already happened. Otherwise a global layout listener waits
        // for it and stays registered, checked on each layout pass, until laidOut is set.
        if (laidOut) {
            this.startAnimation(barrageAnimator);
        } else {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    AppMethodBeat.i(98856);

                    if (DebugLog2.isDebugEnabled() && barrageAnimator == null) {
                        DebugLog2.log(TAG, DebugLog2.DEBUG,"mLayouted : " + laidOut + ", mBarrageAnim:" + (barrageAnimator == null) + ", content:" + getContent());
                    }

                    //判断是否已经onLayout()过了
                    if (laidOut) {
                        //移出观察者
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            DalsaTorBarrageView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            DalsaTorBarrageView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        //开启动画
                        if (paused == false) {
                            // If the item was paused while waiting, the animation is not started
                            // here.
                            DalsaTorBarrageView.this.startAnimation(barrageAnimator);
                        }
                    }

                    AppMethodBeat.o(98856);
                }
            });
        }

        AppMethodBeat.o(87783);
    }

    /**
     * 重置起始时间，使之与停顿时间对齐
     */
    public void restoreStartTime() {
        AppMethodBeat.i(87778);

        if (barrageAnimator != null) {
            // Only a positive recorded time moves the start. Started at 1000 ms and paused at 3500
            // ms gives 2500. Restored at 9000 ms, the start becomes 6500, so progress resumes at
            // 2500 ms.
            if (barrageAnimator.getElapsedAtPause() > 0) {
                barrageAnimator.setStartTime(AnimationUtils.currentAnimationTimeMillis() - barrageAnimator.getElapsedAtPause());
            }
        }

        AppMethodBeat.o(87778);
    }

    /**
     * 弹幕动画结束 回调
     */
    public interface BarrageAnimListener {
        /**
         * 弹幕动画结束时回调此方法
         */
        void onBarrageAnimEnd(DalsaTorBarrageView view);
    }
}
