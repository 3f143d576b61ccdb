// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog; its writer is native and does not load
// here): a writer of plain-text log files. Lines at or above the opened level go to
// <logDir>/<namePrefix>_<yyyyMMdd>.log, one line each with time, level and tag; files older than
// cacheDays days are deleted when the appender opens. The real writer's compression and encryption
// (pubKey) are not done.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_ALL = Log.LEVEL_VERBOSE;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String LEVELS = "VDIWEF";

    private static final Object LOCK = new Object();
    private static int sLevel = Log.LEVEL_NONE;
    private static File sLogDir;
    private static String sPrefix;
    private static boolean sConsoleOpen;
    private static long sMaxFileSize;
    private static Writer sWriter;
    private static String sWriterDay;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
        synchronized (LOCK) {
            sLevel = level;
            sLogDir = new File(logDir);
            sPrefix = namePrefix;
            sLogDir.mkdirs();
            File[] files = sLogDir.listFiles();
            long oldest = System.currentTimeMillis() - cacheDays * 24L * 3600 * 1000;
            if (files != null && cacheDays > 0) {
                for (File f : files) {
                    if (f.getName().startsWith(namePrefix + "_") && f.lastModified() < oldest) {
                        f.delete();
                    }
                }
            }
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsoleOpen = open;
    }

    /** Starts a new file once the day's file reaches maxFileSize bytes; 0 means no limit. */
    public static void setMaxFileSize(long maxFileSize) {
        sMaxFileSize = maxFileSize;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < sLevel) {
            return;
        }
        if (sConsoleOpen) {
            android.util.Log.println(Math.min(android.util.Log.ASSERT, android.util.Log.VERBOSE + level), tag, String.valueOf(msg));
        }
        synchronized (LOCK) {
            if (sLogDir == null) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            try {
                File file = new File(sLogDir, sPrefix + "_" + day + ".log");
                if (sWriter == null || !day.equals(sWriterDay) || (sMaxFileSize > 0 && file.length() >= sMaxFileSize)) {
                    closeWriter();
                    if (sMaxFileSize > 0 && file.length() >= sMaxFileSize) {
                        file.renameTo(new File(sLogDir, sPrefix + "_" + day + "_" + now.getTime() + ".log"));
                    }
                    sWriter = new FileWriter(file, true);
                    sWriterDay = day;
                }
                sWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                        + LEVELS.charAt(Math.max(0, Math.min(LEVELS.length() - 1, level))) + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // The file is given up; the next line opens it again.
            }
            sWriter = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (LOCK) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
            sLogDir = null;
        }
    }
}
