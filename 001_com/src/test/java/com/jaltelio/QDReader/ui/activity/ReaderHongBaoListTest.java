package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The red-packet list the reader shows when it is told about red packets, closed by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderHongBaoListTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    @Config(application = QDApplication.class, shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
            "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
            "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
            "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
            "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
            "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
            "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
            "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
            "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.component.api.BookmarkApi", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
    public void closingTheRedPacketListClosesItAndKeepsTheReader() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "book.txt");
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < 80; p++) {
            text.append("　　Paragraph ").append(p).append(".\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        ActivityController<QDReaderActivity> reader = Robolectric.buildActivity(QDReaderActivity.class,
                new Intent(app, QDReaderActivity.class).putExtra("BookId", book._Id)).setup();
        settle();

        // the reader is told about one red packet, as the bus delivers it
        ArrayList<HongBaoItem> list = new ArrayList<>();
        list.add(new HongBaoItem());
        BusHolder.getBus().post(new TimedParam(120, new Object[]{list, 0, 0}));
        settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull("no red-packet list shown", shown);
        assertTrue(shown.isShowing());
        View close = shown.getWindow().getDecorView().findViewById(R.id.btnHongbaoClose);
        assertNotNull("no close button in the shown dialog", close);

        // the user taps its close button
        assertTrue(close.performClick());
        settle();

        assertFalse("the red-packet list is still showing", shown.isShowing());
        assertFalse("the reader is finishing", reader.get().isFinishing());
        reader.pause().stop().destroy();
    }
}
