/*
 * Reports login funnel events to AutoTracker, using two static fields as shared state between
 * calls. trackLoginEntrance stores the start time and the entry login mode. The cancelled, failed
 * and succeed events then report the milliseconds elapsed since that start as pdid, and report in
 * ex4 whether their mode matches the entry mode, joined with that mode. Every event puts the user
 * key in ex2 and the login mode in ex3. The author and bind events report the result and failure
 * text but carry no timing.
 */
package com.jaltelio.QDReader.bll.helper;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoginTracker {

    /**
     * Written only by trackLoginEntrance. It stays 0 until then, so an outcome reported earlier
     * shows the raw current epoch milliseconds as its duration.
     */
    public static long loginStartTime;
    /**
     * Stays -1 until an entrance is tracked, so ex4 reads "false_-1" unless the reported mode is
     * itself -1.
     */
    public static int loginEntrance = -1;

    private static String getUserKey() {
        AppMethodBeat.i(8362);
        // Joins the key and the guid with an underscore.
        String sb = QDUserManager.getInstance().getYWKey() + "_" + QDUserManager.getInstance().getYWGuid();
        AppMethodBeat.o(8362);
        return sb;
    }

    public static void trackAuthorLogin(int loginMode, boolean result, String failReasonText, long authorId) {
        AppMethodBeat.i(8341);
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginAuthor")
                .setKeyword("v2")
                .setPdt("1201")
                .setPdid(authorId + "")
                .setEx1(failReasonText + "")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .setEx5(result + "")
                .buildCol());
        AppMethodBeat.o(8341);
    }

    public static void trackBindLogin(int loginMode, boolean result, String failReasonText, boolean isNewUser) {
        AppMethodBeat.i(8308);
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginBind")
                .setKeyword("v2")
                .setEx4(isNewUser + "")
                .setEx1(failReasonText + "")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .setEx5(result + "")
                .buildCol());
        AppMethodBeat.o(8308);
    }

    public static void trackLoginCancelled(int loginMode, String failReasonText) {
        AppMethodBeat.i(8259);
        long nowTime = System.currentTimeMillis();
        boolean back = false;
        // back is true when the cancel comes from the same mode the login started with.
        if (loginMode == loginEntrance) {
            back = true;
        }
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginCancelled")
                .setKeyword("v2")
                .setPdt("1201")
                .setPdid((nowTime - loginStartTime) + "")
                .setEx4(back + "_" + loginEntrance)
                .setEx1(failReasonText + "")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .buildCol());
        AppMethodBeat.o(8259);
    }

    public static void trackLoginFailed(int loginMode, String failReasonText) {
        AppMethodBeat.i(8282);
        long nowTime = System.currentTimeMillis();
        boolean back = false;
        if (loginMode == loginEntrance) {
            back = true;
        }
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginFailed")
                .setKeyword("v2")
                .setPdt("1201")
                .setPdid((nowTime - loginStartTime) + "")
                .setEx4(back + "_" + loginEntrance)
                .setEx1(failReasonText + "")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .buildCol());
        AppMethodBeat.o(8282);
    }

    public static void trackLoginEntrance(int loginMode) {
        AppMethodBeat.i(8356);
        // Must run before the outcome events for their duration and ex4 to be meaningful. Each new
        // entrance overwrites both fields.
        loginStartTime = System.currentTimeMillis();
        loginEntrance = loginMode;
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginEntrance")
                .setKeyword("v2")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .buildCol());
        AppMethodBeat.o(8356);
    }

    public static void trackLoginSucceed(int loginMode) {
        AppMethodBeat.i(8228);
        long nowTime = System.currentTimeMillis();
        boolean back = false;
        if (loginMode == loginEntrance) {
            back = true;
        }
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_QDLoginSucceed")
                .setKeyword("v2")
                .setPdt("1201")
                .setPdid((nowTime - loginStartTime) + "")
                .setEx4(back + "_" + loginEntrance)
                .setEx1("success")
                .setEx2(getUserKey())
                .setEx3(loginMode + "")
                .buildCol());
        AppMethodBeat.o(8228);
    }

}
