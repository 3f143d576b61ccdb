/*
 * Builds the text-to-speech control panel: speed buttons and a seek bar, a stop button, a
 * sleep-timer picker and a grid of voicers. All state lives in the TtsController. The panel reads
 * speed, timer and voicers from it and writes changes back. Playback actions (stop, start, exit)
 * go to a TtsMenuListener, which setListener must supply before any speed or stop click. The sleep
 * timer is stored as a string holding an end time in epoch milliseconds. updateTimerText turns
 * that end time into an hours:minutes label, and the picker buttons move the end time and animate
 * the option layouts.
 */
package com.jaltelio.QDReader.view.menu;

import android.content.Context;
import android.text.TextUtils;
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

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Voicer;
import com.jaltelio.QDReader.components.tts.TtsController;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

import java.util.ArrayList;

public class QDReaderTTSPlayMenu extends LinearLayout implements View.OnClickListener
{
    /**
     * Enter and exit animations are loaded as separate instances for the menu and the timer parts,
     * so each can carry its own listener.
     */
    Animation menuEnterAnimation;
    private Animation menuExitAnimation;
    Animation timeEnterAnimation;
    private Animation timeExitAnimation;
    private TextView speedUpButton;
    private TextView speedDownButton;
    private TextView timeText;
    private TextView time15Button;
    private TextView time30Button;
    private TextView time60Button;
    private TextView time90Button;
    private TextView timeCloseButton;
    private TextView stopButton;
    private RelativeLayout timeLayout;
    private LinearLayout contentLayout;
    /**
     * End time of the sleep timer as epoch milliseconds in decimal text, the same form passed to
     * ttsController.setTimer.
     */
    private String timerValue;
    private SeekBar speedSeekBar;
    private QDPopupWindow popupWindow;
    private Context context;
    TextView speedText;
    LayoutInflater inflater;
    LinearLayout timeOptionsLayout;
    LinearLayout mainLayout;
    /**
     * Voicers from the controller, followed by a trailing "more" entry that the grid shows last.
     */
    ArrayList<Voicer> voicers;
    TtsController ttsController;
    TtsMenuListener listener;
    private GridView voicerGrid;
    private VoicerAdapter voicerAdapter;

    public QDReaderTTSPlayMenu( Context paramContext, AttributeSet paramAttributeSet )
    {
        super( paramContext, paramAttributeSet );
    }

    public QDReaderTTSPlayMenu( Context paramContext, TtsController ttsManager )
    {
        super( paramContext );
        context = paramContext;
        ttsController = ttsManager;
        inflater = LayoutInflater.from( this.context );
        menuEnterAnimation = AnimationUtils.loadAnimation( this.context, R.anim.reader_menu_bottom_enter );
        menuExitAnimation = AnimationUtils.loadAnimation( this.context, R.anim.reader_menu_bottom_exit );
        timeEnterAnimation = AnimationUtils.loadAnimation( this.context, R.anim.reader_menu_bottom_enter );
        timeExitAnimation = AnimationUtils.loadAnimation( this.context, R.anim.reader_menu_bottom_exit );
        voicers = ttsController.getVoicers( false );
        // A null list from the controller becomes an empty list, so the "more" entry is always
        // added.
        if ( voicers == null )
        {
            voicers = new ArrayList<Voicer>();
        }
        // Trailing "more" entry of the voicer grid
        Voicer localVoicer = new Voicer();
        localVoicer.name = "更多";
        localVoicer.key = "more";
        voicers.add( localVoicer );

        setOrientation( LinearLayout.VERTICAL );
        contentLayout = (LinearLayout) LayoutInflater.from( context ).inflate( R.layout.reader_tts_menu_layout , null);
        speedText = (TextView) contentLayout.findViewById( R.id.tts_menu_top_speedProcess );
        // String concatenation turns the integer speed into text.
        speedText.setText( "" + ttsController.getSpeed() );
        speedUpButton = (TextView) contentLayout.findViewById( R.id.speed_up_btn );
        speedDownButton = (TextView) contentLayout.findViewById( R.id.speed_down_btn );
        speedSeekBar = (SeekBar) contentLayout.findViewById(R.id.speed_seek );
        speedSeekBar.setProgress( ttsController.getSpeed() );
        stopButton = (TextView) contentLayout.findViewById( R.id.stop_tts_btn );
        timeLayout = (RelativeLayout) contentLayout.findViewById( R.id.reader_time );
        timeText = (TextView) contentLayout.findViewById( R.id.time );
        // Must come after timeText is found on the line above, since updateTimerText writes into
        // it.
        updateTimerText();
        timeOptionsLayout = (LinearLayout) contentLayout.findViewById( R.id.reader_tts_menu_time_layout );
        mainLayout = (LinearLayout) contentLayout.findViewById( R.id.tts_menu_main );
        time15Button = (TextView) contentLayout.findViewById( R.id.tts_time_15 );
        time30Button = (TextView) contentLayout.findViewById( R.id.tts_time_30 );
        time60Button = (TextView) contentLayout.findViewById( R.id.tts_time_60 );
        time90Button = (TextView) contentLayout.findViewById( R.id.tts_time_90 );
        timeCloseButton = (TextView) contentLayout.findViewById( R.id.tts_time_close );
        voicerGrid = (GridView) contentLayout.findViewById( R.id.voicer_grid );
        
        voicerAdapter = new VoicerAdapter( this );
        voicerGrid.setAdapter( voicerAdapter );
        
        addView(contentLayout, new LinearLayout.LayoutParams(-1,-2));
        
        speedUpButton.setOnClickListener(this);
        speedDownButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        time15Button.setOnClickListener(this);
        time30Button.setOnClickListener(this);
        time60Button.setOnClickListener(this);
        time90Button.setOnClickListener(this);
        timeCloseButton.setOnClickListener(this);
        speedSeekBar.setOnSeekBarChangeListener( new SpeedSeekListener( this ) );
    }

    @Override
    public void onClick( View view)
    {
        // Dispatches on the clicked view's ID. IDs that match no case fall to default and do
        // nothing.
        switch ( view.getId() )
        {
            default:
                break;
            case R.id.speed_down_btn:
                // The speed is read back from the controller after setting it, so the seek bar and
                // label show whatever value the controller stored. Speaking is then stopped and
                // started again through the listener.
                ttsController.setSpeed( ttsController.getSpeed() - 1 );
                speedSeekBar.setProgress( ttsController.getSpeed() );
                speedText.setText( "" + this.ttsController.getSpeed() );
                
                listener.stopSpeaking();
                listener.startSpeaking();
                break;
            case R.id.speed_up_btn:
                ttsController.setSpeed( ttsController.getSpeed() + 1 );
                speedSeekBar.setProgress( ttsController.getSpeed() );
                speedText.setText( "" + this.ttsController.getSpeed() );
                
                listener.stopSpeaking();
                listener.startSpeaking();
                break;
            case R.id.reader_time:
                // Tapping the timer row animates the main layout out, with TimeExitListener
                // attached to that animation.
                timeExitAnimation.setAnimationListener( new TimeExitListener(this) );
                mainLayout.startAnimation( timeExitAnimation );
                break;
            case R.id.stop_tts_btn:
                listener.exitTts();
                break;
            case R.id.tts_time_15:
                // Each option sets the end time that many minutes from now, starts the
                // controller's timer and animates the options away.
                setSleepTimer( 15 );
                hideTimeOptions();
                break;
            case R.id.tts_time_30:
                setSleepTimer( 30 );
                hideTimeOptions();
                break;
            case R.id.tts_time_60:
                setSleepTimer( 60 );
                hideTimeOptions();
                break;
            case R.id.tts_time_90:
                setSleepTimer( 90 );
                hideTimeOptions();
                break;
            case R.id.tts_time_close:
                // Turning the timer off moves its end far into the future
                timerValue = String.valueOf( System.currentTimeMillis() + 1039228928L );
                ttsController.setTimer( timerValue );
                hideTimeOptions();
        }
    }

    private void hideTimeOptions()
    {
        // The listener is replaced on every call, so only the most recent HideTimeListener gets
        // the animation callbacks.
        menuExitAnimation.setAnimationListener( new HideTimeListener( this ) );
        timeOptionsLayout.startAnimation( menuExitAnimation );
    }

    @Override
    public boolean onKeyDown( int paramInt, KeyEvent paramKeyEvent )
    {
        boolean result = true;
        // 82 is KeyEvent.KEYCODE_MENU. The popup must have been set through setPopupWindow before
        // key events arrive.
        if ( ( paramInt == 82 ) && ( popupWindow.isShowing() ) )
        {
            popupWindow.dismiss();
        }
        else
        {
            result = super.onKeyDown( paramInt, paramKeyEvent );
        }
        return result;

    }

    public final void refreshVoicers()
    {
        // Rebuilds the list the same way the constructor does, with an empty list on null and a
        // trailing "more" entry. It then tells the adapter the data changed, if the adapter exists
        // yet.
        voicers = ( ttsController.getVoicers( false ) );
        if ( voicers == null )
        {
            voicers = new ArrayList<Voicer>();
        }
        Voicer localVoicer = new Voicer();
        localVoicer.name = "更多";
        localVoicer.key = "more";
        voicers.add( localVoicer );
        if ( voicerAdapter == null )
        {
          return;
        }
        voicerAdapter.notifyDataSetChanged();
    }

    public final void setPopupWindow( QDPopupWindow popupWindow )
    {
        this.popupWindow = popupWindow;
    }

    public final void updateTimerText()
    {
        timerValue = ttsController.getTimer();
        long current = System.currentTimeMillis();
        long timerMills;
        // There are three cases. A null timer becomes now plus a large offset. Non-empty text is
        // parsed as the end time, and Long.parseLong throws NumberFormatException on non-numeric
        // text. Empty text becomes now, which leaves zero remaining and shows 00:00.
        if ( timerValue == null )
        {
            timerMills = 1039228928L + current;
        }
        else if ( !TextUtils.isEmpty( timerValue ) )
        {
            timerMills = Long.parseLong( timerValue );
        }
        else
        {
            timerMills = current;
        }
        long remaining = timerMills - current;
        if ( remaining > 0L )
        {
            // For 90 minutes remaining (5,400,000 ms), hours is 1 and minutes is floor(90) % 60 =
            // 30.
            int hours = (int) Math.floor( (float)remaining / 3600000.0F );
            int minutes = ( int ) Math.floor( (float)remaining / 60000.0F ) % 60;
            String minutesText = null;
            // Minutes 10–59 are shown as-is, 1–9 get a leading zero through int-plus-String
            // concatenation (5 gives "05"), and 0 gives "00".
            if ( minutes >= 10 && minutes < 60 )
            {
                minutesText = String.valueOf( minutes );
            }
            else if ( minutes < 10 && minutes > 0 )
            {
                minutesText = 0 + String.valueOf( minutes );
            }
            else
            {
                minutesText = "00";
            }
            String timerText = null;
            // Only 0 or 1 hour is shown, as "0h:mm". For example, 90 minutes gives "01:30". Two
            // hours or more shows "00:00"; the no-timer offset works out to about 288 hours, so it
            // also shows 00:00.
            if ( hours < 2 )
            {
                timerText = "0" + hours + ":" + minutesText;
            }
            else
            {
                timerText = "00:00";
            }
            timeText.setText( timerText );
        }
        else
        {
            timeText.setText( "00:00" );
        }
        // The computed end time is always written back, so a null or empty timer is stored from
        // now on as a concrete number.
        timerValue = String.valueOf( timerMills );
        ttsController.setTimer( timerValue );
    }

    private void setSleepTimer( int value )
    {
        // The minutes-to-milliseconds product is int arithmetic and fits for the offered values
        // (90 gives 5,400,000) before being added to the long time. For example, 30 minutes ends
        // 1,800,000 ms from now.
        timerValue = String.valueOf( System.currentTimeMillis() + value * 60 * 1000 );
        ttsController.setTimer( timerValue );
        ttsController.startTimer();
    }

    public final void setListener(TtsMenuListener listener)
    {
        this.listener = listener;
    }
}
