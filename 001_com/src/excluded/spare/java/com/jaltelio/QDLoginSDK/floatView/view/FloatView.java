package com.jaltelio.QDLoginSDK.floatView.view;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.util.ResFinder;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AutoHideTask;
import unnamed.FeedbackClickListener;
import unnamed.FloatClickListener;
import unnamed.FloatViewHandlerCallback;
import unnamed.HomeClickListener;
import unnamed.MsgClickListener;
import unnamed.NewMsgRunnable;
import unnamed.PopupMessage;

/**
 * 在windowManager上层插入的悬浮view，该view会悬浮于所有应用之上，
 * 点击后显示首页、客服、消息等功能菜单
 */
public class FloatView extends FrameLayout implements android.view.View.OnTouchListener{
    /**
     * hide() posts MSG_HIDE to the handler.
     */
    private final int MSG_HIDE = 100;
    private final int MSG_SHOW = 101;

    private boolean enabled = true;
    private FrameLayout floatContainer;
    private ImageView floatIcon;
    private ImageView notifyIcon;
    private TextView homeText;
    private TextView feedbackText;
    private TextView msgText;// 消息

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;//悬浮窗的布局参数
    private LinearLayout menuLayout;

    private boolean isDragging;//浮标是否在拖动中
    private boolean isDockedRight;//悬浮窗是否停靠在屏幕右边
    private boolean isFading;//是否在淡出

    /**
     * 屏幕宽高，用于适配屏幕变化时悬浮窗的位置
     */
    private int screenWidth;
    private int screenHeight;

    private Timer timer;
    private TimerTask hideTask;

    private FloatMenuListener menuClickListener;//悬浮标的点击事件

    private float downX;//记录点击在悬浮窗上的位置
    private float downY;//记录点击在悬浮窗上的位置
    private boolean hasNewMsg = false;

    // 待显示的消息
    private PopupMessage pendingMessage = null;

    /**
     * The constructor already adds this view to the window and then hides it. The owner must call
     * destroy() to remove it.
     */
    public FloatView(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * 初始化窗口
     *
     * @param context
     */
    @SuppressLint("RtlHardcoded")
    private void initWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //获取屏幕数据
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        // From KitKat on, the toast window type is used. Earlier releases use the phone type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and focus stay with the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so x = 0 is the
        // left edge.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Replaces the height read from the metrics above. The icon then starts at one fifteenth
        // of it, e.g. 1920 px gives y = 128.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 15;


        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        View view = inflateView(context);

        addView(view);
        windowManager.addView(this, layoutParams);

        timer = new Timer();
        hide();// 隐藏
    }

    @SuppressLint("RtlHardcoded")
    private void layoutForEdge(boolean dockedRight) {
        int padding, gap;
        if (dockedRight) {
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) floatIcon
                    .getLayoutParams();
            imageParams.gravity = Gravity.RIGHT;
            floatIcon.setLayoutParams(imageParams);

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) floatContainer
                    .getLayoutParams();
            containerParams.gravity = Gravity.RIGHT;
            floatContainer.setLayoutParams(containerParams);

             padding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    this.context.getResources().getDisplayMetrics());
            gap =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    this.context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeText
                    .getLayoutParams();
            layoutParams.rightMargin = padding;
            layoutParams.leftMargin = padding;
            homeText.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) feedbackText.getLayoutParams();
            layoutParams.rightMargin = padding;
            layoutParams.leftMargin = padding;
            feedbackText.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) msgText.getLayoutParams();
            layoutParams.rightMargin = gap;
            layoutParams.leftMargin = padding;
            msgText.setLayoutParams(layoutParams);


        } else {
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) floatIcon
                    .getLayoutParams();
            imageParams.gravity = Gravity.LEFT;
            floatIcon.setLayoutParams(imageParams);

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) floatContainer
                    .getLayoutParams();
            containerParams.gravity = Gravity.LEFT;
            floatContainer.setLayoutParams(containerParams);

            padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    this.context.getResources().getDisplayMetrics());
            gap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    this.context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeText
                    .getLayoutParams();
            layoutParams.rightMargin = padding;
            layoutParams.leftMargin = gap;
            homeText.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) feedbackText.getLayoutParams();
            layoutParams.rightMargin = padding;
            layoutParams.leftMargin = padding;
            feedbackText.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) msgText.getLayoutParams();
            layoutParams.rightMargin = padding;
            layoutParams.leftMargin = padding;
            msgText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 从xml文件中获取浮动窗口的View
     *
     * @param context
     * @return
     */
    private View inflateView(Context context) {
        View popView = LayoutInflater.from(context).inflate(ResFinder.getLayoutId(context, "qd_widget_float_view"), null);
        floatContainer = (FrameLayout) popView.findViewById(ResFinder.getViewId(context,"qd_float_view"));
        floatIcon = (ImageView) popView.findViewById(ResFinder.getViewId(context,"qd_float_view_icon_imageView"));
        notifyIcon = (ImageView) popView.findViewById(ResFinder.getViewId(context,"qd_float_view_icon_notify"));

        menuLayout=(LinearLayout)popView.findViewById(ResFinder.getViewId(context,"ll_menu"));
        homeText = (TextView)popView.findViewById(ResFinder.getViewId(context,"tv_home"));
        homeText.setText("首页");
        feedbackText = (TextView)popView.findViewById(ResFinder.getViewId(context,"tv_feedback"));
        feedbackText.setText("客服");
        msgText = (TextView)popView.findViewById(ResFinder.getViewId(context,"tv_msg"));
        // 点击事件
        homeText.setOnClickListener(new HomeClickListener(this)) ;
        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        msgText.setOnClickListener(new MsgClickListener(this));

        popView.setOnTouchListener(this);
        popView.setOnClickListener(new FloatClickListener(this));

        // Measured with unspecified specs so the view has measured sizes before it is attached to
        // the window.
        popView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        return popView;
    }

    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    private void removeFromWindow(){
        try {
            // removeView throws when the view is not attached. Catching it lets destroy() run more
            // than once.
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any pending task, because a TimerTask cannot be scheduled twice. The task first
     * runs after 6 s, then every 3 s until it is cancelled.
     */
    private void scheduleAutoHide() {
        isFading = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
            }
        }
        hideTask = new AutoHideTask(this);

        if (isFading && timer != null) {
            timer.schedule(hideTask, 6000, 3000);
        }
    }

    /**
     * Makes the view gone, posts MSG_HIDE and drops any pending auto-hide.
     */
    public void hide() {
        setVisibility(GONE);
        Message msg = handler.obtainMessage();
        msg.what = MSG_HIDE;
        handler.sendMessage(msg);

        cancelHideTask();
    }

    public void showMessage(PopupMessage popupMessage, boolean hasReturn) {
        if (popupMessage != null ) {
            if(this.menuClickListener != null) {
                this.menuClickListener.showMessage(popupMessage, hasReturn);
            }
        }
    }

    /**
     * Once the timer is cancelled and nulled, scheduleAutoHide() no longer schedules anything.
     */
    public void destroy() {
        hide();
        removeFromWindow();
        cancelHideTask();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            handler.removeMessages(MSG_HIDE);
        } catch (Exception e) {

        }
    }

  /**
   * 监听系统的更改发生变化
   * @param newConfig
   */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // While hidden, the position is not adjusted to the new screen size.
        if(getVisibility() == GONE) {// 隐藏中
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int orientation = newConfig.orientation;
        int x = layoutParams.x;
        int y = layoutParams.y;
        switch(orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                if(isDockedRight) {
                    // A right-docked icon is moved to the new screen width. A left-docked icon
                    // keeps its x. y is kept in both orientations.
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                }else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if(isDockedRight) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
        }

        windowManager.updateViewLayout(this, layoutParams);
    }



    /**
     * 监听浮标的触摸事件
     * @param v
     * @param event
     * @return
     */
   @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending auto-hide. ACTION_UP and ACTION_CANCEL schedule it again.
        cancelHideTask();
        // 滑动过程的相应
        int curX= (int)event.getRawX();
        int curY= (int)event.getRawY();
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // 记录点击在浮标上的位置
                downX = event.getX();
                downY = event.getY();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                floatContainer.setPadding(0, 0, 0, 0);
                floatIcon.setLayoutParams(params);
                // The icon is fully opaque while it is being touched.
                layoutParams.alpha = 1.f;

                windowManager.updateViewLayout(this, layoutParams);
                isDragging = false;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer edge. For example, with width 1080, any x of 540 or more
                // goes to 1080 and docks right.
                if(layoutParams.x >= screenWidth / 2 ) {// 在右侧
                    layoutParams.x = screenWidth;

                    isDockedRight = true;
                }else if(layoutParams.x < screenWidth / 2) {// 左侧
                    isDockedRight = false;
                    layoutParams.x = 0;
                }

                floatIcon.setImageResource(ResFinder.getDrawableId(context, "qd_image_float_logo"));
                layoutForEdge(isDockedRight);

                scheduleAutoHide();
                windowManager.updateViewLayout(this, layoutParams);
                downY = downX =0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY =event.getY();
                // The icon moves only when both axes differ by more than 3 px from the down point.
                // Purely horizontal or vertical motion does not drag it.
                if(Math.abs(downX - moveX) > 3 && Math.abs(downY - moveY) >3 ){
                    isDragging = true;
                    layoutParams.x = (int) ( curX - downX);
                    layoutParams.y = (int)( curY - downY) ;
                    windowManager.updateViewLayout(this, layoutParams);
                    // The menu is hidden as soon as a drag starts.
                    menuLayout.setVisibility(View.GONE);
                }


                break;
        }

        // Returning false lets the click listener on the inflated view still receive taps.
        return false;
    }


    public void setOnMenuClickListener(FloatMenuListener onMenuClickListener) {
        this.menuClickListener = onMenuClickListener;
    }

    public void setmHasNewMsg(boolean hasNew) {
        this.hasNewMsg = hasNew;
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one.
        new Handler().post(new NewMsgRunnable(this,hasNew));
    }

    public void setmHasTypeMsg(PopupMessage msg) {
        if (msg != null) {
            showMessage(msg, false);
        }
    }


    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * initWindow() calls hide().
     */
    public final Handler handler = new Handler(new FloatViewHandlerCallback(this));
}
