/*
 * Holds process-wide reader state in static fields: the current book and chapter ids, a ready flag
 * and a local enable flag, with -1000 meaning no id is set. reset puts all four back to their
 * start values.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReaderStateHolder {
    private static long bookId = -1000;
    private static long chapterId = -1000;
    private static boolean enabled = false;
    private static boolean ready = false;

    public static void reset() {
        ready = false;
        chapterId = -1000;
        bookId = -1000;
        enabled = false;
    }

    public static long getChapterId() {
        return chapterId;
    }

    public static long getBookId() {
        return bookId;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isFeatureEnabled() {
        AppMethodBeat.i(136227);
        // True only when the local flag is set and the app config switch from QDAppConfigHelper is
        // also open.
        boolean z = enabled && QDAppConfigHelper.getIsSubscriptionPresentOpen();
        AppMethodBeat.o(136227);
        return z;
    }

    public static void setChapterId(long id) {
        chapterId = id;
    }

    public static void setBookId(long id) {
        bookId = id;
    }

    public static void setReady(boolean value) {
        ready = value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
