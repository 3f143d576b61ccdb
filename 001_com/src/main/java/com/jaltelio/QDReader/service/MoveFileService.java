/*
 * Moves the app's stored files from the old root directory to the target folder on a thread
 * started in onCreate. moveCacheFiles first moves the top-level files and then walks the whole
 * tree, deleting cache files, and files whose destination already exists, instead of moving them.
 * A failed rename sets moveFailed, which keeps the legacy folder from being deleted. Both branches
 * end by posting FinishNotifyTask to the main looper, and finishCopy records SettingCopyFiles and
 * stops the service.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class MoveFileService extends Service {

    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable copyTask = new CopyFilesTask(this);
    private long startTime;
    /**
     * Set only by moveFile when renameTo fails and never cleared, so a single failure anywhere in
     * the walk blocks deleting the legacy folder.
     */
    private boolean moveFailed;

    public MoveFileService() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("MoveFileService", "onCreate");
        // Kept so that onDestroy can log how many milliseconds the service lived.
        startTime = System.currentTimeMillis();
        new Thread(copyTask).start();
    }

    final void moveCacheFiles() {
        File oldFile = new File(StoragePaths.getRootDir());
        File newFile = new File(AppConfig2.getTargetFolder());
        // The move runs only when the old root exists, is writable and is not the target itself;
        // if both resolve to the same absolute path, nothing is moved and the else branch runs.
        if (oldFile != null && oldFile.exists() && oldFile.canWrite() && !oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            Logger.d("MoveFileService", "oldFolder = " + oldFile + " ;;;targetFolder = " + newFile);
            try {
                moveFolderContents(oldFile, newFile);
                // The first pass has already moved the top-level files, so this pass sees mostly
                // subfolders, plus any files whose rename failed, which get one more try.
                moveDirectory(oldFile, newFile);
                // The legacy QDReader folder on external storage is deleted only if both moves
                // completed without throwing and every rename succeeded.
                if (!moveFailed) {
                    FileUtil.deleteFolder(Environment.getExternalStorageDirectory() + "/QDReader", true);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Posted whether or not the moves threw an Exception, so the finish step still runs
            // after a caught failure.
            postFinish();
        } else {
            // With nothing to move, the book manager is still reset here, as moveFolderContents
            // does after a move.
            QDApplication app = (QDApplication) ApplicationContext.getInstance();
            if (app != null)
                app.resetBookManager();
            postFinish();
        }
    }
    private void postFinish() {
        mainHandler.post(new FinishNotifyTask(this));
    }

    final void finishCopy() {
        PreferenceUtil.setBoolean(this, "SettingCopyFiles", true);
        stopSelf();
        Logger.d("MoveFileService", "stopSelf");
    }

    /**
     * @param src 通常是旧的路径
     * @param des 通常是要移动到的新路径
     */
    private void moveFolderContents(File src, File des) {
        if (!src.isDirectory()) {
            Logger.d("MoveFileService","src not isDirectory !" + src.getAbsolutePath());
            return;
        }

        if (!src.exists()) {
            Logger.d("MoveFileService","src is exists !" + src.getAbsolutePath());
            return;
        }

        File[] srcFiles = src.listFiles();
        for (File srcSubFile : srcFiles) {

            File desSubFile = new File(des, srcSubFile.getName());
            // Only regular files directly inside src are moved here; subfolders are left for
            // moveDirectory.
            if (srcSubFile.isFile()) {
                moveFile(srcSubFile, desSubFile);
            }
        }
        QDApplication app = (QDApplication) ApplicationContext.getInstance();
        if (app != null)
            app.resetBookManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("MoveFileService", "onDestroy, copy delta time = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * @param src 通常是旧的路径
     * @param des 通常是要移动到的新路径
     * @return false if src is not an existing directory, otherwise true
     */
    public boolean moveDirectory(File src, File des) {
        if (!src.isDirectory()) {
            Logger.d("MoveFileService","src not isDirectory !" + src.getAbsolutePath());
            return false;
        }

        if (!src.exists()) {
            Logger.d("MoveFileService","src is exists !" + src.getAbsolutePath());
            return false;
        }


        File[] srcFiles = src.listFiles();
        for (File srcSubFile : srcFiles) {

            File desSubFile = new File(des, srcSubFile.getName());
            if (srcSubFile.isFile()) {
                moveFile(srcSubFile, desSubFile);
            } else if (srcSubFile.isDirectory()) {
                // The recursion keeps relative paths, so src/a/b.txt goes to des/a/b.txt. Results
                // of moveFile and nested calls are ignored, so true only says that src was a
                // directory, and failures show up through moveFailed.
                moveDirectory(srcSubFile, desSubFile);
            }
        }
        return true;
    }


    public boolean moveFile(File src, File des) {
        if (!src.exists()) {
            Logger.d("MoveFileService","file not exist:" + src.getAbsolutePath());
            return false;
        }

        // Any path containing QDReader/cache, such as .../QDReader/cache/x.jpg, is deleted rather
        // than moved and returns false without setting moveFailed.
        if (src.getAbsolutePath().contains("QDReader/cache") || src.getAbsolutePath().contains("QDReader/cache_retrofit")) {
            src.delete();
            return false;
        }

        File desDir = new File(des.getParent());
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        // An existing destination wins: the destination file is kept, the source is deleted, and
        // moveFailed stays unset.
        if (des.exists()) {
            Logger.d("MoveFileService","des file exist:" + des.getAbsolutePath());
            src.delete();
            return false;
        } else {
            Logger.d("MoveFileService", "src name = " + src.getAbsolutePath() + ";;; des = " + des.getAbsolutePath());
            // renameTo reports failure by returning false rather than throwing, for instance
            // across filesystems, and recording it here is what stops the legacy folder from being
            // deleted.
            boolean moved = src.renameTo(des);
            if (!moved) {
                moveFailed = true;
                Logger.d("MoveFileService", "rename failed:" + src.getAbsolutePath());
            }
            return moved;
        }
    }

}
