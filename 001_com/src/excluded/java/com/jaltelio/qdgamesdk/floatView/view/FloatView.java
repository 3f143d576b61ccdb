/*
 * Floating icon with a pop-out menu, drawn in its own overlay window through WindowManager and
 * moved by dragging. Construction measures the screen, adds the inflated layout to the window and
 * leaves it hidden. Lifting the finger snaps the window to the left or right edge, re-aligns icon
 * and menu to that side and schedules repeating HideTask runs on a shared Timer. StopLoadingTask
 * also runs on that Timer, hide posts to a Handler built with FloatHandlerCallback, and messages
 * reach the owner through OnMenuClickListener.
 */
package com.jaltelio.qdgamesdk.floatView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.jaltelio.qdgamesdk.resource.ResourceUtil;

import static com.jaltelio.qdgamesdk.resource.ResourceUtil.getAnimId;
import static com.jaltelio.qdgamesdk.resource.ResourceUtil.getDrawableId;
import static com.jaltelio.qdgamesdk.resource.ResourceUtil.getIdId;
import static com.jaltelio.qdgamesdk.resource.ResourceUtil.getLayoutId;

import unnamed.CloseClick;
import unnamed.FeedbackClick;
import unnamed.FloatClick;
import unnamed.FloatHandlerCallback;
import unnamed.HideTask;
import unnamed.HomeClick;
import unnamed.LoveClick;
import unnamed.Logger;
import unnamed.MsgClick;
import unnamed.MsgInfo;
import unnamed.MsgUpdateTask;
import unnamed.StopLoadingTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ImageView iconImage;
    private FrameLayout floatLayout;

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw screen coordinates while
     * dragging so the icon stays under the same point of the finger.
     */
    private float touchDownX;
    private float touchDownY;
    private boolean moved;

    private ImageView notifyImage;

    private TextView homeText;
    private TextView feedbackText;
    private TextView msgText;
    private TextView loveText;
    private TextView closeText;

    /**
     * Side the icon was last snapped to; it picks gravity and margins in alignToEdge and the x
     * kept after a rotation.
     */
    private boolean atRightEdge;
    private LinearLayout menuLayout;

    // 屏幕x,y
    private int screenWidth;
    /**
     * Refreshed together with screenWidth on each visible configuration change; screenWidth is
     * both the half-way snap line and the x given to a right-docked icon.
     */
    private int screenHeight;
    /**
     * Set by scheduleHide just before a hide task is scheduled.
     */
    private boolean fading = false;

    /**
     * One Timer thread for hide and stop-loading tasks; destroy cancels it and sets it to null, so
     * stopLoading, which uses it without a check, must not be called after destroy.
     */
    private Timer timer;
    private TimerTask hideTask;

    private OnMenuClickListener menuClickListener;

    /**
     * what codes for messages sent to handler; hide sends msgHide and destroy removes any still
     * queued.
     */
    private final int msgHide = 100;
    private final int msgShow = 101;
    private final int msgUpdate =102;

    private boolean loading = true;
    private boolean hasNewMsg = false;
    private MsgInfo msgData =null;

    private boolean typeMsgShown = false;


    public FloatView(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Uses the Looper of the constructing thread; as a field initializer it is set before the
     * constructor body runs init, which calls hide and so needs the handler.
     */
    public final Handler handler = new Handler(new FloatHandlerCallback(this));

    @SuppressLint("RtlHardcoded")
    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        layoutParams = new WindowManager.LayoutParams();
        // An icon outside any activity needs an overlay window type: TYPE_TOAST from API 19,
        // TYPE_PHONE before.
        if (Build.VERSION.SDK_INT >= 19) {  //android 4.4 and newer
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the app window beneath the icon.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which the
        // drag and snap code relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Replaces the metrics height with the display height; for example 1920 px gives a
        // starting y of 1920 / 15 = 128 px.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;

        layoutParams.y = screenHeight / 15;

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        this.addView(createView(context));
        // The window is added before hide runs, so after construction the view is attached but
        // GONE.
        windowManager.addView(FloatView.this, layoutParams);
        timer = new Timer();
        hide();


    }

    @SuppressLint("RtlHardcoded")
    private void alignToEdge(boolean atRight){
        // Margins are computed in pixels: at density 2.0, 4 dp is 8 px and 52 dp is 104 px. Docked
        // right, icon and menu are pinned right and closeText gets the 52 dp right margin; docked
        // left, they are pinned left and homeText gets the 52 dp left margin. Every other side of
        // every item gets 4 dp.
        if (atRight) {
            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
            imageLayoutParams.gravity = Gravity.RIGHT;
            iconImage.setLayoutParams(imageLayoutParams);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatLayout.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            floatLayout.setLayoutParams(layoutParams);

            int out = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            int in = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) homeText.getLayoutParams();
            homeLayoutParams.rightMargin = out;
            homeLayoutParams.leftMargin = out;
            homeText.setLayoutParams(homeLayoutParams);

            LinearLayout.LayoutParams loveLayoutParams = (LinearLayout.LayoutParams) loveText.getLayoutParams();
            loveLayoutParams.rightMargin = out;
            loveLayoutParams.leftMargin = out;
            loveText.setLayoutParams(loveLayoutParams);

            LinearLayout.LayoutParams feedbackLayoutParams = (LinearLayout.LayoutParams) feedbackText.getLayoutParams();
            feedbackLayoutParams.rightMargin = out;
            feedbackLayoutParams.leftMargin = out;
            feedbackText.setLayoutParams(feedbackLayoutParams);

            LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams) msgText.getLayoutParams();
            msgLayoutParams.rightMargin = out;
            msgLayoutParams.leftMargin = out;
            msgText.setLayoutParams(msgLayoutParams);

            LinearLayout.LayoutParams closeLayoutParams = (LinearLayout.LayoutParams) closeText.getLayoutParams();
            closeLayoutParams.rightMargin = in;
            closeLayoutParams.leftMargin = out;
            closeText.setLayoutParams(closeLayoutParams);

        } else {

            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
            imageLayoutParams.gravity = Gravity.LEFT;
            iconImage.setLayoutParams(imageLayoutParams);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatLayout.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            floatLayout.setLayoutParams(layoutParams);

            int out = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            int in = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) homeText.getLayoutParams();
            homeLayoutParams.rightMargin = out;
            homeLayoutParams.leftMargin = in;
            homeText.setLayoutParams(homeLayoutParams);

            LinearLayout.LayoutParams feedbackLayoutParams = (LinearLayout.LayoutParams) feedbackText.getLayoutParams();
            feedbackLayoutParams.rightMargin = out;
            feedbackLayoutParams.leftMargin = out;
            feedbackText.setLayoutParams(feedbackLayoutParams);


            LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams) msgText.getLayoutParams();
            msgLayoutParams.rightMargin = out;
            msgLayoutParams.leftMargin = out;
            msgText.setLayoutParams(msgLayoutParams);


            LinearLayout.LayoutParams loveLayoutParams = (LinearLayout.LayoutParams) loveText.getLayoutParams();
            loveLayoutParams.rightMargin = out;
            loveLayoutParams.leftMargin = out;
            loveText.setLayoutParams(loveLayoutParams);

            LinearLayout.LayoutParams closeLayoutParams = (LinearLayout.LayoutParams) closeText.getLayoutParams();
            closeLayoutParams.rightMargin = out;
            closeLayoutParams.leftMargin = out;
            closeText.setLayoutParams(closeLayoutParams);

        }
    }

    /**
     * Each view is found by resource name, so a missing layout or id throws from ResourceUtil
     * during construction.
     */
    private View createView(Context context) {
        View v = LayoutInflater.from(context).inflate(
                getLayoutId(context, "qd_widget_float_view"), null);

        floatLayout = (FrameLayout) v.findViewById(getIdId(context,
                "qd_float_view"));


        iconImage = (ImageView) v.findViewById(getIdId(context, "qd_float_view_icon_imageView"));

        notifyImage = (ImageView) v.findViewById(getIdId(context, "qd_float_view_icon_notify"));

        menuLayout = (LinearLayout) v.findViewById(getIdId(context, "ll_menu"));

        homeText = (TextView) v.findViewById(getIdId(context, "tv_home"));
        loveText = (TextView) v.findViewById(getIdId(context, "tv_love"));
        feedbackText = (TextView) v.findViewById(getIdId(context, "tv_feedback"));
        msgText = (TextView) v.findViewById(getIdId(context, "tv_msg"));
        closeText = (TextView) v.findViewById(getIdId(context, "tv_close"));

        homeText.setOnClickListener(new HomeClick(this));
        loveText.setOnClickListener(new LoveClick(this));
        feedbackText.setOnClickListener(new FeedbackClick(this));
        msgText.setOnClickListener(new MsgClick(this));
        closeText.setOnClickListener(new CloseClick(this));

        // The root has both a touch listener and a click listener; onTouch returns false so the
        // click still reaches FloatClick.
        v.setOnTouchListener(this);
        v.setOnClickListener(new FloatClick(this));

        // Measuring with UNSPECIFIED gives the view its natural size before it is added to the
        // window with WRAP_CONTENT.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v;
    }

    /**
     * Shows the red logo and red menu icon when there is a new message, the plain ones otherwise.
     */
    private void setMsgIcon(boolean hasMsg){
        if (!hasMsg){
            iconImage.setImageResource(getDrawableId(context,"qd_image_float_logo"));
            msgText.setCompoundDrawablesWithIntrinsicBounds(0, ResourceUtil.getDrawableId(context,"qd_menu_msg"),0, 0);

        } else {

            iconImage.setImageResource(getDrawableId(context,"qd_image_float_logo_red"));
            msgText.setCompoundDrawablesWithIntrinsicBounds(0, ResourceUtil.getDrawableId(context,"qd_menu_msg_red"),0, 0);

        }
    }

    /**
     * 移除取消隐藏任务
     */
    private void cancelHideTask() {

        // Does nothing when no task is pending; the reference is dropped so a cancelled task is
        // never scheduled again.
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
        }catch (Exception e){
            Logger.e("FloatView", e.toString());
        }
    }

    /**
     * 定时执行隐藏任务
     */
    private void scheduleHide() {

        fading = true;

        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
                Logger.e("FloatView", "隐藏FloatView错误" + e.toString());
            }
        }

        // A new task is built each time because a TimerTask can be scheduled only once.
        hideTask = new HideTask(this);

        if (fading && timer != null) {
            // First run 6 s after this call, then every 3 s until a touch, hide or destroy cancels
            // it.
            timer.schedule(hideTask, 6000, 3000);
        }
    }

    /*
     * 隐藏设置
     */
    public void hide() {

        try {
            // Hides the view at once on the calling thread, then queues msgHide for
            // FloatHandlerCallback and stops any pending hide task.
            setVisibility(View.GONE);
            Message message = handler.obtainMessage();
            message.what = msgHide;
            handler.sendMessage(message);
            cancelHideTask();
        } catch (IllegalArgumentException e) {
            Logger.e("FloatView", e.toString());
        }
    }

    /**
     * 将消息交给菜单监听器显示
     */
    public void showMessage(MsgInfo msgData, boolean isTypeMsg) {

        // Nothing happens if either the message or the listener is null.
        if (msgData != null) {
            if (menuClickListener != null)
                menuClickListener.onMessage(msgData, isTypeMsg);
        }
    }

    public void showLoading(){
        loading = true;
        Animation loadingAnim = AnimationUtils.loadAnimation(context,getAnimId(context,"qd_loading_anim"));
        loadingAnim.setInterpolator(new AccelerateInterpolator());
        // A one-second accelerating animation on the notify image; stopLoading hands the next step
        // to StopLoadingTask a second later.
        loadingAnim.setDuration(1000);
        notifyImage.startAnimation(loadingAnim);
    }

    public void stopLoading(){
        loading = false;
        // Runs on the Timer thread after 1000 ms.
        timer.schedule(new StopLoadingTask(this), 1000);
    }

    public void destroy(){
        // The view is hidden before it is removed from the window; removeView errors, such as for
        // a view that is not attached, are only logged.
        hide();
        removeFromWindow();
        cancelHideTask();
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        try{
            // Drops any msgHide still queued, including the one just posted by hide.
            handler.removeMessages(msgHide);
        } catch (Exception e){
            Logger.e("FloatView","销毁FloatView错误" + e.toString());
        }

    }

        @Override
        protected void onConfigurationChanged(Configuration
        newConfig){
            super.onConfigurationChanged(newConfig);

            //可见的时候才改变
            if (this.getVisibility() != GONE){
                DisplayMetrics displayMetrics = new DisplayMetrics(); //获取当前窗口宽度
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                int x = layoutParams.x;
                int y = layoutParams.y;
                switch (newConfig.orientation) {

                    case Configuration.ORIENTATION_PORTRAIT:

                        if (atRightEdge) {
                            layoutParams.x = screenWidth;
                            layoutParams.y = y;
                        } else {
                            layoutParams.x = x;
                            layoutParams.y = y;
                        }

                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        if (atRightEdge) {
                            layoutParams.x = screenWidth;
                            layoutParams.y = y;
                        } else {
                            layoutParams.x = x;
                            layoutParams.y = y;
                        }
                        break;
                    default:
                        break;
                }
                windowManager.updateViewLayout(this, layoutParams);
            }
        }

    @Override
        public boolean onTouch(View view, MotionEvent event){
            // Every touch stops the auto-hide schedule; it is started again on ACTION_UP or
            // ACTION_CANCEL.
            cancelHideTask();

            int moveX = (int) event.getRawX();
            int moveY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // getX and getY are relative to the view, unlike the raw screen coordinates in
                    // moveX and moveY.
                    touchDownX = event.getX();
                    touchDownY = event.getY();

                    //清除padding及margin
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconImage
                            .getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    floatLayout.setPadding(0, 0, 0, 0);
                    iconImage.setLayoutParams(lp);

                    // The icon is fully opaque while touched.
                    layoutParams.alpha = 1f;
                    windowManager.updateViewLayout(this, layoutParams);

                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    float x = event.getX();
                    float y = event.getY();

                    // The window follows the finger only once it has moved more than 3 px on both
                    // axes, so a purely horizontal or vertical drag does not move it. Example:
                    // down at (20, 30) inside the view, then raw (500, 700) gives x = 480, y =
                    // 670.
                    if (Math.abs(touchDownX - x) > 3
                            && Math.abs(touchDownY - y) > 3) {

                        moved = true;
                        layoutParams.x = (int) (moveX - touchDownX);
                        layoutParams.y = (int) (moveY - touchDownY);
                        windowManager.updateViewLayout(this, layoutParams);

                        // The menu is hidden as soon as a drag starts.
                        menuLayout.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // Snaps to the nearer side: with a width of 1080, x = 600 is at least 540, so
                    // x becomes 1080 and atRightEdge is true; x = 300 becomes 0.
                    if (layoutParams.x >= screenWidth / 2) {
                        layoutParams.x = screenWidth;
                        atRightEdge = true;
                    } else if (layoutParams.x < screenWidth / 2) {
                        atRightEdge = false;
                        layoutParams.x = 0;
                    }

                    // Icon, alignment and hide schedule are refreshed after the snap, and
                    // updateViewLayout applies the new x.
                    setMsgIcon(hasNewMsg);
                    alignToEdge(atRightEdge);
                    scheduleHide();
                    windowManager.updateViewLayout(this, layoutParams);
                    touchDownY = touchDownX = 0;
                    break;

            }
            // Returning false leaves the event to the view's own handling, so clicks still fire.
            return false;
        }

        public void setOnMenuClickListener(OnMenuClickListener listener)
        {
            this.menuClickListener = listener;
        }

        public void setmHasNewMsg(boolean hasNewMsg) {
            this.hasNewMsg = hasNewMsg;

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, and the update runs on that thread.
            Handler handler = new Handler();
            handler.post(new MsgUpdateTask(this,hasNewMsg));
        }


        public void setmHasTypeMsg(MsgInfo msgData) {
            if (msgData != null) {
                // With FloatViewService as listener, false means the dialog gets no back button.
                showMessage(msgData,false);
            }
        }
    }
