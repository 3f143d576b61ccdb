package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The player opened by the reader's listen button for a text book: it hands the player service the
 * book's chapters to be read aloud, from the chapter the reader is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class AudioPlayActivityTest {

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    @Test
    public void listenPlaysTheTextBookFromTheReadersChapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookItem book = new BookItem();
        book.QDBookId = 3300L;
        book.BookName = "Listened book";
        book.Type = "qd";
        assertTrue(QDBookManager.getInstance().addBook(book, true).blockingGet());
        ArrayList<ChapterItem> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ChapterItem chapter = new ChapterItem();
            chapter.ChapterId = 900L + i;
            chapter.ChapterName = "Chapter " + i;
            chapter.ChapterIndex = i;
            chapter.ShowOrder = i;
            chapter.VolumeCode = "1";
            chapters.add(chapter);
        }
        QDChapterManager.getInstance(3300L, true).addTextChapters(chapters, new ArrayList<>(), null);
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(new Intent()));

        // as the reader's listen button (QDReaderActivity.goToAudioPlayActivity) opens it, on the second chapter
        Activity reader = Robolectric.buildActivity(Activity.class).create().get();
        AudioPlayActivity.startTTS(reader, 3300L, 902L, 0L, true);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        // the voice list request fails on the closed port and the built-in voices are offered
        for (int i = 0; i < 250 && service.getCurrentSong() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        SongInfo[] songs = service.getSongList();
        assertEquals(3, songs.length);
        SongInfo song = service.getCurrentSong();
        assertTrue(song.isTTS());
        assertEquals(3300L, song.getBookId());
        assertEquals(902L, song.getId());
        // read with a voice of the speech engine (not a narrated audio book)
        assertTrue(AudioServiceManager.service.getCurrentAudioType().TTSType != AudioTypeItem.TTS_TYPE_AUDIO_BOOK);
        assertEquals("Chapter name 2 Chapter 2", ((TextView) player.findViewById(R.id.tvChapterName)).getText().toString());
        assertEquals("Listened book", ((TextView) player.findViewById(R.id.showbook_activity_text)).getText().toString());
    }
}
