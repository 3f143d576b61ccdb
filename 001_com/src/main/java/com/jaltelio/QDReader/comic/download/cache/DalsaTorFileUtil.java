package com.jaltelio.QDReader.comic.download.cache;

import com.jaltelio.QDReader.core.config.StoragePaths;

/**
 * Where the comic reader keeps its files: the cache folder the settings screen measures and
 * clears, and one folder per user, comic and downloaded section inside it; plus the per-thread
 * StringBuilder the comic log lines and cache keys are built in.
 */
public class DalsaTorFileUtil {

    private static final ThreadLocal<StringBuilder> BUILDER = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * The comic cache folder, ending with "/".
     */
    public static String getCachePath() {
        return StoragePaths.getSubDir("comic");
    }

    /**
     * The folder of one downloaded section of the user, ending with "/".
     */
    public static String getSectionPath(int userId, String comicId, String sectionId) {
        return getCachePath() + userId + "/" + comicId + "/" + sectionId + "/";
    }

    /**
     * This thread's builder, emptied.
     */
    public static StringBuilder obtainStringBuilder() {
        StringBuilder builder = BUILDER.get();
        builder.setLength(0);
        return builder;
    }
}
