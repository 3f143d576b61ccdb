package com.jaltelio.QDReader.readerengine.view.flip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import app.storage.MmkvStore;

import com.jaltelio.QDReader.bridge.UserBookInfoImpl;
import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.readerengine.controller.ChapterPageController;
import com.jaltelio.QDReader.repository.entity.BookItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scroll-mode chapter view: taps are tested against the place the chapter is scrolled to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollChapterViewTest {

    @Before
    public void setUp() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scrollingTheChapterMovesTheTapOffset() {
        ScrollChapterView view = new ScrollChapterView(RuntimeEnvironment.getApplication(), 1080, 1920);
        view.initCurrentView();
        // A chapter 5000px tall in the scroll container, scrolled down by 1200px.
        ViewGroup container = (ViewGroup) view.getChildAt(0);
        View chapter = new View(container.getContext());
        chapter.setMinimumHeight(5000);
        container.addView(chapter);
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        container.scrollTo(0, 1200);

        assertEquals(1200, view.getCurrScrollPos());
    }

    @Test
    public void scrollModeBuildsItsPages() {
        ReaderConfigHolder.setImpl(new UserBookInfoImpl());
        ScrollChapterView view = new ScrollChapterView(RuntimeEnvironment.getApplication(), 1080, 1920);
        view.setController(new ChapterPageController(RuntimeEnvironment.getApplication(), new BookItem(), 1080, 1920));
        view.updateFlipState();

        // The chapter container, the selection layer, both loading views and the status line.
        assertEquals(5, view.getChildCount());
    }
}
