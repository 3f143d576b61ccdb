package com.jaltelio.QDReader.readerengine.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubBook;
import com.jaltelio.QDReader.readerengine.entity.epub.HtmlParagraph;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.MmkvStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An EPUB chapter whose image file is missing from the book is still laid out: its text gets a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpubPageBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingImageLeavesTheTextOnThePage() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        QDReaderUserSetting.getInstance().setScreenWidth(1080);
        QDReaderUserSetting.getInstance().setScreenHeight(1920);
        ReaderLayoutConfig.getInstance();
        ReaderLayoutConfig.refresh();
        File book = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes("UTF-8"));
            zip.closeEntry();
        }
        EpubPageBuilder builder = new EpubPageBuilder(1080, 1920);
        builder.setEpubBook(new EpubBook(book.getPath()));
        ArrayList<HtmlParagraph> paragraphs = new ArrayList<>();
        paragraphs.add(new HtmlParagraph(1, "", "images/gone.jpg"));
        paragraphs.add(new HtmlParagraph(0, "Text after the image.", null));
        builder.setParagraphs(paragraphs);

        Vector<QDRichPageItem> pages = builder.buildPages(null, null, 1, "Chapter 1");
        assertNotNull("the chapter gets no pages", pages);
        assertEquals("Text after the image.", pages.get(0).getRichLineItems().get(0).getContent());
    }
}
