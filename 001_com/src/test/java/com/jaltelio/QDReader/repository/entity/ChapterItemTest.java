package com.jaltelio.QDReader.repository.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.TimeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chapters read from the server's catalogue (short keys) and audio list: order from text, the display time shown over the update time, the audio name's last word, the stored columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterItemTest {

    @Test
    public void readsCatalogueAndAudioChapters() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        ChapterItem chapter = new ChapterItem(new JSONObject(
                "{\"C\":3001,\"N\":\"第一章 雨夜\",\"V\":1,\"P\":12,\"T\":1700000000000,\"DisplayTime\":1600000000000,"
                        + "\"W\":3120,\"Vc\":\"v2\",\"O\":\"15\",\"Fl\":1}"));
        assertEquals(3001, chapter.ChapterId);
        assertEquals(15, chapter.ShowOrder);
        assertEquals(TimeUtil.formatTime(1600000000000L), chapter.UpdateTimeStr);
        ContentValues row = chapter.getContentValues();
        assertEquals("第一章 雨夜", row.getAsString("ChapterName"));
        assertEquals(1, (int) row.getAsInteger("IsVip"));
        assertEquals(12, (int) row.getAsInteger("Price"));
        assertEquals(3120, (int) row.getAsInteger("WordsCount"));
        assertEquals("v2", row.getAsString("VolumeCode"));

        ChapterItem noOrder = new ChapterItem(new JSONObject("{\"C\":3002,\"T\":1700000000000}"));
        assertEquals(0, noOrder.ShowOrder);
        assertEquals(TimeUtil.formatTime(1700000000000L), noOrder.UpdateTimeStr);

        ChapterItem audio = new ChapterItem(new JSONObject(
                "{\"Acid\":88,\"AudioChapterName\":\"第1集  开端\",\"IsVip\":1,\"Duration\":600,\"Size\":2.5}"), true);
        assertEquals(88, audio.ChapterId);
        assertEquals("开端", audio.ChapterName);
        assertEquals(600, audio.WordsCount);
        assertEquals("", audio.VolumeCode);
    }
}
