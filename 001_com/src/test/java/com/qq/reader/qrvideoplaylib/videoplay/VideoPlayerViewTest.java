package com.qq.reader.qrvideoplaylib.videoplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;

import com.jaltelio.QDReader.ui.view.midpage.VideoController;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video view: a clip that cannot be opened leaves the player in the error state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerViewTest {

    @Test
    public void anUnreachableClipEndsInTheErrorState() {
        String url = "https://video.example/clip.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(host);
        player.setController(new VideoController(host));
        player.setPath(url);

        player.start();
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);

        // -1 is the error state, from which restart() opens the clip again.
        assertEquals(-1, player.getCurrentState());
    }
}
