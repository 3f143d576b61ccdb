package com.jaltelio.QDReader.component.manager;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * The check-in experiment: whether the week check-in dialog pops up (switch 1) and which plan
 * group ("a" or "b") its texts and buttons follow. The values come with the app config and are
 * replaced by those of each cloud config, which are parsed first and take effect in
 * {@link #applyConfig()}. The check-in state itself is {@link CheckInManager}'s.
 */
public class AbTestManager {

    private static volatile AbTestManager instance;

    private int testSwitch = QDAppConfigHelper.getWeekCheckInPop();
    private String testGroup = QDAppConfigHelper.getWeekCheckInPopSub();
    private Integer parsedSwitch;
    private String parsedGroup;

    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    /** "IsCheckIn" of the cloud config: whether this account can check in for reading time. */
    public void setCheckInEnabled(boolean enabled, boolean fromCloudConfig) {
        CheckInManager.getInstance().setCheckInFlag(enabled ? "1" : "0");
    }

    /** Reads the experiment values of a cloud config; missing ones keep the current value. */
    public synchronized void parseConfig(JSONObject cloudData) {
        if (cloudData == null) {
            return;
        }
        String popup = cloudData.optString("WeekCheckInPop");
        if (!popup.isEmpty()) {
            try {
                parsedSwitch = Integer.parseInt(popup);
            } catch (NumberFormatException e) {
                parsedSwitch = null;
            }
        }
        String group = cloudData.optString("WeekCheckInPopSub");
        if (!group.isEmpty()) {
            parsedGroup = group;
        }
    }

    public synchronized void applyConfig() {
        if (parsedSwitch != null) {
            testSwitch = parsedSwitch;
            parsedSwitch = null;
        }
        if (parsedGroup != null) {
            testGroup = parsedGroup;
            parsedGroup = null;
        }
    }

    /** Takes the popup switch and the plan group (the source tag) of the app config again after it changed. */
    public synchronized void loadSourceTag() {
        testSwitch = QDAppConfigHelper.getWeekCheckInPop();
        testGroup = QDAppConfigHelper.getWeekCheckInPopSub();
    }

    public synchronized int getTestSwitch() {
        return testSwitch;
    }

    public synchronized String getTestGroup() {
        return testGroup;
    }

    /** 1 when the week check-in dialog pops up on the main screen. */
    public int getCheckInPopupSwitch() {
        return getTestSwitch();
    }

    public boolean isCheckedIn() {
        return CheckInManager.getInstance().isCheckedInToday();
    }

    /** Asks the server whether the user has checked in today. */
    public Observable<Boolean> fetchCheckInStatus() {
        return CheckInManager.getInstance().fetchCheckInData()
                .map(response -> response.isSuccess() && response.data != null && response.data.getHasCheckIn() == 1);
    }

    /** Checks in; gives the server's result code, 0 when the check-in went through. */
    public Observable<Integer> autoCheckIn() {
        return CheckInManager.getInstance().fetchDefaultCheckInCard(null).map(ServerResponse::getCode);
    }
}
