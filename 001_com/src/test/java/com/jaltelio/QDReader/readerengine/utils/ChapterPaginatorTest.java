package com.jaltelio.QDReader.readerengine.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.storage.MmkvStore;

/** A page laid out from a chapter: a paragraph longer than 2000 UTF-8 bytes keeps whole characters, and each line starts at its byte offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterPaginatorTest {

    @Test
    public void longParagraphKeepsWholeCharacters() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        QDReaderUserSetting.getInstance().setScreenWidth(1080);
        QDReaderUserSetting.getInstance().setScreenHeight(1920);
        ReaderLayoutConfig.getInstance();
        ReaderLayoutConfig.refresh();
        // 700 Chinese characters are 2,100 UTF-8 bytes in one paragraph
        String paragraph = "山村少年进城读书".repeat(88).substring(0, 700);
        String content = "第一章\n" + paragraph + "\n";

        QDRichPageItem page = new ChapterPaginator(ReaderLayoutConfig.getInstance()).createPage(content, "第一章", 30, 0, 0);

        StringBuilder shown = new StringBuilder();
        for (QDRichLineItem line : page.getRichLineItems()) {
            shown.append(line.getContent());
        }
        assertEquals("第一章" + paragraph, shown.toString());

        int at = 0;
        for (QDRichLineItem line : page.getRichLineItems()) {
            at = content.indexOf(line.getContent(), at);
            assertEquals(content.substring(0, at).getBytes("UTF-8").length, line.getStartPos());
            at += line.getContent().length();
        }
    }
}
