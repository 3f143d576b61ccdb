/*
 * Schedules and shows local reminder notifications. initAlarms takes indexes into the client
 * local-notify config array and works out a trigger Calendar for each entry. The base is the
 * install time, the current time, the last read time or a target weekday. It then registers a
 * one-shot or weekly AlarmManager alarm whose PendingIntent starts DailyWorksService with a
 * RemoteNotify action. showRemoteNotify takes such an action string and either builds the
 * notification from the matching config entry or first fetches text from the server; every path
 * ends in showNotification. QDConfig settings are the shared state: "0"/"1" flags, exact "2"
 * markers and a miss-book date stamp decide whether an alarm is scheduled again.
 */
package com.jaltelio.QDReader.bll.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.api.NotifyApi;
import com.jaltelio.QDReader.component.bll.callback.MissBookCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.Color2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scheduling decisions read and write QDConfig settings rather than instance fields, so the only
 * cached value is installTime, refreshed on every initAlarms iteration.
 */
public class RemoteNotifyHelp {
    private Context context;
    private AlarmManager alarmManager;
    /**
     * Millisecond install timestamp, loaded from SettingInstallTime or created from the current
     * time on first use; it is the base date for the check-in, limit-free and both new-user read
     * alarms.
     */
    private long installTime;

    public RemoteNotifyHelp(Context context) {
        this.context = context;
        // Fetched once here; cancelAlarm still checks it for null before cancelling.
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Type 0 gives a date-only string with year, month and day suffixes, and type 1 adds hour,
     * minute and second; a null date or any other type returns "". The miss-book duplicate check
     * compares type 0 strings written and read at different times, so both sides must keep using
     * type 0.
     */
    private String formatDate(Date date, int type) {
        String result = "";
        if (date == null)
            return result;
        switch (type) {
            case 0:
                result = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                break;
            case 1:
                result = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(date);
                break;
        }
        return result;
    }

    /**
     * 制定闹铃	只会执行一次
     */
    private void scheduleAlarm(String action, Calendar calendar) {
        if (action == null || calendar == null)
            return;
        // Cancelling first leaves at most one pending alarm per action, because the PendingIntent
        // built below equals any earlier one with the same component and action.
        cancelAlarm(action);
        Logger.d("RemoteNotifyHelp init:" + action + " Alarm at:" + formatDate(calendar.getTime(), 1));
        Intent oIntent = new Intent(context, DailyWorksService.class);
        oIntent.setAction(action);
        // Request code 0 plus the action are what let cancelAlarm rebuild an equal PendingIntent;
        // changing either here but not there would leave older alarms impossible to cancel.
        PendingIntent pIntent = PendingIntent.getService(context, 0, oIntent, 0);
        // RTC fires at wall-clock time without waking the device, and this alarm fires once.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pIntent);
    }

    /**
     * 制定循环闹铃
     */
    private void scheduleRepeatingAlarm(String action, Calendar calendar, long period) {
        if (action == null || calendar == null)
            return;
        // The weekly miss-book alarm is not re-registered when its first firing date equals the
        // date showMissBookNotify stamped, i.e. a miss-book run already happened on that date; the
        // return also skips cancelAlarm, so any existing repeating alarm stays in place.
        if (action.equals(RemoteNotify.TYPE_MISSBOOK.getNotifyAction())) {
            if (formatDate(calendar.getTime(), 0).equals(QDConfig.getInstance().GetSetting("SettingInitMissBookNotify", "")))
                return;
        }

        cancelAlarm(action);
        Logger.d("RemoteNotifyHelp init:" + action + " Alarm at:" + formatDate(calendar.getTime(), 1));
        Intent oIntent = new Intent(context, DailyWorksService.class);
        oIntent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(context, 0, oIntent, 0);
        try {
            // Any exception from setRepeating is printed and swallowed; since cancelAlarm already
            // ran, the action is then left with no alarm at all.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), period, pIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a server request for title, body and URL. Both new-user read types send the
     * SettingSiteTypeId value (default "0") as the extra argument. The no-read type sends up to
     * ten shelf book ids, and other types send an empty string.
     */
    private void initDynamicNotify(int notifyID) {
        String extraString = "";
        if (notifyID == RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyType() || notifyID == RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyType()) {

            extraString = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        } else if (notifyID == RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyType()) {
            extraString = getNoReadBookIds();
        }
        Logger.d("initDynamicNotify initDynamicNotify notifyID:" + notifyID + " extraString:" + extraString);
        NotifyApi.getLocalNotifyInfo(context, notifyID + "", extraString, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp pQDHttpResp) {
                Logger.e("getLocalNotifyInfo onError:" + pQDHttpResp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp pQDHttpResp) {
                try {
                    JSONObject pJSONObject = pQDHttpResp.getJson();
                    int result = pJSONObject.getInt("Result");
                    // A non-zero Result posts nothing; if Data is absent, optJSONObject returns
                    // null, the following optString throws, and the catch below only logs it.
                    if (result != 0) return;

                    JSONObject jSuccess = pJSONObject.optJSONObject("Data");
                    String id = notifyID + "";
                    String title = jSuccess.optString("Title");
                    String content = jSuccess.optString("Body");
                    String url = jSuccess.optString("Url");
                    // The posted notification id is Color2.decode of the type, while the id string
                    // used in msgBody and reports stays the undecoded type number.
                    int notifyId = Color2.decode(notifyID);

                    showNotification(notifyId, id, title, content, url);
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
            }
        });
    }

    /**
     * Both the success and the error callback go through showMissBookNotify, which stamps the date
     * before it decides anything.
     */
    private void requestMissBookNotify(final int notifyID) {
        NotifyApi.getMissBookInfo(context, new MissBookCallback() {
            @Override
            public void onSuccess(String MissBook, String MissBookCount) {
                showMissBookNotify(notifyID, MissBook, MissBookCount);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showMissBookNotify(notifyID, errorCode, errorMessage);
            }
        });
    }

    private void showMissBookNotify(int notifyID, String result, String Message) {
        // Writing the stamp first means even an empty or failed response counts as the day's
        // miss-book run for the duplicate check in scheduleRepeatingAlarm.
        QDConfig.getInstance().SetSetting("SettingInitMissBookNotify", formatDate(new Date(System.currentTimeMillis()), 0));

        int num = 0;
        try {
            // Message carries the book count; a non-numeric value is logged and leaves num at 0,
            // which suppresses the notification below.
            num = Integer.parseInt(Message);
        } catch (Exception ex) {
            Logger.exception(ex);
        }

        try {
            if (!TextUtils.isEmpty(result) && num != 0) {
                JSONObject jsonObject = QDAppConfigHelper.getClientLocalNotify().getJSONObject(notifyID);
                String id = jsonObject.optString("LocalNotifyId");
                String title = jsonObject.optString("LocalNotifyTitle");
                // With result "X" and a count of 3, the text is "《X》等3" followed by the configured
                // LocalNotifyContent.
                String content = "《" + result + "》等" + num + jsonObject.optString("LocalNotifyContent");
                String url = jsonObject.optString("LocalNotifyActionUrl");

                // The notification id is fixed at 8, so a newer miss-book notice replaces an older
                // one still on screen.
                showNotification(8, id, title, content, url);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    /**
     * 发出通知
     */
    private void showNotification(int notifyId, String id, String title, String content, String url) {
        // Builds a notification whose tap opens MainGroupActivity with url as the intent data plus
        // tracking and quick-jump extras. It posts the notification, then reports a showpush event
        // to ReportManager and AutoTracker. Both carry the id and content joined by a space.
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);

        // 点击通知传递要跳转页面的Url
        intent.setData(Uri.parse(url));
        intent.putExtra("addTracker", true);
        intent.putExtra("msgBody", id + " " + content);
        intent.putExtra("notifyQuickJump", true);
        // Request code 1 with FLAG_UPDATE_CURRENT: if an equal PendingIntent exists (same activity
        // and data URI), its extras are overwritten. An older notification with the same URL then
        // opens with the newest msgBody.
        PendingIntent sender = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setSmallIcon(com.jaltelio.QDReader.live.R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentText(content)
                .setContentIntent(sender)
                .setWhen(System.currentTimeMillis()).build();

        mBuilder.flags = 16;
        // Posting with an id that is already showing replaces that notification instead of adding
        // another.
        mNotificationManager.notify(notifyId, mBuilder);

        ReportManager.report("showpush", false, new ReportParam(20162001, "DailyWorksService"), new ReportParam(20162002, "DailyWorksService")
                , new ReportParam(20162003, "showpush"), new ReportParam(20162004, id + " " + content)
                , new ReportParam(20162013, id + " " + content));
        com.jaltelio.QDReader.autotracker.AutoTracker.trackEvent("showpush", null, null, null, null, null, null);
    }

    /**
     * 取消闹铃
     */
    public void cancelAlarm(String action) {
        // Rebuilds the same service intent shape that scheduleAlarm and scheduleRepeatingAlarm
        // use, so the cancel matches their alarms; any exception is logged and never reaches the
        // caller.
        try {
            Logger.d("cancelAlarmCommon action:" + action);
            Intent oIntent = new Intent(context, DailyWorksService.class);
            oIntent.setAction(action);
            PendingIntent pIntent = PendingIntent.getService(context, 0, oIntent, 0);
            if (alarmManager != null) {
                alarmManager.cancel(pIntent);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    /**
     * Keeps only visible books whose Type is "qd", orders them with sortShelf and joins the first
     * ten QDBookIds, each followed by a comma. Three books give three ids with a trailing comma;
     * an empty shelf gives "".
     */
    public String getNoReadBookIds() {
        ArrayList<BookItem> items = QDBookManager.getInstance().getVisibleBooks();
        ArrayList<BookShelfItem> shelfList = new ArrayList<BookShelfItem>();
        for (BookItem item : items) {
            if (!item.Type.equals("qd")) continue;
            BookShelfItem shelfItem = new BookShelfItem(item);
            shelfList.add(shelfItem);
        }
        // The order sortShelf produces decides which ten ids survive the cut below.
        QDBookManager.getInstance().sortShelf(shelfList);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0, size = Math.min(shelfList.size(), 10); i < size; i++) {
            buffer.append(shelfList.get(i).getBookItem().QDBookId);
            buffer.append(",");
        }
        return buffer.toString();
    }

    /**
     * init初始化时设置
     *
     * @param params 设置哪些通知，对应通知配置数组中的下标
     */
    public void initAlarms(Integer... params) {
        // Each param is an index into the client local-notify array, not a RemoteNotify type. The
        // alarm chosen comes from the number inside that entry's LocalNotifyId.
        for (Integer param : params) {
            // The first call ever stores the current time as the install time, and later calls
            // reuse it, so install-based alarms keep the same base date across launches.
            String tsts = QDConfig.getInstance().GetSetting("SettingInstallTime", null);
            if (tsts != null) {
                this.installTime = Long.parseLong(tsts);
            } else {
                this.installTime = System.currentTimeMillis();
                QDConfig.getInstance().SetSetting("SettingInstallTime", String.valueOf(installTime));
            }

            try {
                JSONArray setting = QDAppConfigHelper.getClientLocalNotify();
                // A null config array returns from the whole method, so any remaining params are
                // not processed.
                if (setting == null) return;
                // Only the position equal to param is handled; an index at or past the array
                // length matches nothing and is ignored.
                for (int i = 0, size = setting.length(); i < size; i++) {
                    if (i == param.intValue()) {
                        Logger.d("RemoteNotifyHelp", "initAlarm type:" + param);

                        JSONObject j = setting.optJSONObject(i);
                        Calendar calendar = Calendar.getInstance();
                        int notifyID = 0;
                        try {
                            // LocalNotifyId must contain "_" followed by an integer, as in
                            // "prefix_12", which yields 12. A missing second part or a non-number
                            // logs and skips the entry.
                            notifyID = Integer.parseInt(j.getString("LocalNotifyId").split("_")[1]);
                        } catch (Exception ex) {
                            Logger.d("RemoteNotifyHelp", "initAlarm LocalNotifyId format error");
                            continue;
                        }
                        Logger.d("RemoteNotifyHelp", "initAlarm notifyID:" + notifyID);

                        // The switch compares Color2.decode of the parsed number with the case
                        // labels; any other value reaches default and schedules nothing.
                        switch (Color2.decode(notifyID)) {
                            case 6:	//每日签到
                                String index = QDConfig.getInstance().GetSetting("SettingInitCheckInNotify", "0");
                                // Scheduled only while the flag is "0"; showRemoteNotify sets it
                                // to "1" after showing. With data 1 and LocalNotifyTime "20:30",
                                // the alarm is the day after install at 20:30, and seconds carry
                                // over from the install time.
                                if ("0".equals(index)) {
                                    int data = RemoteNotify.TYPE_CHECKIN.getNotifyData();
                                    String action = RemoteNotify.TYPE_CHECKIN.getNotifyAction();
                                    calendar.setTimeInMillis(this.installTime);
                                    calendar.add(Calendar.DAY_OF_MONTH, data);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action, calendar);
                                }
                                break;
                            case 7:	//限免
                                String limit = QDConfig.getInstance().GetSetting("SettingInitLimitFreeNotify", "0");
                                // Same flag pattern as check-in, but data 2 puts the alarm two
                                // days after install.
                                if ("0".equals(limit)) {
                                    int data = RemoteNotify.TYPE_LIMITFREE.getNotifyData();
                                    String action = RemoteNotify.TYPE_LIMITFREE.getNotifyAction();
                                    calendar.setTimeInMillis(this.installTime);
                                    calendar.add(Calendar.DAY_OF_MONTH, data);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action, calendar);
                                }
                                break;

                            case 8:	//追书提醒	循环一周周N发送
                            {
                                // Here data is a target DAY_OF_WEEK, where Calendar counts Sunday
                                // as 1, rather than a day offset. The minute is random from 0 to
                                // 59 on every call, so each initAlarms run can move the weekly
                                // slot.
                                int data = RemoteNotify.TYPE_MISSBOOK.getNotifyData();
                                String action = RemoteNotify.TYPE_MISSBOOK.getNotifyAction();
                                Calendar calendar6 = Calendar.getInstance();
                                int hour = parseNotifyTime("hour", j);
                                int min = (int) (Math.random() * 60);
                                calendar6.setTimeInMillis(System.currentTimeMillis());
                                int nowDay = calendar6.get(Calendar.DAY_OF_WEEK);
                                // With today as weekday 4 and data 1, a past weekday adds 7 - (4 -
                                // 1) = 4 days, landing on weekday 1. On the target weekday itself
                                // no days are added, so the time may already have passed today.
                                if (nowDay > data) {
                                    calendar6.add(Calendar.DAY_OF_MONTH, 7 - (nowDay - data));
                                } else if (nowDay < data) {
                                    calendar6.add(Calendar.DAY_OF_MONTH, data - nowDay);
                                }
                                calendar6.set(Calendar.HOUR_OF_DAY, hour);
                                calendar6.set(Calendar.MINUTE, min);
                                // Repeats every seven days from the first trigger, subject to the
                                // date-stamp check in scheduleRepeatingAlarm.
                                this.scheduleRepeatingAlarm(action, calendar6, AlarmManager.INTERVAL_DAY * 7);
                            }
                            break;

                            case 9:	//阅读红包
                                String rewardIndex = QDConfig.getInstance().GetSetting("SettingInitReadAwardNotify", "0");
                                // Needs both the "0" flag and isReadAwardEnabled; the base is now
                                // rather than install time, so data 2 means two days from the
                                // current call.
                                if ("0".equals(rewardIndex) && QDAppConfigHelper.isReadAwardEnabled()) {
                                    int data = RemoteNotify.TYPE_READAWARD.getNotifyData();
                                    String action = RemoteNotify.TYPE_READAWARD.getNotifyAction();

                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.add(Calendar.DAY_OF_MONTH, data);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action, calendar);
                                }
                                break;
                            case 10:	//签到奖励提醒
                                String addCheckIndex = QDConfig.getInstance().GetSetting("SettingInitAddCheckInNotify", "0");
                                // This shares SettingInitAddCheckInNotify with case 16, so showing
                                // either notification sets the flag that stops both from being
                                // scheduled again.
                                if ("0".equals(addCheckIndex) && CheckInManager.getInstance().isCheckInEnabled()) {
                                    int data = RemoteNotify.TYPE_ADDCHECKAWARD.getNotifyData();
                                    String action = RemoteNotify.TYPE_ADDCHECKAWARD.getNotifyAction();

                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.add(Calendar.DAY_OF_MONTH, data);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));

                                    Calendar now = Calendar.getInstance();
                                    now.setTimeInMillis(CheckInManager.getInstance().p());
                                    // When the alarm would fall on the same calendar day as the
                                    // millisecond value returned by p(), this break leaves the
                                    // switch without scheduling.
                                    if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == now.get(Calendar.DATE))
                                        break;
                                    this.scheduleAlarm(action, calendar);
                                }

                                break;
                            case 11:	//新用户阅读提醒	【阅读】
                            {
                                String settingString = QDConfig.getInstance().GetSetting("SettingNewuserReadNotify", "0");
                                // Requires the setting to be exactly "2". Unlike cases 17 and 18
                                // it never rewrites the setting, so every initAlarms call while it
                                // stays "2" cancels and re-sets the alarm; data 6 gives six days
                                // after install.
                                if (!settingString.equals("2")) break;

                                int data = RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyData();
                                String action = RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyAction();

                                calendar.setTimeInMillis(this.installTime);
                                calendar.add(Calendar.DAY_OF_MONTH, data);
                                calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                this.scheduleAlarm(action, calendar);
                            }
                            break;

                            case 12:	//新用户阅读提醒	【不阅读】
                                String settingString2 = QDConfig.getInstance().GetSetting("SettingNewuserReadNotify", "0");
                                if (!settingString2.equals("2")) break;

                                int data2 = RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyData();
                                String action2 = RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyAction();
                                calendar.setTimeInMillis(this.installTime);
                                calendar.add(Calendar.DAY_OF_MONTH, data2);
                                calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                // Weekly version of the new-user read reminder; data 13 makes the
                                // first firing thirteen days after install.
                                this.scheduleRepeatingAlarm(action2, calendar, AlarmManager.INTERVAL_DAY * 7);

                                break;

                            case 17:	//新用户无余额提醒
                                String settingString3 = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
                                // Runs only when the setting is exactly "2". The "2:" value
                                // written below makes this test fail on later calls, so the alarm
                                // is set once per reset to "2".
                                if (!settingString3.equals("2")) break;

                                {
                                    long currentTime = System.currentTimeMillis();
                                    int data17 = RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyData();
                                    String action17 = RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyAction();

                                    calendar.setTimeInMillis(currentTime);
                                    // Data 6 puts the alarm six days after the current call, at
                                    // the configured hour and minute.
                                    calendar.add(Calendar.DAY_OF_MONTH, data17);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action17, calendar);
                                    QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2:" + currentTime);
                                }
                                break;

                            case 16:	//新用户签到提醒	【无签到】
                                String addCheckIndex2 = QDConfig.getInstance().GetSetting("SettingInitAddCheckInNotify", "0");
                                // Same flag and check-in enablement test as case 10, scheduled six
                                // days after the current call.
                                if ("0".equals(addCheckIndex2) && CheckInManager.getInstance().isCheckInEnabled()) {
                                    int data = RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getNotifyData();
                                    String action = RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getNotifyAction();

                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.add(Calendar.DAY_OF_MONTH, data);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action, calendar);
                                }
                                break;

                            case 18:	//无读书提醒
                                String settingString4 = QDConfig.getInstance().GetSetting("SettingNoReadNotify", "0");
                                if (!settingString4.equals("2")) break;

                                {
                                    // A stored value that is not a number throws here; the outer
                                    // catch logs it and ends processing of this param.
                                    long lastReadTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingLastReadTime", "0"));
                                    int data18 = RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyData();
                                    String action18 = RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyAction();

                                    calendar.setTimeInMillis(lastReadTime);
                                    calendar.add(Calendar.DAY_OF_MONTH, data18);
                                    calendar.set(Calendar.HOUR_OF_DAY, parseNotifyTime("hour", j));
                                    calendar.set(Calendar.MINUTE, parseNotifyTime("min", j));
                                    this.scheduleAlarm(action18, calendar);
                                    // Records which last read time the alarm was based on and
                                    // changes the value away from "2", which blocks rescheduling
                                    // on later calls.
                                    QDConfig.getInstance().SetSetting("SettingNoReadNotify", "2:" + lastReadTime);
                                }
                                break;

                            default:
                                break;
                        }
                        // After the matching index is handled, this stops scanning the config
                        // array for the current param.
                        break;
                    }
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
    }

    /**
     * 传入ACTION，弹出对应的通知
     */
    public void showRemoteNotify(String action) {
        // Linear search of the enum by action string; an action no constant carries leaves -1,
        // which is logged and ends the call.
        int notifyID = -1;
        for (RemoteNotify e : RemoteNotify.values()) {
            if (e.getNotifyAction().equals(action)) {
                notifyID = e.getNotifyType();
                break;
            }
        }
        Logger.d("showRemoteNotify notifyID:" + notifyID);
        if (notifyID == -1) {
            Logger.d("RemoteNotifyHelp error notifyID");
            return;
        }

        // Miss-book content comes from a separate server request whose callback builds and posts
        // the text.
        if (notifyID == RemoteNotify.TYPE_MISSBOOK.getNotifyType()) {
            requestMissBookNotify(notifyID);
            return;
        }

        // 这几类通知的内容需要从服务器获取
        if (notifyID == RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyType()
                || notifyID == RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyType()
                || notifyID == RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyType()) {
            // These three types fetch their title, body and URL from the server instead of using
            // the local config entry.
            initDynamicNotify(notifyID);
            return;
        }

        try {
            // The type value indexes the local-notify config array directly; an index with no
            // object throws a JSONException that the catch below logs.
            JSONObject jsonObject = QDAppConfigHelper.getClientLocalNotify().getJSONObject(notifyID);
            String id = jsonObject.optString("LocalNotifyId");
            String title = jsonObject.optString("LocalNotifyTitle");
            String content = jsonObject.optString("LocalNotifyContent");
            String url = jsonObject.optString("LocalNotifyActionUrl");

            // Each branch posts under a fixed numeric id and then sets its init flag to "1", so
            // initAlarms does not schedule that one-shot alarm again.
            if (notifyID == RemoteNotify.TYPE_CHECKIN.getNotifyType()) {
                this.showNotification(6, id, title, content, url);
                QDConfig.getInstance().SetSetting("SettingInitCheckInNotify", "1");
            } else if (notifyID == RemoteNotify.TYPE_LIMITFREE.getNotifyType()) {
                this.showNotification(7, id, title, content, url);
                QDConfig.getInstance().SetSetting("SettingInitLimitFreeNotify", "1");
            } else if (notifyID == RemoteNotify.TYPE_READAWARD.getNotifyType()) {
                this.showNotification(9, id, title, content, url);
                QDConfig.getInstance().SetSetting("SettingInitReadAwardNotify", "1");
            } else if (notifyID == RemoteNotify.TYPE_ADDCHECKAWARD.getNotifyType()) {
                this.showNotification(10, id, title, content, url);
                QDConfig.getInstance().SetSetting("SettingInitAddCheckInNotify", "1");
            } else if (notifyID == RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyType()) {
                // No flag is written here; this type's one-time guard is the "2:" value that
                // initAlarms stores when scheduling it.
                this.showNotification(17, id, title, content, url);
            } else if (notifyID == RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getNotifyType()) {
                this.showNotification(16, id, title, content, url);
                QDConfig.getInstance().SetSetting("SettingInitAddCheckInNotify", "1");
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    /**
     * Splits LocalNotifyTime on ":" and reads the hour or minute part, so "20:30" gives 20 for
     * hour and 30 for min. A value without ":" or an unknown type gives 0; a non-numeric part is
     * logged and also gives 0.
     */
    private int parseNotifyTime(String type, JSONObject j) {
        int result = 0;
        try {
            String LocalNotifyTime = j.optString("LocalNotifyTime");
            String[] times = LocalNotifyTime.split(":");
            if (times.length > 1) {
                if ("hour".equals(type))
                    result = Integer.parseInt(times[0]);
                else if ("min".equals(type))
                    result = Integer.parseInt(times[1]);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        return result;
    }

    /**
     * 通知枚举
     */
    public enum RemoteNotify {
        //		签到
        TYPE_CHECKIN(Color2.encode(6), 1, "com.jaltelio.QDReader.DailyWorksService.ACTION_CHECK_IN"),
        //		限免
        TYPE_LIMITFREE(Color2.encode(7), 2, "com.jaltelio.QDReader.DailyWorksService.ACTION_LIMIT_FREE"),
        //		追书提醒
        TYPE_MISSBOOK(Color2.encode(8), 1, "com.jaltelio.QDReader.DailyWorksService.ACTION_MISS_BOOK"),
        //		阅读奖励
        TYPE_READAWARD(Color2.encode(9), 2, "com.jaltelio.QDReader.DailyWorksService.ACTION_READ_AWARD"),
        //		签到奖励提醒
        TYPE_ADDCHECKAWARD(Color2.encode(10), 1, "com.jaltelio.QDReader.DailyWorksService.ACTION_ADDCHECKIN_AWARD"),
        //		新用户阅读提醒
        TYPE_NEWUSER_NO_READ_SEVENTH(Color2.encode(11), 6, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_READ_SEVENTH"),
        //		新用户阅读提醒
        TYPE_NEWUSER_NO_READ_WEEK_REPEAT(Color2.encode(12), 13, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_READ_WEEK_REPEAT"),
        //		新用户VIP提醒
        TYPE_NEWUSER_NO_VIP_SECOND(Color2.encode(13), 1, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_VIP_SECOND"),
        //		新用户VIP提醒
        TYPE_NEWUSER_NO_VIP_SEVENTH(Color2.encode(14), 6, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_VIP_SEVENTH"),
        //		新用户VIP提醒
        TYPE_NEWUSER_NO_VIP_WEEK_REPEAT(Color2.encode(15), 13, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_VIP_WEEK_REPEAT"),
        //		新用户签到提醒
        TYPE_NEWUSER_NO_CHECK_IN_SEVENTH(Color2.encode(16), 6, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_CHECK_IN_SEVENTH"),
        //		新用户无余额提醒
        TYPE_NEWUSER_NO_BALANCE_SEVENTH(Color2.encode(17), 6, "com.jaltelio.QDReader.DailyWorksService.ACTION_NEWUSER_NO_BALANCE_SEVENTH"),
        //		无读书提醒
        TYPE_NO_READ_SEVENTH(Color2.encode(18), 6, "com.jaltelio.QDReader.DailyWorksService.ACTION_NO_READ_SEVENTH"),
        //		无读书提醒
        TYPE_NO_READ_WEEK_REPEAT(Color2.encode(19), 13, "com.jaltelio.QDReader.DailyWorksService.ACTION_NO_READ_WEEK_REPEAT");

        /**
         * Used as a day offset added to a base date, except for TYPE_MISSBOOK, where it is the
         * target DAY_OF_WEEK.
         */
        private int notifyData;
        /**
         * Holds Color2.encode of the number written in each constant; showRemoteNotify compares it
         * with action lookups, and it is what reaches initDynamicNotify.
         */
        private int notifyType;
        /**
         * The intent action set on DailyWorksService alarms; it must be unique per constant,
         * because showRemoteNotify stops at the first action that matches.
         */
        private String notifyAction;

        /**
         * The first argument is stored as notifyType despite being named notifyID.
         */
        private RemoteNotify(int notifyID, int data, String action) {
            this.notifyType = notifyID;
            this.notifyData = data;
            this.notifyAction = action;
        }

        public String getNotifyAction() {
            return this.notifyAction;
        }

        public int getNotifyData() {
            return this.notifyData;
        }

        public int getNotifyType() {
            return this.notifyType;
        }
    }
}
