/*
 * Detects screenshots taken while the app runs and logs a tracking event that describes the page
 * on top. startObserving records a start time and listens in two ways. MediaStore observers on the
 * internal and external image tables trigger, on the IO pool, a query for the newest row, which
 * must pass a path-keyword and date-taken filter. A FileObserver on DCIM/Screenshots reports each
 * newly created file directly. Both paths end in reportScreenshot, which skips paths already seen
 * and then builds the event from fields of the top visible activity.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.ui.activity.CircleHomePageActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostDetailActivity;
import com.jaltelio.QDReader.ui.activity.NewChapterCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotMonitor {

    /**
     * Resolved once, when the class loads. Screenshots saved anywhere else reach the monitor only
     * through the MediaStore path.
     */
    private static final String SCREENSHOT_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getPath() + "/Screenshots";
    /**
     * Of these columns, only DATA and DATE_TAKEN are read.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * All lowercase, because the path is lowercased before matching.
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
    };

    /**
     * Bound to the main looper, so ContentObserver callbacks arrive on the main thread and are
     * then handed to the IO pool.
     */
    private final Handler handler;
    /**
     * The field keeps the observer reachable; a FileObserver that is garbage-collected stops
     * delivering events.
     */
    FileObserver fileObserver;
    private ContentResolver contentResolver;
    /**
     * Paths already reported. It is locked because the IO pool and the FileObserver thread both
     * add to it, and nothing in this class removes entries.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Written on the main thread in startObserving and read on IO threads in isScreenshotPath. It
     * is 0 until startObserving runs.
     */
    private volatile long startTime;

    public ScreenshotMonitor() {
        AppMethodBeat.i(7416);
        handler = new Handler(Looper.getMainLooper());
        contentResolver =
                ApplicationContext.getInstance().getContentResolver();
        AppMethodBeat.o(7416);
    }

    /**
     * 判断图片路径是不是屏幕截图
     */
    private boolean isScreenshotPath(String path, long takenTime) {
        AppMethodBeat.i(7470);
        // Rejects media taken before monitoring began, such as an old photo indexed after start.
        // DATE_TAKEN and startTime are both milliseconds since the epoch.
        if (path == null || takenTime < startTime) {
            AppMethodBeat.o(7470);
            return false;
        }
        // Makes the match case-insensitive: "/DCIM/Screenshots/Screenshot_1.png" lowercases to a
        // path that contains "screenshot".
        path = path.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        for (String keyWork : SCREENSHOT_KEYWORDS) {
            if (path.contains(keyWork)) {
                AppMethodBeat.o(7470);
                return true;
            }
        }
        AppMethodBeat.o(7470);
        return false;
    }

    /**
     * 异步扫描新截取到的屏幕截图
     */
    private void scanScreenshotAsync(final Uri uri) {
        AppMethodBeat.i(7433);
        // Each change notification submits its own task, so several queries can run at once off
        // the main thread.
        ThreadPools.getIoPool().submit(() -> {
            queryLatestScreenshot(uri);
        });
        AppMethodBeat.o(7433);
    }

    /**
     * 处理
     *
     * @param path 文件路径
     * @param takenTime 拍摄时间
     */
    private void handleScreenshot(String path, long takenTime) {
        AppMethodBeat.i(7443);
        // Reporting errors are printed here, so the pool task still ends normally.
        if (isScreenshotPath(path, takenTime)) {
            try {
                reportScreenshot(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(7443);
    }

    /**
     * 查询最近更新的屏幕截图
     */
    private void queryLatestScreenshot(Uri uri) {
        AppMethodBeat.i(7575);
        Cursor cursor = null;
        try {
            // Sorted by _ID descending, so the first row is the most recently inserted image. Only
            // that row is checked, so images inserted before it in a quick burst are not looked
            // at.
            cursor = contentResolver.query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns._ID + " desc");

            // These early returns still pass through finally, which closes the cursor and ends the
            // trace.
            if (cursor == null) {
                return;
            }

            if (!cursor.moveToFirst()) {
                return;
            }

            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            int dateTakenColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            String path = cursor.getString(dataColumnIndex);
            long takenTime = cursor.getLong(dateTakenColumnIndex);
            // The keyword and time filter runs inside handleScreenshot, before anything is
            // reported.
            handleScreenshot(path, takenTime);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            AppMethodBeat.o(7575);
        }
    }

    /**
     * Runs on IO pool threads and on the FileObserver thread. Paths arriving from the file
     * observer have not been through the keyword or time filter.
     */
    private void reportScreenshot(String path) throws Exception {
        AppMethodBeat.i(7540);
        // Checks and adds inside one lock, so the same path string reported by both sources at
        // once is logged only once.
        synchronized (imagePaths) {
            if (imagePaths.contains(path)) {
                AppMethodBeat.o(7540);
                return;
            }

            imagePaths.add(path);
        }

        // Uses the activity on top when the report runs, not when the capture happened. If no
        // activity is visible, nothing is logged, but the path stays recorded.
        Activity activity = QDActivityManager.getInstance().getTopVisibleActivity();
        if (activity != null) {
            if (activity instanceof QDReaderActivity) {
                QDReaderActivity qdReaderActivity = ((QDReaderActivity) activity);
                long bookId = qdReaderActivity.getPositionBookid();
                int isInMutiWindow = qdReaderActivity.getIsInMultiWindowMode();
                long pageId = 0;
                long chapterId = 0;
                // Page and chapter stay 0 without an engine view. pageId is filled only on a
                // middle page that has a page model.
                if (qdReaderActivity.mEngineView != null) {
                    boolean isMidPage = qdReaderActivity.mEngineView.isMiddlePage();
                    chapterId = qdReaderActivity.mEngineView.getCurrentChapterId();
                    if (isMidPage
                            && qdReaderActivity.mEngineView.getCurrentPageItem() != null
                            && qdReaderActivity.mEngineView.getCurrentPageItem().getMidPageModel() != null) {
                        pageId = qdReaderActivity.mEngineView.getCurrentPageItem().getMidPageModel().getPageId();
                    }
                }
                // Reader event: pdt "1" with the book id, spdt "43" with the page id, the chapter
                // id, and the multi-window state in ex2.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(qdReaderActivity.getTag())
                        .setPdt("1")
                        .setPdid("" + bookId)
                        .setSpdt("43")
                        .setSpdid("" + pageId)
                        .setChapid("" + chapterId)
                        .setCol("screen_shot")
                        .setEx2(String.valueOf(isInMutiWindow))
                        .buildCol());
            } else if (activity instanceof QDBookDetailActivity) {
                QDBookDetailActivity qdBookDetailActivity = ((QDBookDetailActivity) activity);
                long bookId = qdBookDetailActivity.getPositionBookid();
                int isInMutiWindow = qdBookDetailActivity.getIsInMultiWindowMode();
                // Book detail event: pdt "1" with the book id, and the multi-window state in ex2.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(qdBookDetailActivity.getTag())
                        .setPdt("1")
                        .setPdid("" + bookId)
                        .setCol("screen_shot")
                        .setEx2(String.valueOf(isInMutiWindow))
                        .buildCol());
            } else if (activity instanceof CirclePostDetailActivity) {
                CirclePostDetailActivity circlePostDetailActivity = ((CirclePostDetailActivity) activity);
                long postId = circlePostDetailActivity.getPostId();
                long circleId = circlePostDetailActivity.getCircleId();
                int postType = circlePostDetailActivity.getPostType();
                // Circle post event: pdt "25" with the post id, spdt "24" with the circle id, and
                // the post type in ex1.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(circlePostDetailActivity.getTag())
                        .setPdt("25")
                        .setPdid("" + postId)
                        .setSpdt("24")
                        .setSpdid("" + circleId)
                        .setCol("screen_shot")
                        .setEx1(String.valueOf(postType))
                        .buildCol());
            } else if (activity instanceof CircleHomePageActivity) {
                CircleHomePageActivity circleHomePageActivity = ((CircleHomePageActivity) activity);
                long circleId = circleHomePageActivity.getCircleId();
                // Circle home event: pdt "24" with the circle id.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(circleHomePageActivity.getTag())
                        .setPdt("24")
                        .setPdid("" + circleId)
                        .setCol("screen_shot")
                        .buildCol());
            } else if (activity instanceof NewChapterCommentActivity) {
                NewChapterCommentActivity newChapterCommentActivity = ((NewChapterCommentActivity) activity);
                long bookId = newChapterCommentActivity.getMBookID();
                long chapterId = newChapterCommentActivity.getMChapterID();
                // Chapter comment event: pdt "1" with the book id, plus the chapter id.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(newChapterCommentActivity.getTag())
                        .setPdt("1")
                        .setPdid("" + bookId)
                        .setChapid("" + chapterId)
                        .setCol("screen_shot")
                        .buildCol());
            } else if (activity instanceof NewParagraphCommentListActivity) {
                NewParagraphCommentListActivity newParagraphCommentListActivity = ((NewParagraphCommentListActivity) activity);
                long bookId = newParagraphCommentListActivity.getBookID();
                long chapterId = newParagraphCommentListActivity.getChapterID();
                long paragraphId = newParagraphCommentListActivity.getParagraphID();
                // Paragraph comment event: the book id under pdt "1", and the paragraph id in did
                // under dt "28".
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(newParagraphCommentListActivity.getTag())
                        .setPdt("1")
                        .setPdid("" + bookId)
                        .setDt("28")
                        .setDid("" + paragraphId)
                        .setChapid("" + chapterId)
                        .setCol("screen_shot")
                        .buildCol());
            } else if (activity instanceof QDBrowserActivity) {
                QDBrowserActivity qdBrowserActivity = ((QDBrowserActivity) activity);
                // Browser pages are first sent the "_screen_shot_event" command, then logged with
                // pdt "5" and the page URL as pdid.
                qdBrowserActivity.performCommand(null, "_screen_shot_event", null, null);
                String url = qdBrowserActivity.getUrl();
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(qdBrowserActivity.getTag())
                        .setPdt("5")
                        .setPdid(url)
                        .setCol("screen_shot")
                        .buildCol());
            } else if (activity instanceof TabBrowserActivity) {
                TabBrowserActivity tabBrowserActivity = ((TabBrowserActivity) activity);
                tabBrowserActivity.performCommand(null, "_screen_shot_event", null, null);
                String url = tabBrowserActivity.getUrl();
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(tabBrowserActivity.getTag())
                        .setPdt("5")
                        .setPdid(url)
                        .setCol("screen_shot")
                        .buildCol());
            } else {
                // Any other activity is logged with only its simple class name.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(activity.getClass().getSimpleName())
                        .setCol("screen_shot")
                        .buildCol());
            }
        }
        AppMethodBeat.o(7540);
    }

    /**
     * 开始监听
     */
    public void startObserving() {
        AppMethodBeat.i(7431);
        // Set before registering, so images taken from this moment on pass the time filter.
        startTime = System.currentTimeMillis();
        final ContentObserver internalObserver = new MediaStoreObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                handler);
        final ContentObserver externalObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                handler);

        // Both tables are observed with notifyForDescendants false, each with its own observer
        // holding its URI.
        contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);

        // Watches only CREATE events. Calling startObserving again replaces this field with a new
        // observer.
        fileObserver = new ScreenshotFileObserver(SCREENSHOT_DIR, FileObserver.CREATE);
        // 设置监听
        fileObserver.startWatching();
        AppMethodBeat.o(7431);
    }

    private class MediaStoreObserver extends ContentObserver {

        private Uri uri;

        MediaStoreObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            AppMethodBeat.i(7518);
            super.onChange(selfChange);
            // Scans the table this observer was registered for; selfChange plays no part.
            scanScreenshotAsync(uri);
            AppMethodBeat.o(7518);
        }
    }

    private class ScreenshotFileObserver extends FileObserver {
        private String path;

        ScreenshotFileObserver(String pathParams, int mask) {
            super(pathParams, mask);
            path = pathParams;
        }

        @Override
        public void onEvent(int event, String pathParams) {
            AppMethodBeat.i(7389);
            // The event gives a name relative to the watched directory, so it is joined to it,
            // e.g. ".../DCIM/Screenshots" + "/" + "Screenshot_1.png".
            String realPath = path + "/" + pathParams;
            try {
                // Reported directly without isScreenshotPath, so any file created in the directory
                // counts, whatever its name.
                reportScreenshot(realPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(7389);
        }
    }
}
