package app.readtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.ixlefen.readtimestatisticssdk.entity.ReadTimeEntity;
import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.module.extra.ExtraModule;
import app.readtime.dao.ReportDao;

/**
 * Today's reading time of a user, per book and over all books, as the callers ask for it, and the
 * time read in the reader counted in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadTimeReportTest {

    private static void record(ReportDao dao, long userId, long bookId, String day, long readTime) {
        ReadTimeEntity entity = new ReadTimeEntity();
        entity.UserID = userId;
        entity.QDBookID = bookId;
        entity.DateStart = day;
        entity.StartTime = System.currentTimeMillis();
        entity.Endtime = entity.StartTime + readTime;
        entity.ReadTime = readTime;
        assertTrue(dao.insert(entity));
    }

    @Test
    public void sumsTodaysReadTimeOfTheUser() {
        ExtraModule.init(RuntimeEnvironment.getApplication());
        ReportDao dao = new ReportDao();
        String today = "20261216";
        record(dao, 7L, 100L, today, 60000L);
        record(dao, 7L, 100L, today, 30000L);
        record(dao, 7L, 200L, today, 5000L);
        record(dao, 7L, 100L, "20261215", 400000L);
        record(dao, 8L, 100L, today, 900000L);

        assertEquals(90000L, ReadTimeReport.sumReadTimeRange(7L, 100L, today));
        assertEquals(5000L, ReadTimeReport.sumReadTimeRange(7L, 200L, today));
        assertEquals(95000L, ReadTimeReport.sumReadTimeAll(7L, today));
        assertEquals(0L, ReadTimeReport.sumReadTimeAll(9L, today));
    }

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
    public void countsTheTimeReadInTheReader() throws Exception {
        // a phone with its storage mounted, which the reader checks on resume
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
        // the reader shows the book's first page and counts from there; the time read until it is
        // closed is counted
        String today = DateUtil.formatCompactDate(System.currentTimeMillis());
        long opened = System.currentTimeMillis();
        ActivityController<QDReaderActivity> reader = Robolectric.buildActivity(QDReaderActivity.class,
                new Intent(app, QDReaderActivity.class).putExtra("BookId", book._Id)).setup();
        settle();
        long reading = System.currentTimeMillis();
        settle();
        long stopped = System.currentTimeMillis();
        reader.pause().stop().destroy();
        long closed = System.currentTimeMillis();

        long userId = QDUserManager.getInstance().getUserId();
        long read = ReadTimeReport.sumReadTimeRange(userId, book.QDBookId, today);
        assertTrue(read + " ms", read >= stopped - reading && read <= closed - opened);
        assertEquals(read, ReadTimeReport.sumReadTimeAll(userId, today));
    }
}
