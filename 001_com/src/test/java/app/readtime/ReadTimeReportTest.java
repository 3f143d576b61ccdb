package app.readtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixlefen.readtimestatisticssdk.entity.ReadTimeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.module.extra.ExtraModule;
import app.readtime.dao.ReportDao;

/** Today's reading time of a user, per book and over all books, as the callers ask for it. */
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
}
