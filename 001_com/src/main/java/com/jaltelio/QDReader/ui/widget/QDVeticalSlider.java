/*
 * Stacks exactly two children vertically: a header whose height is dragRatio of the screen height
 * and, below it, a body one screen tall. firstChildTop and scrollOffset hold the header's and
 * body's tops; touch moves and the two Scrollers change them, and onLayout places the children
 * from them. A drag below the body's top moves both children by the same amount. On release the
 * view either animates both up until the body reaches the top, or finishes the hosting Activity.
 * The context must be an Activity, because it is cast and later used for screen metrics and
 * finish().
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jaltelio.QDReader.util.DebugLog;

public class QDVeticalSlider extends ViewGroup {

    private Activity activity;
    private Scroller firstScroller;
    private Scroller secondScroller;
    private SlideListener slideListener;
    private float lastTouchY;
    public View firstChild;
    private View secondChild;
    //第一个view高度占屏幕高度的比例
    private float dragRatio = 0.15f;
    //第一个view的高度
    private int firstChildHeight;
    private boolean firstLayoutDone;
    //第一个view的当前top
    private int firstChildTop;
    //第二个view的当前top
    public int scrollOffset;

    private int screenHeight;
    private boolean touchConsumed;
    public GestureDetector gestureDetector;

    public QDVeticalSlider(Context context) {
        super(context);
        initView(context);
    }

    public QDVeticalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QDVeticalSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Throws ClassCastException if the view is created with a context that is not an Activity.
        this.activity = (Activity) context;
        firstScroller = new Scroller(context);
        secondScroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
    }

    /**
     * 查找子View
     */
    private void findChildViews() {
        // Called on every measure and layout, so adding or removing a child at any time makes the
        // next pass throw.
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("child num must be two");
        }
        firstChild = getChildAt(0);
        secondChild = getChildAt(1);


    }
    /**
     * Makes the header measure 0 tall, but firstChildHeight is captured only on the first layout,
     * so this must be called before then to change the starting offsets.
     */
    public final void resetDragRatio() {
        dragRatio = 0.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildViews();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // The layout params are rebuilt on every measure. With a 2000 px screen and the default
        // 0.15 ratio, the header is 300 px and the body 2000 px.
        firstChild.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(dragRatio * screenHeight)));
        secondChild.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, screenHeight));
        measureChild(firstChild, widthMeasureSpec, heightMeasureSpec);
        measureChild(secondChild, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildViews();
        // The header height and the starting body offset are captured once, so the body first sits
        // directly under the header, whose top starts at 0.
        if (!firstLayoutDone) {
            firstLayoutDone = true;
            firstChildHeight = firstChild.getMeasuredHeight();
            scrollOffset = firstChildHeight;
        }
        firstChild.layout(l, firstChildTop, r, firstChildTop + firstChild.getMeasuredHeight());
        secondChild.layout(l, scrollOffset, r, scrollOffset + secondChild.getMeasuredHeight());
    }

    public final void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * 0 finishes the Activity, 1 animates both children up over 800 ms, and any other value does
     * nothing.
     */
    public final void startAnim(int direction) {
        DebugLog.d("startAnim direction:" + direction);
        switch (direction) {
            case 0 :
                activity.finish();
                break;
            case 1:
                // secondScroller drives the header top toward -firstChildHeight. For a 300 px
                // header at top 100, the delta is -300 - 100 = -400, ending at -300 so the header
                // is fully above the view.
                secondScroller.startScroll(0, firstChildTop, 0, 0 - firstChildHeight - firstChildTop, 800);
                // firstScroller drives the body top from its current value down to 0.
                firstScroller.startScroll(0, scrollOffset, 0, -scrollOffset, 800);

                break;
            default:
                break;
        }

    }

    public final boolean isAtTop() {
        if (scrollOffset <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void computeScroll() {
        // Positions change only while both scrollers are still running; requestLayout makes
        // onLayout apply the new tops.
        if (firstScroller.computeScrollOffset() && secondScroller.computeScrollOffset()) {
            scrollOffset = firstScroller.getCurrY();
            firstChildTop = secondScroller.getCurrY();
            invalidate();
            requestLayout();
            // The listener is called on every animation frame in which the body top is at or below
            // 90% of the screen height.
            if (scrollOffset >= 0.9 * screenHeight) {
                if (slideListener != null) {
                    slideListener.onSlideToBottom();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation so the drag starts from the current
                // positions.
                firstScroller.abortAnimation();
                secondScroller.abortAnimation();
                touchConsumed = false;
                lastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchConsumed) {
                    // Unless touchConsumed was set during the gesture, the release decides between
                    // the two animations. With a 300 px header, releasing with the body top at 250
                    // collapses upward, and at 500 it finishes the Activity.
                    startAnim(scrollOffset <= firstChildHeight ? 1 : 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                int secondChildTop = secondChild.getTop();
                int firstChildTmp = firstChild.getTop();
                // Only touches below the body's current top move the children; other moves fall
                // through to the superclass.
                if (y > secondChildTop) {
                    float relativeY = y - lastTouchY;
                    // Pulling down while the body is within 80 px of the top moves it only 30% of
                    // the finger distance, so a 50 px drag moves 15 px.
                    if (secondChildTop <= 80 && relativeY > 0) {
                        relativeY *= 0.3f;
                    }
                    scrollOffset = (int) (secondChildTop + relativeY);
                    firstChildTop = (int) (firstChildTmp + relativeY);
                    // Upper limit: the body top stops at 0 and the header sits fully above the
                    // view.
                    if (scrollOffset < 0 || firstChildTop < -firstChildHeight) {
                        scrollOffset = 0;
                        firstChildTop = -firstChildHeight;
                    }
                    // Lower limit: the body top stops at header height plus screen height, and the
                    // header top stops at the screen height.
                    if ((scrollOffset > (firstChild.getMeasuredHeight() + screenHeight)) || (firstChildTop > screenHeight)) {
                        scrollOffset = firstChild.getMeasuredHeight() + screenHeight;
                        firstChildTop = screenHeight;
                    }
                    lastTouchY = y;
                    requestLayout();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Lets other code send events into the same GestureDetector that onTouchEvent uses.
     */
    public final boolean onGestureTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


}
