package com.jaltelio.QDReader.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.mark.Mark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chapter's highlighted lines as the reader reads them back from the book's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkLineDaoTest {

    private static Mark mark(long id, String text) {
        Mark mark = new Mark();
        mark.setId(id);
        mark.setChapterId(7L);
        mark.setBeginParagraphId(2);
        mark.setEndParagraphId(2);
        mark.setEndIndexInParagraph(12);
        mark.setRefferContent(text);
        return mark;
    }

    @Test
    public void aLineMarkedAgainKeepsItsNewIdAndText() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MarkLineDao dao = new MarkLineDao(5L, 100L);
        assertTrue(dao.insertMark(mark(11L, "the old words")) > 0);

        assertEquals(0L, dao.insertMark(mark(22L, "the new words")));

        Mark stored = dao.getMarksByChapter(7L).get(0);
        assertEquals(22L, stored.getId());
        assertEquals("the new words", stored.getRefferContent());
    }
}
