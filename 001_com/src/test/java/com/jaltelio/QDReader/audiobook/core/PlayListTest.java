package com.jaltelio.QDReader.audiobook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jaltelio.QDReader.audiobook.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The play queue of the audio player: a removal past the end keeps every song, and songs
 * inserted before the playing one leave that one playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayListTest {

    private static PlayList listOf(SongInfo... songs) {
        PlayList playList = new PlayList();
        playList.setSongs(songs);
        return playList;
    }

    @Test
    public void removingAtTheSizeKeepsEverySong() {
        PlayList playList = listOf(new SongInfo("", 1), new SongInfo("", 2), new SongInfo("", 3));
        playList.selectIndex(2);

        boolean removed = playList.removeAt(3);

        assertEquals(3, playList.size());
        assertEquals(3, playList.getCurrent().getId());
        assertFalse(removed);
    }

    @Test
    public void insertingSongsBeforeThePlayingOneKeepsItPlaying() {
        PlayList playList = listOf(new SongInfo("", 1), new SongInfo("", 2), new SongInfo("", 3));
        playList.selectIndex(1);

        playList.addSongs(new SongInfo[]{new SongInfo("", 10), new SongInfo("", 11)}, 0);

        assertEquals(5, playList.size());
        assertEquals(2, playList.getCurrent().getId());
    }
}
