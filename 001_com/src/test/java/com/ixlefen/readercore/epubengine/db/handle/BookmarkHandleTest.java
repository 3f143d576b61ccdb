package com.ixlefen.readercore.epubengine.db.handle;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixlefen.readercore.epubengine.model.Mark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** A book's table-of-contents marks are kept and read back, also for a book file whose name has no dot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkHandleTest {

    @Test
    public void marksOfABookWithoutExtensionAreReadBack() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books.v2");
        dir.mkdirs();
        String book = new File(dir, "mybook").getAbsolutePath();
        Mark mark = new Mark();
        mark.setChapterIndex(0);
        mark.setChapterName("Chapter 1");
        BookmarkHandle.getInstance().writeMarks(book, Collections.singletonList(mark));
        List<Mark> marks = BookmarkHandle.getInstance().readMarks(book);
        assertEquals(1, marks.size());
        assertEquals("Chapter 1", marks.get(0).getChapterName());
    }
}
