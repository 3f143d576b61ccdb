package com.jaltelio.QDReader.component.bll.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.repository.entity.BookItem;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A book the server sends for the shelf, stored and read back: its kind, its author under either
 * key, and the latest chapter of the free and VIP ones, whichever was updated last. A local file
 * whose name has no extension is added under that name.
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
public class QDBookManagerTest {

    private static BookItem stored(String json) throws Exception {
        JSONObject book = new JSONObject(json);
        assertTrue(QDBookManager.getInstance().addBookFromJson(book, false).blockingGet());
        return QDBookManager.getInstance().getBookByQdId(book.getLong("BookId"));
    }

    @Test
    public void serverBookIsStoredWithItsKindAuthorAndLatestChapter() throws Exception {
        BookItem text = stored("{\"BookId\":1001,\"BookName\":\"Text book\",\"BookType\":1,\"Author\":\"Ann\","
                + "\"LastUpdateChapterID\":11,\"LastUpdateChapterName\":\"Free 11\",\"LastChapterUpdateTime\":2000,"
                + "\"LastVipUpdateChapterId\":12,\"LastVipUpdateChapterName\":\"Vip 12\",\"LastVipChapterUpdateTime\":1000}");
        assertEquals("Text book", text.BookName);
        assertEquals("qd", text.Type);
        assertEquals("Ann", text.Author);
        assertEquals(11L, text.LastChapterId);
        assertEquals("Free 11", text.LastChapterName);

        BookItem audio = stored("{\"BookId\":1002,\"BookName\":\"Audio book\",\"BookType\":2,\"AuthorName\":\"Bo\","
                + "\"LastUpdateChapterID\":21,\"LastChapterUpdateTime\":1000,"
                + "\"LastVipUpdateChapterId\":22,\"LastVipUpdateChapterName\":\"Vip 22\",\"LastVipChapterUpdateTime\":1000}");
        assertEquals("audio", audio.Type);
        assertEquals("Bo", audio.Author);
        assertEquals(22L, audio.LastChapterId);
        assertEquals("Vip 22", audio.LastChapterName);
    }

    @Test
    public void localFileWithoutAnExtensionIsAddedUnderItsName() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("　　Paragraph one.\n".getBytes("UTF-8"));
        }
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        assertEquals("notes", book.BookName);
        assertEquals("txt", book.Type);
    }
}
