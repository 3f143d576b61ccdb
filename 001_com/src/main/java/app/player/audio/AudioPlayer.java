/*
 * Abstract base player on top of MediaPlayer2 that holds the shared playback state, an optional
 * listener, and separate left and right volumes that both start at 1.
 */
package app.player.audio;

import com.jaltelio.media.audio.PlayState;
import com.jaltelio.media.audio.effect.PitchTempoProcessor;
import com.jaltelio.media.audio.effect.SoundTouchProcessor;

public abstract class AudioPlayer extends MediaPlayer2 {


    public interface PlayerListener {
        void onStart();

        void onStop();

        void onPrepared(AudioPlayer audioPlayer);

        void onPositionChanged(AudioPlayer audioPlayer, String source, int progress, int duration, long extra);

        void onCompletion(AudioPlayer audioPlayer);
    }
    protected final PlayState playState;
    /**
     * Stays null until setListener is called, so calls on it need a null check.
     */
    protected PlayerListener listener;
    private float leftVolume;

    private float rightVolume;


    public AudioPlayer() {
        playState = new PlayState();
        leftVolume = 1;
        rightVolume = 1;
    }

    /**
     * Passes both ints unchanged to a new SoundTouchProcessor; subclasses may override this to
     * supply another PitchTempoProcessor.
     */
    protected PitchTempoProcessor createRenderer(int number, int number2) {
        return new SoundTouchProcessor(number, number2);
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value without range checks; for example, 1.5 or -1 is kept as given.
     */
    public void setLeftVolume(float leftVolume) {
        this.leftVolume = leftVolume;
    }

    public void setRightVolume(float rightVolume) {
        this.rightVolume = rightVolume;
    }

}
