/*
 * Decides whether a configured popup (a QDBKTActionItem) may be shown at its page position, queues
 * it with the activity's dialog manager, and reports exposure and clicks. QDConfig stores
 * per-position show counts and item versions as two JSON maps keyed by position, and keeps the
 * last show date as a separate setting. The entry point is showBKTWithDelay: after 500 ms it
 * resets the count if the item's version changed. It then shows the popup if the count is below
 * the item's quota, and saves the raised count. showNativeAd is a separate path that hands an ad
 * image to AdImageLoadListener.
 */
package com.jaltelio.QDReader.bll.helper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDDialogManager;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.log2.Logger2;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BKTHelper {
    /**
     * Returns the stored count for position. It returns 0 when the setting is blank, the position
     * is absent or parsing fails. Example: a stored {"3":2} gives 2 for position 3 and 0 for
     * position 1. A JSON null value fails on unboxing, and the catch turns that into 0 as well.
     */
    public static int getShowedNum(int position) {
        AppMethodBeat.i(8344);
        String step = QDConfig.getInstance().GetSetting("SettingBKTShowedNum", null);
        int num = 0;
        try {
            if (!StringUtils2.isBlank(step)) {
                Map<Integer, Integer> map = new Gson().fromJson(step,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
                if (map != null && map.containsKey(position)) {
                    num = map.get(position);
                }
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
        AppMethodBeat.o(8344);
        return num;
    }

    /**
     * Same lookup as getShowedNum, on the version map. A result of 0 can mean no stored version or
     * a stored 0, so an item with version 0 at a new position counts as unchanged.
     */
    public static int getVersion(int position) {
        AppMethodBeat.i(8379);
        String step = QDConfig.getInstance().GetSetting("SettingBKTVersion", null);
        int num = 0;
        try {
            if (!StringUtils2.isBlank(step)) {
                Map<Integer, Integer> map = new Gson().fromJson(step,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
                if (map != null && map.containsKey(position)) {
                    num = map.get(position);
                }
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
        AppMethodBeat.o(8379);
        return num;
    }

    /**
     * Returns true on every path. With the default "0" it writes nothing. When the stored date
     * differs from today's formatted date, it replaces the stored date with today's.
     */
    private static boolean checkCurrentDate(Date date, DateFormat format) {
        AppMethodBeat.i(8301);
        String txt = QDConfig.getInstance().GetSetting("SettingBKTCurrentDate", "0");
        if (txt.equals("0")) {
            AppMethodBeat.o(8301);
            return true;
        }
        if (format.format(date).equals(txt)) {
            AppMethodBeat.o(8301);
            return true;
        } else {
            QDConfig.getInstance().SetSetting("SettingBKTCurrentDate", format.format(date));
        }
        AppMethodBeat.o(8301);
        return true;
    }

    /**
     * Reads the whole count map, changes one entry and writes it back, so other positions keep
     * their counts. If the stored JSON fails to parse, the map stays empty and the write drops the
     * other positions. A parsed null becomes an empty map. Returns false on every path.
     */
    public static boolean saveShowedNum(int position, int num) {
        AppMethodBeat.i(8365);
        String strFrequency = QDConfig.getInstance().GetSetting("SettingBKTShowedNum", null);
        Map<Integer, Integer> frequencyMap = new HashMap<>();
        Gson gson = new Gson();
        if (!StringUtils2.isBlank(strFrequency)) {
            try {
                frequencyMap = gson.fromJson(strFrequency,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
        }
        if (frequencyMap == null) {
            frequencyMap = new HashMap<>();
        }
        frequencyMap.put(position, num);
        // Gson writes the Integer keys as JSON strings, for example {"3":1}, and fromJson reads
        // them back as Integer keys.
        String newStrFrequency = gson.toJson(frequencyMap);
        QDConfig.getInstance().SetSetting("SettingBKTShowedNum", newStrFrequency);
        AppMethodBeat.o(8365);
        return false;
    }

    /**
     * Same read, change and write as saveShowedNum, on the version map, including the loss of
     * other entries on a parse failure. Returns true on every path.
     */
    public static boolean saveVersion(int position, int version) {
        AppMethodBeat.i(8409);
        String strVersion = QDConfig.getInstance().GetSetting("SettingBKTVersion", null);
        Gson gson = new Gson();
        Map<Integer, Integer> vrsMap = new HashMap<>();
        if (!StringUtils2.isBlank(strVersion)) {
            try {
                vrsMap = gson.fromJson(strVersion,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
        }
        if (vrsMap == null) {
            vrsMap = new HashMap<>();
        }
        vrsMap.put(position, version);
        QDConfig.getInstance().SetSetting("SettingBKTVersion", gson.toJson(vrsMap));
        AppMethodBeat.o(8409);
        return true;
    }

    /**
     * Whether the popup item still has quota at its position, as showBKTWithDelay judges it: a
     * new version of the item starts from a count of 0. Nothing is written.
     */
    public static boolean canShow(QDBKTActionItem item) {
        if (item == null) {
            return false;
        }
        // Example: stored version 5, item version 6, quota 3. The differing version makes the
        // count 0, and 0 < 3 gives true. With matching versions and a stored count of 3, the
        // result is false. Teenager mode, which showBKTDialog checks, is not considered here.
        int showedNum = getVersion(item.mPosition) != item.mVersion ? 0 : getShowedNum(item.mPosition);
        return showedNum < item.mShowNum;
    }

    /**
     * Posts the whole check-and-show sequence to run 500 ms later on handler. A null handler
     * returns at once and no callback is called. Otherwise callBack must be non-null, because
     * onFinish is called on it whenever the task runs, even when item is null.
     */
    public static void showBKTWithDelay(ActivityHandler handler, QDBKTActionItem item, final BaseActivity activity,
                                        final BKTCallback callBack) {
        AppMethodBeat.i(8328);
        if (handler == null) {
            AppMethodBeat.o(8328);
            return;
        }
        handler.postDelayed(() -> {
            AppMethodBeat.i(8478);
            if (item != null) {
                long now = System.currentTimeMillis();
                Date nowDate = new Date(now);
                DateFormat nowFormat = DateFormat.getDateInstance();
                // 判断有没有更新bkt信息
                int saveVersionId = getVersion(item.mPosition);
                // A missing stored version reads as 0, so a first sighting of a nonzero version
                // also resets the count. Example: stored version 5, item version 6, quota 3: the
                // count is set to 0 and version 6 is saved, then 0 < 3 lets the popup through and
                // a count of 1 is saved.
                if (saveVersionId != item.mVersion) {
                    saveShowedNum(item.mPosition, 0);
                    saveVersion(item.mPosition, (int) item.mVersion);
                }
                if (checkCurrentDate(nowDate, nowFormat)) {
                    int showedNum = getShowedNum(item.mPosition);
                    if (showedNum < item.mShowNum) {
                        // 显示bkt
                        showBKTDialog(item, activity, callBack);
                        // The count, the date and onShow all happen even when showBKTDialog
                        // returned without queuing anything, for example when the activity is
                        // finishing or teenager mode does not match.
                        showedNum++;
                        saveShowedNum(item.mPosition, showedNum);
                        QDConfig.getInstance().SetSetting("SettingBKTCurrentDate", nowFormat.format(nowDate));
                        callBack.onShow();
                    }
                }
            }
            callBack.onFinish();
            AppMethodBeat.o(8478);
        }, 500);
        AppMethodBeat.o(8328);
    }

    /**
     * Queues the popup with the dialog manager instead of showing it; the manager later calls show
     * and may call dismiss. A null or finishing activity queues nothing and calls no callback.
     */
    private static void showBKTDialog(QDBKTActionItem item, final BaseActivity activity, final BKTCallback callBack) {
        AppMethodBeat.i(8424);
        if (activity != null) {
            if (activity.isFinishing()) {
                AppMethodBeat.o(8424);
                return;
            }

            // only show when the teenager mode matches the item's audience
            if (activity.isTeenagerModeOn() ^ item.isTeenagerBKT()) {
                AppMethodBeat.o(8424);
                return;
            }

            activity.getDialogManager().add(1800, new QDDialogManager.ShowAble() {
                // Set in show so that dismiss can close the popup; it is null before show runs.
                private AutoTrackerPopupWindow popupWindow;

                @Override
                public boolean show(String slot, @NonNull Runnable dismissCallback) {
                    AppMethodBeat.i(8398);
                    View view = LayoutInflater.from(activity).inflate(R.layout.pop_splash_bkt, null);
                    ImageView splashImg = view.findViewById(R.id.imgBKT);
                    final AutoTrackerPopupWindow popupWindow = new AutoTrackerPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    this.popupWindow = popupWindow;
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setClippingEnabled(true);
                    View nightView = view.findViewById(R.id.nightView);
                    YWImageLoader.loadRoundImage(splashImg, item.mPicUrl, 10);

                    // A click on the image opens mActionUrl, closes the popup and reports the
                    // click. This path does not call callBack.onDismiss.
                    splashImg.setOnClickListener(v -> {
                        AppMethodBeat.i(8421);
                        activity.openUrl(item.mActionUrl);
                        popupWindow.dismiss();
                        reportBKTClick(item.mPosition, item.mActionUrl, item.mSource);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(8421);
                    });

                    // Notifies the callback before dismissing; the dismiss listener below then
                    // runs the manager's callback.
                    view.findViewById(R.id.imgClose).setOnClickListener(v -> {
                        AppMethodBeat.i(8416);
                        if (callBack != null) {
                            callBack.onDismiss();
                        }
                        popupWindow.dismiss();
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(8416);
                    });
                    // The manager's dismissCallback runs on every close: image click, close
                    // button, outside touch or dismiss().
                    popupWindow.setOnDismissListener(dismissCallback::run);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // Exposure is reported each time show runs.
                    reportBKTExpose(item.mPosition, item.mActionUrl, item.mSource);
                    AppMethodBeat.o(8398);
                    return true;
                }

                @Override
                public boolean dismiss() {
                    AppMethodBeat.i(8410);
                    // callBack.onDismiss runs even when no popup is showing and the method returns
                    // false.
                    if (callBack != null) {
                        callBack.onDismiss();
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        AppMethodBeat.o(8410);
                        return true;
                    }
                    AppMethodBeat.o(8410);
                    return false;
                }
            }, 2);
        }
        AppMethodBeat.o(8424);
    }

    /**
     * onShow is called before the image loads. If the load then fails, AdImageLoadListener calls
     * onDismiss. adData and activity must be non-null; listener may be null.
     */
    public static void showNativeAd(NativeUnifiedADData adData, BaseActivity activity, BKTCallback listener) {
        AppMethodBeat.i(8417);
        if (listener != null) {
            listener.onShow();
        }
        YWImageLoader.preloadRoundImage(activity, adData.getImgUrl(), 10, 0, 0, 0, 0,
                new AdImageLoadListener(listener, activity, adData));
        AppMethodBeat.o(8417);
    }

    /**
     * Sends two events for one exposure. One is a column report keyed by page, position and action
     * URL; the other is a column item that also carries the source. position must be 1 to 6, and
     * any other value throws ArrayIndexOutOfBoundsException. Example: position 3 gives
     * FindFragment with pdid "3".
     */
    private static void reportBKTExpose(int position, String actionUrl, String source) {
        AppMethodBeat.i(8462);
        // positions are 1-based
        final String[] sFragmentList = new String[]{"QDBookShelfPagerFragment", "QDBookStorePagerFragment",
                "FindFragment", "QDAccountFragment", "DalsaTorStorePagerFragment", "QDAudioStorePagerFragment"};
        AutoTrackerItem item = new AutoTrackerItem.Builder().setPn(sFragmentList[position - 1]).setPdt("8").setPdid(String.valueOf(position))
                .setDt("5").setDid(actionUrl).setSpdt("8").setSpdid(source).setCol("bkt").buildCol();

        AutoTracker.reportColumn(new AutoTrackerItem.Builder().setPn(sFragmentList[position - 1]).setPdid(String.valueOf(position))
                .setPdt("8").setDid(actionUrl).setDt("5").setCol("bkt").buildCol());

        AutoTracker.reportColumnItem(item);
        AppMethodBeat.o(8462);
    }

    /**
     * Reports one click event built like the exposure item, plus a button name. position has the
     * same 1 to 6 range.
     */
    private static void reportBKTClick(int position, String actionUrl, String source) {
        AppMethodBeat.i(8445);
        // positions are 1-based
        final String[] sFragmentList = new String[]{"QDBookShelfPagerFragment", "QDBookStorePagerFragment",
                "FindFragment", "QDAccountFragment", "DalsaTorStorePagerFragment", "QDAudioStorePagerFragment"};
        AutoTrackerItem item = new AutoTrackerItem.Builder().setPn(sFragmentList[position - 1]).setPdt("8").setPdid(String.valueOf(position))
                .setDt("5").setDid(actionUrl).setSpdt("8").setSpdid(source).setCol("bkt").setBtn("layoutAD").buildClick();
        AutoTracker.reportItem(item);
        AppMethodBeat.o(8445);
    }

    /**
     * onFinish is called once per showBKTWithDelay task, and onShow when a count is spent or a
     * native ad load starts. onDismiss comes from the close button, from dismiss(), from a failed
     * ad image load or from the ad popup closing.
     */
    public interface BKTCallback {
        void onFinish();

        void onDismiss();

        void onShow();
    }

}
