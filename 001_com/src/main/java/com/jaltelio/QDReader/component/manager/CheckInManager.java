package com.jaltelio.QDReader.component.manager;

import android.app.Activity;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.checkin.AutoCheckInResponse;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;

import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The user's daily check-in: whether today is checked in (from the cloud config, the check-in
 * info, the week info and the check-in itself), the check-in requests, and the automatic check-in
 * that the user can switch on, whose results go out to the bookshelf through
 * {@link #getAutoCheckInSubject()}.
 */
public class CheckInManager {

    private static final String SETTING_AUTO_CHECK_IN = "SettingAutoCheckIn";
    private static final String SETTING_CHECK_IN_DAY = "SettingCheckInDay";
    private static final String SETTING_CHECK_IN_ENABLED = "SettingCheckInEnabled";

    private static volatile CheckInManager instance;

    private final Subject<AutoCheckInResponse> autoCheckInSubject = PublishSubject.<AutoCheckInResponse>create().toSerialized();

    public static CheckInManager getInstance() {
        if (instance == null) {
            synchronized (CheckInManager.class) {
                if (instance == null) {
                    instance = new CheckInManager();
                }
            }
        }
        return instance;
    }

    /** The day (yyyyDDD) for which the current user is known to have checked in. */
    private static String today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private String checkInDayKey() {
        return SETTING_CHECK_IN_DAY + "_" + QDUserManager.getInstance().getUserId();
    }

    private void setCheckedInToday(boolean checkedIn) {
        QDConfig.getInstance().SetSetting(checkInDayKey(), checkedIn ? today() : "");
    }

    public boolean isCheckedInToday() {
        return today().equals(QDConfig.getInstance().GetSetting(checkInDayKey(), ""));
    }

    /** The cloud config's "IsCheckIn": "1" when this account can check in for reading time. */
    public void setCheckInFlag(String flag) {
        QDConfig.getInstance().SetSetting(SETTING_CHECK_IN_ENABLED, "1".equals(flag) ? "1" : "0");
    }

    private boolean isCheckInAvailable() {
        return "1".equals(QDConfig.getInstance().GetSetting(SETTING_CHECK_IN_ENABLED, "1"));
    }

    public boolean getAutoCheckInEnabled() {
        return "1".equals(QDConfig.getInstance().GetSetting(SETTING_AUTO_CHECK_IN, "0"));
    }

    public void setAutoCheckInEnabled(boolean enabled) {
        QDConfig.getInstance().SetSetting(SETTING_AUTO_CHECK_IN, enabled ? "1" : "0");
    }

    /** The check-in plan group ("a" or "b") that decides what the account page shows. */
    public String getSourceTag() {
        return QDAppConfigHelper.getWeekCheckInPopSub();
    }

    public Subject<AutoCheckInResponse> getAutoCheckInSubject() {
        return autoCheckInSubject;
    }

    /**
     * Checks in by itself when the user switched automatic check-in on, the account can check in,
     * the user is logged in and has not checked in today; the result also goes to the auto check-in subject. Otherwise it completes
     * at once.
     */
    public Observable<AutoCheckInResponse> startAutoCheckIn() {
        if (!getAutoCheckInEnabled() || !isCheckInAvailable() || !QDUserManager.getInstance().isLogin() || isCheckedInToday()) {
            return Observable.empty();
        }
        return RetrofitManager.getCheckInApi().autoCheckIn(1)
                .compose(RxTransformers.<AutoCheckInResponse>extractServerData())
                .doOnNext(response -> {
                    setCheckedInToday(true);
                    autoCheckInSubject.onNext(response);
                });
    }

    @SuppressWarnings("unchecked")
    public Observable<ServerResponse<CheckInData>> fetchCheckInData() {
        return RetrofitManager.getCheckInApi().getCheckInInfo().map(new PrefetchResponseFunction(this));
    }

    @SuppressWarnings("unchecked")
    public Observable<ServerResponse<CheckInWeekData>> fetchCheckInWeekData() {
        return RetrofitManager.getCheckInApi().getWeekCheckInInfo().map(new ReceiveResponseFunction(this));
    }

    /** Checks in, with the results of a risk check (null when none was needed) and extra info. */
    @SuppressWarnings("unchecked")
    public Observable<ServerResponse<CheckInCardData>> fetchCheckInCardWithParams(String banId, String hitRisk, String extInfo) {
        return RetrofitManager.getCheckInApi().checkIn(banId, hitRisk, extInfo).map(new ValidateResponseFunction(this));
    }

    /** Checks in from a screen, with no risk check and no extra info. */
    public Observable<ServerResponse<CheckInCardData>> fetchDefaultCheckInCard(Activity activity) {
        return fetchCheckInCardWithParams(null, null, "");
    }

    void onCheckInData(ServerResponse<CheckInData> response) {
        if (response != null && response.isSuccess() && response.data != null) {
            setCheckedInToday(response.data.getHasCheckIn() == 1);
        }
    }

    void onCheckInWeekData(ServerResponse<CheckInWeekData> response) {
        if (response != null && response.isSuccess() && response.data != null && response.data.getTodayCheckInDetail() != null) {
            setCheckedInToday(response.data.getTodayCheckInDetail().getCheckInStatus() >= 1);
        }
    }

    void onCheckedIn(ServerResponse<CheckInCardData> response) {
        if (response != null && response.isSuccess()) {
            setCheckedInToday(true);
        }
    }
}
