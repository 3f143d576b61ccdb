/*
 * Decides whether GDT popup and splash ads may show, from server config in AppConfig and counters
 * stored as QDConfig string settings. canShowPopup checks a per-process counter, the popup
 * config's enable flag and time window, and a daily count that resets on a new day.
 * recordPopupShown must follow each popup actually shown so those counters advance.
 * saveSplashSettings stores the splash limits that shouldShowSplash later parses, and
 * shouldShowSplash updates its own daily counter as it grants a show.
 */
package com.jaltelio.QDReader.extras;

import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.config.AppConfigBean;
import com.jaltelio.QDReader.repository.entity.config.GDTBean;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SplashAdPolicy {
    /**
     * Popups shown in this process; once it reaches 1, canShowPopup refuses whatever the daily
     * limit. Static, so it clears only on a process restart.
     */
    private static int showCount;

    /**
     * True only when the config, its gdt block and account block all exist, enable is 1, and now
     * lies strictly between beginTime and endTime.
     */
    public static boolean isAccountGdtEnabled() {
        AppMethodBeat.i(8592);
        AppConfig instance = AppConfig.INSTANCE;
        AppConfigBean appConfigBean = instance.getAppConfigBean();
        boolean enabled = false;
        if (appConfigBean == null || instance.getAppConfigBean().getGdt() == null || instance.getAppConfigBean().getGdt().getAccount() == null) {
            AppMethodBeat.o(8592);
            return false;
        }
        GDTBean account = instance.getAppConfigBean().getGdt().getAccount();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: begin 1000 and end 2000 pass for 1001 through 1999; exactly 1000 or 2000 fail.
        if (account.getEnable() == 1 && currentTimeMillis > account.getBeginTime() && currentTimeMillis < account.getEndTime()) {
            enabled = true;
        }
        AppMethodBeat.o(8592);
        return enabled;
    }

    /**
     * Stores now as the last popup time and adds one to the stored daily count; canShowPopup reads
     * both.
     */
    public static void recordPopupShown() {
        AppMethodBeat.i(8628);
        showCount++;
        QDConfig instance = QDConfig.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(currentTimeMillis);
        instance.SetSetting("SettingSplashGDTLatestShowedTimeInFind", stringBuilder.toString());
        QDConfig instance2 = QDConfig.getInstance();
        // currentTimeMillis is reused here to hold the new count, not a time.
        currentTimeMillis = QDConfig.getInstance().getLongSetting("SettingSplashGDTShowedCountInFind", 0L) + 1L;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("");
        stringBuilder2.append(currentTimeMillis);
        instance2.SetSetting("SettingSplashGDTShowedCountInFind", stringBuilder2.toString());
        AppMethodBeat.o(8628);
    }

    /**
     * False after the first popup of this process, when config is missing, disabled or outside its
     * window, or when today's stored count has reached popup.getCount().
     */
    public static boolean canShowPopup() {
        AppMethodBeat.i(8621);
        boolean z;
        if (showCount >= 1) {
            z = false;
            AppMethodBeat.o(8621);
            return z;
        }
        AppConfig instance = AppConfig.INSTANCE;
        AppConfigBean appConfigBean = instance.getAppConfigBean();
        if (appConfigBean != null && instance.getAppConfigBean().getGdt() != null && instance.getAppConfigBean().getGdt().getPopup() != null) {
            GDTBean popup = instance.getAppConfigBean().getGdt().getPopup();
            long currentTimeMillis = System.currentTimeMillis();
            if (popup.getEnable() == 1 && currentTimeMillis > popup.getBeginTime() && currentTimeMillis < popup.getEndTime()) {
                int i;
                // A never-set last time defaults to 0, which falls before today's start and takes
                // the reset branch.
                long lastShowedTime = QDConfig.getInstance().getLongSetting("SettingSplashGDTLatestShowedTimeInFind", 0L);
                long todayStartMillis = DateUtil.todayStartMillis();
                String str = "SettingSplashGDTShowedCountInFind";
                // A new day resets the popup counter.
                if (lastShowedTime < todayStartMillis) {
                    QDConfig.getInstance().SetSetting(str, "0");
                    i = 0;
                } else {
                    // The stored long count is narrowed to int.
                    i = (int) QDConfig.getInstance().getLongSetting(str, 0L);
                }
                // Example: count limit 3 with 2 shows today gives 2 < 3, true; after a third
                // recordPopupShown it gives false. A limit of 0 or less never allows a popup.
                boolean z2 = i < popup.getCount();
                AppMethodBeat.o(8621);
                return z2;
            }
            AppMethodBeat.o(8621);
            return false;
        }
        z = false;
        AppMethodBeat.o(8621);
        return z;
    }

    /**
     * Stores the four limits as strings for shouldShowSplash to parse; the daily show count is
     * left as it is.
     */
    public static void saveSplashSettings(int splashEnable, int maxCountOnDay, long beginTime, long endTime) {
        AppMethodBeat.i(8578);
        QDConfig instance = QDConfig.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(splashEnable);
        instance.SetSetting("SettingSplashEnableGDT", stringBuilder.toString());
        instance = QDConfig.getInstance();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(maxCountOnDay);
        instance.SetSetting("SettingSplashGDTShowMaxCountOnDay", stringBuilder.toString());
        instance = QDConfig.getInstance();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(beginTime);
        instance.SetSetting("SettingSplashGDTShowBeginTime", stringBuilder.toString());
        instance = QDConfig.getInstance();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(endTime);
        instance.SetSetting("SettingSplashGDTShowEndTime", stringBuilder.toString());
        AppMethodBeat.o(8578);
    }

    /**
     * True only when SettingSplashEnableGDT is "1", now is strictly inside the stored window, and
     * the daily count allows one more show; granting a show writes the new count.
     */
    public static boolean shouldShowSplash() {
        AppMethodBeat.i(8567);
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingSplashEnableGDT", "0"))) {
            boolean z;
            String lastShowedTime = QDConfig.getInstance().GetSetting("SettingSplashLastGDTShowedTime", "0");
            String maxCountOnDay = QDConfig.getInstance().GetSetting("SettingSplashGDTShowMaxCountOnDay", "1");
            String showCountOnDay = QDConfig.getInstance().GetSetting("SettingSplashGDTShowCountOnDay", "0");
            String beginTime = QDConfig.getInstance().GetSetting("SettingSplashGDTShowBeginTime", "0");
            // Defaults open the window from 0 to Long.MAX_VALUE and allow one show a day, so
            // saving only the enable flag is enough to permit a show.
            String endTime = QDConfig.getInstance().GetSetting("SettingSplashGDTShowEndTime", String.valueOf(Long.MAX_VALUE));
            long todayStartMillis = DateUtil.todayStartMillis();
            String str = "SettingSplashGDTShowCountOnDay";
            String str2 = "1";
            try {
                long parseLong = Long.parseLong(lastShowedTime);
                int parseInt = Integer.parseInt(maxCountOnDay);
                int parseInt2 = Integer.parseInt(showCountOnDay);
                long parseLong2 = Long.parseLong(beginTime);
                long parseLong3 = Long.parseLong(endTime);
                long currentTimeMillis = System.currentTimeMillis();
                // Both window ends are exclusive, as in the popup checks.
                if (currentTimeMillis <= parseLong2 || currentTimeMillis >= parseLong3) {
                    z = false;
                } else {
                    // Errors while updating the daily counter still allow the splash.
                    try {
                        // Same-day last show, or a limit of 0 or less, compares the stored count;
                        // otherwise the day is new. Example with limit 2: new day sets count 1,
                        // true; same day count 1 gives 1 < 2, writes 2, true; then 2 < 2 is false.
                        if (parseLong >= todayStartMillis || parseInt <= 0) {
                            if (parseInt2 < parseInt) {
                                QDConfig instance = QDConfig.getInstance();
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("");
                                stringBuilder.append(parseInt2 + 1);
                                instance.SetSetting(str, stringBuilder.toString());
                                z = true;
                            } else {
                                z = false;
                            }
                        } else {
                            // First show of a new day restarts the count at 1, counting this show.
                            QDConfig.getInstance().SetSetting(str, str2);
                            z = true;
                        }
                    } catch (NumberFormatException e) {
                        z = true;
                    }
                }
            } catch (NumberFormatException e) {
                // Malformed settings disable the splash.
                z = false;
            }
            AppMethodBeat.o(8567);
            return z;
        }
        AppMethodBeat.o(8567);
        return false;
    }
}
