package com.tencent.nywqmsp.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unzipping the SDK's archive: entries land under the target, entries that climb out are skipped, a missing archive fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsInsideTargetOnly() throws Exception {
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"lib/", "lib/x.so", "../evil.txt", ".."}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(("data " + name).getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        File target = new File(tmp.getRoot(), "out/inner");

        assertEquals(0, ZipExtractor.unzip(zip.getPath(), target));
        assertEquals("data lib/x.so", new String(Files.readAllBytes(new File(target, "lib/x.so").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(target.getParentFile(), "evil.txt").exists());

        assertEquals(-1, ZipExtractor.unzip(new File(tmp.getRoot(), "none.zip").getPath(), target));
    }
}
