package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.adapter.BrowserHistoryAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The screens that the bookshelf opens, each from the intent that the shelf builds, on the
 * manifest's QDApplication: the reading history, the local books with the file browser they import
 * from, and the shelf group editor.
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
public class BookShelfScreensTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A failed request of a screen can post its toast late: let it land in this case, not the next. */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyShowsTheBooksViewedAndClearsThem() {
        BookItem book = new BookItem();
        book.QDBookId = 1001L;
        book.BookName = "History book";
        book.Author = "Writer";
        BrowserHistoryDao.add(book, "qd");

        Intent fromShelf = new Intent(RuntimeEnvironment.getApplication(), BrowserHistoryActivity.class);
        BrowserHistoryActivity history = Robolectric.buildActivity(BrowserHistoryActivity.class, fromShelf).setup().get();
        QDSuperRefreshLayout list = history.findViewById(R.id.browser_history_booklist);
        BrowserHistoryAdapter rows = (BrowserHistoryAdapter) list.getAdapter();
        assertEquals("History book", rows.getItem(0).getBookItem().BookName);
        assertEquals(View.VISIBLE, history.findViewById(R.id.mMoreTextView).getVisibility());

        history.findViewById(R.id.mMoreTextView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.btnRight).performClick();
        assertTrue(BrowserHistoryDao.getAll().isEmpty());
        assertEquals(BookShelfItem.BookViewType.EMPTY, rows.getItem(0).getViewType());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void historyLeavesOutABookViewedOverThirtyDaysAgo() {
        BookItem recent = new BookItem();
        recent.QDBookId = 1002L;
        recent.BookName = "Recent book";
        BrowserHistoryDao.add(recent, "qd");
        BookItem old = new BookItem();
        old.QDBookId = 1003L;
        old.BookName = "Old book";
        BrowserHistoryDao.add(old, "qd");
        ContentValues lastMonth = new ContentValues();
        lastMonth.put("LastReadTime", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        QDReaderDatabase.getInstance().update("browser_history_book", lastMonth, "QDBookId = ?", new String[] {"1003"});

        Intent fromShelf = new Intent(RuntimeEnvironment.getApplication(), BrowserHistoryActivity.class);
        BrowserHistoryActivity history = Robolectric.buildActivity(BrowserHistoryActivity.class, fromShelf).setup().get();
        BrowserHistoryAdapter rows = (BrowserHistoryAdapter) ((QDSuperRefreshLayout) history.findViewById(R.id.browser_history_booklist)).getAdapter();
        assertEquals(1, rows.getContentViewCount());
        assertEquals("Recent book", rows.getItem(0).getBookItem().BookName);
    }

    @Test
    public void shelfBookOpenedByItsQdIdComesUpInTheReader() {
        BookItem book = new BookItem();
        book.QDBookId = 3301L;
        book.BookName = "Shelf book";
        book.Type = "qd";
        assertTrue(QDBookManager.getInstance().addBook(book, true).blockingGet());
        int id = QDBookManager.getInstance().getBookByQdId(3301L)._Id;

        // as QidianPlugin.OpenBook builds it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class);
        open.putExtra("OpenQDBookId", 3301L);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, open).setup().get();
        Intent reader = shadowOf(main).getNextStartedActivity();
        while (reader != null && (reader.getComponent() == null
                || !QDReaderActivity.class.getName().equals(reader.getComponent().getClassName()))) {
            reader = shadowOf(main).getNextStartedActivity();
        }
        assertTrue("the reader is opened", reader != null);
        assertEquals(id, reader.getIntExtra("BookId", -1));
    }

    @Test
    public void localBooksImportATextFileFromTheFileBrowser() throws Exception {
        File story = new File(Environment.getExternalStorageDirectory(), "story.txt");
        story.getParentFile().mkdirs();
        Files.write(story.toPath(), "Chapter 1\nIt was a dark night.\n".getBytes("UTF-8"));

        MainGroupActivity shelf = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        QDLocalBookManageActivity.start(shelf);
        ShadowActivity.IntentForResult manage = shadowOf(shelf).getNextStartedActivityForResult();
        assertEquals(1040, manage.requestCode);
        QDLocalBookManageActivity local = Robolectric.buildActivity(QDLocalBookManageActivity.class, manage.intent).setup().get();
        local.findViewById(R.id.mMoreTextView).performClick();
        Intent browse = shadowOf(local).getNextStartedActivityForResult().intent;
        assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileBrowserActivity files = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
        RecyclerView list = files.findViewById(R.id.localfilelist);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // row 0 goes up a folder; the text file follows it
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> QDBookManager.getInstance().getNonQdBooks().stream().anyMatch(b -> story.getAbsolutePath().equals(b.FilePath)));
        assertTrue(QDBookManager.getInstance().getNonQdBooks().stream().anyMatch(b -> story.getAbsolutePath().equals(b.FilePath)));

        // back from the browser, the local books list it (the cloud list finds no server)
        shadowOf(local).receiveResult(browse, Activity.RESULT_CANCELED, null);
        QDSuperRefreshLayout books = local.findViewById(R.id.qdRefreshRecycleView);
        idleUntil(() -> books.getAdapter().getContentViewCount() == 1);
        assertEquals(1, books.getAdapter().getContentViewCount());
    }

    @Test
    public void groupEditorCreatesTheGroupAndReturnsIt() throws Exception {
        Intent fromMoveDialog = new Intent(RuntimeEnvironment.getApplication(), BookShelfCategoryEditActivity.class);
        BookShelfCategoryEditActivity editor = Robolectric.buildActivity(BookShelfCategoryEditActivity.class, fromMoveDialog).setup().get();
        assertFalse(editor.findViewById(R.id.tvMore).isEnabled());
        ((EditText) editor.findViewById(R.id.etText)).setText("Scifi2");
        editor.findViewById(R.id.tvMore).performClick();
        idleUntil(editor::isFinishing);

        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Scifi2", shadow.getResultIntent().getStringExtra("categoryName"));
        int id = shadow.getResultIntent().getIntExtra("categoryId", 0);
        assertTrue(id > 0);
        assertEquals(id, CategoryManager.getInstance().getCategoryByName("Scifi2").Id);

        // the same name again is refused and the editor stays open
        BookShelfCategoryEditActivity again = Robolectric.buildActivity(BookShelfCategoryEditActivity.class, fromMoveDialog).setup().get();
        ((EditText) again.findViewById(R.id.etText)).setText("Scifi2");
        again.findViewById(R.id.tvMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
    }
}
