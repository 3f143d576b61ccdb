/*
 * Runs a long-lived started service that, once created, listens for login, cloud-config, unlock
 * and playback broadcasts plus call-state changes, and sets repeating alarms that restart it with
 * an action string. Each start goes through handleCommand. It handles the HONGBAO_SMS countdown
 * and the SECOND_KILL notification inline and returns. Local-notification actions are also handled
 * inline but then continue. Every other non-empty action goes to NotifyScheduler and then to a
 * CommandRunnable on the IO pool, which updates the daily report stamp and reschedules the
 * jittered hourly alarm, adds to an encrypted ten-minute client time counter, or shows a remote
 * notification. State shared across calls lives in QDConfig settings, the static phone number and
 * the single countdown timer.
 */
package com.jaltelio.QDReader.service;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.download.AudioDownloadManager;
import com.jaltelio.QDReader.audiobook.util.PlayPrefs;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.crypto.ByteEncoder;
import com.jaltelio.QDReader.core.crypto.CipherUtil;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.notify.NotifyScheduler;
import com.jaltelio.QDReader.receiver.ConnectivityReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.NotifyTaskItem;
import com.jaltelio.QDReader.repository.entity.notification.LocalNotificationEntity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.util.LocalNotificationHelper;
import com.jaltelio.QDReader.util.ParcelUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyWorksService extends Service {
    /**
     * Phone number from the most recent HONGBAO_SMS countdown start. It is static so getUserPhone
     * can read it without a service instance, and it is null until the first such start.
     */
    private static String userPhone;

    /**
     * Fetched in onCreate. The cancel and repeating-schedule helpers check it for null, while
     * scheduleOneHourAlarm relies on its try block instead.
     */
    private AlarmManager alarmManager;
    /**
     * Fixed cutoff built with the deprecated Date(year-1900, month, day) constructor in local
     * time. handleCommand records an install time only when the current time is after it.
     */
    private final Date installCutoffDate = new Date(114, 0, 27);
    private RemoteNotifyHelp remoteNotifyHelper;
    /**
     * At most one countdown is kept, because starting a new one cancels the previous timer first.
     */
    private CountDownTimer smsCountDownTimer;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Registered both as a platform receiver and with LocalBroadcastManager using the same filter,
     * so an action sent either way reaches this one handler. The branches below are independent
     * checks, not an else-chain.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            AppMethodBeat.i(81);
            if (paramIntent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE")) {
                String cookie = paramIntent.getStringExtra("");
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                try {
                    // The login extra gets a domain attribute and is stored in the SDK cookie
                    // store for the reader host. All cookies are cleared first when the
                    // StringUtils2 occurrence count on the existing cookie string reaches two.
                    String cookies = cookieManager.getCookie("reader.example");
                    if (StringUtils2.countOccurrences(cookies, "") >= 2) {
                        cookieManager.removeAllCookie();
                    }
                    cookies = cookie + "; domain=.reader.example";
                    cookieManager.setCookie("reader.example", cookies);
                    try {
                        // createInstance must come before getInstance on the sync manager. An
                        // IllegalStateException here is logged and does not undo the cookie
                        // already set.
                        CookieSyncManager.createInstance(ApplicationContext.getInstance());
                        CookieSyncManager.getInstance().sync();
                    } catch (IllegalStateException localIllegalStateException) {
                        Logger.exception(localIllegalStateException);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                // Order matters: the comic manager gets the previously stored user id before the
                // next line overwrites it with the current one. Both lines run even if the cookie
                // handling failed.
                ComicDownloadManager.getInstance().onLoginChanged(102, PreferenceUtils.getString(ApplicationContext.getInstance(), "LAST_LOGIN_USER_ID"));
                PreferenceUtils.setString(ApplicationContext.getInstance(), "LAST_LOGIN_USER_ID", String.valueOf(QDUserManager.getInstance().getUserId()));
                // Audio downloads from the previous session are cancelled after each login.
                AudioDownloadManager.getInstance(4).cancelAll2();
            }
            if (paramIntent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.APP_CONFIG_CHANGE")) {
                Logger.e("QDService_DailyWorksService", "云配置更新成功了");
                // A cloud-config update makes NotifyScheduler reload its tasks, which is the same
                // action onCreate sends at startup.
                NotifyScheduler.getInstance().handleAction(DailyWorksService.this, "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
            }
            try {
                // On unlock, a follow-up NOTIFY_USER_PRESENT broadcast is sent only when the
                // keyguard reports itself secure. Insecure unlocks send nothing.
                if (paramIntent.getAction().equals("android.intent.action.USER_PRESENT") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    KeyguardManager localKeyguardManager = (KeyguardManager) DailyWorksService.this.getSystemService("keyguard");
                    if ((localKeyguardManager != null) && (localKeyguardManager.isKeyguardSecure())) {
                        paramContext.sendBroadcast(new Intent("NOTIFY_USER_PRESENT"));
                    }
                }
                if (paramIntent.getAction().equals(PlaybackActions.ACTION_PLAYSTATE_CHANGED)) {
                    if (AudioServiceManager.service != null) {
                        // Queue index 1, 2 or 6 reports the time since the saved start stamp. Any
                        // value other than 3, 4 or 5 stores now as the new start stamp, and 3, 4
                        // and 5 leave the stamp alone. Nothing runs while the player service
                        // reference is null.
                        int paramInt = AudioServiceManager.service.getQueueIndex();
                        if ((paramInt == 1) || (paramInt == 6) || (paramInt == 2)) {
                            SongInfo localSongInfo = AudioServiceManager.service.getCurrentSong();
                            reportAudioPlayTime(localSongInfo);
                        } else if ((paramInt != 4) && (paramInt != 5) && (paramInt != 3)) {
                            PlayPrefs.savePlayTime(DailyWorksService.this.getApplicationContext(), System.currentTimeMillis());
                        }
                    }
                }
            } catch (Exception localException) {
                // Failures in the unlock and playback branches are only printed and do not stop
                // the receiver.
                localException.printStackTrace();
            }
            AppMethodBeat.o(81);
        }
    };
    /**
     * Maps call state to bus events: idle posts label 102, while ringing and off-hook post 103. It
     * is registered in onCreate through TelephonyManager.listen and removed in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int paramInt, String paramString) {
            AppMethodBeat.i(102);
            switch (paramInt) {
                case TelephonyManager.CALL_STATE_IDLE:
                    DailyWorksService.this.postEvent(new LabelParam(102));
                    break;
                case TelephonyManager.CALL_STATE_RINGING: {
                    AudioManager audioManager = (AudioManager) DailyWorksService.this.getSystemService(Service.AUDIO_SERVICE);
                    if ((audioManager != null) && (audioManager.getStreamVolume(AudioManager.STREAM_RING) >= 0)) {
                        DailyWorksService.this.postEvent(new LabelParam(103));
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    DailyWorksService.this.postEvent(new LabelParam(103));
                    break;

            }
            AppMethodBeat.o(102);
        }
    };

    /**
     * Rebuilds a PendingIntent equal to the one the schedulers made for this action (same
     * component, action and request code 0), so AlarmManager cancels that alarm. Extras play no
     * part in that match.
     */
    private void cancelAlarm(String paramString) {
        AppMethodBeat.i(194);
        try {
            Intent localIntent = new Intent(this, DailyWorksService.class);
            localIntent.setAction(paramString);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, localIntent, 0);
            if (alarmManager != null)
                alarmManager.cancel(pendingIntent);
        } catch (Exception localException) {
            Logger.exception(localException);
        }
        AppMethodBeat.o(194);
    }

    /**
     * Runs on the IO pool from onCreate and on each one-hour alarm; SettingCofUpdateTime holds
     * epoch millis. The tracked event fires only after the new stamp is saved, so a failed save
     * records no event.
     */
    private void runDailyTask() {
        AppMethodBeat.i(224);
        Logger.d("QDService_DailyWorksService", "dayTask");
        String updateTime = QDConfig.getInstance().GetSetting("SettingCofUpdateTime", null);
        if (updateTime == null) {
            if (QDConfig.getInstance().SetSetting("SettingCofUpdateTime", "" + System.currentTimeMillis())) {
                AutoTracker.trackEvent("DailyWorksService", null, null, null, null, null, null);
            }
        } else {
            long lastUpdateTime = Long.parseLong(updateTime);
            // Dates are compared through the deprecated getters in the device time zone. getMonth
            // is zero-based and getYear counts years since 1900, which only affects the debug
            // logs.
            Date date1 = new Date(lastUpdateTime);
            Date date2 = new Date(System.currentTimeMillis());
            StringBuilder localStringBuilder2 = new StringBuilder();
            localStringBuilder2.append("update:");
            localStringBuilder2.append(date1.getDate());
            localStringBuilder2.append("  ");
            localStringBuilder2.append(date1.getMonth());
            localStringBuilder2.append("  ");
            localStringBuilder2.append(date1.getYear());
            Logger.d("QDService_DailyWorksService", localStringBuilder2.toString());
            localStringBuilder2 = new StringBuilder();
            localStringBuilder2.append("now:");
            localStringBuilder2.append(date2.getDate());
            localStringBuilder2.append("  ");
            localStringBuilder2.append(date2.getMonth());
            localStringBuilder2.append("  ");
            localStringBuilder2.append(date2.getYear());
            Logger.d("QDService_DailyWorksService", localStringBuilder2.toString());
            // only report once per calendar day
            if ((date1.getDate() != date2.getDate()) || (date1.getMonth() != date2.getMonth()) || (date1.getYear() != date2.getYear())) {
                // Example: the last stamp is 23:50 on the 5th and now is 00:10 on the 6th. The day
                // of month differs, so an event is sent; a later run at 09:00 on the 6th sends
                // nothing.
                if (QDConfig.getInstance().SetSetting("SettingCofUpdateTime", "" + System.currentTimeMillis())) {
                    Logger.d("QDService_DailyWorksService", "dayTask:save");
                    AutoTracker.trackEvent("DailyWorksService", null, null, null, null, null, null);
                }
            }
        }
        AppMethodBeat.o(224);
    }

    /**
     * Called with the possibly null start intent. The HONGBAO_SMS and SECOND_KILL actions return
     * early. Local-notification actions fall through, so they also reach the install-time check
     * and the generic dispatch at the end.
     */
    private void handleCommand(Intent paramIntent) {
        AppMethodBeat.i(182);
        if (paramIntent != null) {
            String action = paramIntent.getAction();
            if ((!StringUtils2.isBlank(action)) && ("com.jaltelio.QDReader.DailyWorksService.COMMAND_HONGBAO_SMS".equals(action))) {
                Bundle extras = paramIntent.getExtras();
                if (extras != null) {
                    // Missing extras skip the countdown but still return early. A missing
                    // RiskLogID reads as 0.
                    startHongbaoSmsCountdown(extras.getLong("RiskLogID"), extras.getString("UserPhone"));
                }
                AppMethodBeat.o(182);
                return;
            }
        }
        if (paramIntent != null) {
            String action = paramIntent.getAction();
            if ((action != null) && ("com.jaltelio.QDReader.SECOND_KILL_BOOK_NOTIFICATION".equals(action))) {
                String title = paramIntent.getStringExtra("title");
                String content = paramIntent.getStringExtra("content");
                // The notification id defaults to 0 and the sId to -1, which
                // showSecKillNotification treats as no sId.
                int intExtra1 = paramIntent.getIntExtra("", 0);
                showSecKillNotification(this, intExtra1, title, content, paramIntent.getIntExtra("", -1));
                AppMethodBeat.o(182);
                return;
            }
        }
        if (paramIntent != null) {
            String action = paramIntent.getAction();
            // Matched by prefix, so any action that begins with this string is handled here.
            if ((action != null) && (action.startsWith("ACTION_LOCAL_NOTIFICATION_TIME_COUNT_DOWN"))) {
                // The entity is rebuilt from the raw parcel bytes in ALARM_RAW_DATA. A null result
                // skips the notification and the deletion.
                LocalNotificationEntity localNotificationEntity = ParcelUtil.unmarshallParcelable(paramIntent.getByteArrayExtra("ALARM_RAW_DATA"), LocalNotificationEntity.CREATOR);
                if (localNotificationEntity != null) {
                    // Maps the stored id into a fixed band for the shown notification. For
                    // example, 123456 gives 3456 + 20000 = 23456, so non-negative ids land in
                    // 20000..29999, while a negative id such as -5 gives 19995.
                    long notifyId = localNotificationEntity.notifyId % 10000L + 20000L;
                    NotifyTaskItem notifyTaskItem = new NotifyTaskItem();
                    notifyTaskItem.NotifyId = String.valueOf(notifyId);
                    notifyTaskItem.NotifyType = 0;
                    notifyTaskItem.Title = localNotificationEntity.title;
                    notifyTaskItem.Description = localNotificationEntity.desc;
                    notifyTaskItem.ActionUrl = localNotificationEntity.actionUrl;
                    TaskAlarmHelper.getInstance().showNotification(this, notifyTaskItem);
                    List<Long> ids = new ArrayList<>();
                    ids.add(Long.valueOf(localNotificationEntity.notifyId));
                    // Once shown, the entry is removed from the stored local-notification list by
                    // its original id, not the mapped one.
                    LocalNotificationHelper.INSTANCE.deleteLocalNotificationList(this, ids);
                    StringBuilder localStringBuilder = new StringBuilder();
                    localStringBuilder.append("显示本地通知提醒,action=");
                    localStringBuilder.append(action);
                    localStringBuilder.append("， timeInMills=");
                    localStringBuilder.append(localNotificationEntity.timeInMills);
                    Logger.d("QDService_DailyWorksService", localStringBuilder.toString());
                }
            }
        }
        // Runs on every command, null intent included, until SettingInstallTime is set.
        String setting = QDConfig.getInstance().GetSetting("SettingInstallTime", null);
        long currentTimeMillis = System.currentTimeMillis();
        if (setting == null) {
            if (QDConfig.getInstance().GetSetting("SettingOperationCheck", null) == null) {
                QDConfig.getInstance().SetSetting("SettingOperationCheck", "new");
            }
            // After the cutoff, the first start records now as the install time. Before it,
            // SettingOperationCheck is replaced with an empty value and the install time stays
            // unset, so this block repeats on later commands.
            if (currentTimeMillis > installCutoffDate.getTime())
                QDConfig.getInstance().SetSetting("SettingInstallTime", String.valueOf(currentTimeMillis));
            else
                QDConfig.getInstance().SetSetting("SettingOperationCheck", "");
        }
        // A START_STICKY restart may deliver a null intent, which stops here after the install
        // bookkeeping.
        if (paramIntent == null) {
            AppMethodBeat.o(182);
            return;
        }
        String action = paramIntent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Logger.d("QDService_DailyWorksService", "onStart:" + action);
            // Each non-empty action goes first to NotifyScheduler on this thread and then to a
            // CommandRunnable on the IO pool. This is also where the alarm actions set by the two
            // schedulers arrive.
            NotifyScheduler.getInstance().handleAction(this, paramIntent.getAction());
            ThreadPools.getIoPool().submit(new CommandRunnable(action));
        }
        AppMethodBeat.o(182);
    }

    /**
     * Reverses encodeTimeRecord: it decodes with ByteEncoder, decrypts, and returns the last
     * comma-separated field as a long, so a record ending in ",1800000" gives 1800000. Null or
     * empty input, a null decrypt, an empty record, a record made only of commas, or any exception
     * yields 0.
     */
    private long readLastTimestamp(String paramString) {
        AppMethodBeat.i(304);
        if ((paramString == null) || (paramString.length() == 0)) {
            AppMethodBeat.o(304);
            return 0L;
        }
        try {
            byte[] encrypted = ByteEncoder.decode(paramString);
            byte[] decrypted = CipherUtil.decrypt(encrypted, "");
            if (decrypted == null) {
                AppMethodBeat.o(304);
                return 0L;
            }
            String record = new String(decrypted, "UTF-8");
            if (record.length() == 0) {
                AppMethodBeat.o(304);
                return 0L;
            }
            String[] parts = record.split(",");
            if (parts.length > 0) {
                long l = Long.parseLong(parts[(parts.length - 1)]);
                AppMethodBeat.o(304);
                return l;
            }
            AppMethodBeat.o(304);
            return 0L;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(304);
        return 0L;
    }

    /**
     * Returns the phone set by the latest HONGBAO_SMS countdown start, or null before any.
     */
    public static String getUserPhone() {
        return userPhone;
    }

    /**
     * Replaces any alarm for this action, then fires this service with it 10 s from now and every
     * paramLong ms after that. Type 1 is AlarmManager.RTC, wall-clock time that does not wake the
     * device.
     */
    private void scheduleRepeatingAlarm(String paramString, long paramLong) {
        AppMethodBeat.i(189);
        cancelAlarm("" + paramString);
        Intent localIntent = new Intent(this, DailyWorksService.class);
        localIntent.setAction(paramString);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, localIntent, 0);
        if (alarmManager != null) {
            try {
                alarmManager.setRepeating(1, System.currentTimeMillis() + 10000L, paramLong, pendingIntent);
            } catch (Exception localException) {
                Logger.exception(localException);
            }
        }
        AppMethodBeat.o(189);
    }

    /**
     * Replaces the fixed one-hour alarm set in onCreate, because the PendingIntent for the same
     * action is equal. The random delay is used for both the first trigger and the repeat
     * interval.
     */
    private void scheduleOneHourAlarm() {
        AppMethodBeat.i(205);
        String action = "com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR";
        cancelAlarm(action);
        Intent intent = new Intent(this, DailyWorksService.class);
        intent.setAction(action);
        PendingIntent localPendingIntent = PendingIntent.getService(this, 0, intent, 0);
        // one hour plus up to five minutes of random delay
        long nextTime = (long) (Math.random() * 5.0D * 60.0D * 1000.0D + 3600000.0D);
        // Example: Math.random() returning 0.5 gives 150,000 + 3,600,000 = 3,750,000 ms, or 62.5
        // minutes, both until the first firing and between later ones.
        long firstTime = System.currentTimeMillis() + nextTime;
        Logger.d("QDService_DailyWorksService", "initOneHourAlarm:" + new Date(firstTime).toLocaleString());
        try {
            // alarmManager is not null-checked here, so a null manager throws inside this try and
            // is only logged.
            alarmManager.setRepeating(AlarmManager.RTC, firstTime, nextTime, localPendingIntent);
        } catch (Exception localException) {
            Logger.exception(localException);
        }
        AppMethodBeat.o(205);
    }

    /**
     * Sends one encoded record of the play session ending now. The start time comes from
     * PlayPrefs, saved by the playback receiver; a start of 1,000,000 and now of 1,030,000 give a
     * duration of 30,000 ms.
     */
    private void reportAudioPlayTime(SongInfo songInfo) {
        AppMethodBeat.i(282);
        long playTime = PlayPrefs.getPlayTime(getApplicationContext());
        long now = System.currentTimeMillis();
        int playDestChannel = 2;
        StringBuffer localStringBuffer = new StringBuffer();
        // Field order is book id, song id, channel 2, song name, duration, start time, then the
        // service label. A null song leaves the first, second and fourth fields empty.
        localStringBuffer.append(songInfo != null ? Long.valueOf(songInfo.getBookId()) : "").append(",").append(songInfo != null ? Long.valueOf(songInfo.getId()) : "").append(",").append(playDestChannel).append(",").append(songInfo != null ? songInfo.getSongName() : "").append(",").append(now - playTime).append(",").append(playTime).append(",").append("QDAudioPlayService");
        // String.getBytes here uses the platform default charset.
        String multiPart = ByteEncoder.encode(localStringBuffer.toString().getBytes());
        String url = Urls.getAudioPlayTimeReportUrl();
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("multiPart", multiPart);
        localContentValues.put("uid", QDUserManager.getInstance().getGUID());
        localContentValues.put("guid", QDUserManager.getInstance().getYWGuid());
        localContentValues.put("", DeviceProfile.getQimei());
        // The POST is fire-and-forget: both callbacks only log, so a failed report is neither
        // retried nor queued.
        httpClient.post(toString(), url, localContentValues, new ResultCallback() {
            public void onError(QDHttpResp paramAnonymousQDHttpResp) {
                AppMethodBeat.i(83);
                Logger.d("reportAudioPlayTime onError");
                AppMethodBeat.o(83);
            }

            public void onSuccess(QDHttpResp paramAnonymousQDHttpResp) {
                AppMethodBeat.i(79);
                Logger.d("reportAudioPlayTime onSuccess");
                AppMethodBeat.o(79);
            }
        });
        AppMethodBeat.o(282);
    }

    /**
     * Joins the value to the prefix with a comma and encrypts the result, and readLastTimestamp
     * relies on the value being the last field. Any failure returns an empty string, which
     * readLastTimestamp reads back as 0.
     */
    private String encodeTimeRecord(String paramString, long paramLong) {
        AppMethodBeat.i(311);
        try {
            String str = paramString + "," + paramLong;
            paramString = CipherUtil.encrypt(str, "");
            AppMethodBeat.o(311);
            return paramString;
        } catch (Exception localException) {
            Logger.exception(localException);
        }
        AppMethodBeat.o(311);
        return "";
    }

    /**
     * Does nothing in teenager mode. paramInt1 is the notification id, so reusing an id replaces
     * the earlier notification; paramInt2 is the sId, with -1 meaning none.
     */
    private void showSecKillNotification(Context paramContext, int paramInt1, String paramString1, String paramString2, int paramInt2) {
        AppMethodBeat.i(240);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(240);
            return;
        }
        Intent localIntent = new Intent(paramContext, MainGroupActivity.class);
        localIntent.putExtra("MainScreen", 2);
        if (paramInt2 != -1) {
            // With an sId such as 42, the URI carries a JSON query whose sId is "42". The
            // differing data also makes each sId a distinct PendingIntent under request code 0.
            localIntent.setData(Uri.parse("QDReader://app/openSecKill?query={\"sId\":\"" + paramInt2 + "\"}"));
        } else {
            localIntent.setData(Uri.parse("QDReader://app/openSecKill"));
        }
        // NEW_TASK is needed because the activity starts from a notification, outside any activity
        // context.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, 0);
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(paramContext)
                .setStyle(null)
                .setContentTitle(paramString1)
                .setContentText(paramString2)
                .setContentIntent(localPendingIntent)
                .setSmallIcon(R.drawable.afc)
                .setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setTicker(paramString1);
        NotificationManager notificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(paramInt1, localBuilder.build());
        }
        AppMethodBeat.o(240);
    }

    /**
     * Ignored in teenager mode, which also leaves userPhone unchanged. Otherwise it stores the
     * phone and runs a 60 s countdown with 1 s ticks; handleCommand calls it on the main thread,
     * so the timer callbacks run there.
     */
    private void startHongbaoSmsCountdown(long paramLong, String paramString) {
        AppMethodBeat.i(253);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(253);
            return;
        }
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        userPhone = paramString;
        // Each tick and the finish broadcast ACTION_HONGBAO_SMS to this package only, carrying the
        // RiskLogID, the phone and the seconds left.
        smsCountDownTimer = new CountDownTimer(60000L, 1000L) {
            public void onFinish() {
                AppMethodBeat.i(97);
                Intent localIntent = new Intent();
                localIntent.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_HONGBAO_SMS");
                localIntent.setPackage(getPackageName());
                Bundle localBundle = new Bundle();
                localBundle.putLong("RiskLogID", paramLong);
                localBundle.putString("UserPhone", paramString);
                // The finish always reports Time 0, whatever the last tick sent.
                localBundle.putInt("Time", 0);
                localIntent.putExtras(localBundle);
                sendBroadcast(localIntent);
                AppMethodBeat.o(97);
            }

            public void onTick(long paramAnonymousLong) {
                AppMethodBeat.i(86);
                Intent localIntent = new Intent();
                localIntent.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_HONGBAO_SMS");
                localIntent.setPackage(getPackageName());
                Bundle localBundle = new Bundle();
                localBundle.putLong("RiskLogID", paramLong);
                localBundle.putString("UserPhone", paramString);
                // Integer division gives whole seconds, so 59,500 ms left becomes 59.
                paramAnonymousLong /= 1000L;
                localBundle.putInt("Time", (int) paramAnonymousLong);
                Logger.e(String.valueOf(paramAnonymousLong));
                localIntent.putExtras(localBundle);
                sendBroadcast(localIntent);
                AppMethodBeat.o(86);
            }
        }.start();
        AppMethodBeat.o(253);
    }

    /**
     * This is a start-only service, so binding returns null.
     */
    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    /**
     * Registration, the call listener, both alarms and the first cloud-config task load happen
     * once per service instance. Failures in registration or telephony setup are caught, so the
     * alarms are still set.
     */
    public void onCreate() {
        AppMethodBeat.i(110);
        super.onCreate();

        alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            intentFilter.addAction("com.jaltelio.QDReader.APP_CONFIG_CHANGE");
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction("ACTION_UPDATE_PLAY_NOTIFICATION");
            intentFilter.addAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
            // The androidx core on the class path has no ContextCompat.registerReceiver: the flag
            // is given where the platform takes it (Android 13 and later).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this platform
                // registration.
                registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, intentFilter);
            }
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // The same receiver instance is also registered locally, so onDestroy has to
            // unregister it from both.
            LocalBroadcastManager.getInstance(ApplicationContext.getInstance()).registerReceiver(actionReceiver,
                    intentFilter);
        } catch (Exception e) {
            Logger.exception(e);
        }
        try {
            TelephonyManager localTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (localTelephonyManager != null) {
                localTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception localException1) {
            // A failure here, such as a SecurityException from listen, goes to the crash reporter
            // rather than the logger.
            CrashReport.postCatchedException(localException1);
        }
        // 10 * 60 * 1000 = 600,000 ms, so ACTION_DELAY fires every ten minutes, matching the
        // 600,000 ms that CommandRunnable adds to the client time on each run.
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY", 10 * 60 * 1000);
        // This fixed hourly alarm lasts only until its first firing, when CommandRunnable replaces
        // it with the jittered one.
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR", 60 * 60 * 1000);
        NotifyScheduler.getInstance().handleAction(this, "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
        // runDailyTask runs on the IO pool, so its config reads and writes stay off the main
        // thread.
        ThreadPools.getIoPool().submit(this::runDailyTask);
        AppMethodBeat.o(110);
    }

    /**
     * All teardown shares one try, so a failure in an earlier step skips the later ones.
     */
    public void onDestroy() {
        AppMethodBeat.i(130);
        try {
            unregisterReceiver(actionReceiver);
            unregisterReceiver(connectivityReceiver);
            LocalBroadcastManager.getInstance(ApplicationContext.getInstance())
                    .unregisterReceiver(actionReceiver);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception localException) {
            Logger.exception(localException);
        }
        super.onDestroy();
        AppMethodBeat.o(130);
    }

    /**
     * Because onStartCommand is overridden without calling super, the platform does not route
     * starts through this method, so handleCommand runs once per start.
     */
    public void onStart(Intent intent, int startId) {
        AppMethodBeat.i(116);
        handleCommand(intent);
        AppMethodBeat.o(116);
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        AppMethodBeat.i(123);
        handleCommand(paramIntent);
        AppMethodBeat.o(123);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which handleCommand accepts.
        return Service.START_STICKY;
    }

    /**
     * Bus posting failures are logged and swallowed, so the call-state listener never throws from
     * here.
     */
    protected void postEvent(BaseParam paramBaseParam) {
        AppMethodBeat.i(320);
        try {
            BusHolder.getBus().post(paramBaseParam);
        } catch (Exception localException) {
            Logger.exception(localException);
        }
        AppMethodBeat.o(320);
    }

    /**
     * Does the per-action work off the main thread. Each start with a non-empty action gets a new
     * instance.
     */
    private class CommandRunnable implements Runnable {
        private String mAction;

        public CommandRunnable(String paramString) {
            this.mAction = paramString;
        }

        public void run() {
            AppMethodBeat.i(91);
            if ("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR".equals(this.mAction)) {
                // Each hourly firing rechecks the daily report, then replaces the alarm with a
                // freshly jittered interval.
                DailyWorksService.this.runDailyTask();
                DailyWorksService.this.scheduleOneHourAlarm();
            } else if ("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY".equals(this.mAction)) {
                String clientTime = QDConfig.getInstance().GetSetting("SettingClientTime", "");
                // Adds ten minutes to the stored counter instead of reading the clock: a stored
                // 1,200,000 becomes 1,800,000, and an absent or unreadable setting starts from 0 +
                // 600,000.
                long clientTimeMillis = DailyWorksService.this.readLastTimestamp(clientTime) + 600000L;
                // The device id is stored as the first field beside the counter, and
                // readLastTimestamp skips it.
                String encodeTimeRecord = DailyWorksService.this.encodeTimeRecord(DeviceProfile.getInstance().getDeviceId(), clientTimeMillis);
                QDConfig.getInstance().SetSetting("SettingClientTime", encodeTimeRecord);
            } else {
                // Any other action is passed to a RemoteNotifyHelp that is created on first use
                // and then reused.
                if (DailyWorksService.this.remoteNotifyHelper == null)
                    DailyWorksService.this.remoteNotifyHelper = new RemoteNotifyHelp(DailyWorksService.this);
                DailyWorksService.this.remoteNotifyHelper.showRemoteNotify(this.mAction);
            }
            AppMethodBeat.o(91);
        }
    }
}
