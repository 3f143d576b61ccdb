package com.jaltelio.QDReader.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A bookmark's note as the bookmark list reads it back from the book's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkDaoTest {

    @Test
    public void keepsTheBracketsAndDigitsOfANote() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        BookmarkDao dao = new BookmarkDao(5L, 100L);
        QDBookMarkItem item = new QDBookMarkItem();
        item.Type = QDBookMarkItem.TYPE_NORMAL;
        item.Position = 7L;
        item.CreateTime = 1000L;
        item.Description = "see [Vol 2] page 12][PARA:3|S:0|E:12]";
        assertTrue(dao.addBookmark(item) > 0);

        assertEquals("see [Vol 2] page 12]", dao.getSortedItems().get(0).Description);
    }

    @Test
    public void anUploadedBookmarkIsFoundAgainByItsCreationTime() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        BookmarkDao dao = new BookmarkDao(5L, 101L);
        for (long time : new long[]{1000L, 2000L}) {
            QDBookMarkItem item = new QDBookMarkItem();
            item.Type = QDBookMarkItem.TYPE_NORMAL;
            item.Position = time;
            item.CreateTime = time;
            assertTrue(dao.addBookmark(item) > 0);
        }

        assertEquals(1000L, dao.findFirstPending(1000L).CreateTime);
    }
}
