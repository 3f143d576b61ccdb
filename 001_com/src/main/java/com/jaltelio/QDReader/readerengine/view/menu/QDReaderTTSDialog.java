/*
 * Builds the bottom text-to-speech control panel shown over the reader, driving a TTSController
 * for speed, voice and automatic stop. Speed changes from the seek bar or the buttons map a thumb
 * position to a value in speedSteps, then go through applyTtsSettings, which stops, reloads and
 * resumes or defers playback. A sub-menu lists stop options; timed ones start a one-second Timer
 * whose ticks reach the main thread through timerHandler to refresh the close-time label. The
 * flags dialogShowing and timerPending decide whether a tap outside the panel closes or reopens
 * it. setTtsManager has to run before getView, because findViews and initListeners read the
 * controller and the speaker adapter it creates.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.tts.TTSController;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.framework.widget.abslistview.QDListView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.repository.entity.TTSTimeItem;
import com.squareup.otto.Subscribe;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own click and dismiss listener, so every button click, and the dismiss itself,
 * goes through onClick or onDismiss.
 */
public class QDReaderTTSDialog extends ReaderBaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Position in the time list last accepted, or -1 when none is. With -1 the list puts its arrow
     * on row 0 and the close-time label shows its default text.
     */
    private int selectedTimeIndex = -1;
    private View stopButton;
    private LinearLayout menuLayout;
    private LinearLayout timeMenuRoot;
    private LinearLayout timeMenu;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private TTSController ttsManager;
    private TTSSpeakerListAdapter speakerAdapter;
    /**
     * True while the main panel counts as open. A tap that reaches the fallthrough branch of
     * onClick closes the dialog when this or timerPending is set, and shows it otherwise.
     */
    private boolean dialogShowing = false;
    /**
     * When false, the two chapter-based rows (positions 5 and 6) are refused with a toast.
     */
    private boolean timeEnabled;
    @ColorInt
    private int textColor;
    @ColorInt
    private int backgroundColor;
    private TimeListAdapter timeAdapter;
    private String[] timeOptions;

    /**
     * Indexed by time-list position. Only positions 1 to 4 are read as durations, for example
     * position 3 gives a 60-minute countdown.
     */
    private int[] timeMinutes = new int[]{0, 15, 30, 60, 90, 0, 0};
    private QDUIAlphaImageView timeMenuBack;
    private TextView closeTimeTitle;
    private QDListView timeListView;

    /**
     * Either a wall-clock end time in milliseconds, as a string, or one of the marker strings
     * written together with the chapter limits of 1 and 10.
     */
    private String endTime;
    /**
     * Null while no countdown is running. It is created lazily in startCountdown.
     */
    private Timer countdownTimer;

    private TtsStopListener stopListener;
    private long bookId;
    private boolean timerPending;
    private QDUIRoundRelativeLayout closeTimeLayout;
    private QDUIAlphaTextView closeTimeText;
    private QDUIAlphaImageView closeTimeIcon;
    private TextView stopPlayText;
    private TextView supportText;
    private ImageView stopPlayIcon;

    private QDRecyclerView speakerRecycler;
    /**
     * Ten speeds in seek-bar order. Thumb position n uses the n-th entry, so position 8 gives
     * speed 13.
     */
    private ArrayList<Integer> speedSteps=new ArrayList<>();
    private TextView speedUpButton;
    private IndicatorSeekBar speedSeekBar;
    private TextView speedDownButton;
    /**
     * One entry per string of the time array, in the same order as the positions handled by the
     * list click listener.
     */
    private ArrayList<TTSTimeItem> timeItems=new ArrayList<>();

    public QDReaderTTSDialog(Activity activity, long bookId, boolean timeEnabled) {
        super(activity);
        this.textColor = Color.parseColor("#838a96");
        this.backgroundColor = Color.parseColor("#e6ebf2");
        this.bookId=bookId;
        this.timeEnabled=timeEnabled;

        setTransparent(true);
        setCustomNight(true);
        setOnDismissListener(this);

        init();


        // Turns the dialog window into an application panel window, which the window manager
        // places over the window it is attached to.
        this.getBuilder().getDialog().getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }

    private void init() {
        // Each time label is wrapped in a TTSTimeItem tied to this book. The adapter reads the
        // titles back from these items.
        timeOptions = this.mContext.getResources().getStringArray(R.array.read_tts_time_array);

        for (int i = 0; i < timeOptions.length; i++) {
            TTSTimeItem item=new TTSTimeItem(timeOptions[i],bookId);
            timeItems.add(item);
        }

        // enterAnimation is loaded once and reused. hideTimeMenu reloads the exit animation on
        // every call.
        enterAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.reader_menu_bottom_enter);
        exitAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.reader_menu_bottom_exit);

        // The order here is the seek-bar order. The speed buttons cap the index at 9, which
        // assumes exactly these ten entries.
        speedSteps.add(2);
        speedSteps.add(3);
        speedSteps.add(4);
        speedSteps.add(5);
        speedSteps.add(6);
        speedSteps.add(7);
        speedSteps.add(8);
        speedSteps.add(10);
        speedSteps.add(13);
        speedSteps.add(15);
    }

    /**
     * onClick calls the listener without a null check when the stop button is tapped, so it must
     * be set before the panel is used.
     */
    public void setStopListener(TtsStopListener listener) {
        stopListener = listener;
    }

    public void setTtsManager(TTSController manager) {
        ttsManager = manager;
        // The adapter is built here, so the entry matching the controller's current speaker and
        // style is already marked before the view exists.
        speakerAdapter = new TTSSpeakerListAdapter(this.mContext, this.buildSpeakerList());
    }

    private void initListeners() {
        speakerRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
        speakerRecycler.setAdapter(speakerAdapter);

        int screenMode = QDReaderUserSetting.getInstance().getScreenMode();
        // Only when the display has a cutout and the screen mode setting is 2. Both menus are then
        // padded on the left by the cutout's left edge; for example, rect.left of 80 gives 80 px
        // of padding.
        if (com.jaltelio.QDReader.core.util.DisplayUtil.hasCutout(this.mActivity)&& screenMode==2) {
            Rect rect = com.jaltelio.QDReader.core.util.DisplayUtil.getCutoutRect(this.mActivity);
            if (rect != null) {
                // With status bar mode 1 the dialog window is also allowed to draw into the notch
                // area.
                if(QDReaderUserSetting.getInstance().getStatusBarMode()==1){
                    NotchHelper.extendIntoNotch(this.mBuilder.getDialog());
                }

                int rc=rect.left;
                menuLayout.setPadding(rc, 0, 0, 0);
                timeMenu.setPadding(rc, 0, 0, 0);
            }
        }

        // Sets the initial label from the end time the controller already holds.
        this.updateCloseTimeText();

        // The root view's clicks fall through to the close-or-show branch of onClick. menuLayout
        // has its own listener, so taps on the panel itself are consumed there.
        this.mView.setOnClickListener(this);
        this.speedUpButton.setOnClickListener(this);
        this.speedDownButton.setOnClickListener(this);
        this.menuLayout.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        this.timeMenuBack.setOnClickListener(this);
        this.closeTimeLayout.setOnClickListener(this);

        this.speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if(seekParams==null){
                    return;
                }
                // thumbPosition indexes speedSteps, so position 4 sets speed 6. The controller
                // gets the speed first, then applyTtsSettings restarts playback with it.
                Integer index=speedSteps.get(seekParams.thumbPosition);
                ttsManager.setSpeed(index);
                String speedArg=String.valueOf(seekParams.progress);
                applyTtsSettings(index,"","");
                AutoTracker.trackEvent(QDReaderTTSDialog.this.mActivity.getClass().getSimpleName(), "seekSpeed", speedArg, "15", "ttsmenu", null);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                // The speed is saved once, when the drag ends, and not on every step.
                ttsManager.saveSetting();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });

        // the seek bar only reacts to touches while TTS is ready
        this.speedSeekBar.setOnTouchListener((v, event) -> {
            if(! ttsManager.isReady()){
                return true;
            }
            return false;
        });

        this.timeListView.setOnItemClickListener((parent, view, position, id) -> {
            // Any running countdown is cancelled first when the choice is accepted. A cancelled Timer
            // cannot schedule again, so the field is nulled and startCountdown creates a new one.
            if(countdownTimer!=null&&((position!=5&&position!=6)||timeEnabled)){
                countdownTimer.cancel();
                countdownTimer=null;
            }

            if((position!=5&&position!=6)||timeEnabled){
                selectedTimeIndex = position;

                // Positions 1 to 4 clear any chapter limit and start a countdown from timeMinutes;
                // for example, position 2 counts down 30 minutes.
                if (position > 0 && position < 5) {
                    ttsManager.setChapterLimit(0);
                    this.startCountdown(this.timeMinutes[selectedTimeIndex]);
                } else if (position == 0) {
                    // Row 0 goes back to "no selection", so the list arrow stays on row 0 and the
                    // label shows its default text whatever end time setEndTimeNow writes.
                    selectedTimeIndex=-1;

                    ttsManager.setChapterLimit(0);
                    this.setEndTimeNow();
                } else if (position == 5) {
                    // Chapter-based stops start no timer. Their marker end time makes
                    // updateCloseTimeText show the chapter text, once, through hideTimeMenu.
                    ttsManager.setChapterLimit(1);
                    ttsManager.saveSetting();
                    ttsManager.setEndTime("1000000");
                }else if (position == 6) {
                    ttsManager.setChapterLimit(10);
                    ttsManager.saveSetting();
                    ttsManager.setEndTime("1000001");
                }

                // Hiding with the animation also refreshes the label. The adapter refresh moves
                // the arrow to the new row.
                this.hideTimeMenu(true);
                this.timeAdapter.notifyDataSetChanged();
            }else{
                QDToast.show( this.mContext,this.mContext.getString(R.string.disable_tts_time),0);
            }
        });
    }

    private void setEndTimeNow() {
        // Replaces the controller's end time with the current time plus a fixed offset. Only row 0
        // of the time list calls it.
        this.endTime = String.valueOf(System.currentTimeMillis() + 1039228928L);
        this.ttsManager.setEndTime(endTime);
    }

    private void findViews() {
        this.menuLayout = (LinearLayout) this.mView.findViewById(R.id.layoutTTSMenu);
        // The speed index is looked up in speedSteps before the seek bar is found, so ttsManager
        // must already be set here.
        int index = this.speedSteps.indexOf(this.ttsManager.getSpeed());
        this.stopButton = this.mView.findViewById(R.id.btnTTSStop);
        this.timeMenuRoot = (LinearLayout) this.mView.findViewById(R.id.layoutTTSMenuTimeRoot);
        this.timeMenu = (LinearLayout) this.mView.findViewById(R.id.layoutTTSMenuTime);
        this.stopPlayText =this.mView.findViewById(R.id.tv_stop_play);
        this.stopPlayIcon =this.mView.findViewById(R.id.iv_stop_play);
        this.supportText =this.mView.findViewById(R.id.tv_support);

        this.closeTimeLayout = mView.findViewById(R.id.layoutCloseTime);
        this.closeTimeIcon = mView.findViewById(R.id.iv_close_time);

        this.speedUpButton= this.mView.findViewById(R.id.speed_up_btn);
        this.speedDownButton= this.mView.findViewById(R.id.speed_down_btn);
        this.speedSeekBar= this.mView.findViewById(R.id.speed_seek);
        this.speedSeekBar.setProgress(index);


        this.closeTimeText = mView.findViewById(R.id.tv_close_time);
        this.timeMenuBack = (QDUIAlphaImageView) mView.findViewById(R.id.layoutTTSMenuTimeBack);
        this.closeTimeTitle = mView.findViewById(R.id.tv_close_time_title);
        this.timeListView = mView.findViewById(R.id.lstTTSMenuTime);
        this.timeAdapter = new TimeListAdapter();
        this.timeListView.setAdapter(timeAdapter);


        this.speakerRecycler= mView.findViewById(R.id.rv_tts_menu_speaker);
    }

    private String padTwoDigits(String value) {
        // Pads one-digit values only. "7" becomes "07", while "125" stays unchanged.
        return value.length() == 1 ? "0" + value : value;
    }

    private void closeMenu() {
        this.beforeDismiss();
        // With the time sub-menu open it is hidden without the animation's label refresh. In both
        // branches settings are saved before the dialog goes away.
        if (this.timerPending) {
            this.hideTimeMenu(false);
            this.ttsManager.saveSetting();
        } else {
            this.dialogShowing = false;
            this.ttsManager.saveSetting();
        }

        super.dismiss();
    }

    private ArrayList<SpeakerItem> buildSpeakerList() {
        ArrayList<SpeakerItem> r = new ArrayList<>();
        // Eight fixed pairs of speaker id and style id, each with a display label. Item order is
        // the order shown in the horizontal list.
        r.add(new SpeakerItem("3", "5", this.mContext.getString(R.string.read_tts_qinggannan), false));
        r.add(new SpeakerItem("3", "3", this.mContext.getString(R.string.read_tts_wuxianan), false));
        r.add(new SpeakerItem("4", "4", this.mContext.getString(R.string.read_tts_ruanmengniang), false));
        r.add(new SpeakerItem("4", "7", this.mContext.getString(R.string.read_tts_luolimei), false));

        r.add(new SpeakerItem("0", "5", this.mContext.getString(R.string.read_tts_qingniannv), false));
        r.add(new SpeakerItem("0", "3", this.mContext.getString(R.string.read_tts_zhixingnv), false));
        r.add(new SpeakerItem("1", "7", this.mContext.getString(R.string.read_tts_qingniannan), false));
        r.add(new SpeakerItem("1", "5", this.mContext.getString(R.string.read_tts_chengshunan), false));

        String speakerId=this.ttsManager.getSpeakerId();
        String styleId=this.ttsManager.getStyleId();


        Iterator<SpeakerItem> iterator = r.iterator();
        while (iterator.hasNext()) {
            SpeakerItem item = iterator.next();
            // Marks the entry whose speaker and style both equal the controller's. If none
            // matches, no entry is marked.
            if(item.speakerId.equals(speakerId)&&item.styleId.equals(styleId)){
                item.selected=true;
            }
        }


        return r;
    }

    @Override
    protected View getView() {
        this.mView = TrackingLayoutInflater.from(mContext).inflate(R.layout.dialog_reader_tts_play, null);
        // Views are looked up before any listener is attached, since initListeners uses every
        // field findViews sets.
        this.findViews();
        this.initListeners();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the dialog's navigation bar is painted black.
            this.mBuilder.getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(this.mContext, R.color.bw_black));

        }


        return this.mView;
    }


    @Subscribe
    public void handleTTSNotificationEvent(TTSNotificationEvent e) {

        // Only events with code 109 are handled. The time selection, the sub-menu flag and the
        // panel flag are all reset, so the next outside tap shows the panel again. Events arrive
        // only after registerBus.
        if (e.getEventCode() == 109) {
            selectedTimeIndex = -1;

            this.timeAdapter.notifyDataSetChanged();
            this.timerPending=false;
            this.dialogShowing=false;
        }
    }

    @Override
    public void onClick(View v) {
        int    i = v.getId();
        if(i== R.id.speed_up_btn){
            // Ignored until the controller is ready, matching the seek bar's touch guard.
            if(this.ttsManager.isReady()){
                int index=this.speedSeekBar.getProgress();
                // Index 9 is the last of the ten speeds; for example, progress 4 becomes 5, which
                // applies speed 7.
                if(index<9){
                    index++;
                    int ttsSpeed= this.speedSteps.get(index);
                    this.ttsManager.setSpeed( ttsSpeed);
                    this.applyTtsSettings(ttsSpeed,"","");
                    this.speedSeekBar.setProgress(index);
                }
            }
        }else if(i== R.id.speed_down_btn){

            if(this.ttsManager.isReady() ){
                int index=this.speedSeekBar.getProgress();
                // At position 0 the down button does nothing.
                if(index>0){
                    index--;
                    int ttsSpeed= this.speedSteps.get(index);
                    this.ttsManager.setSpeed( ttsSpeed);
                    this.applyTtsSettings(ttsSpeed,"","");
                    this.speedSeekBar.setProgress(index);
                }
            }



        } else if (i == R.id.btnTTSStop) {
            // The listener is told to stop, and the local state goes back to "nothing selected,
            // panel closed".
            this.stopListener.onStop(true);
            selectedTimeIndex=-1;
            this.dialogShowing=false;
            this.timerPending=false;
        } else if (i == R.id.layoutCloseTime) {
            this.showTimeMenu();
        } else if (i == R.id.layoutTTSMenuTimeBack) {
            this.hideTimeMenu(true);
        } else if(i== R.id.layoutTTSMenu){
            // clicks on the menu itself are consumed
        }else if (this.dialogShowing || this.timerPending) {
            this.closeMenu();
        }
        else {
            this.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal runs the same save-and-close path as a tap outside the panel.
        this.closeMenu();
    }

    private void applyTheme() {
        // Before getView has inflated the layout there are no views to colour.
        if (this.mView == null) {
            return;
        }

        // backgroundColor holds the theme font colour for lines. It is only used, at 15% alpha, for
        // the time list dividers.
        this.backgroundColor = QDReaderThemeManager.getInstance().getFontColor();
        // The theme background fills both menus, and the font colour drives all text and icon
        // tints. The support text uses it at half alpha.
        int b=QDReaderThemeManager.getInstance().getBackgroundColor();
        this.textColor = QDReaderThemeManager.getInstance().getFontColor();
        this.menuLayout.setBackgroundColor(b);
        this.timeMenu.setBackgroundColor(b);

        this.speedUpButton.setTextColor(this.textColor);
        this.speedDownButton.setTextColor(this.textColor);
        this.supportText.setTextColor( com.qd.ui.component.util.ColorHelper.withAlphaFraction(this.textColor,0.5f));
        this.stopPlayText.setTextColor(this.textColor);
        this.closeTimeText.setTextColor(this.textColor);
        this.closeTimeTitle.setTextColor(this.textColor);

        this.speedSeekBar.thumbColor(this.textColor);


        com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.stopPlayIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_read_stop), this.textColor);
        com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.timeMenuBack, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_zuojiantou), this.textColor);

        com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), this.textColor);
        // The close-time button gets a transparent fill and a 1 px border in the font colour.
        GradientDrawable background = this.closeTimeLayout.getRoundDrawable();
        this.closeTimeLayout.setBackgroundColor( ContextCompat.getColor(this.mActivity, R.color.transparent));

        if (background != null) {
            background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_1px), this.textColor);
        }

        // A light theme background switches the status bar to dark icons.
        if(!ColorUtil.isDarkColor(b)){
            com.qd.ui.component.helper.StatusBarHelper.setLightStatusBar(this.mActivity,true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Mode 1 of the status bar and navigation bar settings paints the bar in the theme
            // background; any other mode paints it black.
            if(QDReaderUserSetting.getInstance().getStatusBarMode()==1){
                this.mActivity.getWindow().setStatusBarColor(b);
            }else{
                this.mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(this.mActivity, R.color.bw_black));
            }

            if(QDReaderUserSetting.getInstance().getNavigationBarMode()==1){
                this.mActivity.getWindow().setNavigationBarColor(b);

            }else {
                this.mActivity.getWindow().setNavigationBarColor(ContextCompat.getColor(this.mActivity, R.color.bw_black));
            }
        }

        // The adapters read textColor and backgroundColor while binding, so their rows are redrawn
        // with the new theme.
        if(this.speakerAdapter!=null){
            this.speakerAdapter.notifyDataSetChanged();
        }
        if(this.timeAdapter!=null){
            this.timeAdapter.notifyDataSetChanged();
        }
    }

    public void refreshTheme() {
        this.applyTheme();
    }

    @Override
    public void show() {
        super.show();
        this.dialogShowing = true;
        // The controller's state is synced before its speed is read. The seek bar then follows the
        // current speed, and the theme is applied to the now-visible views.
        this.ttsManager.syncState();
        int index = this.speedSteps.indexOf(this.ttsManager.getSpeed());
        this.speedSeekBar.setProgress(index);
        this.applyTheme();
    }

    private void hideTimeMenu(boolean runAnimation) {
        // Both paths close the sub-menu flag and hide it with a freshly loaded exit animation.
        // Only the animated path refreshes the label and reopens the panel flag.
        this.timerPending = false;
        if (runAnimation) {
            this.updateCloseTimeText();
            this.exitAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.reader_menu_bottom_exit);
            this.timeMenuRoot.setVisibility(View.INVISIBLE);
            this.timeMenuRoot.startAnimation(this.exitAnimation);
            this.dialogShowing=true;
        } else {
            this.exitAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.reader_menu_bottom_exit);
            this.timeMenuRoot.setVisibility(View.INVISIBLE);
            this.timeMenuRoot.startAnimation(this.exitAnimation);
        }

    }

    private void showTimeMenu() {
        // With the sub-menu open, an outside tap goes to closeMenu through the timerPending branch
        // of onClick.
        timerPending = true;
        dialogShowing = false;
        this.timerPending = true;
        this.timeMenuRoot.setVisibility(View.VISIBLE);
        this.timeMenuRoot.startAnimation(this.enterAnimation);
    }

    private void applyTtsSettings(int speed, String speakerId, String styleId) {
        // Playback is stopped before any change and reloaded afterwards. A speed of -1 leaves the
        // speed alone, and an empty speaker id or style id leaves the voice alone; speed changes
        // pass empty strings, while speaker changes pass -1.
        this.ttsManager.stop();
        if (speed != -1) {
            this.ttsManager.updateSpeed(speed);
        }

        if(!TextUtils.isEmpty(speakerId)&&!TextUtils.isEmpty(styleId)){
            this.ttsManager.updateSpeaker(speakerId,styleId);
        }

        this.ttsManager.reload();
        // When reading is paused, interrupted or held, the change is only marked pending instead
        // of starting playback.
        if (this.isPaused()||this.isInterrupted()|| this.isHeld() ) {
            this.ttsManager.setPending(true);
        } else {
            this.ttsManager.play();
        }

    }

    /** Reading was paused by the user. */
    private boolean isPaused() {
        return this.ttsManager.getState() == TTSController.STATE_PAUSED;
    }

    /** Reading was paused by something else (audio focus lost, a dialog over the reader). */
    private boolean isInterrupted() {
        return this.ttsManager.getState() == TTSController.STATE_INTERRUPTED;
    }

    /** Reading is held on a mobile network until the user agrees to go on. */
    private boolean isHeld() {
        return this.ttsManager.getState() == TTSController.STATE_HELD;
    }



    public void updateCloseTimeText() {
        this.endTime = this.ttsManager.getEndTime();

        long now = System.currentTimeMillis();
        // With no end time, or with no selected row, the button is drawn outlined with the default
        // text, even if the controller still holds an end time.
        if (this.endTime == null || this.selectedTimeIndex==-1) {
            GradientDrawable background = this.closeTimeLayout.getRoundDrawable();
            this.closeTimeLayout.setBackgroundColor( ContextCompat.getColor(this.mActivity, R.color.transparent));
            if (background != null) {
                background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_1), this.textColor);
            }

            com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), this.textColor);

            this.closeTimeText.setTextColor(this.textColor);
            this.closeTimeText.setText(this.mContext.getString(R.string.tts_show_time));
        } else {
            // The two marker values show chapter text in white on a filled button instead of a
            // countdown.
            if (this.endTime.equals("1000000")) {
                GradientDrawable background = this.closeTimeLayout.getRoundDrawable();
                this.closeTimeLayout.setBackgroundColor(this.textColor);

                if (background != null) {
                    background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_0), ContextCompat.getColor(this.mContext, R.color.primary_red_500));
                }

                com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), ContextCompat.getColor(this.mActivity, R.color.background_bw_white));

                this.closeTimeText.setTextColor(ContextCompat.getColor(this.mActivity, R.color.background_bw_white));
                this.closeTimeText.setText(this.mContext.getString(R.string.read_tts_time_chapter_time));
            } else if (this.endTime.equals("1000001")) {
                GradientDrawable background = this.closeTimeLayout.getRoundDrawable();
                this.closeTimeLayout.setBackgroundColor(this.textColor);

                if (background != null) {
                    background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_0), ContextCompat.getColor(this.mContext, R.color.primary_red_500));
                }

                com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), ContextCompat.getColor(this.mActivity, R.color.background_bw_white));

                this.closeTimeText.setTextColor(ContextCompat.getColor(this.mActivity, R.color.background_bw_white));
                this.closeTimeText.setText(this.mContext.getString(R.string.read_tts_time_10_chapter_time));
            } else {
                long delta = 0L;
                if (!TextUtils.isEmpty(this.endTime)) {
                    // An empty end time leaves delta at 0, so the label shows "00:00".
                    delta = Long.parseLong(this.endTime) - now;
                }

                if (delta > 0L) {
                    String format = "";
                    // For a remaining 125000 ms, minute = 2 and second = floor(125 % 60) = 5,
                    // which gives "02:05". Minutes are not capped, so 90 minutes reads "90:00".
                    int minute = (int) Math.floor(delta / 60000f);
                    int second = (int) Math.floor((delta / 1000f) % 60f);

                    format = padTwoDigits(String.valueOf(minute)) + ":" + padTwoDigits(String.valueOf(second));

                    GradientDrawable background = this.closeTimeLayout.getRoundDrawable();
                    this.closeTimeLayout.setBackgroundColor(this.textColor);
                    if (background != null) {
                        background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_0), ContextCompat.getColor(this.mContext, R.color.primary_red_500));
                    }
                    com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), ContextCompat.getColor(this.mActivity, R.color.background_bw_white));
                    this.closeTimeText.setTextColor(ContextCompat.getColor(this.mActivity, R.color.background_bw_white));
                    this.closeTimeText.setText(format);
                } else {
                    GradientDrawable background = this.closeTimeLayout.getRoundDrawable();

                    if (background != null) {
                        background.setStroke(this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_1), this.textColor);
                    }

                    com.qd.ui.component.util.TintHelper.setTintedDrawable(this.mContext, this.closeTimeIcon, ContextCompat.getDrawable(this.mActivity, R.drawable.vector_youjiantou), this.textColor);

                    this.closeTimeText.setTextColor(this.textColor);
                    this.closeTimeText.setText("00:00");
                }

                // Writes back delta + now, which is the parsed end time unchanged, or the current
                // time when the stored value was empty.
                this.endTime = String.valueOf(delta + now);
                this.ttsManager.setEndTime(this.endTime);
            }
        }
    }

    private void startCountdown(int minutes) {
        // The end time is now plus minutes times 60000 ms, so 15 minutes adds 900000. It is saved
        // before the ticking starts.
        this.endTime = String.valueOf(System.currentTimeMillis() + (minutes * 60 * 1000));
        this.ttsManager.setEndTime(this.endTime);
        this.ttsManager.saveSetting();

        if (this.countdownTimer == null) {
            // A daemon timer, so its thread does not keep the process alive.
            this.countdownTimer = new Timer(true);
        }

        // Ticks start after one second and repeat every second. The task runs on the timer thread
        // and only posts message 1, leaving the view work to the main thread.
        this.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                QDReaderTTSDialog.this.timerHandler.sendEmptyMessage(1);
            }
        }, 1000L, 1000L);
    }


    /**
     * Bound to the main looper, so label updates triggered by timer ticks run on the UI thread.
     */
    private android.os.Handler timerHandler = new android.os.Handler(android.os.Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                QDReaderTTSDialog.this.updateCloseTimeText();
            }

        }
    };

    /**
     * The reader view is going away: stops the close-time countdown, leaves the bus that
     * registerBus joined and closes the dialog.
     */
    public void destroy() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        // Drops ticks already queued, so the label is not refreshed after destroy.
        this.timerHandler.removeCallbacksAndMessages(null);
        try {
            // Exceptions are caught and logged, so destroy still goes on to close the dialog.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Joins the event bus so handleTTSNotificationEvent receives events. destroy leaves it again.
     */
    public void registerBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come from timeItems. Views are recycled through a TimeItemHolder stored as the view
     * tag.
     */
    private class TimeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return QDReaderTTSDialog.this.timeItems.size();
        }

        @Override
        public TTSTimeItem getItem(int i) {
            return QDReaderTTSDialog.this.timeItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            QDReaderTTSDialog.TimeItemHolder holder;
            if (view == null) {
                view = LayoutInflater.from(QDReaderTTSDialog.this.mActivity).inflate(R.layout.readmenu_tts_time_listitem_layout, viewGroup, false);
                holder = new QDReaderTTSDialog.TimeItemHolder();
                holder.timeText = (TextView) view.findViewById(R.id.txvTime);
                holder.arrowIcon = (ImageView) view.findViewById(R.id.imgTimeArrow);
                holder.divider = view.findViewById(R.id.viewLine);
                view.setTag(holder);
            } else {
                holder = (QDReaderTTSDialog.TimeItemHolder) view.getTag();
            }

            holder.timeText.setTextColor(QDReaderTTSDialog.this.textColor);
            // Dividers use backgroundColor, which holds the theme font colour, at 15% alpha.
            holder.divider.setBackgroundColor(com.qd.ui.component.util.ColorHelper.withAlphaFraction(QDReaderTTSDialog.this.backgroundColor, 0.15f));
            holder.timeText.setText(this.getItem(i).title);
            // The arrow marks the selected row, or row 0 when nothing is selected; for example,
            // selectedTimeIndex 3 shows it on row 3 only.
            if (QDReaderTTSDialog.this.selectedTimeIndex == i) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }else if(i==0&&QDReaderTTSDialog.this.selectedTimeIndex == -1) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }else {
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            }

            // The last row, at index timeOptions.length - 1, hides its divider.
            if (i >= QDReaderTTSDialog.this.timeOptions.length - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    public interface TtsStopListener {
        /**
         * The stop button always passes true.
         */
        void onStop(boolean stop);
    }

    private static class TimeItemHolder {
        TextView timeText;
        ImageView arrowIcon;
        View divider;
    }

    private class TTSSpeakerListAdapter extends QDRecyclerViewAdapter<QDReaderTTSDialog.SpeakerItem> {
        private ArrayList<QDReaderTTSDialog.SpeakerItem> mSpeakerList;

        public TTSSpeakerListAdapter(Context context, ArrayList<QDReaderTTSDialog.SpeakerItem> speakerList) {
            super(context);
            this.mSpeakerList = speakerList;
        }

        @Override
        public QDReaderTTSDialog.SpeakerItem getItem(int i) {
            return this.mSpeakerList == null ? null : this.mSpeakerList.get(i);
        }

        @Override
        protected int getContentItemCount() {
            return this.mSpeakerList == null ? 0 : this.mSpeakerList.size();
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final QDReaderTTSDialog.SpeakerViewHolder viewHolder = (QDReaderTTSDialog.SpeakerViewHolder) holder;
            viewHolder.nameText.setText(mSpeakerList.get(position).label);


            // The selected voice is filled with textColor and shows white text without a border.
            // The others are transparent, with a 1 px border and text in textColor.
            if(mSpeakerList.get(position).selected) {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(QDReaderTTSDialog.this.mContext, R.color.background_bw_white));
                viewHolder.container.setBackgroundColor(QDReaderTTSDialog.this.textColor);
                GradientDrawable background = viewHolder.container.getRoundDrawable();
                if (background != null) {
                    background.setStroke(0, ContextCompat.getColor(QDReaderTTSDialog.this.mContext, R.color.transparent ));
                }

            }else{
                viewHolder.nameText.setTextColor(QDReaderTTSDialog.this.textColor);
                viewHolder.container.setBackgroundColor(ContextCompat.getColor(QDReaderTTSDialog.this.mContext, R.color.transparent ));
                GradientDrawable background = viewHolder.container.getRoundDrawable();
                if (background != null) {
                    background.setStroke(QDReaderTTSDialog.this.mContext.getResources().getDimensionPixelOffset(R.dimen.length_1px), QDReaderTTSDialog.this.textColor);
                }
            }


            // The click reads the holder's adapter position at click time, not the position it was
            // bound at.
            viewHolder.container.setOnClickListener((v) -> {
                onSpeakerClicked(viewHolder,v);
            });
        }

        private void onSpeakerClicked(QDReaderTTSDialog.SpeakerViewHolder holder,View v){
            // Ignored until the controller is ready. The range check also rejects -1, which
            // RecyclerView reports when a holder has no current position.
            if(ttsManager.isReady()){
                int index=holder.getAdapterPosition();
                if(index>=0&&index<this.mSpeakerList.size()){
                    QDReaderTTSDialog.SpeakerItem item=this.getItem(index);
                    if(item==null){
                        return;
                    }

                    // The ids are stored on the controller before applyTtsSettings reloads with
                    // the new voice, passing -1 so the speed is left alone.
                    ttsManager.setSpeakerId(item.speakerId);
                    ttsManager.setStyleId(item.styleId);
                    applyTtsSettings(-1,item.speakerId,item.styleId);

                    // Only the tapped entry stays selected. All others are cleared, then the whole
                    // list is rebound.
                    for (int i = 0; i < this.mSpeakerList.size(); i++) {
                        if(getItem(i)!=null){
                            getItem(i).selected=i==index;
                        }
                    }

                    this.notifyDataSetChanged();
                    AutoTracker.trackEvent(QDReaderTTSDialog.this.mActivity.getClass().getSimpleName(), "layoutSpeaker",item.label , "15", "ttsmenu", null);
                }
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QDReaderTTSDialog.this.mContext).inflate(R.layout.qdreader_tts_menu_speaker_item, parent, false);
            return new QDReaderTTSDialog.SpeakerViewHolder(view);
        }
    }

    public class SpeakerItem {
        public String speakerId;
        public String styleId;
        public String label;
        /**
         * Set from the controller when the list is built, and changed by the adapter when a voice
         * is tapped.
         */
        public boolean selected;

        public SpeakerItem(String speakerId, String styleId, String label,boolean selected) {
            this.speakerId = speakerId;
            this.styleId = styleId;
            this.label = label;
            this.selected = selected;
        }
    }

    public class SpeakerViewHolder extends RecyclerView.ViewHolder {
        public QDUIAlphaTextView nameText;
        public QDUIRoundFrameLayout container;

        public SpeakerViewHolder(View view) {
            super(view);
            this.container=view.findViewById(R.id.layoutSpeaker);
            this.nameText = view.findViewById(R.id.txvTTSSpeaker);
        }
    }

}
