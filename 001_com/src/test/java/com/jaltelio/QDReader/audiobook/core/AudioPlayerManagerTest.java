package com.jaltelio.QDReader.audiobook.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.audiobook.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The buy prompt player: without a context it reports that it cannot play instead of failing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerManagerTest {

    @Test
    public void playWithoutContextReportsMessageTwo() {
        SongInfo song = new SongInfo("", 7);
        List<Integer> messages = new ArrayList<>();

        AudioPlayerManager.getInstance().play(null, song, null, 1f, (msgId, status, data) -> messages.add(msgId));

        assertEquals(1, messages.size());
        assertEquals(2, (int) messages.get(0));
    }
}
