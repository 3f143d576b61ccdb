package com.jaltelio.QDReader.readerengine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;

import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.flip.PageFlipView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.ui.activity.QDLocalDirectoryActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The reader on a local text book, opened as the main screen opens a file: the book's first page shows
 * its first chapter from the title on, a tap on the page's right side turns to the next page, which
 * goes on where the first one stopped, a bookmark added there from the menu is jumped to from the
 * chapter list's bookmark tab, a tap in the middle opens the reader menu, its night button puts the
 * night theme on, a larger font from the settings lays the page out again from the same place, and
 * closing the reader keeps the time the book was last read (the shelf's order).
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
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.component.api.BookmarkApi", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDSuperEngineViewTest {

    private static List<String> lines(QDSuperEngineView reader) {
        List<String> lines = new ArrayList<>();
        for (QDRichLineItem line : reader.getCurrentPageItem().getRichLineItems()) {
            lines.add(line.getContent().strip());
        }
        return lines;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void tap(View view, int x, int y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void localBookOpensTurnsItsPageShowsTheMenuAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // day mode, as for a new user (the night-mode setting is cached in a static that outlives other test classes)
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        File file = new File(app.getFilesDir(), "book.txt");
        StringBuilder text = new StringBuilder();
        for (int chapter = 1; chapter <= 3; chapter++) {
            text.append("第").append(chapter).append("章 Chapter ").append(chapter).append('\n');
            for (int p = 0; p < 40; p++) {
                text.append("　　Paragraph ").append(p).append(" of chapter ").append(chapter).append(".\n");
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        Intent open = new Intent(app, QDReaderActivity.class).putExtra("BookId", book._Id);
        ActivityController<QDReaderActivity> controller = Robolectric.buildActivity(QDReaderActivity.class, open).setup();
        QDReaderActivity activity = controller.get();
        settle();

        QDSuperEngineView reader = ReflectionHelpers.getField(activity, "mEngineView");
        List<String> first = lines(reader);
        assertEquals("第1章 Chapter 1", first.get(0));
        assertEquals("Paragraph 0 of chapter 1.", first.get(1));
        String last = first.get(first.size() - 1);
        assertTrue(last, last.startsWith("Paragraph "));

        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(reader);
        View pages = null;
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof PageFlipView) {
                pages = view;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        int middle = app.getResources().getDisplayMetrics().heightPixels / 2;
        tap(pages, pages.getWidth() - 20, middle);
        int next = Integer.parseInt(last.split(" ")[1]) + 1;
        assertEquals("Paragraph " + next + " of chapter 1.", lines(reader).get(0));

        // a bookmark from the menu's more list, then back to the first page; the chapter list's bookmark tab jumps to it
        QDReaderMenuView menu = ReflectionHelpers.getField(reader, "mReaderMenuView");
        tap(pages, pages.getWidth() / 2, middle);
        menu.findViewById(ViewIds.ivMore).performClick();
        QDUIPopupWindow more = ReflectionHelpers.getField(menu, "popupWindow");
        List<PopupItem> items = ReflectionHelpers.getField(menu, "menuItems");
        QDUIPopupWindow.OnItemClickListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(more, "builder"), "itemClickListener");
        for (int i = 0; i < items.size(); i++) {
            if ("TAG_BOOKMARK".equals(items.get(i).getTag())) {
                pick.onItemClick(more, items.get(i), i);
            }
        }
        settle();
        tap(pages, 20, middle);
        assertEquals(first.get(0), lines(reader).get(0));
        tap(pages, pages.getWidth() / 2, middle);
        menu.findViewById(ViewIds.layoutCatalogue).performClick();
        settle();
        ShadowActivity.IntentForResult directory = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        QDLocalDirectoryActivity marks = Robolectric.buildActivity(QDLocalDirectoryActivity.class, directory.intent).setup().get();
        ((ViewPager) marks.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        ((ListView) marks.findViewById(R.id.lstMark)).performItemClick(null, 0, 0);
        Shadows.shadowOf(activity).receiveResult(directory.intent, Shadows.shadowOf(marks).getResultCode(), Shadows.shadowOf(marks).getResultIntent());
        settle();
        assertEquals("Paragraph " + next + " of chapter 1.", lines(reader).get(0));

        assertFalse(menu.isTopBarVisible());
        tap(pages, pages.getWidth() / 2, middle);
        assertTrue(menu.isTopBarVisible());

        // night mode from the menu: the night theme's dark background and light text
        menu.findViewById(ViewIds.layoutNight).performClick();
        settle();
        assertEquals(Color.parseColor("#1A1A1A"), QDReaderThemeManager.getInstance().getBackgroundColor());
        assertEquals(Color.parseColor("#8C8C8C"), QDReaderThemeManager.getInstance().getFontColor());

        // the largest font the settings dialog sends: the page is laid out again where it was, with fewer lines
        List<String> before = lines(reader);
        IntParam font = new IntParam(214);
        font.setArgs(new Object[]{DensityUtil.dpToPx(40)});
        BusHolder.getBus().post(font);
        settle();
        List<String> larger = lines(reader);
        assertEquals(before.get(0), larger.get(0));
        assertTrue(larger.size() + " lines", larger.size() < before.size());

        long closing = System.currentTimeMillis();
        controller.pause().stop().destroy();
        settle();
        assertTrue(QDBookManager.getInstance().getBookById(book._Id).LastReadTime >= closing);
    }
}
