/*
 * Decides whether to show a rating prompt and wires up its three buttons. showAppraiseDialog
 * checks two stored preferences, a prompt version and a show counter, and writes both before it
 * shows anything. It then attaches a listener whose agree, close and disagree branches each
 * dismiss the dialog and send a click event tagged with the caller's tabKey. Agree opens the app's
 * store page through a market URI and sets the counter to 2. Disagree opens the support screen. A
 * display event is tracked once the dialog is on screen.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.AppraiseDialog;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 好评弹窗
 */
public class AppraiseDialogHelper
{
    /**
     * Public, mutable source tags. In this class a tabKey value is used only as the did field of
     * the tracking events.
     */
    public static String rankTabKey = "jifendangwei";
    public static String signInTabKey = "jifenqiandao";
    public static String pkTabKey = "jifenpk";
    public static String dianQuanTabKey = "diandianquan";
    public static String bookListTabKey = "shudan";
    public static String homeTabKey = "zhuye";
    public static String chapterCommentTabKey = "chaptercomment";
    public static String redPacketSquareKey = "hongbaoguangchang";

    /**
     * 好评弹窗逻辑：
     * SettingAppraiseDialogVersion: 用于记录弹出弹窗的版本号。
     * SettingAppraiseDialogTime：记录弹出次数
     *
     * @param baseActivity 弹窗所在页面
     * @param tabKey 打点用的来源标识
     * @return 是否弹出了弹窗
     */
    public static boolean showAppraiseDialog(@NonNull BaseActivity baseActivity, String tabKey) {
        AppMethodBeat.i(11481);
        // The counter defaults to 0 when it was never stored, so a first run passes the count
        // check.
        int settingAppraiseDialogTime = PreferenceUtils.getInt(baseActivity, "SettingAppraiseDialogTime", 0);
        //弹窗版本号要大于上次的版本号，次数要小于2次
        if (676 > PreferenceUtils.getInt(baseActivity, "SettingAppraiseDialogVersion") && settingAppraiseDialogTime<2) {
            // Both values are written before the dialog appears, so the prompt counts as shown
            // even if the user leaves without pressing any button.
            PreferenceUtils.setInt(baseActivity, "SettingAppraiseDialogVersion", 676);
            // The pre-increment stores the new count, for example 0 becomes 1.
            PreferenceUtils.setInt(baseActivity, "SettingAppraiseDialogTime", ++settingAppraiseDialogTime);

            AppraiseDialog appraiseDialog = new AppraiseDialog(baseActivity);
            // The listener captures baseActivity and tabKey, and each branch dismisses the dialog
            // itself.
            appraiseDialog.setListener(new AppraiseDialog.AppraiseListener() {
                @Override
                public void onAgree(BaseDialog what) {
                    AppMethodBeat.i(11210);
                    // A market-scheme URI built from this app's package name, left to whichever
                    // installed store app handles it.
                    String url = "market://details?id="
                            + baseActivity.getApplicationContext().getPackageName();
                    // startActivity throws when no app can handle the market URI. The catch turns
                    // that into a short toast instead of a crash.
                    try {
                        Intent localIntent = new Intent("android.intent.action.VIEW");
                        localIntent.setData(Uri.parse(url));
                        baseActivity.startActivity(localIntent);
                    } catch (Exception e) {
                        QDToast.show(baseActivity, baseActivity.getString(R.string.bc0), Toast.LENGTH_SHORT);
                    }
                    // Dismissal happens after the launch attempt, whether or not it succeeded.
                    what.dismiss();
                    // Setting the counter to 2 makes the count < 2 check fail on all later calls.
                    PreferenceUtils.setInt(baseActivity,"SettingAppraiseDialogTime",2);

                    // tabKey+"" turns a null tabKey into the string "null" rather than passing
                    // null to setDid.
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("AppreciateDialog")
                            .setCol("app_praise")
                            .setBtn("btnGood")
                            .setDid(tabKey+"")
                            .setDt("15")
                            .buildClick());
                    AppMethodBeat.o(11210);
                }

                @Override
                public void onClose(BaseDialog what) {
                    AppMethodBeat.i(11242);
                    // Close only dismisses and tracks. The counter keeps the value written when
                    // the dialog was shown.
                    what.dismiss();

                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("AppreciateDialog")
                            .setCol("app_praise")
                            .setBtn("btnClose")
                            .setDid(tabKey+"")
                            .setDt("15")
                            .buildClick());
                    AppMethodBeat.o(11242);
                }

                @Override
                public void onDisagree(BaseDialog what) {
                    AppMethodBeat.i(11229);
                    // openSupport is called right after login() in the same callback, whether or
                    // not the user was logged in.
                    if (!baseActivity.isLogin()) {
                        baseActivity.login();
                    }
                    ActivityNavigator.openSupport(baseActivity);
                    what.dismiss();

                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("AppreciateDialog")
                            .setCol("app_praise")
                            .setBtn("btnBad")
                            .setDid(tabKey+"")
                            .setDt("15")
                            .buildClick());

                    AppMethodBeat.o(11229);
                }
            });
            appraiseDialog.showAtCenter();
            // The exposure event is built with buildCol and carries no btn field, unlike the three
            // click events.
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("AppreciateDialog")
                    .setCol("app_praise")
                    .setDid(tabKey+"")
                    .setDt("15")
                    .buildCol());
            // Every return path closes the AppMethodBeat bracket opened on entry.
            AppMethodBeat.o(11481);
            return true;
        }
        AppMethodBeat.o(11481);
        return false;
    }

}
