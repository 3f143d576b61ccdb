/*
 * Shows a bookshelf banner that guides a new user through a reward task and keeps it in step with
 * the server and the login state. Construction builds the child views in code, shows the login
 * prompt, and then calls loadTask, which either shows the prompt again (logged out) or starts a
 * fetch through TaskApi with a TrainingRequestHandler. bindData picks a layout from the task's
 * type (1, 2, 3 or -1) and its state (1 claimable, 2 counting down, anything else hidden), then
 * schedules reminder alarms. Clicks, refresh calls from the host and the NewUserTaskCallback
 * methods move the banner between these states. The static flags suppressed and needRefresh are
 * shared by every instance.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.BookSelectionActivity;
import com.jaltelio.QDReader.BookStoreCategoryDetailActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.NewUserTaskCallback;
import com.jaltelio.QDReader.component.api.TaskApi;
import com.jaltelio.QDReader.components.entity.NewUserTask;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.RequestHandler;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.service.NewUserTrainingBroadcastReceiver;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

public class BookShelfNewUserTrainingView extends RelativeLayout implements View.OnClickListener, NewUserTaskCallback {

    /**
     * Taken from the constructor's Context by a cast, so the view can only be created inside a
     * BaseActivity; any other Context throws ClassCastException.
     */
    private BaseActivity activity;
    private RequestHandler request;
    private TextView titleView;
    private TextView actionButton;
    private ImageView iconView;
    private ImageView arrowView;
    /**
     * Created lazily by startCountdown and reused after that; release sets it to null so the next
     * countdown builds a new one.
     */
    private CountDownTimer2 countDownTimer;
    /**
     * Set by requestClaim so that the next bind into the full-length counting-down state shows the
     * success toast once.
     */
    private boolean pendingClaim = false;
    /**
     * Saved by refresh; only 0 lets the loadTask and bindData paths force the banner visible.
     */
    private int refreshType = 0;
    NewUserTask taskInfo;
    /**
     * Stops loadTask from starting a second fetch while one is pending; bindData and the
     * logged-out branch of loadTask clear it.
     */
    boolean isRequesting;
    /**
     * Read by the setVisibility override: while false, every visibility request becomes GONE.
     */
    boolean visibleAllowed;
    /**
     * Static, so the suppressed state set from one instance, or from suppressReminder, applies to
     * all instances.
     */
    private static boolean suppressed = false;
    TextView descView;
    public static boolean needRefresh = false;

    public BookShelfNewUserTrainingView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookShelfNewUserTrainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookShelfNewUserTrainingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The order matters: initViews must create the child views before loadTask, because its
     * logged-out branch rebinds them straight away.
     */
    private void init(Context context) {
        activity = (BaseActivity) context;

        initViews();

        loadTask();
    }

    /**
     * Sizes in dp: a 42 square icon with a 17 left margin ends at 59, so the 70 left margin on the
     * title and description leaves an 11 gap after the icon. The title sits 7 from the top, the
     * description 28 from the top, and the 1px divider 53 from the top.
     */
    private void initViews() {
        int pd5, pd17, pd28, pd42, iconSize, lineH;
        pd5 = DensityUtil.dip2px(activity, 7);
        pd17 = DensityUtil.dip2px(activity, 17);
        pd28 = DensityUtil.dip2px(activity, 28);
        pd42 = DensityUtil.dip2px(activity, 42);
        lineH = DensityUtil.dip2px(activity, 53);
        iconSize = DensityUtil.dip2px(activity, 70);
        // Icon
        iconView = new ImageView(activity);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.width = pd42;
        iconLp.height = pd42;
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLp.setMargins(pd17, 0, 0, 0);
        iconView.setLayoutParams(iconLp);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconView);
        // Title
        titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(iconSize, pd5, 0, 0);
        titleView.setLayoutParams(titleLp);
        titleView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_15));
        addView(titleView);
        // Desciption
        descView = new TextView(activity);
        RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLp.setMargins(iconSize, pd28, 0, 0);
        descView.setLayoutParams(descLp);
        descView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_12));
        addView(descView);
        // Action Button
        actionButton = new TextView(activity);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLp.height = pd28;
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLp.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLp.setMargins(0, 0, pd17, 0);
        actionButton.setLayoutParams(buttonLp);
        actionButton.setPadding(pd17, 0, pd17, 0);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(getResources().getColor(R.color.color_white_bcbcbc_enabled_selector));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_12));
        actionButton.setBackgroundResource(R.drawable.round_rectangle_b52127_efefef_enabled_selector);
        addView(actionButton);
        actionButton.setOnClickListener(this);
        // Down Arrow
        arrowView = new ImageView(activity);
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The arrow sits 2dp further in than the button's 17dp margin (19 in total), so the two
        // overlap at the right edge.
        arrowLp.setMargins(0, 0, pd17 + DensityUtil.dip2px(activity, 2), 0);
        arrowView.setLayoutParams(arrowLp);
        arrowView.setImageResource(R.drawable.v630_bookstore_sexselect_d);
        // The arrow image is rotated a quarter turn counter-clockwise and stays hidden until the
        // category task is counting down.
        arrowView.setRotation(-90f);
        arrowView.setVisibility(INVISIBLE);
        addView(arrowView);
        // Bottom line
        View line = new View(activity);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.setMargins(0, lineH, 0, 0);
        line.setBackgroundResource(R.color.dc_color);
        line.setLayoutParams(lineLp);
        addView(line);

        // Shows the login prompt as the default content before any task data has been loaded.
        bindLoginState();
    }

    /**
     * Restarts only when a timer already exists and the task is counting down (state 2), using the
     * task's current remaining time.
     */
    public void resumeTimer() {
        if (countDownTimer != null && taskInfo != null && taskInfo.getState() == 2) {
            QDLog.d("NewUserTraining", "Timer    Restart");
            startCountdown(taskInfo.getRemainingTime());
        }
    }

    public void pauseTimer() {
        if (countDownTimer != null) {
            QDLog.d("NewUserTraining", "Timer    Stop");
            countDownTimer.stopTimer();
        }
    }

    /**
     * Also drops the timer reference, so resumeTimer does nothing until a later bind creates a new
     * timer.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
        countDownTimer = null;
    }

    private void initRequest() {
        request = new TrainingRequestHandler(this);
    }

    /**
     * Clears the static suppressed flag each time it runs. When logged out it builds a placeholder
     * task from null and lets the banner be visible. When logged in it starts at most one fetch at
     * a time.
     */
    private void loadTask() {
        suppressed = false;
        if (!activity.isLogin()) {
            if (taskInfo == null) taskInfo = new NewUserTask(null);
            isRequesting = false;
            visibleAllowed = true;
            if (refreshType == 0 && getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            bindLoginState();
        } else {
            if (request == null) initRequest();
            if (!isRequesting) {
                isRequesting = true;
                TaskApi.fetchNewUserTask(activity, request);
            }
        }
    }

    /**
     * Runs the first matching case. Case 1 reloads while the login prompt is showing, the user is
     * now logged in and reminders are not suppressed. Case 2 reloads when a countdown is almost
     * over: a remaining time of 300 is below 500, so it reloads. Case 3 handles the static
     * needRefresh flag and clears it only after loadTask has run.
     */
    public void refresh(int rt) {
        refreshType = rt;
        QDLog.d("NewUserTraining", "********** Refresh **********");
        if (taskInfo != null && taskInfo.getTaskType() == -1L
                && activity.checkLogin(false) && !suppressed) {
            QDLog.d("NewUserTraining", "**********    (1)    **********");
            loadTask();
        } else if (taskInfo != null && taskInfo.getState() == 2
                && taskInfo.getRemainingTime() < 500) {
            QDLog.d("NewUserTraining", "**********    (2)    **********");
            loadTask();
        } else if (needRefresh) {
            QDLog.d("NewUserTraining", "**********    (3)    **********");
            loadTask();
            needRefresh = false;
        }
    }

    public static void suppressReminder() {
        suppressed = true;
    }

    /**
     * Instance method, but it clears the static flag, so it affects every instance.
     */
    public void allowReminder() {
        suppressed = false;
    }

    /**
     * Stops any running countdown before rebinding; a branch that needs one restarts it through
     * startCountdown. Task types other than 1, 2, 3 and -1 hide the banner, but reminder alarms
     * are still scheduled for them.
     */
    final void bindData() {
        QDLog.d("NewUserTraining", "**********  bindData  **********");
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
        isRequesting = false;

        if (taskInfo == null) {
            setVisibility(View.GONE);
        } else {
            if (refreshType == 0 && getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            if (1l == taskInfo.getTaskType()) bindFullLengthState();
            else if (2l == taskInfo.getTaskType()) bindCategoryState();
            else if (3l == taskInfo.getTaskType()) bindShelfState();
            else if (-1l == taskInfo.getTaskType()) bindLoginState();
            else setVisibility(View.GONE);

            scheduleNotifications();
        }
    }

    /**
     * A remind time of 0 or less schedules nothing. The next-day alarm (slot 1) is scheduled only
     * when the stored setting is "1"; a missing setting reads as "0".
     */
    private void scheduleNotifications() {
        if (taskInfo != null) {
            if (taskInfo.getRemindTime() > 0) {
                NewUserTrainingBroadcastReceiver.scheduleAlarm(activity.getApplicationContext(), 0, taskInfo.getRemindTime());
            }

            if ("1".equals(QDConfig.getInstance().GetSetting("NewUserTrainingRemindNextDay", "0"))) {
                NewUserTrainingBroadcastReceiver.scheduleAlarm(activity.getApplicationContext(), 1, taskInfo.getNextDayRemindTime());
            }
        }
    }

    private void bindFullLengthState() {
        iconView.setImageResource(R.drawable.v670_bookshelf_newuser_training1);
        arrowView.setVisibility(INVISIBLE);

        // In the counting-down state the button is disabled; pendingClaim is cleared after its
        // toast so a later rebind does not show the toast again.
        if (taskInfo.getState() == 2) {
            titleView.setText(getStringOrEmpty(R.string.quanchang_changdu_zhong));
            startCountdown(taskInfo.getRemainingTime());
            actionButton.setText(getStringOrEmpty(R.string.yilingqu));
            actionButton.setEnabled(false);
            if (pendingClaim) {
                QDToast.Show(activity, getStringOrEmpty(R.string.lingquchenggong), true);
                pendingClaim = false;
            }
            ActionTracker.trackAction("qd_P_quanchangcd", false);
        } else if (taskInfo.getState() == 1) {
            titleView.setText(getStringOrEmpty(R.string.quanchang_changdu));
            descView.setText(getStringOrEmpty(R.string.xinren_zhuanxiang_fuli));
            actionButton.setText(getStringOrEmpty(R.string.lingqu));
            actionButton.setEnabled(true);
            ActionTracker.trackAction("qd_P_quanchangcd", false);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void bindCategoryState() {
        iconView.setImageResource(R.drawable.v670_bookshelf_newuser_training2);
        // Unlike the other task types, the counting-down state keeps the button enabled and shows
        // the category name with the arrow, because a click then opens the category detail page.
        if (taskInfo.getState() == 2) {
            titleView.setText(getStringOrEmpty(R.string.fenlei_changdu_zhong));
            startCountdown(taskInfo.getRemainingTime());
            actionButton.setText(taskInfo.getCategoryName());
            actionButton.setEnabled(true);
            arrowView.setVisibility(VISIBLE);
            ActionTracker.trackAction("qd_P_fenleicd", false);
        } else if (taskInfo.getState() == 1) {
            titleView.setText(getStringOrEmpty(R.string.fenlei_changdu));
            descView.setText(getStringOrEmpty(R.string.xinren_zhuanxiang_fuli));
            actionButton.setText(getStringOrEmpty(R.string.lingqu));
            actionButton.setEnabled(true);
            arrowView.setVisibility(INVISIBLE);
            ActionTracker.trackAction("qd_P_fenleicd", false);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void bindShelfState() {
        iconView.setImageResource(R.drawable.v670_bookshelf_newuser_training3);
        arrowView.setVisibility(INVISIBLE);
        if (taskInfo.getState() == 2) {
            titleView.setText(getStringOrEmpty(R.string.shujia_changdu_zhong));
            startCountdown(taskInfo.getRemainingTime());
            actionButton.setText(getStringOrEmpty(R.string.yilingqu));
            actionButton.setEnabled(false);
            ActionTracker.trackAction("qd_P_zixuanshucd", false);
        } else if (taskInfo.getState() == 1) {
            titleView.setText(getStringOrEmpty(R.string.shujia_changdu));
            descView.setText(getStringOrEmpty(R.string.xinren_zhuanxiang_fuli));
            actionButton.setText(getStringOrEmpty(R.string.lingqu));
            actionButton.setEnabled(true);
            ActionTracker.trackAction("qd_P_zixuanshucd", false);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Called at construction, for the logged-out case and whenever the task type is forced to -1;
     * the button text joins two string resources with no separator.
     */
    private void bindLoginState() {
        iconView.setImageResource(R.drawable.v670_bookshelf_newuser_training0);
        titleView.setText(getStringOrEmpty(R.string.zhengyue_changdu));
        descView.setText(getStringOrEmpty(R.string.xinren_zhuanxiang_fuli));
        actionButton.setText(String.format("%1$s%2$s", getStringOrEmpty(R.string.denglu), getStringOrEmpty(R.string.lingqu)));
        actionButton.setEnabled(true);
        arrowView.setVisibility(INVISIBLE);
        ActionTracker.trackAction("qd_P_yindaodenglu", false);
    }

    /**
     * Returns an empty string when activity is null.
     */
    final String getStringOrEmpty(int resId) {
        return activity != null ? activity.getString(resId) : "";
    }

    /**
     * A positive duration reuses the existing timer by setting its new duration, or creates one. A
     * duration of 0 or less starts no timer and shows the default description instead.
     */
    private void startCountdown(long mSeconds) {
        if (mSeconds > 0) {
            if (countDownTimer == null)
                countDownTimer = new CountDownTimer2(this, mSeconds, 1000);
            else countDownTimer.setDuration(mSeconds);
            countDownTimer.startTimer();
        } else {
            descView.setText(getStringOrEmpty(R.string.xinren_zhuanxiang_fuli));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until taskInfo exists. A logged-out user always goes to login first,
        // whatever the task type.
        if (taskInfo != null) {
            if (actionButton == view) {
                if (!activity.isLogin()) {
                    onLoginRequired();
                    ActionTracker.trackAction("qd_A84", false);
                } else if (1l == taskInfo.getTaskType()) {
                    requestClaim();
                    ActionTracker.trackAction("qd_A85", false);
                } else if (2l == taskInfo.getTaskType()) {
                    // For the category task, state 1 switches to the bookshelf tab and state 2
                    // opens the category detail page; only the first is tracked.
                    if (taskInfo.getState() == 1) {
                        showBookshelfTab();
                        ActionTracker.trackAction("qd_A86", false);
                    } else if (taskInfo.getState() == 2) {
                        openCategoryDetail();
                    }
                } else if (3l == taskInfo.getTaskType()) {
                    openBookSelection();
                    ActionTracker.trackAction("qd_A87", false);
                } else if (-1l == taskInfo.getTaskType()) {
                    onLoginRequired();
                    ActionTracker.trackAction("qd_A84", false);
                }
            }
        }
    }

    private void requestClaim() {
        pendingClaim = true;
        if (request == null) initRequest();
        TaskApi.claimNewUserTask(activity, request);
    }

    private void showBookshelfTab() {
        if (activity instanceof MainGroupActivity) {
            ((MainGroupActivity) activity).showBookshelfTab();
        }
    }

    private void openCategoryDetail() {
        if (taskInfo != null) {
            Intent i = new Intent(activity, BookStoreCategoryDetailActivity.class);
            // Narrowed to int because the extra is stored as an int, so the receiving screen must
            // read it as an int.
            int categoryId = (int) taskInfo.getCategoryId();
            i.putExtra("CategoryId", categoryId);
            i.putExtra("CategoryName", taskInfo.getCategoryName());
            activity.startActivity(i);
        }
    }

    /**
     * Switches the banner to the login prompt before starting login, then sets suppressed, which
     * stops refresh case 1 from reloading until loadTask or allowReminder clears it.
     */
    final void onLoginRequired() {
        if (taskInfo != null) {
            if (taskInfo.getTaskType() != -1L) {
                taskInfo.setTaskType(-1L);
                bindLoginState();
            }
        }
        activity.login();
        suppressed = true;
    }

    private void openBookSelection() {
        Intent i = new Intent(activity, BookSelectionActivity.class);
        // The result comes back to the activity's onActivityResult with request code 6001, not to
        // this view.
        activity.startActivityForResult(i, 6001);
    }

    /**
     * Shows the long toast only if reminders were suppressed, and clears the flag. Setting type -1
     * lets refresh case 1 reload the task later.
     */
    public void hide() {
        if (suppressed) {
            QDToast.Show(activity, getStringOrEmpty(R.string.bumanzuxinshou), Toast.LENGTH_LONG);
            suppressed = false;
        }
        setVisibility(View.GONE);
        if (taskInfo != null) {
            taskInfo.setTaskType(-1L);
        }
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
    }

    @Override
    public void onRequestSuccess(JSONObject obj) {
        // Creates the handler if no fetch or claim has created one yet, then passes the response
        // to it with an empty string and 2 before showing the success toast.
        if (request == null) initRequest();
        request.handleResponse(obj, "", 2);
        QDToast.Show(activity, getStringOrEmpty(R.string.lingquchenggong), true);
    }

    @Override
    public void onRequestFailed(String msg) {
        request.handleError(null, msg);
    }

    @Override
    public void onLoginCancelled() {
        // Reverts to the login prompt so the banner does not keep showing a task the user cannot
        // act on.
        if (taskInfo != null) {
            taskInfo.setTaskType(-1L);
        }
        bindLoginState();
    }

    @Override
    public void setVisibility(int visibility) {
        // Every request, including VISIBLE from a subclass or a framework call, becomes GONE until
        // visibleAllowed has been set.
        if (visibleAllowed) super.setVisibility(visibility);
        else super.setVisibility(View.GONE);
    }
}
