/*
 * Builds the bottom menu for text-to-speech playback in the reading screen, with speed controls, a
 * stop action, a voice grid and a sleep timer. The constructor inflates one layout, wires its
 * buttons to onClick, and takes its initial speed and voice list from the TtsManager held by the
 * TtsPlayerController. A speed change is applied to the manager first, then the controller is
 * notified and asked to persist it. Sleep-timer state lives in the activity's sleepTimerEnd field
 * as a string of epoch milliseconds, which the static helpers, startSleepTimer and refreshTimeText
 * all read or write.
 */
package com.jaltelio.QDReader.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.VoiceItem;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.TtsPlayerController;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

import java.util.ArrayList;

public class ReaderTTSPlayMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the Activity passed to the main constructor, cast to TextReadActivity, so that
     * constructor throws ClassCastException for any other Activity type.
     */
    private TextReadActivity activity;
    private LinearLayout mainMenuLayout;
    private TextView speedProcessText;
    private TextView speedUpButton;
    private TextView speedDownButton;
    private SeekBar speedSeekBar;
    private TextView stopTtsButton;
    private RelativeLayout timeLayout;
    private TextView timeText;
    /**
     * Set from outside through setPopupWindow and read only by onKeyDown, so it must be set before
     * a menu key event reaches this view.
     */
    private QDPopupWindow popupWindow;
    /**
     * The two enter animations and the two exit animations come from the same two resources but
     * are separate objects, because setAnimationListener replaces any earlier listener on an
     * Animation; the time-menu flow and the main flow can therefore each keep their own listener.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;
    private Animation timeEnterAnimation;
    private Animation timeExitAnimation;
    private LinearLayout timeMenuLayout;
    private LinearLayout menuMainLayout;
    private TextView time15Button;
    private TextView time30Button;
    private TextView time60Button;
    private TextView time90Button;
    private TextView timeCloseButton;
    private LayoutInflater inflater;
    /**
     * The same TtsManager instance as callback.ttsManager, so changes made here are seen by the
     * controller.
     */
    private TtsManager ttsSpeedController;
    private TtsPlayerController callback;
    private GridView voicerGrid;
    private VoicerAdapter voicerAdapter;
    /**
     * Voices from the manager plus one trailing entry keyed "more" that the constructor always
     * appends.
     */
    private ArrayList<VoiceItem> voiceItems;

    // Accessors used by the adapter and listener classes
    static TtsPlayerController getCallback(ReaderTTSPlayMenu menu) {
        return menu.callback;
    }

    static TtsManager getTtsSpeedController(ReaderTTSPlayMenu menu) {
        return menu.ttsSpeedController;
    }

    static LayoutInflater getInflater(ReaderTTSPlayMenu menu) {
        return menu.inflater;
    }

    static TextView getSpeedProcessText(ReaderTTSPlayMenu menu) {
        return menu.speedProcessText;
    }

    static ArrayList getVoiceItems(ReaderTTSPlayMenu menu) {
        // Returns the raw list, including the appended "more" entry when the main constructor has
        // run.
        return menu.voiceItems;
    }

    static LinearLayout getTimeMenuLayout(ReaderTTSPlayMenu menu) {
        return menu.timeMenuLayout;
    }

    static LinearLayout getMenuMainLayout(ReaderTTSPlayMenu menu) {
        return menu.menuMainLayout;
    }

    static Animation getEnterAnimation(ReaderTTSPlayMenu menu) {
        return menu.enterAnimation;
    }

    static Animation getTimeEnterAnimation(ReaderTTSPlayMenu menu) {
        return menu.timeEnterAnimation;
    }

    static void updateTimeText(ReaderTTSPlayMenu menu) {
        menu.refreshTimeText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the menu key is consumed, and only while the popup is showing; every other key, or
        // a menu key with the popup hidden, goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_MENU || !popupWindow.isShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        popupWindow.dismiss();
        return true;
    }

    public final void setPopupWindow(QDPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public static boolean isTimerExpired(TextReadActivity activity) {
        // Long.parseLong throws NumberFormatException if sleepTimerEnd holds a non-numeric string.
        long currentTime = System.currentTimeMillis();
        // Without a stored end time the timer counts as far in the future
        long end = currentTime + 1039228928L;
        if (activity.sleepTimerEnd != null) {
            end = Long.parseLong(activity.sleepTimerEnd);
        }
        // Expired means the end time is now or in the past; for example, an end stored 1 ms ago
        // gives a difference of -1, which returns true.
        return end - currentTime <= 0;
    }

    public static void disableSleepTimer(TextReadActivity activity) {
        // Pushes the end time far into the future so the timer never fires
        long endTime = System.currentTimeMillis() + 1039228928L;
        activity.sleepTimerEnd = String.valueOf(endTime);
    }

    public ReaderTTSPlayMenu(Context context, AttributeSet attrs) {
        // This constructor only calls super and sets no fields; the menu is built only by the
        // constructor that takes a TtsPlayerController.
        super(context, attrs);
    }

    public ReaderTTSPlayMenu(Activity activity, TtsPlayerController ttsPlayerController) {
        super(activity);
        this.activity = (TextReadActivity) activity;
        this.callback = ttsPlayerController;

        enterAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_bottom_enter);
        exitAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_bottom_exit);
        timeEnterAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_bottom_enter);
        timeExitAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.reader_menu_bottom_exit);
        inflater = LayoutInflater.from(this.activity);

        ttsSpeedController = this.callback.ttsManager;
        voiceItems = ttsSpeedController.loadVoiceItems(false);
        // A null result becomes an empty list, so the "more" entry below is still added and the
        // grid never has a null list.
        if (voiceItems == null) {
            voiceItems = new ArrayList<>();
        }
        VoiceItem voiceItem = new VoiceItem();
        voiceItem.displayName = "更多";
        voiceItem.key = "more";

        voiceItems.add(voiceItem);

        setOrientation(LinearLayout.VERTICAL);

        mainMenuLayout = (LinearLayout) inflater.inflate(R.layout.reader_tts_menu_layout, null);

        speedProcessText = (TextView) mainMenuLayout.findViewById(R.id.tts_menu_top_speedProcess);
        // The speed is int and is shown as its plain number, for example 5 becomes "5".
        speedProcessText.setText(ttsSpeedController.getSpeed() + "");

        speedUpButton = (TextView) mainMenuLayout.findViewById(R.id.speed_up_btn);
        speedDownButton = (TextView) mainMenuLayout.findViewById(R.id.speed_down_btn);
        speedSeekBar = (SeekBar) mainMenuLayout.findViewById(R.id.speed_seek);
        // The progress is set before the seek bar listener is attached at the end of the
        // constructor, so this initial value does not reach SpeedSeekBarListener.
        speedSeekBar.setProgress(ttsSpeedController.getSpeed());

        stopTtsButton = (TextView) mainMenuLayout.findViewById(R.id.stop_tts_btn);
        timeLayout = (RelativeLayout) mainMenuLayout.findViewById(R.id.reader_time);
        timeText = (TextView) mainMenuLayout.findViewById(R.id.time);
        // The remaining time is shown only when a timer end has been stored; otherwise the text
        // keeps the layout's own content.
        if (this.activity.sleepTimerEnd != null) {
            refreshTimeText();
        }

        timeMenuLayout = (LinearLayout) mainMenuLayout.findViewById(R.id.reader_tts_menu_time_layout);
        menuMainLayout = (LinearLayout) mainMenuLayout.findViewById(R.id.tts_menu_main);

        time15Button = (TextView) mainMenuLayout.findViewById(R.id.tts_time_15);
        time30Button = (TextView) mainMenuLayout.findViewById(R.id.tts_time_30);
        time60Button = (TextView) mainMenuLayout.findViewById(R.id.tts_time_60);
        time90Button = (TextView) mainMenuLayout.findViewById(R.id.tts_time_90);
        timeCloseButton = (TextView) mainMenuLayout.findViewById(R.id.tts_time_close);

        voicerGrid = (GridView) mainMenuLayout.findViewById(R.id.voicer_grid);
        voicerAdapter = new VoicerAdapter(this, (byte) 0);
        voicerGrid.setAdapter(voicerAdapter);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the menu fills the width and takes only
        // the height it needs.
        addView(mainMenuLayout, new LinearLayout.LayoutParams(-1, -2));

        speedUpButton.setOnClickListener(this);
        speedDownButton.setOnClickListener(this);
        stopTtsButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        time15Button.setOnClickListener(this);
        time30Button.setOnClickListener(this);
        time60Button.setOnClickListener(this);
        time90Button.setOnClickListener(this);
        timeCloseButton.setOnClickListener(this);
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speed_down_btn:
                // The speed is read back from the manager after setSpeed rather than reusing the
                // computed value, so the seek bar and label show whatever the manager actually
                // stored.
                ttsSpeedController.setSpeed(ttsSpeedController.getSpeed() - 1);
                speedSeekBar.setProgress(ttsSpeedController.getSpeed());
                speedProcessText.setText(ttsSpeedController.getSpeed() + "");
                callback.onSpeedChanged();
                this.callback.persistSpeed();
                return;
            case R.id.speed_up_btn:
                ttsSpeedController.setSpeed(ttsSpeedController.getSpeed() + 1);
                speedSeekBar.setProgress(ttsSpeedController.getSpeed());
                speedProcessText.setText(ttsSpeedController.getSpeed() + "");
                callback.onSpeedChanged();
                this.callback.persistSpeed();
                return;
            case R.id.stop_tts_btn:
                this.callback.stopTts();
                return;
            case R.id.reader_time:
                // The listener is attached before the animation starts so that it receives this
                // run's callbacks.
                timeExitAnimation.setAnimationListener(new TimeExitAnimationListener(this));
                menuMainLayout.startAnimation(timeExitAnimation);
                return;
            case R.id.tts_time_15:
                startSleepTimer(15);
                hideTimeMenu();
                return;
            case R.id.tts_time_30:
                startSleepTimer(30);
                hideTimeMenu();
                return;
            case R.id.tts_time_60:
                startSleepTimer(60);
                hideTimeMenu();
                return;
            case R.id.tts_time_90:
                startSleepTimer(90);
                hideTimeMenu();
                return;
            case R.id.tts_time_close:
                // Cancelling does not clear sleepTimerEnd; it moves the end far ahead so
                // isTimerExpired keeps returning false.
                disableSleepTimer(activity);
                hideTimeMenu();
                return;
        }
    }

    private void hideTimeMenu() {
        // A new listener is set on each call, replacing the previous one on this shared
        // exitAnimation object.
        exitAnimation.setAnimationListener(new HideTimeMenuAnimationListener(this));
        timeMenuLayout.startAnimation(exitAnimation);
    }

    private void refreshTimeText() {
        long currentTime = System.currentTimeMillis();
        DebugLog.logDebug("refresh:" + this.activity.sleepTimerEnd);
        // With no stored end, end equals now and leftTime is 0, so the method falls through to
        // showing "00:00".
        long end = currentTime;
        if (this.activity.sleepTimerEnd != null) {
            end = Long.parseLong(this.activity.sleepTimerEnd);
        }
        long leftTime = end - currentTime;
        DebugLog.logDebug("left_time:" + leftTime);
        if (leftTime > 0) {
            // Hours and minutes are truncated rather than rounded: 5,400,000 ms gives hour 1 (1.5
            // truncated) and minute 90 % 60 = 30, displayed as "01:30".
            int hour = (int) (((float) leftTime) / 3600000.0f);
            int minute = ((int) (((float) leftTime) / 60000.0f)) % 60;
            String result;
            DebugLog.logDebug("calculation:" + hour + ":" + minute);

            String hourString = "";
            String minuteString = "";

            // Minutes from 10 to 59 are shown as they are, 1 to 9 get a leading zero (7 becomes
            // "07"), and 0 becomes "00".
            if (minute >= 10 && minute < 60) {
                minuteString = String.valueOf(minute);
            } else if ((minute < 10) && minute > 0) {
                minuteString = "0" + minute;
            } else {
                minuteString = "00";
            }

            // Only hours 0 and 1 are formatted; any remaining time of 2 hours or more is displayed
            // as "00:00".
            if (hour < 2) {
                hourString = "0" + hour;
                result = hourString + ":" + minuteString;
            } else {
                result = "00:00";
            }

            DebugLog.logDebug(result);
            // Writes the end it just parsed back into sleepTimerEnd, which leaves the stored value
            // the same.
            this.activity.sleepTimerEnd = String.valueOf(end);
            DebugLog.logDebug("recorend:" + this.activity.sleepTimerEnd);
            timeText.setText(result);
            return;
        }

        timeText.setText("00:00");
    }

    private void startSleepTimer(int minutes) {
        // The product is int arithmetic; the largest preset, 90 minutes, gives 5,400,000 ms, far
        // below the int limit.
        long endTime = System.currentTimeMillis() + (minutes * 60 * 1000);
        this.activity.sleepTimerEnd = String.valueOf(endTime);
        DebugLog.logDebug("time:" + (60 * minutes * 1000) + "_mActivity.time:" + endTime);
        // The manager is told after the new end is stored, so it can read the updated
        // sleepTimerEnd from the activity.
        callback.ttsManager.onTimerChanged();
    }
}
