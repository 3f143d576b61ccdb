package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The local book's chapter list, opened with the intent the reader builds for it, on the manifest's
 * QDApplication: it lists the chapter names it is given and hands the picked chapter back to the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class LocalDirectoryScreenTest {

    @Test
    public void chapterListHandsThePickedChapterBackToTheReader() throws Exception {
        BookItem book = new BookItem();
        book.BookName = "Local epub";
        book.Type = "epub";
        book.FilePath = RuntimeEnvironment.getApplication().getFilesDir() + "/local.epub";
        assertTrue(QDBookManager.getInstance().addBook(book, true).blockingGet());
        int id = 0;
        for (BookItem stored : QDBookManager.getInstance().getNonQdBooks()) {
            if ("Local epub".equals(stored.BookName)) id = stored._Id;
        }
        assertTrue(id > 0);

        // as QDReaderActivity.goToLocalDirectory builds it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QDLocalDirectoryActivity.class);
        open.putExtra("ChapterIndex", 0);
        open.putExtra("BookId", id);
        open.putStringArrayListExtra("DirectoryList", new ArrayList<>(Arrays.asList("Opening", "Middle", "End")));
        open.putExtra("GoToBookmark", false);
        open.putExtra("IsLandScape", false);
        open.putExtra("fromReaderActivity", true);
        QDLocalDirectoryActivity directory = Robolectric.buildActivity(QDLocalDirectoryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = ((QDSuperRefreshLayout) directory.findViewById(R.id.listDirectory)).getQDRecycleView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View middle = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.txvChapterName);
            if (name != null && "Middle".contentEquals(name.getText())) middle = rows.getChildAt(i);
        }
        middle.performClick();

        assertTrue(directory.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(directory).getResultCode());
        Intent result = shadowOf(directory).getResultIntent();
        assertEquals("GoToChapter", result.getStringExtra("type"));
        assertEquals(1L, result.getLongExtra("position", -1));
    }
}
