/*
 * Process-wide static holder for a pending flag, a saved book id, a saved chapter id and a cloud
 * flag. Both ids start at -1000, and reset restores those starting values along with false for
 * both flags.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ReaderState {
    private static boolean pending = false;
    private static long savedChapterId = -1000;
    private static long savedBookId = -1000;
    private static boolean cloudEnabled;

    public ReaderState() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static void reset() {
        savedBookId = -1000L;
        pending = false;
        savedChapterId = -1000L;
        cloudEnabled = false;
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean pending) {
        ReaderState.pending = pending;
    }

    public static long getSavedChapterId() {
        return savedChapterId;
    }

    public static void setSavedChapterId(long savedChapterId) {
        ReaderState.savedChapterId = savedChapterId;
    }

    public static long getSavedBookId() {
        return savedBookId;
    }

    public static void setSavedBookId(long savedBookId) {
        ReaderState.savedBookId = savedBookId;
    }

    /**
     * True only when the local flag is set and CloudConfig also reports isPresentEnabled, so
     * setCloudEnabled(true) alone is not enough.
     */
    public static boolean isCloudEnabled() {
        return (cloudEnabled) && (CloudConfig.getInstance().isPresentEnabled());
    }

    public static void setCloudEnabled(boolean cloudEnabled) {
        ReaderState.cloudEnabled = cloudEnabled;
    }
}
