package com.jaltelio.QDReader.readerengine.entity.umd;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.MmkvStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** A UMD book's chapter titles that come after a 0x0F section and its data block are read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmdFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i));
        }
    }

    @Test
    public void readsTheTitlesAfterA0FBlock() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream umd = new ByteArrayOutputStream();
        umd.write(new byte[]{(byte) 0x89, (byte) 0x9B, (byte) 0x9A, (byte) 0xDE});
        // section 0x0F with a one-byte body, then its data block of four bytes
        umd.write(new byte[]{'#', 0x0F, 0x00, 0x00, 6, 0x01});
        umd.write('$');
        int32(umd, 0x1000);
        int32(umd, 9 + 4);
        umd.write(new byte[]{1, 2, 3, 4});
        // chapter title section, then its block with the one title "A" (UTF-16LE)
        umd.write(new byte[]{'#', (byte) 0x84, 0x00, 0x00, 9});
        int32(umd, 0x2000);
        umd.write('$');
        int32(umd, 0x2000);
        int32(umd, 9 + 3);
        umd.write(new byte[]{2, 'A', 0x00});
        File file = tmp.newFile("book.umd");
        Files.write(file.toPath(), umd.toByteArray());

        UmdFile book = new UmdFile(file.getPath());
        book.initChapters();
        assertEquals(Collections.singletonList("A"), book.chapterNames);
    }
}
