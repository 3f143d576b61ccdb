package com.jaltelio.QDReader.audiobook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A read-aloud chapter in the player: a seek past its estimated length speaks from the end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class TtsAudioPlayerTest {

    @Test
    public void seekPastTheEstimatedLengthKeepsPlaying() {
        AudioPlayerWrapper wrapper = new AudioPlayerWrapper((msgId, status, data) -> {
        });
        SongInfo song = new SongInfo("", 5);
        song.setContent("第一句。第二句。");
        AudioTypeItem offlineVoice = new AudioTypeItem();
        offlineVoice.TTSType = AudioTypeItem.TTS_TYPE_OFFLINE;
        try {
            assertTrue(wrapper.play(RuntimeEnvironment.getApplication(), song, 1, 0, offlineVoice));
            wrapper.start();

            // 8 characters at 200 ms each make 1600 ms; the seek goes well past that.
            wrapper.getChapterStart(100000);

            assertEquals(5, wrapper.getPlayState());
        } finally {
            wrapper.releasePlayer();
        }
    }
}
