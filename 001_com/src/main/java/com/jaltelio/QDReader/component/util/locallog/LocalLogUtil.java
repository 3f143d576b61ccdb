/*
 * Writes text lines to local log files on a background pool, and uploads the whole local log
 * folder as a zip. Each instance wraps one LocalLogStrategy, chosen by a Strategy constant and
 * cached per constant. The strategy supplies the directory, file name, append mode, and the limits
 * on file count and file size. Every write first prunes old files and then appends one line, so
 * the limits are only enforced at write time. uploadLocalLogs works on the Local folder that holds
 * every strategy's subdirectory, and empties it after a successful upload.
 */
package com.jaltelio.QDReader.component.util.locallog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ZipUtils;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalLogUtil {

    private final LocalLogStrategy strategy;

    /**
     * Holds one instance per Strategy value, filled by getInstance. A ConcurrentHashMap lets the
     * first lookup skip the lock.
     */
    private static final Map<Integer, LocalLogUtil> instances = new ConcurrentHashMap<>();

    private LocalLogUtil(LocalLogStrategy strategy) {
        this.strategy = strategy;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Strategy.READ_TIME,
            Strategy.CHECKIN,
            Strategy.NETWORK
    })
    public @interface Strategy {
        int READ_TIME = 0;  //阅读时长
        int CHECKIN = 1;  //打卡
        int NETWORK = 3;  //网络日志
    }

    /**
     * 清理旧日志文件已保证空间（可控）
     *
     * @param logDir         日志文件夹
     * @param currentLogFile 当前日志文件
     */
    private void cleanOldLogs(final File logDir, final File currentLogFile) {
        AppMethodBeat.i(139389);

        // Count pruning runs only for strategies allowing more than one file. Check-in, with a
        // limit of 1, goes straight to the size check.
        if (strategy.getMaxFiles() > 1) {
            // 空间控制
            if (!logDir.exists()) {
                AppMethodBeat.o(139389);
                return;
            }
            File[] logFiles = logDir.listFiles(File::isFile);
            // Only the single oldest file by lastModified is removed per call, and only when the
            // count is strictly above the limit. With a limit of 7, a new day's file becomes the
            // eighth file, and the oldest file is removed on the next write.
            if (logFiles != null && logFiles.length > strategy.getMaxFiles()) {
                long oldestCreateTime = -1L;
                int oldestIdx = -1;
                for (int i = 0; i < logFiles.length; i++) {
                    File file = logFiles[i];
                    if (oldestCreateTime == -1L) {
                        oldestCreateTime = file.lastModified();
                        oldestIdx = i;
                    } else {
                        long t = file.lastModified();
                        if (t < oldestCreateTime) {
                            oldestCreateTime = t;
                            oldestIdx = i;
                        }
                    }
                }
                if (oldestIdx != -1)
                {
                    logFiles[oldestIdx].delete();
                }
            }
        }

        // A current file over the byte limit is deleted before writing, so the next line starts a
        // new file. For the read-time limit, that means anything above 1048576 bytes.
        if (currentLogFile != null && currentLogFile.exists() && currentLogFile.length() > 0 && currentLogFile.length() > strategy.getMaxFileSize()) {
            currentLogFile.delete();
        }
        AppMethodBeat.o(139389);
    }

    private static void clearLocalDir() {
        AppMethodBeat.i(139387);
        FileUtil.deleteFiles(StoragePaths.getLogDir() + "/Local/", false);
        AppMethodBeat.o(139387);
    }

    private static LocalLogUtil createStrategy(@Strategy int strategyType) {
        AppMethodBeat.i(139382);
        switch (strategyType) {
            case Strategy.READ_TIME:
                LocalLogUtil localLogUtil = new LocalLogUtil(new ReadTimeLogStrategy());
                AppMethodBeat.o(139382);
                return localLogUtil;
            case Strategy.CHECKIN:
                LocalLogUtil localLogUtil2 = new LocalLogUtil(new CheckinLogStrategy());
                AppMethodBeat.o(139382);
                return localLogUtil2;
            case Strategy.NETWORK:
                LocalLogUtil localLogUtil3 = new LocalLogUtil(new NetworkLogStrategy());
                AppMethodBeat.o(139382);
                return localLogUtil3;
        }
        AppMethodBeat.o(139382);
        return null;
    }

    public static LocalLogUtil getInstance(@Strategy int strategyType) {
        AppMethodBeat.i(139381);
        LocalLogUtil instance = instances.get(strategyType);
        if (instance == null) {
            // The second lookup under the class lock stops two threads from both creating an
            // instance for the same type. A null from createStrategy is not cached, so an unknown
            // type returns null on every call.
            synchronized (LocalLogUtil.class) {
                instance = instances.get(strategyType);
                if (instance == null) {
                    instance = createStrategy(strategyType);
                    if (instance != null) {
                        instances.put(strategyType, instance);
                    }
                }
            }
        }
        AppMethodBeat.o(139381);
        return instance;
    }

    public void log(String content) {
        AppMethodBeat.i(139384);
        // Returns at once, and the write happens later on the log pool. The Future is not kept, so
        // callers get no success signal.
        ThreadPools.getLogPool().submit(() -> writeLog(content));
        AppMethodBeat.o(139384);
    }

    private Boolean writeLog(String content) throws Exception {
        AppMethodBeat.i(139395);
        try {
            String path = strategy.getDirectory();
            File logDir = new File(path);
            // The file name is requested on every write, so date-based strategies switch to a new
            // file when the day changes.
            File logFile = new File(path + strategy.getFileName());

            // Pruning runs before mkdirs, so on a first write the missing directory simply skips
            // the count check.
            cleanOldLogs(logDir, logFile);//清理或者删除旧文件

            String dateTime = content + "\n";
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            // Appends when the strategy asks for it, which all three strategies do, so lines pile
            // up until size pruning deletes the file. try-with-resources closes the stream even if
            // the write fails.
            try (FileOutputStream outputStream = new FileOutputStream(logFile, strategy.isAppend())) {
                outputStream.write(dateTime.getBytes("UTF-8"));
            }
            AppMethodBeat.o(139395);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(139395);
            return false;
        }
    }

    @SuppressLint("CheckResult")
    public static void uploadLocalLogs(final Context context) {
        AppMethodBeat.i(139385);
        ThreadPools.getLogPool().submit(() -> {
            AppMethodBeat.i(139391);
            String zipFile = StoragePaths2.getRootDir() + "QDReaderLocalLog.zip";
            String localLogPath = StoragePaths.getLogDir() + "/Local/";
            File localLogFile = new File(localLogPath);
            File[] fileList = localLogFile.listFiles();
            // With no local logs, or a folder that cannot be listed, the success toast is shown
            // and nothing is uploaded.
            if (null == fileList || fileList.length == 0) {
                QDToast.show(context, context.getString(StringResources.success), Toast.LENGTH_SHORT);
                AppMethodBeat.o(139391);
                return;
            }

            // A zip failure is printed and the upload is skipped, so local logs stay.
            try {
                ZipUtils.zipFile(localLogPath, zipFile);
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(139391);
                return;
            }

            UploadImageRequest request = new UploadImageRequest(zipFile);
            request.setCompressEnable( false, 0);
            request.setReadMetaInfo(false);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-HH-mm-ss", Locale.getDefault());
            String date = simpleDateFormat.format(new Date());
            // The remote name combines the user ID, the device ID and a MM-dd-HH-mm-ss timestamp,
            // so uploads a second apart get distinct names.
            String cosPath = "locallog/android/" + QDUserManager.getInstance().getUserId() + "-" + DeviceProfile.getQimei() + "-" + date + "-" + "QDReaderLocalLog.zip";

            request.setCosPath(cosPath);

            UploadImageApi.uploadImage(5, 1, 0, request)
                    .subscribe((UploadImageResult t) -> {
                        AppMethodBeat.i(139393);
                        try {
                            // Runs only in the success callback, so the Local folder is emptied
                            // only after an upload result arrives. A failure while clearing is
                            // printed, and the toast still shows.
                            clearLocalDir();//上传成功后清理掉本地log文件
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        QDToast.show(context, context.getString(StringResources.success), Toast.LENGTH_SHORT);

                        AppMethodBeat.o(139393);
                    });
            AppMethodBeat.o(139391);
        });
        AppMethodBeat.o(139385);
    }

}
