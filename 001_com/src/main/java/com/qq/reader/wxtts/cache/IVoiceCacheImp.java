/*
 * Stores voice audio on disk under root/yyyy-MM-dd/mp3 or pcm and looks up finished files there.
 * setCachePath must run first, because it fixes the day folder, creates both subfolders and queues
 * a background sweep of the other folders. Each save call appends a chunk to a temporary file
 * through one shared stream. The call with end renames the file with an "end" suffix. getCache
 * only reports renamed files that are not empty, so a partly written file is never returned.
 */
package com.qq.reader.wxtts.cache;

import com.qq.reader.wxtts.handler.ExecutorHandler;
import com.qq.reader.wxtts.util.LogRunnable;
import com.qq.reader.wxtts.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IVoiceCacheImp implements IVoiceCache {
    private final static String MP3_DIR = "mp3";
    private final static String PCM_DIR = "pcm";
    private final static boolean useCache = true;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat todayData = new SimpleDateFormat("yyyy-MM-dd");
    private FileOutputStream mVoiceOutputStream;

    private String mCacheRootPath;

    /**
     * Fixed when the object is created, so an instance kept past midnight keeps writing to, and
     * sparing, the earlier day's folder.
     */
    private String cacheFileName = todayData.format(new Date());


    public IVoiceCacheImp() {
        mVoiceOutputStream = null;
    }

    @Override
    public String getCache(String uuid, int type, String md5) {
        String path = getDifVoiceCachePath(type) + "/" + getReallyName(uuid, true, md5);
        File cacheFile = new File(path);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile.getPath();
        }
        return null;
    }

    @Override
    public void setCachePath(final String rootCachePath) {
        // Until this runs, mCacheRootPath is null and every path built from it starts with "null".
        mCacheRootPath = rootCachePath + "/" + cacheFileName;
        File mp3Cache = new File(mCacheRootPath + "/" + MP3_DIR);
        File pcmCache = new File(mCacheRootPath + "/" + PCM_DIR);
        if (!mp3Cache.exists()) {
            mp3Cache.mkdirs();
        }
        if (!pcmCache.exists()) {
            pcmCache.mkdirs();
        }
        // The sweep runs on the shared pool so deleting old folders does not block the caller;
        // clear skips the folder named cacheFileName.
        ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                // 清除当天以外的缓存
                File diskCacheFile = new File(rootCachePath);
                clear(diskCacheFile);
            }
        });

    }

    /**
     * Empties the given directory depth first, skipping any child directory named like today's
     * folder. It returns true for a missing path or a non-directory, and false on the first file
     * that will not delete or on any caught exception, including an interrupt during the sleep.
     */
    private boolean clear(File file) {
        boolean result = true;
        if (file == null || !file.exists() || !file.isDirectory()) {
            return result;
        }
        try {
            File[] childs = file.listFiles();
            if (childs != null) {
                for (File child : childs) {
                    Thread.sleep(1);
                    if (child.isDirectory()) {
                        // 如果是日期缓存命名目录，则不删除自己
                        if (!cacheFileName.equals(child.getName())) {
                            if (!clear(child)) {
                                return false;
                            }
                            Utils.forceDeleteFile(child);
                        }
                    } else {
                        if (!Utils.forceDeleteFile(child)) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private void closeSteam() {
        if (mVoiceOutputStream != null) {
            try {
                mVoiceOutputStream.close();
                mVoiceOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Type 0 maps to the mp3 folder and 1 to the pcm folder; any other value, such as 2, gives the
     * day folder itself.
     */
    private String getDifVoiceCachePath(int type) {
        String path = mCacheRootPath;

        if (type == 0) {

            path = mCacheRootPath + "/" + MP3_DIR;
        } else if (type == 1) {
            path = mCacheRootPath + "/" + PCM_DIR;
        }
        return path;
    }

    /**
     * Joins id and md5 and adds "end" for the finished name: "v1" and "ab" give "v1ab" while
     * writing and "v1abend" once done.
     */
    private String getReallyName(String uuid, boolean isSavedName, String md5) {
        md5 = uuid + md5;
        if (isSavedName) {
            md5 = md5 + "end";
        }
        return md5;
    }

    /**
     * @param md5     文本的md5
     */
    @Override
    public String saveVoiceData(byte[] data, String voiceId, boolean end, int type, String md5) {
        String path = getDifVoiceCachePath(type);
        String voiceName = getReallyName(voiceId, false, md5);
        File voiceTempFile = new File(path, voiceName);// 临时音频文件记录md5
        try {
             // An existing temp file gets the chunk through the open stream, which is reused
             // without checking which file it belongs to. So all of one voice's chunks must be
             // written before another voice begins.
             if (data != null && data.length != 0) {
                 if (voiceTempFile.exists()) {
                     if (mVoiceOutputStream == null) {
                         mVoiceOutputStream = new FileOutputStream(voiceTempFile, true);
                     }
                     mVoiceOutputStream.write(data);
                 } else {
                     // 文件不存在，则需要重新创建
                     File voiceDir = new File(path);
                     if (!voiceDir.exists()) {
                         voiceDir.mkdirs();
                     }
                     // A missing temp file starts a new voice: any leftover stream is closed and a
                     // new one opens in overwrite mode.
                     voiceTempFile.createNewFile();
                     if (mVoiceOutputStream != null) {
                         closeSteam();
                     }
                     mVoiceOutputStream = new FileOutputStream(voiceTempFile, false);
                     mVoiceOutputStream.write(data);
                 }
             } else {
                 // A null or empty chunk writes nothing but still creates the temp file, so ending
                 // with no data leaves an empty file that getCache ignores.
                 if (!voiceTempFile.exists()) {
                     voiceTempFile.createNewFile();
                 }
             }
            // Renaming and closing here makes the next save start a new stream.
            if (end) {
                // 改名成功文件
                String savePath = getReallyName(voiceId, true, md5);
                File voiceFile = new File(path, savePath);
                voiceTempFile.renameTo(voiceFile);
                closeSteam();
                voiceTempFile = voiceFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeSteam();
            return null;
        }


        // The temp path, or the final name after end; null when an exception was caught.
        return voiceTempFile.getPath();
    }

    @Override
    public void stop() {
        closeSteam();
    }

}
