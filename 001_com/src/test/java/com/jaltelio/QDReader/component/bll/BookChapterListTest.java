package com.jaltelio.QDReader.component.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The chapter list of a book's directory, with the server out of reach: the chapters kept on the
 * device are listed.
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
public class BookChapterListTest {

    @Test
    public void offlineTheChaptersOnTheDeviceAreListed() throws Exception {
        BookItem book = new BookItem();
        book.QDBookId = 3401L;
        book.BookName = "Offline book";
        book.Type = "qd";
        assertTrue(QDBookManager.getInstance().addBook(book, true).blockingGet());
        ArrayList<ChapterItem> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ChapterItem chapter = new ChapterItem();
            chapter.ChapterId = 940L + i;
            chapter.ChapterName = "Chapter " + i;
            chapter.ChapterIndex = i;
            chapter.ShowOrder = i;
            chapter.VolumeCode = "1";
            chapters.add(chapter);
        }
        QDChapterManager.getInstance(3401L, true).addTextChapters(chapters, new ArrayList<>(), null);

        // The flow is collected off the main thread, as the directory collects it, while the main
        // looper keeps running.
        CompletableFuture<List<ChapterItem>> listed = CompletableFuture.supplyAsync(() -> {
            try {
                Flow<List<ChapterItem>> flow = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> BookChapterList.combineChapterListFlow(3401L, (Continuation) continuation));
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> FlowKt.first(flow, (Continuation) continuation));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        for (int i = 0; i < 200 && !listed.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<ChapterItem> list = listed.get(1, TimeUnit.SECONDS);
        assertEquals(3, list.size());
        assertEquals("Chapter 1", list.get(0).ChapterName);
    }
}
