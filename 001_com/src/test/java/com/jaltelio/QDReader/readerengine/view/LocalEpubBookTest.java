package com.jaltelio.QDReader.readerengine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.readerengine.view.flip.PageFlipView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.ixlefen.readercore.ReaderSettingsHolder;

import format.epub.view.LineBox;
import format.epub.view.LineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The reader on a local EPUB book (NCX, EPUB 3 nav, or no table of contents by -Dmode; NCX by default): it opens at
 * the first chapter's cover page, and the chapter list comes from the book's table of contents, else its file names;
 * a broken book (no META-INF/container.xml) shows the error page instead, and keeps its file. So in night mode too; a
 * second book opens after the first is closed; two opens of a book at once list each chapter once; a store book whose
 * chapters are cached opens; the first page, drawn, shows each of its lines in the text colour.
 * (Adapted from s7-testB's local text book test.)
 *
 * The reader on a local text book, opened as the main screen opens a file: the book's first page shows
 * its first chapter from the title on, a tap on the page's right side turns to the next page, which
 * goes on where the first one stopped, and a tap in the middle opens the reader menu.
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
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.component.api.BookmarkApi", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        "com.jaltelio.QDReader.component.api.InteractionApi", "com.jaltelio.QDReader.component.api.ReadingStatusApi"})
public class LocalEpubBookTest {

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

    /** A valid book of three chapters (its table of contents NCX, EPUB 3 nav or none by -Dmode) in the app's files. */
    private static File epub(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            java.util.zip.ZipEntry mt = new java.util.zip.ZipEntry("mimetype");
            mt.setMethod(java.util.zip.ZipEntry.STORED);
            byte[] m = "application/epub+zip".getBytes("UTF-8");
            mt.setSize(m.length); java.util.zip.CRC32 crc = new java.util.zip.CRC32(); crc.update(m); mt.setCrc(crc.getValue());
            zip.putNextEntry(mt); zip.write(m); zip.closeEntry();
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
            for (int c = 1; c <= 3; c++) {
                manifest.append("<item id=\"c").append(c).append("\" href=\"c").append(c).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(c).append("\"/>");
                nav.append("<navPoint id=\"n").append(c).append("\" playOrder=\"").append(c).append("\"><navLabel><text>Chapter ").append(c).append("</text></navLabel><content src=\"c").append(c).append(".xhtml\"/></navPoint>");
                StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Chapter " + c + "</title></head><body><h1>Chapter " + c + "</h1>");
                for (int p = 0; p < 30; p++) x.append("<p>Paragraph ").append(p).append(" of chapter ").append(c).append(".</p>");
                x.append("</body></html>");
                put(zip, "OEBPS/c" + c + ".xhtml", x.toString());
            }
            String mode = System.getProperty("mode", "ncx");
            String tocItem = mode.equals("ncx") ? "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" : mode.equals("nav") ? "<item id=\"nav\" href=\"text/nav.xhtml\" properties=\"nav\" media-type=\"application/xhtml+xml\"/>" : "";
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Test Book</dc:title><dc:creator>Tester</dc:creator><dc:identifier id=\"id\">test-1</dc:identifier><dc:language>en</dc:language></metadata><manifest>" + tocItem + manifest + "</manifest><spine" + (mode.equals("ncx") ? " toc=\"ncx\"" : "") + ">" + spine + "</spine></package>");
            put(zip, "OEBPS/text/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body><nav epub:type=\"landmarks\"><ol><li><a href=\"../c2.xhtml\">Land</a></li></ol></nav><nav epub:type=\"toc\"><ol><li><a href=\"../c1.xhtml\">Nav <span>One</span></a><ol><li><a href=\"../c1.xhtml#x\">Sub</a></li></ol></li><li><a href=\"../c3.xhtml\">Nav Three</a></li></ol></nav></body></html>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"test-1\"/></head><docTitle><text>Test Book</text></docTitle><navMap>" + nav + "</navMap></ncx>");
        }
        return file;
    }

    /** A zip without META-INF/container.xml. */
    private static File broken(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "mimetype", "application/epub+zip");
        }
        return file;
    }

    /** Opens the reader on the book file as the main screen does and waits while it shows no page or its loading page. */
    private static ActivityController<QDReaderActivity> open(Application app, File file) throws Exception {
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        ActivityController<QDReaderActivity> controller = Robolectric.buildActivity(QDReaderActivity.class,
                new Intent(app, QDReaderActivity.class).putExtra("BookId", book._Id)).setup();
        for (int k = 0; k < 2 || (k < 40 && (page(controller) == null || page(controller).getPageType() == QDRichPageType.PAGE_TYPE_LOADING)); k++) settle();
        return controller;
    }

    private static QDRichPageItem page(ActivityController<QDReaderActivity> controller) {
        return ((QDSuperEngineView) ReflectionHelpers.getField(controller.get(), "mEngineView")).getCurrentPageItem();
    }

    @Test
    public void localEpubOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        File file = epub(app, "book.epub");
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        Intent open = new Intent(app, QDReaderActivity.class).putExtra("BookId", book._Id);
        ActivityController<QDReaderActivity> controller = Robolectric.buildActivity(QDReaderActivity.class, open).setup();
        QDReaderActivity activity = controller.get();
        settle();
        QDSuperEngineView reader = ReflectionHelpers.getField(activity, "mEngineView");
        // The book is opened on background threads: wait longer on a slow or busy machine.
        for (int k = 0; k < 5 || (k < 40 && reader.getCurrentPageItem() == null); k++) settle();
        QDRichPageItem pg = reader.getCurrentPageItem();
        java.util.Vector<?> chapters = com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2.getInstance(book.QDBookId).getChapters();
        StringBuilder names = new StringBuilder();
        for (Object c : chapters) names.append(((com.jaltelio.QDReader.repository.entity.ChapterItem) c).ChapterName).append('|');
        assertEquals(com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType.PAGE_TYPE_COVER, pg.getPageType());
        // The first page holds the start of the first chapter's text; turning the pages goes on through the chapter into
        // the next one.
        com.ixlefen.readercore.epubengine.kernel.epub.PageLayout firstLayout = ((QDFLRichPageItem) pg).getEpubPage();
        assertTrue(firstLayout.getPageList().size() > 1);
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
        String firstName = pg.getChapterName();
        int lastChar = firstLayout.getLastCharIndex();
        boolean reachedNextChapter = false;
        for (int t = 0; t < 4 && !reachedNextChapter; t++) {
            tap(pages, pages.getWidth() - 20, middle);
            settle();
            QDRichPageItem page = reader.getCurrentPageItem();
            assertEquals(com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType.PAGE_TYPE_CONTENT, page.getPageType());
            com.ixlefen.readercore.epubengine.kernel.epub.PageLayout layout = ((QDFLRichPageItem) page).getEpubPage();
            if (firstName.equals(page.getChapterName())) {
                assertTrue(layout.getFirstCharIndex() > lastChar);
                lastChar = layout.getLastCharIndex();
            } else {
                assertEquals(names.toString().split("\\|")[1], page.getChapterName());
                assertTrue(layout.getPageList().size() > 1);
                reachedNextChapter = true;
            }
        }
        assertTrue(reachedNextChapter);
        String mode = System.getProperty("mode", "ncx");
        String expect = mode.equals("ncx") ? "Chapter 1|Chapter 2|Chapter 3|" : mode.equals("nav") ? "Nav One|c2|Nav Three|" : "c1|c2|c3|";
        assertEquals(expect, names.toString());
        assertEquals(expect.substring(0, expect.indexOf('|')), pg.getChapterName());

        // Closing the reader releases the book, so that a second book never opened before shows its first page; then a
        // broken book shows the error page.
        controller.pause().stop().destroy();
        assertFalse(com.ixlefen.readercore.ChapterLoader.getInstance().isLoaded());
        ActivityController<QDReaderActivity> second = open(app, epub(app, "second.epub"));
        assertEquals(QDRichPageType.PAGE_TYPE_COVER, page(second).getPageType());
        second.pause().stop().destroy();
        assertEquals(QDRichPageType.PAGE_TYPE_ERROR, page(open(app, broken(app, "broken.epub"))).getPageType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void localEpubPageDrawsItsLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        // without storage the reader finishes on resume and shows no page it loads later
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<QDReaderActivity> reader = open(app, epub(app, "drawn.epub"));
        View window = reader.get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // each line of the first page shows pixels of the book's text colour where its words stand
        List<LineBox> lines = ((QDFLRichPageItem) page(reader)).getEpubPage().getPageList();
        assertTrue(lines.size() > 5);
        for (LineBox line : lines) {
            int inked = 0;
            for (LineItem word : line.getItems()) {
                for (int y = (int) word.top; y < word.bottom; y++) {
                    for (int x = (int) word.left; x < word.right; x++) {
                        if (shot.getPixel(x, y) == ReaderSettingsHolder.getInstance().getTextColor()) inked++;
                    }
                }
            }
            assertTrue(inked > 0);
        }
    }

    @Test
    public void nightModeOpensALocalEpubAndKeepsABrokenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(1);
        try {
            ActivityController<QDReaderActivity> valid = open(app, epub(app, "night.epub"));
            assertEquals(QDRichPageType.PAGE_TYPE_COVER, page(valid).getPageType());
            valid.pause().stop().destroy();
            File broken = broken(app, "night-broken.epub");
            assertEquals(QDRichPageType.PAGE_TYPE_ERROR, page(open(app, broken)).getPageType());
            assertTrue(broken.exists());
        } finally {
            com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        }
    }

    @Test
    public void twoOpensAtOnceListEachChapterOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        BookItem book = QDBookManager.getInstance().addLocalBookFile(epub(app, "twice.epub").getAbsolutePath(), 0);
        EpubChapterManager2 manager = EpubChapterManager2.getInstance(book.QDBookId);
        // as the reader opens the book twice (again on its first layout), each open on its own thread
        for (int round = 0; round < 20; round++) {
            Thread other = new Thread(() -> manager.openBook(0, book, null));
            other.start();
            manager.openBook(0, book, null);
            other.join();
            assertEquals(3, manager.getChapters().size());
        }
        manager.release();
    }

    @Test
    public void bookWithCachedChaptersOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jaltelio.QDReader.component.app.theme.QDThemeManager.setNightMode(0);
        BookItem book = new BookItem();
        book.QDBookId = 3301L;
        book.BookName = "Cached book";
        book.Type = "qd";
        assertTrue(QDBookManager.getInstance().addBook(book, true).blockingGet());
        ArrayList<ChapterItem> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ChapterItem chapter = new ChapterItem();
            chapter.ChapterId = 910L + i;
            chapter.ChapterName = "Chapter " + i;
            chapter.ChapterIndex = i;
            chapter.ShowOrder = i;
            chapter.VolumeCode = "1";
            chapters.add(chapter);
        }
        QDChapterManager.getInstance(3301L, true).addTextChapters(chapters, new ArrayList<>(), null);
        // its chapter-end bar is built with the reader: the reader shows the first chapter's page (loading its text)
        ActivityController<QDReaderActivity> reader = Robolectric.buildActivity(QDReaderActivity.class,
                new Intent(app, QDReaderActivity.class).putExtra("QDBookId", 3301L)).setup();
        for (int k = 0; k < 20 && (page(reader) == null || !"Chapter 1".equals(page(reader).getChapterName())); k++) settle();
        assertEquals("Chapter 1", page(reader).getChapterName());
    }

    private static void put(java.util.zip.ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new java.util.zip.ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }
}
