package com.jaltelio.QDReader.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The splash video, paused as its screen leaves and taken up again when the screen comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDSplashVideoViewTest {

    private QDSplashVideoView video;

    @Before
    public void playTenSecondVideo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        video = new QDSplashVideoView(host, null);
        video.setVideoURI(Uri.fromFile(new File("/data/splash.mp4")));
        video.start();
        video.surfaceCallback.surfaceCreated(video.getHolder());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aVideoPausedMidwayPlaysOnWhenResumed() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        video.saveAndPause();

        video.resume();

        assertTrue(video.isPlaying());
    }

    @Test
    public void aFinishedVideoDoesNotStartAgainWhenResumed() {
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        video.resume();

        assertFalse(video.isPlaying());
    }
}
