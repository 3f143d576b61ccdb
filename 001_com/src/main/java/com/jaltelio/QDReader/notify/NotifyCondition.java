/*
 * Evaluates one locally scheduled reminder taken from the cloud-config ClientLocalNotify2 list and
 * sets its alarm. init copies the entry at a given position into notifyItem and reads the
 * new-device and new-user flags from the config user bean. It then calls isBlocked, which returns
 * true when the reminder should go ahead, and schedules an alarm for that case according to
 * NotifyType. The alarm action string ends with NotifyId. NotifyScheduler matches fired actions
 * against getAction and calls isBlocked again through NotifyTask before showing the notification,
 * so the rules in isBlocked apply both when scheduling and when firing.
 */
package com.jaltelio.QDReader.notify;

import android.app.AlarmManager;
import android.content.Context;

import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.NotifyTaskItem;
import com.jaltelio.QDReader.repository.entity.config.ClientLocalNotify2Bean;
import com.jaltelio.QDReader.repository.entity.config.UserBean;
import com.jaltelio.QDReader.repository.util.DateUtil;
import app.readtime.ReadTimeReport;

import java.util.Calendar;
import java.util.List;

public class NotifyCondition {
    private AlarmManager alarmManager;
    private Calendar calendar;
    /**
     * Holds the fields copied in init. It stays at the NotifyTaskItem defaults when the config
     * entry is missing.
     */
    private NotifyTaskItem notifyItem = new NotifyTaskItem();
    /**
     * Both flags stay false unless the config user bean is present in init.
     */
    private boolean newImei = false;
    private boolean newUser = false;
    private long installTime;
    private Context context;

    /**
     * Splits NotifyDate on "-" and parses part 0, 1 or 2 for "year", "month" or "date". A null
     * date, a missing part or a non-numeric part is logged and yields 0, and an unknown type also
     * yields 0.
     */
    private int parseDatePart(String type) {
        int result = 0;
        try {
            String[] dateParts = notifyItem.NotifyDate.split("-");
            if ("year".equals(type)) {
                result = Integer.parseInt(dateParts[0]);
            } else if ("month".equals(type)) {
                result = Integer.parseInt(dateParts[1]);
            } else if ("date".equals(type)){
                result = Integer.parseInt(dateParts[2]);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        return result;
    }

    /**
     * Splits NotifyTime on ":", so "20:30" gives 20 for "hour" and 30 for "min". Parse failures
     * are logged and give 0.
     */
    private int parseTimePart(String type) {
        int result = 0;
        try {
            String[] dateParts = notifyItem.NotifyTime.split(":");
            if ("hour".equals(type)) {
                result = Integer.parseInt(dateParts[0]);
            } else if ("min".equals(type)) {
                result = Integer.parseInt(dateParts[1]);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return result;
    }

    //判断条件是否满足
    public boolean isBlocked() {

        // Returning false here means init sets no alarm and, at fire time, NotifyTask.shouldRun
        // refuses to show anything.
        if(QDAppConfigHelper.isTeenagerModeOn()){
            //青少年模式下，需要拦截所有通知栏提醒
            return false;
        }

        // Target "0" covers everyone. NotifyId 3 and 4 go ahead only when their switch setting is
        // "0" and there has been no check-in today; a missing setting defaults to "1", which means
        // no reminder. Any other id under Target "0" always goes ahead. When 3 or 4 fail, no later
        // Target branch matches, so the method falls through to false.
        if (!StringUtils2.isBlank(notifyItem.Target) && "0".equals(notifyItem.Target)) {
            Logger.e("Target: " + notifyItem.Target + " NotifyId: " + notifyItem.NotifyId + " return 0 true");
            if (notifyItem.NotifyId.equals(String.valueOf(3))) {
                //签到
                String signMindSwitch = QDConfig.getInstance().GetSetting("SettingSignMindMsgSwitchKey", String.valueOf(1));
                boolean ifCheckIn = com.jaltelio.QDReader.component.manager.CheckInManager.getInstance().isCheckedInToday();
                if (signMindSwitch.trim().equals(String.valueOf(0))) {
                    if (!ifCheckIn) {
                        return true;
                    }
                }
            } else if (notifyItem.NotifyId.equals(String.valueOf(4))) {
                String redPacketSwitch = QDConfig.getInstance().GetSetting("SettingRedPacketMsgSwitchKey", String.valueOf(1));
                boolean ifSignBack = com.jaltelio.QDReader.component.manager.CheckInManager.getInstance().isCheckedInToday();
                if (redPacketSwitch.trim().equals(String.valueOf(0))) {
                    if(!ifSignBack)
                    {
                        return true;
                    }
                }
            }
            else{
                return true;
            }

        }

        // Target "1" goes ahead only for a new device whose user is not logged in.
        if (!StringUtils2.isBlank(notifyItem.Target) && "1".equals(notifyItem.Target)) {
            if (newImei && !QDUserManager.getInstance().isLoggedIn()) {
                Logger.e("Target: " + notifyItem.Target + " NotifyId: " + notifyItem.NotifyId + " return 1 true");
                return true;
            }
        }

        // Target "2" with NotifyId "102" returns the combined result: switch set to "0", new-user
        // training done and logged in. Other ids need a new device, a new user and a login.
        if (!StringUtils2.isBlank(notifyItem.Target) && "2".equals(notifyItem.Target)) {
            if ("102".equals(notifyItem.NotifyId)) {
                return "0".equals(QDConfig.getInstance().GetSetting("SettingNewUserTaskMsgSwitchKey", "1")) && QDAppConfigHelper.getIsNewUserTrained() && QDUserManager.getInstance().isLoggedIn();
            } else {
                if (newImei && newUser && QDUserManager.getInstance().isLoggedIn()) {
                    Logger.e("Target: " + notifyItem.Target + " NotifyId: " + notifyItem.NotifyId + " return 2 true");
                    return true;
                }
            }
        }

        // Target "3" goes ahead under either the Target "1" rule (new device, logged out) or the
        // Target "2" rule (new device, new user, logged in).
        if (!StringUtils2.isBlank(notifyItem.Target) && "3".equals(notifyItem.Target)) {
            if (newImei && !QDUserManager.getInstance().isLoggedIn()) {
                Logger.e("Target: " + notifyItem.Target + " NotifyId: " + notifyItem.NotifyId + " return 3-1 true");

                return true;
            }
            if (newImei && newUser && QDUserManager.getInstance().isLoggedIn()) {
                Logger.e("Target: " + notifyItem.Target + " NotifyId: " + notifyItem.NotifyId + " return 3-2 true");
                return true;
            }
        }

        //流失用户
        if ("4".equals(notifyItem.Target) && "201".equals(notifyItem.NotifyId)) {
            // Goes ahead only when the switch is "0", the user is a returning user and is logged
            // in.
            return "0".equals(QDConfig.getInstance().GetSetting("SettingBackUserTaskMsgSwitchKey", "1")) && QDAppConfigHelper.isBackUser() && QDUserManager.getInstance().isLoggedIn();
        }


        if ("4".equals(notifyItem.Target) && "301".equals(notifyItem.NotifyId)) {
            //阅读提醒
            long todayTime = 0L;
            try {
                // Sums today's reading time for the current user, keyed by today's compact date
                // string. If this throws, todayTime stays 0 and counts as no reading.
                todayTime = ReadTimeReport.sumReadTimeAll(QDUserManager.getInstance().getUserId(), DateUtil.formatCompactDate(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Goes ahead only when the switch is "0", nothing was read today and the user is
            // logged in.
            return "0".equals(QDConfig.getInstance().GetSetting("SettingDailyReadingMsgSwitchKey", "1")) && todayTime == 0L && QDUserManager.getInstance().isLoggedIn();
        }

        Logger.e(" NotifyId: " + notifyItem.NotifyId + " return false");
        return false;
    }

    public NotifyCondition() {
        newImei = false;
        newUser = false;
    }

    /**
     * position indexes the cloud list in order. A null context leaves context and alarmManager
     * unset, so scheduleAlarm computes the time but sets no alarm.
     */
    public void init(Context context, int position) {
        if (context != null) {
            this.context = context;
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // When either the user bean or the notify list is absent, the flags stay false and
        // notifyItem stays at its defaults.
        if (AppConfig.INSTANCE.getAppConfigBean().getUser() != null && AppConfig.INSTANCE.getAppConfigBean().getClientLocalNotify2() != null) {
            UserBean userBean = AppConfig.INSTANCE.getAppConfigBean().getUser();
            if (userBean != null) {
                newImei = userBean.isNewImei();
                newUser = userBean.isNewUser();
            }

            List<ClientLocalNotify2Bean> clientLocalNotify2Bean = AppConfig.INSTANCE.getAppConfigBean().getClientLocalNotify2();
            // Copies the entry only when position is within the list, for example size 3 allows
            // positions 0 to 2.
            if (null != clientLocalNotify2Bean && clientLocalNotify2Bean.size() >= position + 1 ) {
                ClientLocalNotify2Bean bean = clientLocalNotify2Bean.get(position);
                if (null != bean) {
                    notifyItem.NotifyId = bean.getNotifyId();
                    notifyItem.Target = bean.getTarget();
                    notifyItem.NotifyType = bean.getNotifyType();
                    notifyItem.NotifyDate = bean.getNotifyDate();
                    notifyItem.NotifyTime = bean.getNotifyTime();
                    notifyItem.NotifyDelay = bean.getNotifyDelay();
                    notifyItem.ActionUrl =  bean.getActionUrl();
                    notifyItem.Title = bean.getTitle();
                    notifyItem.Description = bean.getDescription();
                }
            }
        }

        Logger.e(this.toString());

        // An alarm is set only if the reminder passes now. The same check runs again when the
        // alarm fires.
        if (this.isBlocked()) {
            scheduleAlarm();
        }
    }

    /**
     * The time is built in a fresh Calendar, and TaskAlarmHelper registers it under getAction(). A
     * NotifyType other than 0, 1 or 2 sets no alarm.
     */
    private boolean scheduleAlarm() {
        calendar = Calendar.getInstance();
        switch(notifyItem.NotifyType) {
            case 0: //绝对时间通知
                calendar.set(Calendar.YEAR, parseDatePart("year"));
                // Calendar months start at 0, so a month part of 5 becomes 4.
                calendar.set(Calendar.MONTH, parseDatePart("month") - 1);
                calendar.set(Calendar.DATE, parseDatePart("date"));

                calendar.set(Calendar.HOUR_OF_DAY, parseTimePart("hour"));
                calendar.set(Calendar.MINUTE, parseTimePart("min"));

                if (context != null && alarmManager != null) {
                    TaskAlarmHelper.getInstance().setOneTimeAlarm(context, alarmManager, this.getAction(), calendar);
                }
                break;
            case 1: //周期性通知
                // Uses today at the configured hour and minute, repeating every
                // AlarmManager.INTERVAL_DAY.
                calendar.setTimeInMillis(System.currentTimeMillis());

                calendar.set(Calendar.HOUR_OF_DAY, parseTimePart("hour"));
                calendar.set(Calendar.MINUTE, parseTimePart("min"));

                if (context != null && alarmManager != null) {
                    TaskAlarmHelper.getInstance().setRepeatingAlarm(context, alarmManager, this.getAction(), calendar, AlarmManager.INTERVAL_DAY);
                }
                break;
            case 2: //相对时间通知
                // The install time is stored the first time this runs and reused afterwards, so a
                // relative reminder keeps the same base across later loads.
                String installTimeStr = QDConfig.getInstance().GetSetting("SettingInstallTime", null);
                if (installTimeStr != null) {
                    installTime = Long.parseLong(installTimeStr);
                } else {
                    installTime = System.currentTimeMillis();
                    QDConfig.getInstance().SetSetting("SettingInstallTime", String.valueOf(installTime));
                }

                // NotifyDelay is added as milliseconds; for example, a delay of 86400000 puts the
                // alarm one day after the stored install time.
                calendar.setTimeInMillis(installTime + notifyItem.NotifyDelay);

                if (context != null && alarmManager != null) {
                    TaskAlarmHelper.getInstance().setOneTimeAlarm(context, alarmManager, this.getAction(), calendar);
                }
                break;
        }
        return false;
    }

    /**
     * The NotifyId suffix ties an alarm to its task, for example NotifyId "301" gives the prefix
     * followed by 301. Entries with the same NotifyId share one action.
     */
    public String getAction() {
        return "com.jaltelio.QDReader.DailyWorksService.NOTIFY_ACTION" + notifyItem.NotifyId;
    }

    /**
     * Returns the field itself, which TaskAlarmHelper.showNotification receives to build the
     * reminder.
     */
    public NotifyTaskItem getNotifyItem() {
        return notifyItem;
    }

    @Override
    public String toString() {
        return "NotifyCondition{" +
                "NotifyId=" + notifyItem.NotifyId +
                ", Target='" + notifyItem.Target + '\'' +
                ", NotifyType='" + notifyItem.NotifyType + '\'' +
                ", NotifyDate=" + notifyItem.NotifyDate +
                ", NotifyTime=" + notifyItem.NotifyTime +
                ", NotifyDelay=" + notifyItem.NotifyDelay +
                ", ActionUrl=" + notifyItem.ActionUrl +
                ", ActionUrl=" + notifyItem.Title +
                ", ActionUrl=" + notifyItem.Description +
                ", isNewImei='" + newImei + '\'' +
                ", isNewUser=" + newUser +
                '}';
    }
}
