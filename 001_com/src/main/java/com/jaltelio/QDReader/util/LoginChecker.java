/*
 * Handles the check-in action for an activity. A logged-out user is sent to the getUserCheckInUrl
 * page, and a logged-in user who has not checked in today is sent there through the other
 * openInternalUrl overload. A user who has already checked in gets a toast instead. The activity
 * is held until clearActivity drops it.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 用来检查登录的
 */
public class LoginChecker {

    /**
     * Holds the result of the latest today-check-in query; only checkLogin writes it.
     */
    private boolean loginChecked = false;

    private BaseActivity activity = null;

    public LoginChecker(BaseActivity act) {
        AppMethodBeat.i(7838);
        this.activity = act;
        initialize();
        AppMethodBeat.o(7838);
    }

    private void initialize() {
        AppMethodBeat.i(7842);
        AppMethodBeat.o(7842);
    }

    /**
     * 检查登录状态
     *
     * @return 总是返回 false
     */
    public boolean checkLogin() {
        // Precondition: the activity must still be set, since it is used without a null check.
        AppMethodBeat.i(7864);
        //监测是否登陆
        if (!activity.isLogin()) {
            activity.openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getUserCheckInUrl(), false, false, false);
        } else {
            //已登录
            loginChecked = CheckInManager.getInstance().isCheckedInToday();
            if (!loginChecked) {
                //没签到
                activity.openInternalUrl(true, com.jaltelio.QDReader.component.api.Urls.getUserCheckInUrl(), false, false, false);
            } else {
                QDToast.show(activity, activity.getString(R.string.co6), 0, TextMeasureUtil.getTag(activity));
            }
        }

        AppMethodBeat.o(7864);
        return false;
    }

    /**
     * After this call checkLogin must not be called again.
     */
    public void clearActivity() {
        activity = null;
    }
}
