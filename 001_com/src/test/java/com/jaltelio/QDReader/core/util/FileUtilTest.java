package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Making a file whose folders are missing: every folder of its path is made, then the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingFoldersAndFileAreMade() {
        File file = new File(tmp.getRoot(), "crash/2024/report.txt");

        FileUtil.createFileOrDir(file, true);
        assertTrue(file.isFile());
    }
}
