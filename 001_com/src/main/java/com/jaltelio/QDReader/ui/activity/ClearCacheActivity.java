/*
 * Shows how much disk space each kind of stored data takes (audio, the image and cache folders,
 * comic cache, games, the GDTHelper video cache, book and epub folders, and database files) and
 * clears one kind when the user taps its row and confirms. onCreate gets the comic manager when a
 * comic config exists, then findViews hooks every row to onClick and works out every size on the
 * main thread before the screen shows. onClick opens a confirm dialog whose positive action calls
 * the matching clear method. Each clear method hands the deletion to the IO pool or an Rx call,
 * then at once shows a toast and sets its label to "0 B" without waiting for the deletion to end.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorFileUtil;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.CacheManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.HashMap;

/**
 * 清理缓存
 */
public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comic config from ComicConfigManager; it can be null, and then no comic manager is fetched.
     */
    private ComicPlugin comicPlugin;
    /**
     * Stays null when there is no comic config, so clearComicCache has to check it before use.
     */
    private DalsaTorManager comicManager;
    /**
     * One tappable row per category; findViews binds each row to onClick.
     */
    private RelativeLayout clearAudioLayout, clearOtherLayout, clearComicLayout, clearGameLayout, clearAdLayout, clearDBLayout, clearBookLayout;
    /**
     * Size labels paired with the rows above; each one is set once in findViews and set to "0 B"
     * by its clear method.
     */
    private TextView tvClearAudio, tvClearOther, tvClearComic, tvClearGame, tvClearAd, tvClearDB, tvClearBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20756);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_clear_cache);
        // When the config is missing, comicManager keeps its default null and clearing comics only
        // deletes the cache folder.
        comicPlugin = ComicConfigManager.getInstance().getConfig();
        if (comicPlugin != null) {
            comicManager = (DalsaTorManager) comicPlugin.getManager(1);
        }
        setTitle(getString(R.string.bwb));
        // Must run after setContentView, because it looks up views in the inflated layout.
        findViews();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20756);
    }

    private void findViews() {
        AppMethodBeat.i(20813);
        clearAudioLayout = findViewById(R.id.rl_clear_audio);
        clearOtherLayout = findViewById(R.id.rl_clear_other);
        clearComicLayout = findViewById(R.id.rl_clear_comic);
        clearGameLayout = findViewById(R.id.rl_clear_game);
        clearAdLayout = findViewById(R.id.rl_clear_ad);
        clearDBLayout = findViewById(R.id.rl_clear_db);
        clearBookLayout = findViewById(R.id.rl_clear_book);

        tvClearAudio = findViewById(R.id.tv_clear_audio);
        tvClearOther = findViewById(R.id.tv_clear_other);
        tvClearComic = findViewById(R.id.tv_clear_comic);
        tvClearGame = findViewById(R.id.tv_clear_game);
        tvClearAd = findViewById(R.id.tv_clear_ad);
        tvClearDB = findViewById(R.id.tv_clear_db);
        tvClearBook = findViewById(R.id.tv_clear_book);

        clearAudioLayout.setOnClickListener(this);
        clearOtherLayout.setOnClickListener(this);
        clearComicLayout.setOnClickListener(this);
        clearGameLayout.setOnClickListener(this);
        clearAdLayout.setOnClickListener(this);
        clearDBLayout.setOnClickListener(this);
        clearBookLayout.setOnClickListener(this);

        // Sizes are measured on the calling main thread, so very large folders make the screen
        // slower to open.
        long size = FileUtils2.getFolderSize(new File(StoragePaths2.getAudioPath()));
        tvClearAudio.setText(FormatUtil.formatSize(size));

        // The "other" total adds the image folder and the cache folder, the same two folders that
        // clearOtherCache deletes.
        size = FileUtils2.getFolderSize(new File(StoragePaths2.getImagePath()))
                + FileUtils2.getFolderSize(new File(StoragePaths2.getCachePath()));
        tvClearOther.setText(FormatUtil.formatSize(size));

        size = FileUtils2.getFolderSize(new File(DalsaTorFileUtil.getCachePath()));
        tvClearComic.setText(FormatUtil.formatSize(size));

        size = FileUtils2.getFolderSize(new File(StoragePaths2.getGamesPath()));
        tvClearGame.setText(FormatUtil.formatSize(size));

        size = GDTHelper.getVideoCacheSize();
        tvClearAd.setText(FormatUtil.formatSize(size));


        // Book total adds the book and epub folders, the same pair that clearBookCache removes.
        long totalSize = FileUtils2.getFolderSize(new File(StoragePaths2.getBookPath()));
        totalSize += FileUtils2.getFolderSize(new File(StoragePaths2.getEpubPath()));
        tvClearBook.setText(FormatUtil.formatSize(totalSize));

        // Covers only the main "QDReader" database file; the per-book files are added below.
        long dbSize = FileUtils2.getFileLength(ApplicationContext.getInstance().getDatabasePath("QDReader").getAbsolutePath());
        long dbDirSize = 0;
        // Looks only one level down: each direct child of the book folder is listed, and only its
        // own children are matched, not deeper files. listFiles returns null for a non-directory
        // or on an I/O error, so both results are null-checked.
        File dbDir = new File(StoragePaths2.getBookPath());
        File[] files = dbDir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                File[] fs = f.listFiles((file, name) -> {
                    AppMethodBeat.i(21009);
                    // Example: a child folder that holds a.qd (4096 bytes), a.qd-journal (512) and
                    // a.txt adds 4608 to dbDirSize, because a.txt matches neither suffix.
                    boolean isDatabaseFile = name.endsWith(".qd") || name.endsWith(".qd-journal");
                    AppMethodBeat.o(21009);
                    return isDatabaseFile;
                });
                if (fs != null && fs.length > 0) {
                    for (File subFile : fs) {
                        dbDirSize += FileUtils2.getFileLength(subFile.getAbsolutePath());
                    }
                }
            }
        }
        // The label shows the main database plus all matched per-book files, the same set
        // clearDatabase deletes.
        tvClearDB.setText(FormatUtil.formatSize(dbSize + dbDirSize));
        AppMethodBeat.o(20813);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20857);
        // Every row opens the same two-listener dialog; the first listener runs the clear and the
        // second only dismisses and records the dialog click. Views with ids not listed here fall
        // through with no dialog.
        switch (v.getId()) {
            case R.id.rl_clear_audio:
                // The audio row uses its own title string; every other row shares one title.
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.a69), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearAudioCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20987);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20987);
                });
                break;
            case R.id.rl_clear_other:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearOtherCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20964);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20964);
                });
                break;
            case R.id.rl_clear_comic:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearComicCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20943);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20943);
                });
                break;
            case R.id.rl_clear_game:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearGameCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20928);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20928);
                });
                break;
            case R.id.rl_clear_ad:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearAdCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20914);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20914);
                });
                break;
            case R.id.rl_clear_book:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearBookCache(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20901);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20901);
                });
                break;
            case R.id.rl_clear_db:
                TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.c8s), "", getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialog, which) -> clearDatabase(dialog, which), (dialog, which) -> {
                    AppMethodBeat.i(20861);
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(20861);
                });
                break;
        }
        // Runs for every click, after any dialog has been shown.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20857);
    }

    /**
     * Runs only from the confirm dialog. All file and database work goes to the IO pool; the
     * toast, the "0 B" label and the click record happen right away on the caller's thread, so the
     * label is reset before the deletion ends and whether or not it works.
     */
    private void clearDatabase(DialogInterface dialog, int which) {
        AppMethodBeat.i(20873);
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(20895);
            // On the worker, the main database file is deleted first, then the database instance
            // is closed, the last sync time is set to 0, books are reloaded and a shelf sync is
            // started with a null argument, and only after that are the per-book files removed.
            FileUtil.deleteFile(ApplicationContext.getInstance().getDatabasePath("QDReader").getAbsolutePath());
            QDReaderDatabase.getInstance().close();
            QDUserManager.getInstance().setLastSyncTime(0L);
            QDBookManager.getInstance().reloadBooks();
            BookShelfSyncManager.getInstance().syncAsync(null);
            // Uses the same one-level walk and ".qd"/".qd-journal" filter as the size count in
            // findViews, so exactly the counted files are deleted.
            File[] files = new File(StoragePaths2.getBookPath()).listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    File[] fileNames = file.listFiles((file1, name) -> {
                        AppMethodBeat.i(20897);
                        boolean isDatabaseFile = name.endsWith(".qd") || name.endsWith(".qd-journal");
                        AppMethodBeat.o(20897);
                        return isDatabaseFile;
                    });
                    if (fileNames != null && fileNames.length > 0) {
                        for (File name : fileNames) {
                            FileUtil.deleteFile(name.getAbsolutePath());
                        }
                    }
                }
            }
            AppMethodBeat.o(20895);
        });

        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(ClearCacheActivity.this));
        tvClearDB.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20873);
    }

    /**
     * Removes both folders counted in the book row, recursively, on the IO pool; the label is
     * reset before that work ends.
     */
    private void clearBookCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(20905);
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(20910);
            FileUtil.deleteRecursive(new File(StoragePaths2.getBookPath()));
            FileUtil.deleteRecursive(new File(StoragePaths2.getEpubPath()));
            AppMethodBeat.o(20910);
        });

        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearBook.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20905);
    }

    private void clearAdCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(20920);
        // subscribe() takes no callbacks, so nothing here waits for or looks at the result; the
        // label becomes "0 B" at once.
        GDTHelper.clearVideoCache().subscribe();
        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearAd.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20920);
    }

    private void clearGameCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(20934);
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(20940);
            FileUtil.deleteRecursive(new File(StoragePaths2.getGamesPath()));
            AppMethodBeat.o(20940);
        });
        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearGame.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20934);
    }

    /**
     * The comic manager's clearCache gets the current user id as a string and runs on the calling
     * thread; after that the comic cache folder is deleted on the IO pool.
     */
    private void clearComicCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(20953);
        if (comicManager != null) {
            comicManager.clearCache(String.valueOf(QDUserManager.getInstance().getUserId()));
        }
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(20959);
            FileUtil.deleteRecursive(new File(DalsaTorFileUtil.getCachePath()));
            AppMethodBeat.o(20959);
        });
        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearComic.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20953);
    }

    /**
     * Besides the two folders counted in the "other" row, the worker also clears CacheManager's
     * default cache, whose size this screen does not show.
     */
    private void clearOtherCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(20974);
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(20982);
            FileUtil.deleteRecursive(new File(StoragePaths2.getImagePath()));
            FileUtil.deleteRecursive(new File(StoragePaths2.getCachePath()));
            CacheManager.getDefaultCache().clear();
            AppMethodBeat.o(20982);
        });
        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearOther.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20974);
    }

    /**
     * Deletes the audio folder on the IO pool and resets the label straight away, the same pattern
     * as the other folder-based clears.
     */
    private void clearAudioCache(DialogInterface dialog, int which) {
        AppMethodBeat.i(21001);
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(21004);
            FileUtil.deleteRecursive(new File(StoragePaths2.getAudioPath()));
            AppMethodBeat.o(21004);
        });
        QDToast.show(ClearCacheActivity.this, getResources().getString(R.string.cxq), true, TextMeasureUtil.getStatusBarHeight(this));
        tvClearAudio.setText("0 B");
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(21001);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus changes to AppMethodBeat after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
