/*
 * Decides whether to prompt the user to turn on system notifications, and shows the prompt
 * dialogs. Both tryShow entry points check three things before doing anything: notifications are
 * off, today's show count is below the limit from app config, and the state of the book-update
 * switch. They then fetch the dialog text from the server and, on the main thread, pass it to
 * showNotifyDialog. The daily count lives in preferences: getTodayShowCount resets it on a new
 * day, and showNotifyDialog adds one after each show. Tapping the button opens the system settings
 * and records the scene in static state, which a later reportPendingScene call uploads and clears.
 */
package com.jaltelio.QDReader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;

import androidx.core.app.NotificationManagerCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.ui.dialog.PagTipDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotifyHelper {
    /**
     * Scene whose dialog button was last tapped, or -1 when nothing waits for reportPendingScene.
     * Only showNotifyDialog's OK listener sets it, and only reportPendingScene resets it.
     */
    private static int pendingScene = -1;
    /**
     * Time given to tryShowSceneNotifyDialog, uploaded together with pendingScene. The book-update
     * and default paths never set it, so their reports carry whatever value is left, or 0.
     */
    private static long pendingTime;

    // 返回当天已弹出的次数，跨天后清零，并记录本次检查时间
    private static int getTodayShowCount(Context context) {
        AppMethodBeat.i(8094);
        // The long stored under "push_scene_count" is the time this method last ran, and the int
        // under "push_scene_time" is the day's show count. showNotifyDialog uses the same keys.
        long lastTime = PreferenceUtils.getLong(context, "push_scene_count", 0L);
        int count = PreferenceUtils.getInt(context, "push_scene_time", 0);
        // The comparison is with the previous check, not the previous show. For example, a check
        // at 23:50 followed by one at 00:10 the next day resets the count to 0.
        if (!DateUtil.isSameDay(lastTime, System.currentTimeMillis())) {
            count = 0;
            PreferenceUtils.setInt(context, "push_scene_time", 0);
        }
        // Every call refreshes the check time, even when the caller then returns without showing
        // anything.
        PreferenceUtils.setLong(context, "push_scene_count", System.currentTimeMillis());
        AppMethodBeat.o(8094);
        return count;
    }

    @SuppressLint("CheckResult")
    private static void uploadNotifyOpened(int scene, RxAppCompatActivity activity, boolean isOpen, long time) {
        AppMethodBeat.i(8080);
        // Sends a report only when notifications are now on. The caller clears the pending scene
        // either way.
        if (isOpen) {
            // bindToLifecycle ties the request to the activity. The response body is ignored and
            // errors are only printed.
            RetrofitManager.getServiceN().reportNotifyOpened(scene, time).compose(activity.bindToLifecycle())
                    .compose(RxTransformers.extractServerData()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, Throwable::printStackTrace);
        }

        AppMethodBeat.o(8080);
    }

    @SuppressLint("CheckResult")
    private static void fetchNotifyDialogInfo(int scene, RxAppCompatActivity activity, Function3<String, CharSequence, Boolean, Unit> callBack ) {
        AppMethodBeat.i(8070);
        // The request is bound to the activity lifecycle, and results are delivered on the main
        // thread so callBack can show dialogs directly.
        RetrofitManager.getServiceN().getPushDialog(scene)
                .compose(activity.bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    AppMethodBeat.i(8207);
                    String title = result.getString("Title");
                    int isShow;
                    String content = result.getString("Content");
                    JSONArray strongTexts = result.getJSONArray("StrongText");
                    SpannableString spannableString = new SpannableString(content);
                    // For each StrongText entry, bolds the first place its Text occurs in Content.
                    // Later repeats of the same text stay plain.
                    for (int i = 0; strongTexts != null && i < strongTexts.length(); i++) {
                        JSONObject textObject = (JSONObject) strongTexts.get(i);
                        String text = textObject.getString("Text");
                        int index = content.indexOf(text);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    // For scene 2 the server can decline. optInt yields 0 for a missing key, so
                    // BookNoticeOpen=1 with BookNoticeStatus absent gives isShow 0. Every other
                    // scene gets isShow 1.
                    if(scene==2){
                        int bookNoticeOpen = result.optInt("BookNoticeOpen");
                        int bookNoticeStatus = result.optInt("BookNoticeStatus");
                        isShow = bookNoticeOpen==0||bookNoticeStatus==0?0:1;
                    }else{
                        isShow = 1;
                    }

                    // The title and styled text are always built, and the flag tells the caller
                    // whether to show this scene's dialog.
                    if(isShow==1){
                        callBack.invoke(title, spannableString, true);
                    }else{
                        callBack.invoke(title, spannableString, false);
                    }
                    AppMethodBeat.o(8207);
                }, Throwable::printStackTrace);
        AppMethodBeat.o(8070);
    }

    /**
     * Returning true means a fetch was started, not that a dialog appeared.
     */
    public static boolean tryShowBookUpdateNotifyDialog(RxAppCompatActivity activity, ActivityHandler handler, ListenerHolder.StateListener listener) {
        AppMethodBeat.i(8040);
        boolean isOpen = isNotificationEnabled(activity);
        if (isOpen) {
            AppMethodBeat.o(8040);
            return false;
        }
        int uploadCount = QDAppConfigHelper.getNotificationDialogCount();
        // The limit is reached when the config count is less than or equal to today's count. For
        // example, a limit of 3 with 3 shows today returns false, and a limit of 0 blocks every
        // day.
        if (uploadCount <= getTodayShowCount(activity)) {
            AppMethodBeat.o(8040);
            return false;
        }
        // The reverse of tryShowSceneNotifyDialog: this path continues only when
        // isBookUpdateSwitchOff(2) is true, that is, when the stored setting is 0.
        if (!isBookUpdateSwitchOff(2)) {
            AppMethodBeat.o(8040);
            return false;
        }
        fetchNotifyDialogInfo(2, activity, (title, content, flag) -> {
            AppMethodBeat.i(8245);
            if (flag) {
                showNotifyDialog(activity, true, title, content, 2, listener);
            } else {
                tryShowDefaultNotifyDialog(activity);
            }
            AppMethodBeat.o(8245);
            return null;
        });
        AppMethodBeat.o(8040);
        return true;
    }

    /**
     * Same checks as the book-update path except that the switch test is inverted, and a declined
     * response shows nothing.
     */
    public static boolean tryShowSceneNotifyDialog(int scene, RxAppCompatActivity activity, long time) {
        AppMethodBeat.i(8060);
        boolean isOpen = isNotificationEnabled(activity);
        if (isOpen) {
            AppMethodBeat.o(8060);
            return false;
        }
        // Only scene 2 can be blocked here, because isBookUpdateSwitchOff returns false for any
        // other scene.
        boolean isNotifyClose = isBookUpdateSwitchOff(scene);
        if (isNotifyClose) {
            AppMethodBeat.o(8060);
            return false;
        }
        int uploadCount = QDAppConfigHelper.getNotificationDialogCount();
        if (uploadCount <= getTodayShowCount(activity)) {
            AppMethodBeat.o(8060);
            return false;
        }
        // Stored before the fetch so that reportPendingScene can upload it after a button tap. A
        // later call overwrites it.
        pendingTime = time;
        fetchNotifyDialogInfo(scene, activity, (title, content, flag) -> {
            AppMethodBeat.i(8214);
            if (flag) {
                // This listener does nothing; it is passed because showNotifyDialog calls it on
                // dismiss.
                showNotifyDialog(activity, true, title, content,scene, new ListenerHolder.StateListener() {
                    @Override
                    public void onStateChanged(boolean isDismissed, boolean isDialog) {

                    }
                });
            }
            AppMethodBeat.o(8214);
            return null;
        });
        AppMethodBeat.o(8060);
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        AppMethodBeat.i(7983);
        // A null context counts as enabled, so the tryShow methods return false without prompting.
        if (context == null) {
            AppMethodBeat.o(7983);
            return true;
        }
        boolean result = NotificationManagerCompat.from(context).areNotificationsEnabled();
        AppMethodBeat.o(7983);
        return result;
    }

    /**
     * Call this once the user may have returned from settings. The upload happens only if
     * notifications are now enabled, but the scene is cleared in both cases, so each tap is
     * reported at most once.
     */
    public static void reportPendingScene(RxAppCompatActivity activity) {
        AppMethodBeat.i(8158);
        if (pendingScene != -1) {
            uploadNotifyOpened(pendingScene, activity, isNotificationEnabled(activity), pendingTime);
            pendingScene = -1;
            pendingTime = 0;
        }
        AppMethodBeat.o(8158);
    }

    public static boolean isBookUpdateSwitchOff(int scene) {
        AppMethodBeat.i(7968);
        if (scene == 2) {
            // Parses the stored setting, which defaults to "0". A value that isn't a number throws
            // NumberFormatException to the caller.
            int notShow = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingBookUpdateSwitchKey", String.valueOf(0)));
            AppMethodBeat.o(7968);
            // True only when the stored value is 0.
            return notShow == 0;
        }
        AppMethodBeat.o(7968);
        return false;
    }

    private static void tryShowDefaultNotifyDialog(RxAppCompatActivity activity){
        AppMethodBeat.i(8048);
        // The shown-once flag is per app id: the key is "SettingOpenNotifyDialog" followed by the
        // id.
        int appId = DeviceProfile.getInstance().getAppId();
        boolean showNotifyDialog = PreferenceUtils.getBoolean(activity, "SettingOpenNotifyDialog"+appId, false);
        if (!showNotifyDialog) {
            // Scene 1 is requested here. fetchNotifyDialogInfo gives flag true for it, so any
            // successful fetch shows the dialog.
            fetchNotifyDialogInfo(1, activity, (title, content, flag) -> {
                AppMethodBeat.i(8230);
                if (flag) {
                    showNotifyDialog(activity, true, title, content,1, new ListenerHolder.StateListener() {
                        @Override
                        public void onStateChanged(boolean isDismissed, boolean isDialog) {

                        }
                    });
                    // Set only after the dialog is shown, so a failed fetch lets a later call try
                    // again.
                    PreferenceUtils.setBoolean(activity, "SettingOpenNotifyDialog"+appId, true);
                }
                AppMethodBeat.o(8230);
                return null;
            });
        }
        AppMethodBeat.o(8048);
    }

    public static QDUICommonTipDialog showTipDialog(Activity activity, String col, List<QDUICommonTipDialog.DeclareInfo> declareInfos, ListenerHolder.StateListener listener) {
        AppMethodBeat.i(8023);
        // Same as createAndShowTipDialog with auto-dismiss turned on.
        QDUICommonTipDialog dialog = createAndShowTipDialog(activity, col, true, declareInfos, listener);
        AppMethodBeat.o(8023);
        return dialog;
    }

    public static QDUICommonTipDialog createAndShowTipDialog(Activity activity, String col, boolean isAutoDismiss, List<QDUICommonTipDialog.DeclareInfo> declareInfos, ListenerHolder.StateListener listener) {
        AppMethodBeat.i(8017);
        // Returns null with no dialog when there is no activity, so callers must handle null.
        if (activity == null) {
            AppMethodBeat.o(8017);
            return null;
        }
        if (declareInfos == null) {
            declareInfos = new ArrayList<>();
        }
        // Only the first DeclareInfo's text is used, as the subtitle. A null or empty list leaves
        // the subtitle blank.
        String subTitle = declareInfos.size() > 0 ? declareInfos.get(0).getText() : "";

        QDUICommonTipDialog.Builder builder = new PagTipDialogBuilder(activity, TrackingLayoutInflater.from(activity));
        builder.setButtonType(0);
        builder.setImageUrl("pag/push_notification.pag");
        builder.setIconRes(R.drawable.awf);
        builder.setTitle(activity.getString(R.string.b4f));
        builder.setOkText(activity.getString(R.string.b4a));
        builder.setSubtitle(subTitle);
        builder.setTopImageStyle(true, 1);
        builder.setCompact(true);
        builder.setAutoDismiss(isAutoDismiss);
        // The button doesn't call listener itself. It opens settings and stores the listener in
        // the ListenerHolder singleton.
        builder.setOkListener((dialogInterface, which) -> {
            AppMethodBeat.i(8263);
            openNotificationSettings(activity);
            ListenerHolder.getInstance().setListener(listener);
            AppMethodBeat.o(8263);
        });
        // On dismiss, reports the current notification state with isDialog true. It also logs a
        // "cancel" click under col, however the dialog was closed.
        builder.setOnDismissListener(dialogInterface -> {
            AppMethodBeat.i(8257);
            if (listener != null) {
                listener.onStateChanged(isNotificationEnabled(activity), true);
            }
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn(activity.getClass().getSimpleName())
                    .setBtn("cancel")
                    .setCol(col)
                    .buildClick());
            AppMethodBeat.o(8257);
        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();
        // Exposure is recorded after show(), tagged with the same col as the cancel click.
        ExposureTracker.trackDialogExposure(dialog, null, null, dialog.getIds(), new SingleTrackerItem.Builder().setCol(col).build());
        AppMethodBeat.o(8017);
        return dialog;
    }

    public static void openNotificationSettings(Activity activity) {
        AppMethodBeat.i(8147);
        Intent intent = new Intent();
        // Chooses a settings screen by API level. Below Gingerbread none of the branches match, so
        // the intent has no action.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later open the app's notification page, passing the package under the
                // provider extra key.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 to 25 read the package and uid under these older extra names.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            e.printStackTrace();
        }

        AppMethodBeat.o(8147);
    }

    private static void showNotifyDialog(Activity activity, boolean isAutoDismiss, String title, CharSequence content,int scene, ListenerHolder.StateListener listener) {
        AppMethodBeat.i(8120);
        if (activity == null) {
            AppMethodBeat.o(8120);
            return;
        }

        // Same layout as createAndShowTipDialog, but the title and centred subtitle come from the
        // server and the button text differs.
        QDUICommonTipDialog.Builder builder = new PagTipDialogBuilder(activity, TrackingLayoutInflater.from(activity));
        builder.setButtonType(0);
        builder.setImageUrl("pag/push_notification.pag");
        builder.setIconRes(R.drawable.awf);
        builder.setTitle(title);
        builder.setOkText(activity.getString(R.string.d4i));
        builder.setSubtitle(content);
        builder.setSubtitleGravity(Gravity.CENTER_HORIZONTAL);
        builder.setTopImageStyle(true, 1);
        builder.setCompact(true);
        builder.setAutoDismiss(isAutoDismiss);
        builder.setOkListener((dialogInterface, which) -> {
            AppMethodBeat.i(8172);
            openNotificationSettings(activity);
            // Recorded so that reportPendingScene can later report whether the user turned
            // notifications on for this scene.
            pendingScene = scene;
            AppMethodBeat.o(8172);
        });
        // Only reports the notification state to the listener; no tracking happens here.
        builder.setOnDismissListener(dialogInterface -> {
            AppMethodBeat.i(8166);
            if (listener != null) {
                listener.onStateChanged(isNotificationEnabled(activity),true);
            }
            AppMethodBeat.o(8166);
        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();

        // Adds one to the daily count only after show(), so failed or declined fetches don't
        // count. getTodayShowCount resets the count on a new day.
        int count = PreferenceUtils.getInt(activity, "push_scene_time", 0);
        PreferenceUtils.setInt(activity, "push_scene_time", count + 1);
        AppMethodBeat.o(8120);
    }
}
