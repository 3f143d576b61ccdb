/*
 * A base activity for swipe-to-go-back. It keeps a static stack of weak references to its created
 * instances, so each new instance can hand the one below it to a SwipeBackHelper. onCreate takes
 * the top of the stack as the previous activity, builds the helper, configures it from three
 * overridable hooks and then pushes itself. onPostCreate attaches the helper and onStart releases
 * it. mHelper is only assigned in onCreate, so finish, getSwipeBackLayout and setSwipeBackEnable
 * depend on onCreate having run first.
 */
package com.jaltelio.QDReader.swipeback;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.swipeback.core.SwipeBackHelper;
import com.jaltelio.QDReader.swipeback.core.SwipeBackLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * activity基类
 */
public class SwipeBackActivity extends RxAppCompatActivity {

    /**
     * The activity stack
     */
    protected static Stack<WeakReference<Activity>> mActivityStack;

    static {
        AppMethodBeat.i(269);
        mActivityStack = new Stack<>();
        AppMethodBeat.o(269);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        AppMethodBeat.i(234);
        View v = super.findViewById(id);
        // If the activity's own views lack the id, the lookup falls back to the helper. Before
        // onCreate, mHelper is null and the plain result is returned.
        if (v == null && mHelper != null) {
            View helperView = mHelper.findViewById(id);
            AppMethodBeat.o(234);
            return (T) helperView;
        }

        AppMethodBeat.o(234);
        return (T) v;
    }

    private SwipeBackHelper mHelper;

    /**
     * 当前activity关闭的时候调用<br>
     * 如果正在滑动中则不处理，否则从栈中查找并移除当前activity
     */
    @Override
    public void finish() {
        AppMethodBeat.i(262);
        // A finish requested during a swipe is ignored, so the activity and its stack entry stay
        // in place.
        if (mHelper.isSwipeInProgress()) {
            AppMethodBeat.o(262);
            return;
        }

        if (!mActivityStack.isEmpty()) {
            // Entries are matched by identity with the referent. Cleared references never match,
            // so they are not removed here. The break after remove stops the for-each iteration,
            // which would otherwise throw ConcurrentModificationException.
            for (WeakReference<Activity> activityWeakReference : mActivityStack) {
                if (this == activityWeakReference.get()) {
                    mActivityStack.remove(activityWeakReference);
                    break;
                }
            }
        }
        mHelper.resetTranslation();
        super.finish();
        AppMethodBeat.o(262);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        AppMethodBeat.i(237);
        SwipeBackLayout layout = mHelper.getSwipeBackLayout();
        AppMethodBeat.o(237);
        return layout;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        AppMethodBeat.i(216);
        super.onCreate(paramBundle);
        // The peek happens before this activity is pushed, so the helper receives the activity
        // beneath it. It receives null for the first activity.
        WeakReference<Activity> preActivity = null;
        if (!mActivityStack.isEmpty()) {
            WeakReference<Activity> activityWeakReference = mActivityStack.peek();
            preActivity = activityWeakReference;
        }
        mHelper = new SwipeBackHelper(preActivity, this);
        // This needs mHelper, so it must come after the helper is constructed.
        setSwipeBackEnable(getFlingBackFeature());
        mHelper.setFinishing(isActivityAlwaysTranslucent());
        mHelper.setCanSwipeBack(isLayoutFillWindow());
        mActivityStack.add(new WeakReference<Activity>(this));

        // Later calls override earlier ones: if the layout does not fill the window, the gesture
        // is off even when getFlingBackFeature returns true.
        if (!isLayoutFillWindow()) {
            setSwipeBackEnable(false);
        }

        // API level 10 or lower also turns the gesture off.
        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            setSwipeBackEnable(false);
        }
        // Setup runs only after every flag above is set.
        mHelper.setupSwipeBack();
        AppMethodBeat.o(216);
    }

    @Override
    protected void onPostCreate(Bundle paramBundle) {
        AppMethodBeat.i(221);
        super.onPostCreate(paramBundle);
        mHelper.attachActivity();
        AppMethodBeat.o(221);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(226);
        super.onStart();
        mHelper.release();
        AppMethodBeat.o(226);
    }

    public void scrollToFinishActivity() {
        AppMethodBeat.i(242);
        mHelper.scrollToFinish();
        AppMethodBeat.o(242);
    }

    public void setSwipeBackEnable(boolean enable) {
        AppMethodBeat.i(239);
        mHelper.setSwipeGestureEnabled(enable);
        AppMethodBeat.o(239);
    }

    /**
     * Should the activity slip back function be opened
     * 获取左右滑动功能是否开启
     *
     * @return true:开启 default:true
     */
    protected boolean getFlingBackFeature() {
        // These defaults are meant to be overridden by subclasses.
        return true;
    }

    /**
     * Whether the content layout or subclasses of the activity always Translucent
     * 上层是否含有透明部分特征
     *
     * @return true:有透明特征的或者没有填充满全屏的 default:true
     */
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }


    /**
     * The content layout of the activity can fill the whole screen
     * 当前Activity布局是否填充满全屏
     *
     * @return true:布局可以填充满全屏 default:true
     */
    protected boolean isLayoutFillWindow() {
        return true;
    }

}
