package com.jaltelio.QDReader.readerengine.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.storage.MmkvStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

/** A local txt book whose long lines hold "&nbsp;" marks: the second page goes on where the first one stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileTextPageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void secondPageGoesOnWhereTheFirstStopped() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        QDReaderUserSetting.getInstance().setScreenWidth(1080);
        QDReaderUserSetting.getInstance().setScreenHeight(1920);
        ReaderLayoutConfig.getInstance();
        ReaderLayoutConfig.refresh();
        // four lines of about 2,800 shown characters each; a page of 64 lines ends inside the third
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 1600; i++) {
            lines.append("word").append(i).append(i % 400 == 399 ? "\n" : "&nbsp;");
        }
        File file = tmp.newFile("book.txt");
        Files.write(file.toPath(), lines.toString().getBytes("UTF-8"));
        MappedByteBuffer buffer;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            buffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        }
        FileTextPageLoader loader = new FileTextPageLoader(1080, 1920);
        loader.setCharset("UTF-8");
        loader.setBuffer(buffer, (int) file.length());

        StringBuilder shown = new StringBuilder();
        for (int p = 0; p < 2; p++) {
            QDRichPageItem page = loader.buildSinglePage(true);
            assertFalse(page.getRichLineItems().isEmpty());
            for (QDRichLineItem item : page.getRichLineItems()) {
                shown.append(item.getContent());
            }
        }
        String text = lines.toString().replace("&nbsp;", "").replace("\n", "");
        assertEquals(text.substring(0, shown.length()), shown.toString());
    }
}
