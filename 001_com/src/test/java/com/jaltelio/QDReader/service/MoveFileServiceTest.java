package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The move of the app's files from the old folder to the new one, as the launcher starts it: books
 * move, a file the new folder already has keeps the new copy, caches are dropped, and the move is
 * recorded before the service stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MoveFileServiceTest {

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void oldFolderIsMovedIntoTheNewOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first start empties the new folder in the background: wait for it
        for (int i = 0; i < 250 && PreferenceUtils.getBoolean(app, "FirstInstallFixTTSVersion", true); i++) {
            Thread.sleep(20);
        }
        File oldRoot = new File(StoragePaths.getRootDir());
        File newRoot = new File(AppConfig2.getTargetFolder());
        assertFalse(oldRoot.getAbsolutePath().equals(newRoot.getAbsolutePath()));
        File book = write(new File(oldRoot, "book/100/1.qd"), "chapter one");
        File kept = write(new File(oldRoot, "setting.txt"), "old");
        write(new File(newRoot, "setting.txt"), "new");
        File cache = write(new File(oldRoot, "cache/page.tmp"), "cached");

        MoveFileService service = Robolectric.buildService(MoveFileService.class).create().get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(PreferenceUtils.getBoolean(app, "SettingCopyFiles", false));
        assertEquals("chapter one", new String(Files.readAllBytes(new File(newRoot, "book/100/1.qd").toPath()), StandardCharsets.UTF_8));
        assertFalse(book.exists());
        assertEquals("new", new String(Files.readAllBytes(new File(newRoot, "setting.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(kept.exists());
        assertFalse(cache.exists());
        assertFalse(new File(newRoot, "cache/page.tmp").exists());
    }

    @Test
    public void aFileThatCannotBeMovedIsKeptInTheOldFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 250 && PreferenceUtils.getBoolean(app, "FirstInstallFixTTSVersion", true); i++) {
            Thread.sleep(20);
        }
        // the old folder on the shared storage, as older versions kept it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File oldRoot = new File(StoragePaths.getRootDir());
        File newRoot = new File(AppConfig2.getTargetFolder());
        File book = write(new File(oldRoot, "book/200/1.qd"), "chapter one");
        // a file where the new folder's "book" folder would go, so the book cannot be renamed into it
        write(new File(newRoot, "book"), "");

        MoveFileService service = Robolectric.buildService(MoveFileService.class).create().get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("chapter one", new String(Files.readAllBytes(book.toPath()), StandardCharsets.UTF_8));
    }
}
