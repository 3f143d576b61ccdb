package com.jaltelio.QDReader.component.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.database.dao.EssenceChapterCommentDao;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chapter's essence comments are stored when they come with the chapter and read back from the database later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EssenceCommentLoaderTest {

    private static final long BOOK = 7001L;
    private static final long CHAPTER = 8002L;

    @Before
    public void setUp() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        EssenceChapterCommentDao.deleteByBookId(BOOK);
        ChapterCommentCache.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        EssenceChapterCommentDao.deleteByBookId(BOOK);
    }

    @Test
    public void commentsSavedWithTheChapterComeBackFromTheDatabase() throws Exception {
        JSONObject page = new JSONObject("{\"TotalCount\":5,\"DataList\":[{\"ReviewId\":11,\"Content\":\"一楼\"},"
                + "{\"ReviewId\":12,\"Content\":\"二楼\",\"userDisLiked\":1}]}");
        ChapterContentItem shown = new ChapterContentItem();
        new EssenceCommentLoader(BOOK, CHAPTER).fillCommentItems(shown, page, true);
        assertEquals(5, shown.getChapterCommentSize());
        ChapterCommentCache.getInstance().clearCache();

        ChapterContentItem reopened = new ChapterContentItem();
        new EssenceCommentLoader(BOOK, CHAPTER).fillCommentItems(reopened, null, false);
        assertEquals(5, reopened.getChapterCommentSize());
        assertEquals("二楼", reopened.getCommentItems().get(1).getContent());
        assertEquals(1, reopened.getCommentItems().get(1).getUserDisLiked());
        assertEquals(5, ChapterCommentCache.getInstance().getTotalCount(CHAPTER));
        assertEquals(11, ChapterCommentCache.getInstance().getChapterCommentItem(CHAPTER, 0).getReviewId());
        assertNull(ChapterCommentCache.getInstance().getChapterCommentItem(CHAPTER, 2));
    }

    @Test
    public void newCommentsReplaceTheStoredOnes() throws Exception {
        new EssenceCommentLoader(BOOK, CHAPTER).fillCommentItems(new ChapterContentItem(),
                new JSONObject("{\"TotalCount\":1,\"DataList\":[{\"ReviewId\":1}]}"), true);
        new EssenceCommentLoader(BOOK, CHAPTER).fillCommentItems(new ChapterContentItem(),
                new JSONObject("{\"TotalCount\":2,\"DataList\":[{\"ReviewId\":2},{\"ReviewId\":3}]}"), true);
        assertEquals(2, new EssenceCommentLoader(BOOK, CHAPTER).loadFromCache().getTotalCount());
    }
}
