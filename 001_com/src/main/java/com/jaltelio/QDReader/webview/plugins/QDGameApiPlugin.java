/*
 * Bridges JavaScript calls from a game web page to native Android features such as dialogs,
 * clipboard, screen orientation, shortcuts, sharing, permission screens and reward-video ads.
 * handleJsRequest parses each request, offers it first to a GameDownloadHandler, then matches the
 * action name against a chain of string checks, replying through callJs or callJsCallback with the
 * request's callbackId. onAttach must run before any request arrives: it captures the hosting
 * activity, creates the dispatcher and registers a broadcast receiver that onDetach unregisters.
 * Reward-video requests choose one of three ad loaders by adType, and each reuses one JSON object,
 * overwriting its status key on every ad event.
 */
package com.jaltelio.QDReader.webview.plugins;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jaltelio.QDReader.component.game.IGameCommunicate;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DeviceUtil2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PackageUtils;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.extras.ADException;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.widget.toast.QDToastCompat;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GameBrowserActivity;
import com.jaltelio.QDReader.ui.activity.GamePayBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.SingleMidPageActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.modules.interact.RewardAdLoader;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.util.shortcut.PermissionSettingsOpener;
import com.jaltelio.QDReader.util.shortcut.ShortcutCore;
import com.jaltelio.QDReader.util.shortcut.ShortcutPermission;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinCustomController;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies to the page take three shapes: callJs with an empty name and wrapResult, callJs or
 * callJsCallback with "execCallback", or wrapResultWithCode with code 0. Which shape an action
 * uses is fixed per branch, so the page side must expect the matching one.
 */
public class QDGameApiPlugin extends WebPlugin implements Handler.Callback {
    /**
     * Hosting activity captured in onAttach. Most actions check its runtime type (QDBrowser,
     * GameBrowserActivity, GamePayBrowserActivity) to decide whether they can act, and several
     * branches use it without a null check, relying on onAttach having run.
     */
    private Activity currentActivity;
    /**
     * Created in onAttach and consulted before every other action; when its handleGameCommand
     * returns true, the request ends there.
     */
    private GameDownloadHandler gameDispatcher;
    /**
     * Set by bindService and passed to the dispatcher on each request. onDetach clears it, so the
     * dispatcher may receive null.
     */
    private IGameCommunicate gameCommunicate;
    /**
     * -1 means no shortcut creation is waiting for confirmation. createShortcut stores the
     * request's callbackId after a pin request succeeds, and shortcutReceiver resets it to -1 once
     * it has notified the page.
     */
    private int shortcutCallbackId = -1;
    /**
     * Registered for the "action_shortcut_game" broadcast in onAttach and unregistered in
     * onDetach, so it only fires while the plugin is attached.
     */
    private BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(8897);
            // Only a pending shortcut request triggers the page notification; a broadcast with
            // nothing pending is ignored, and resetting the id afterwards turns a repeated
            // broadcast into a no-op.
            if (QDGameApiPlugin.this.shortcutCallbackId != -1) {
                // The web view may already be gone; the id is still cleared so the old request is
                // not answered later.
                if (QDGameApiPlugin.this.runtime.getWebView() != null) {
                    QDGameApiPlugin.this.runtime.getWebView().loadUrl("javascript:onShortcutCreate()");
                }
                QDGameApiPlugin.this.shortcutCallbackId = -1;
            }
            AppMethodBeat.o(8897);
        }
    };

    static {
        AppMethodBeat.i(9505);
        String tag = "QDJSSDK." + QDGameApiPlugin.class.getSimpleName() + ".";
        AppMethodBeat.o(9505);
    }

    public QDGameApiPlugin() {
        AppMethodBeat.i(8903);
        AppMethodBeat.o(8903);
    }

    /**
     * True when either of the two listed packages is installed. openQQChat uses it to avoid firing
     * its custom-scheme intent when no app to handle it is present.
     */
    private boolean isQQInstalled(Context context) {
        AppMethodBeat.i(9271);
        boolean installed = PackageUtils.isPackageInstalled(context, "com.tencent.qqlite") || PackageUtils.isPackageInstalled(context, "com.tencent.mobileqq");
        AppMethodBeat.o(9271);
        return installed;
    }

    private boolean canResolveIntent(Context context, Intent intent) {
        AppMethodBeat.i(9280);
        // Queries with flags 0. An empty match list means startActivity would throw
        // ActivityNotFoundException, which openQQChat avoids by checking first.
        boolean resolvable = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        AppMethodBeat.o(9280);
        return resolvable;
    }

    /**
     * Replies to the page's login request with only the callbackId in the payload. status becomes
     * the result status through buildResult, and the message argument is not included in the
     * reply.
     */
    private void sendLoginCallback(int callbackId, int status, String message) {
        AppMethodBeat.i(9478);
        try {
            JSONObject result = new JSONObject();
            result.put("callbackId", callbackId);
            callJs("", buildResult(status, "", result));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9478);
    }

    /**
     * Same reply shape as sendLoginCallback, used for the chargeBookMoney result that the
     * QDBrowser host reports back.
     */
    private void sendChargeCallback(int callbackId, int status, String message) {
        AppMethodBeat.i(9467);
        try {
            JSONObject result = new JSONObject();
            result.put("callbackId", callbackId);
            callJs("", buildResult(status, "", result));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9467);
    }

    /**
     * Reports the date chosen in the dialog opened by the setDate action. The datePicker argument
     * is not read; only the three numbers are sent.
     */
    private void sendDateCallback(int callbackId, DatePicker datePicker, int year, int month, int day) {
        AppMethodBeat.i(9459);
        try {
            JSONObject result = new JSONObject();
            result.put("year", year);
            // DatePicker months are zero-based
            result.put("month", month + 1);
            result.put("dayOfMonth", day);
            // The combined string has no zero padding, so month index 0 with day 7 gives a string
            // ending in "-1-7" and single-digit parts stay one character.
            result.put("date", year + "-" + (month + 1) + "-" + day);
            result.put("callbackId", callbackId);
            callJs("", wrapResult(result));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9459);
    }

    /**
     * Unlike the other senders, a JSONException here is caught before callJs runs, so the page
     * still receives whatever fields were put before the failure.
     */
    private void sendShareCallback(int callbackId, int status, String message) {
        AppMethodBeat.i(9440);
        JSONObject result = new JSONObject();
        try {
            result.put("callbackId", callbackId);
            result.put("status", status);
            result.put("type", "share");
        } catch (JSONException e) {
            Logger.exception(e);
        }
        callJs("", wrapResult(result));
        AppMethodBeat.o(9440);
    }

    /**
     * Loads a reward video through TTAdSdk and shows it as soon as it is cached. Each stage
     * overwrites pObject[pKey] and sends execCallback with the same callBackId: 1 shown, 2 reward
     * verified, 3 bar clicked, 4 video complete, 5 closed, -1 load error.
     */
    private void loadTikTokRewardVideo(TTAdManager pService, AdSlot pAdSlot, final JSONObject pObject, final String pKey, final int callBackId, final Activity pActivity) {
        AppMethodBeat.i(9414);
        // The ad native is created from the application context, but showing uses pActivity, which
        // must still be alive when the cached callback arrives.
        pService.createAdNative(ApplicationContext.getInstance()).loadRewardVideoAd(pAdSlot, new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) {
                AppMethodBeat.i(8861);
                try {
                    // On a load error the page gets status -1 plus the SDK's code and message, and
                    // no further events follow for this request.
                    pObject.put(pKey, -1);
                    pObject.put("errorCode", code);
                    pObject.put("errorMessage", message);
                    QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(8861);
            }

            // The no-argument cache callback does nothing; only the overload that receives the ad
            // attaches listeners and shows it.
            public void onRewardVideoCached() {
            }

            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                AppMethodBeat.i(8874);
                // Listeners are attached before showRewardVideoAd so that the show event itself is
                // reported.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdClose() {
                        AppMethodBeat.i(8850);
                        try {
                            pObject.put(pKey, 5);
                            QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8850);
                    }

                    public void onAdShow() {
                        AppMethodBeat.i(8828);
                        try {
                            pObject.put(pKey, 1);
                            QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8828);
                    }

                    public void onAdVideoBarClick() {
                        AppMethodBeat.i(8841);
                        try {
                            pObject.put(pKey, 3);
                            QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8841);
                    }

                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
                        AppMethodBeat.i(8878);
                        // A reward that is not verified sends nothing, so the page sees status 2
                        // only when the SDK confirms the reward; the error code and message passed
                        // here are never forwarded.
                        if (rewardVerify) {
                            try {
                                pObject.put(pKey, 2);
                                QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                            } catch (JSONException e) {
                                Logger.exception(e);
                            }
                        }
                        AppMethodBeat.o(8878);
                    }

                    // Skips and playback errors send no status to the page.
                    public void onSkippedVideo() {
                    }

                    public void onVideoComplete() {
                        AppMethodBeat.i(8858);
                        try {
                            pObject.put(pKey, 4);
                            QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callBackId);
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8858);
                    }

                    public void onVideoError() {
                    }
                });
                rewardVideoAd.showRewardVideoAd(pActivity);
                AppMethodBeat.o(8874);
            }

            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            }
        });
        AppMethodBeat.o(9414);
    }

    /**
     * Translates a result code from GDTHelper's observable into the 1–5 scale the other loaders
     * use: 3 becomes 1, 5 becomes 2, 6 becomes 3, 7 becomes 4 and 8 becomes 5. Any other code
     * leaves pObject[pKey] as it was, yet the callback is still sent, so the page may get the
     * previous status again.
     */
    private void sendRewardResult(JSONObject pObject, String pKey, int callbackId, Integer result) throws Exception {
        AppMethodBeat.i(9438);
        switch (result) {
            case 3:
                pObject.put(pKey, 1);
                break;
            case 5:
                pObject.put(pKey, 2);
                break;
            case 6:
                pObject.put(pKey, 3);
                break;
            case 7:
                pObject.put(pKey, 4);
                break;
            case 8:
                pObject.put(pKey, 5);
                break;
        }
        callJsCallback("execCallback", pObject, callbackId);
        AppMethodBeat.o(9438);
    }

    /**
     * Reports a failed GDT reward flow with status -1. An ADException supplies its own code, while
     * any other throwable gets -999 plus an extra "_flag" of "1", so the two kinds of failure
     * carry different fields.
     */
    private void sendErrorResult(JSONObject pObject, String pKey, int callbackId, Throwable error) throws Exception {
        AppMethodBeat.i(9425);
        pObject.put(pKey, -1);
        if (error instanceof ADException) {
            pObject.put("errorCode", ((ADException) error).getCode());
        } else {
            pObject.put("errorCode", -999);
            pObject.put("_flag", "1");
        }
        pObject.put("errorMessage", error.getMessage());
        callJsCallback("execCallback", pObject, callbackId);
        AppMethodBeat.o(9425);
    }

    /**
     * Opens the interaction dialog only for the exact action "openInteractionDialog". Other
     * actions that merely contain "Interaction", a null query, a context that is not a
     * BaseActivity, or a bookId of 0 or below make it a no-op. It always returns -1, and the
     * caller ignores the value.
     */
    private int handleInteraction(final Context context, String action, final JSONObject query, final long callbackId) {
        AppMethodBeat.i(9239);
        if ("openInteractionDialog".equals(action) && query != null && (context instanceof BaseActivity)) {
            long bookId = query.optLong("bookId", 0);
            String bookName = query.optString("bookName", "");
            // Flags arrive as integers; only exactly 1 turns them on, so 2 or a missing key both
            // read as false.
            boolean isPublish = query.optInt("isPublish", 0) == 1;
            boolean hideYp = query.optInt("hideYp", 0) == 1;
            long chapterId = query.optLong("chapterId", 0);
            query.optLong("midPageId", 0);
            int pageIndex = query.optInt("pageIndex", 1);
            long activityId = query.optLong("activityId", 0);
            if (bookId > 0) {
                // Tells the page through execCallback with ChooseIndex 1 that the dialog requested
                // a refresh. It reaches the builder only when the host is a QDBrowserActivity, so
                // other hosts never get this callback.
                InteractActionDialog.RefreshNotifyListener refreshNotifyListener = new InteractActionDialog.RefreshNotifyListener() {
                    public void onRefreshNotify() {
                        AppMethodBeat.i(8929);
                        JSONObject result = new JSONObject();
                        try {
                            result.put("callbackId", callbackId);
                            result.put("ChooseIndex", 1);
                            QDGameApiPlugin.this.callJs("execCallback", QDGameApiPlugin.this.wrapResult(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppMethodBeat.o(8929);
                    }
                };
                boolean isBrowser = context instanceof QDBrowserActivity;
                InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
                builder.setBookId(bookId);
                builder.setBookName(bookName);
                builder.setPublication(isPublish);
                builder.setHideYp(hideYp);
                builder.setChapterId(chapterId);
                builder.setRefreshNotifyListener(isBrowser ? refreshNotifyListener : null);
                builder.setActivityId(activityId);
                InteractActionDialog dialog = builder.build(context);
                // After the dialog closes, the reader and mid-page hosts restore their own system
                // UI. The reader reapplies the user's full-screen and hide-navigation settings,
                // each on when its value equals 1, and the mid-page activity returns to immersive
                // mode.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppMethodBeat.i(9401);
                        if (context instanceof QDReaderActivity) {
                            QDReaderActivity readerActivity = (QDReaderActivity) context;
                            SystemUiUtil.applyFullScreen(readerActivity.getWindow().getDecorView(), (Activity) readerActivity, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().getHideNav() == 1);
                        } else if (context instanceof SingleMidPageActivity) {
                            SystemUiUtil.setImmersiveMode(((SingleMidPageActivity) context).getWindow().getDecorView());
                        }
                        AppMethodBeat.o(9401);
                    }
                });
                // Maps pageIndex to the page shown: 1, 2 and 4 pass through unchanged, and any
                // other value, such as 3, 0 or 7, opens page 3. A query without pageIndex defaults
                // to 1.
                if (pageIndex != 1) {
                    if (pageIndex != 2) {
                        if (pageIndex != 4) {
                            dialog.show(3);
                        } else {
                            dialog.show(4);
                        }
                    } else {
                        dialog.show(2);
                    }
                } else {
                    dialog.show(1);
                }
            }
        }
        AppMethodBeat.o(9239);
        return -1;
    }

    /**
     * Opens the batch-order dialog for query.bookId. query must not be null, since optLong is
     * called on it directly. Only a QDBrowser context marks the dialog as coming from the browser,
     * sets the activityId and registers a performCommand callback that answers the page with
     * ChooseIndex 1.
     */
    private int showBatchPurchaseDialog(Context context, JSONObject query, final long callbackId) {
        AppMethodBeat.i(9203);
        long bookId = query.optLong("bookId");
        long activityId = query.optLong("activityId");
        final BatchOrderDialog batchOrderDialog = new BatchOrderDialog(context, bookId, 0, true);
        if (context instanceof QDBrowser) {
            batchOrderDialog.setFromBrowser(true);
            batchOrderDialog.setActivityId(activityId);
            ((QDBrowser) context).performCommand("app", "showBatchPurchase", null, new QDBrowser.Callback<String>() {
                @Override
                public void call(int status, @Nullable String message) {
                    AppMethodBeat.i(8909);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("callbackId", callbackId);
                        result.put("ChooseIndex", 1);
                        QDGameApiPlugin.this.callJs("execCallback", QDGameApiPlugin.this.wrapResult(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(8909);
                }
            });
        }
        if (!batchOrderDialog.isShowing()) {
            batchOrderDialog.show();
        }
        AppMethodBeat.o(9203);
        return -1;
    }

    /**
     * Builds the ad slot from codeId and the current user id, then posts the load to an
     * ActivityHandler, so loadTikTokRewardVideo runs later through that handler instead of inside
     * the JS request call.
     */
    private void showTikTokRewardAd(final Activity pActivity, final String pKey, final JSONObject pObject, final int callbackId, String codeId) {
        AppMethodBeat.i(9184);
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdCount(2).setExpressViewAcceptedSize(500.0f, 500.0f).setDownloadType(1).setUserID(String.valueOf(QDUserManager.getInstance().getUserId())).setMediaExtra("media_extra").build();
        final TTAdManager adManager = TTAdSdk.getAdManager();
        new ActivityHandler(this).post(new Runnable() {
            public void run() {
                QDGameApiPlugin.this.loadTikTokRewardVideo(adManager, adSlot, pObject, pKey, callbackId, pActivity);
            }
        });
        AppMethodBeat.o(9184);
    }

    /**
     * Opens a DatePickerDialog preset to today: Calendar fields 1, 2 and 5 are YEAR, the
     * zero-based MONTH and DAY_OF_MONTH. A null context shows nothing, and the listener then never
     * fires.
     */
    private void showDatePicker(Context context, DatePickerDialog.OnDateSetListener onDateSetListener) {
        AppMethodBeat.i(9263);
        if (context != null) {
            Calendar instance = Calendar.getInstance();
            new DatePickerDialog(context, onDateSetListener, instance.get(1), instance.get(2), instance.get(5)).show();
        }
        AppMethodBeat.o(9263);
    }

    /**
     * Requests a reward flow from GDTHelper and relays each emitted result through
     * sendRewardResult and any error through sendErrorResult. bindUntilEvent(DESTROY) ends the
     * subscription when pActivity is destroyed, and observeOn keeps the JS callbacks on the main
     * thread. The runtime activity must be a FragmentActivity for the cast.
     */
    private void loadGdtRewardVideo(String pKey, JSONObject pObject, int callbackId, BaseActivity pActivity, String posId) {
        AppMethodBeat.i(9171);
        GDTHelper.getRewardCount((FragmentActivity) runtime.getActivity(), "YOUR_GDT_APP_ID", posId).compose(pActivity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> sendRewardResult(pObject, pKey, callbackId, result), error -> sendErrorResult(pObject, pKey, callbackId, error));
        AppMethodBeat.o(9171);
    }

    /**
     * Initialises KlevinManager, and only after initialisation succeeds loads and shows a reward
     * ad for posID. Statuses match loadTikTokRewardVideo: 1 shown, 2 rewarded, 3 clicked, 4 video
     * complete, 5 closed, and -1 with errorCode and errorMessage for init, load or play errors.
     */
    private void loadKlevinRewardVideo(final Context context, final String pKey, final JSONObject pObject, final int callbackId, final String posID) {
        AppMethodBeat.i(9192);
        KlevinManager.init(context, new KlevinConfig.Builder().appId("YOUR_KLEVIN_APP_ID").debugMode(false).directDownloadNetworkType(16).customController(new KlevinCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                AppMethodBeat.i(8831);
                boolean canUsePhoneState = super.isCanUsePhoneState();
                AppMethodBeat.o(8831);
                return canUsePhoneState;
            }

            @Override
            public boolean isCanUseWifiState() {
                AppMethodBeat.i(8833);
                boolean canUseWifiState = super.isCanUseWifiState();
                AppMethodBeat.o(8833);
                return canUseWifiState;
            }

            // Location access is refused outright, while phone and Wi-Fi state defer to the SDK's
            // default answers.
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        }).build(), new InitializationListener() {
            public void onError(int code, String message) {
                try {
                    pObject.put(pKey, -1);
                    pObject.put("errorCode", code);
                    pObject.put("errorMessage", message);
                    QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }

            public void onIdentifier(boolean available, String identifier) {
            }

            // Loading starts only from this success callback, so a failed initialisation reports
            // -1 through onError and never requests an ad.
            public void onSuccess() {
                AppMethodBeat.i(8942);
                RewardAdLoader.loadRewardAd(posID, new RewardAd.RewardAdLoadListener() {
                    public void onAdLoadError(int code, String message) {
                        AppMethodBeat.i(8943);
                        try {
                            pObject.put(pKey, -1);
                            pObject.put("errorCode", code);
                            pObject.put("errorMessage", message);
                            QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8943);
                    }

                    public void onVideoPrepared(RewardAd rewardAd) {
                    }

                    public void onAdLoaded(RewardAd rewardAd) {
                        AppMethodBeat.i(8951);
                        // A null or invalid ad is dropped without any callback to the page.
                        if (rewardAd != null && rewardAd.isValid()) {
                            rewardAd.setListener(new RewardAd.RewardAdListener() {
                                public void onAdClick() {
                                    AppMethodBeat.i(8899);
                                    try {
                                        pObject.put(pKey, 3);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8899);
                                }

                                public void onAdClosed() {
                                    AppMethodBeat.i(8917);
                                    try {
                                        pObject.put(pKey, 5);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8917);
                                }

                                public void onAdError(int code, String message) {
                                    AppMethodBeat.i(8930);
                                    try {
                                        pObject.put(pKey, -1);
                                        pObject.put("errorCode", code);
                                        pObject.put("errorMessage", message);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8930);
                                }

                                public void onAdShow() {
                                    AppMethodBeat.i(8885);
                                    try {
                                        pObject.put(pKey, 1);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8885);
                                }

                                // Skips send no status.
                                public void onAdSkip() {
                                }

                                public void onReward() {
                                    AppMethodBeat.i(8855);
                                    try {
                                        pObject.put(pKey, 2);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8855);
                                }

                                public void onVideoComplete() {
                                    AppMethodBeat.i(8865);
                                    try {
                                        pObject.put(pKey, 4);
                                        QDGameApiPlugin.this.callJsCallback("execCallback", pObject, callbackId);
                                    } catch (JSONException e) {
                                        Logger.exception(e);
                                    }
                                    AppMethodBeat.o(8865);
                                }
                            });
                            // show runs after the listener is set, so the first show event is
                            // captured.
                            rewardAd.show();
                        }
                        AppMethodBeat.o(8951);
                    }
                });
                AppMethodBeat.o(8942);
            }
        });
        AppMethodBeat.o(9192);
    }

    /**
     * Opens a chat with the given number through a custom-scheme VIEW intent. This happens only
     * when the activity exists, one of the checked packages is installed and some activity
     * resolves the intent; otherwise nothing happens and no error is raised.
     */
    private void openQQChat(String qq) {
        AppMethodBeat.i(9294);
        Activity activity = this.currentActivity;
        if (activity != null && isQQInstalled(activity)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            if (canResolveIntent(this.currentActivity, intent)) {
                this.currentActivity.startActivity(intent);
            }
        }
        AppMethodBeat.o(9294);
    }

    /**
     * Puts ywGuid and qimei into the result object, then dispatches by adType: 1 uses
     * loadGdtRewardVideo, 2 showTikTokRewardAd and 3 loadKlevinRewardVideo, all reporting under
     * the "status" key. Any other adType, including a missing one that reads as 0, sends nothing.
     * Returns -1 whatever the outcome.
     */
    private int showRewardVideo(Activity activity, JSONObject query, int callbackId) {
        AppMethodBeat.i(9160);
        try {
            JSONObject result = new JSONObject();
            result.put("ywGuid", QDUserManager.getInstance().getYWGuid());
            DeviceProfile.getInstance();
            result.put("qimei", DeviceProfile.getQimei());
            // The cast needs the runtime activity to be a BaseActivity; handleJsRequest checks
            // this before calling.
            BaseActivity baseActivity = (BaseActivity) runtime.getActivity();
            String posId = query.optString("posId");
            int adType = query.optInt("adType");
            if (adType == 1) {
                loadGdtRewardVideo("status", result, callbackId, baseActivity, posId);
            } else if (adType == 2) {
                showTikTokRewardAd(activity, "status", result, callbackId, posId);
            } else if (adType == 3) {
                loadKlevinRewardVideo(activity, "status", result, callbackId, posId);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9160);
        return -1;
    }

    /**
     * Loads the icon asynchronously and requests the pinned shortcut only once the bitmap arrives.
     * The page is answered after the load finishes, with "action" false on a failed load and
     * otherwise the result of createPinShortcut.
     */
    private void createShortcut(final String id, final String gameName, final String url, String iconUrl, final Activity activity, final int callbackId) {
        AppMethodBeat.i(9314);
        loadShortcutBitmap(activity, iconUrl, new ImageLoadListener() {
            public void onFail(@Nullable String message) {
                AppMethodBeat.i(8934);
                try {
                    JSONObject result = new JSONObject();
                    result.put("action", false);
                    result.put("callbackId", callbackId);
                    QDGameApiPlugin.this.callJs("", QDGameApiPlugin.this.wrapResult(result));
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(8934);
            }

            public void onSuccess(Bitmap bitmap) {
                AppMethodBeat.i(8946);
                try {
                    // A successful pin request also saves callbackId, so that shortcutReceiver can
                    // later call onShortcutCreate on the page when the shortcut broadcast arrives.
                    boolean createPinShortcut = ShortcutCore.INSTANCE.createPinShortcut(activity, id, url, gameName, bitmap);
                    if (createPinShortcut) {
                        QDGameApiPlugin.this.shortcutCallbackId = callbackId;
                    }
                    JSONObject result = new JSONObject();
                    result.put("action", createPinShortcut);
                    result.put("callbackId", callbackId);
                    QDGameApiPlugin.this.callJs("", QDGameApiPlugin.this.wrapResult(result));
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(8946);
            }
        });
        AppMethodBeat.o(9314);
    }

    /**
     * Runs getprop for the ro.miui.ui.version.name property and returns the first line of its
     * output. It returns null when the process writes nothing or an IOException occurs.
     */
    private static String getMiuiVersion() {
        AppMethodBeat.i(9379);
        BufferedReader bufferedReader = null;
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
            if (exec != null) {
                exec.destroy();
            }
            AppMethodBeat.o(9379);
        }
    }

    /**
     * YWImageLoader invokes the listener asynchronously, so this returns before createShortcut's
     * callbacks run.
     */
    private void loadShortcutBitmap(Context context, String url, ImageLoadListener imageLoadListener) {
        AppMethodBeat.i(9308);
        YWImageLoader.getBitmapAsync(context, url, imageLoadListener);
        AppMethodBeat.o(9308);
    }

    /**
     * Opens a permission screen for this app. When DeviceUtil2 detects one of the handled vendors,
     * a vendor-specific activity is used; otherwise the standard app-details settings page. The
     * returned flag records which kind of page was chosen, not whether the launch worked: an
     * exception from startActivity is logged and the flag is returned unchanged.
     */
    private static boolean openPermissionSettings(Context context) {
        AppMethodBeat.i(9358);
        Intent intent = new Intent();
        boolean openedVendorPage = true;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the screen be started even when the context is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = context.getPackageName();
            if (DeviceUtil2.isHuawei()) {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            } else if (DeviceUtil2.isMeizu()) {
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("packageName", packageName);
            } else if (DeviceUtil2.isMiui()) {
                // Only version names V6 through V9 get an editor page, with different activity
                // classes for V6/V7 and V8/V9. Any other name, including null from getMiuiVersion,
                // falls back to app details and clears the flag.
                String miuiVersion = getMiuiVersion();
                if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openedVendorPage = false;
                }
            } else if (DeviceUtil2.isOppo()) {
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
            } else {
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openedVendorPage = false;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9358);
        return openedVendorPage;
    }

    /**
     * Supplies the object the dispatcher receives with each request. onDetach clears it, so it
     * must be bound again if the plugin is attached again.
     */
    public void bindService(IGameCommunicate iGameCommunicate) {
        this.gameCommunicate = iGameCommunicate;
    }

    @Override
    protected boolean handleJsRequest(String url, String pkgName, final String action, String... args) {
        AppMethodBeat.i(9138);
        try {
            JSONObject request = new JSONObject(args[0]);
            int callbackId = request.optInt("callbackId");
            JSONObject query = request.optJSONObject("query");
            Log.d("morgan", "action:" + action);
            // The dispatcher gets the first look, so an action it claims never reaches the
            // branches below.
            if (this.gameDispatcher.handleGameCommand(action, query, callbackId, this, this.gameCommunicate)) {
                AppMethodBeat.o(9138);
                return true;
            }
            if ("login".equals(action)) {
                // login, chargeBookMoney and goBack act only inside a QDBrowser host. Elsewhere
                // they still return true, and the first two then never call back.
                if (this.currentActivity instanceof QDBrowser) {
                    ((QDBrowser) this.currentActivity).performCommand("JSGame", "login", null, new QDBrowser.Callback<String>() {
                        @Override
                        public void call(int status, @Nullable String message) {
                            QDGameApiPlugin.this.sendLoginCallback(callbackId, status, message);
                        }
                    });
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("chargeBookMoney".equals(action)) {
                if (this.currentActivity instanceof QDBrowser) {
                    ((QDBrowser) this.currentActivity).performCommand("JSGame", "chargeBookMoney", null, new QDBrowser.Callback<String>() {
                        @Override
                        public void call(int status, @Nullable String message) {
                            QDGameApiPlugin.this.sendChargeCallback(callbackId, status, message);
                        }
                    });
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("goBack".equals(action)) {
                if (this.currentActivity instanceof QDBrowser) {
                    ((QDBrowser) this.currentActivity).performCommand("JSGame", "goBack", null, (QDBrowser.Callback) null);
                }
                // goBack replies at once, whether or not a host handled it.
                JSONObject result = new JSONObject();
                result.put("callbackId", callbackId);
                callJs("", wrapResult(result));
                AppMethodBeat.o(9138);
                return true;
            } else if ("version".equals(action)) {
                try {
                    JSONObject result = new JSONObject();
                    // Read from the host activity's own package. Any failure is printed and the
                    // page gets no reply, but the action still counts as handled.
                    PackageInfo packageInfo = this.currentActivity.getPackageManager().getPackageInfo(this.currentActivity.getPackageName(), 0);
                    result.put("versionCode", packageInfo.versionCode);
                    result.put("versionName", packageInfo.versionName);
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("setDate".equals(action)) {
                Activity activity = this.currentActivity;
                if (activity != null) {
                    showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            QDGameApiPlugin.this.sendDateCallback(callbackId, datePicker, year, month, dayOfMonth);
                        }
                    });
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("copy".equals(action)) {
                // Many branches below reply only when query is present, so a request without query
                // gets no callback at all.
                if (query != null) {
                    // Uses the application context's clipboard; a missing "content" key copies an
                    // empty string.
                    ClipboardManager clipboardManager = (ClipboardManager) ApplicationContext.getInstance().getSystemService("clipboard");
                    ClipData newPlainText = ClipData.newPlainText("Label", query.optString("content"));
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(newPlainText);
                    }
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("setTitleBarShowState".equals(action)) {
                if (query != null) {
                    Activity activity = this.currentActivity;
                    if (activity instanceof QDBrowser) {
                        ((QDBrowser) activity).performCommand("JSGame", "setTitleBarShowState", query, (QDBrowser.Callback) null);
                    }
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("showToast".equals(action)) {
                if (query != null) {
                    Activity activity = this.currentActivity;
                    if (activity != null) {
                        QDToastCompat.makeText(activity, query.optString("toast"), Toast.LENGTH_LONG).show();
                    }
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("showQQDialog".equals(action)) {
                if (query != null) {
                    openQQChat(query.optString("qq"));
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("isShowCloseBtn".equals(action)) {
                if (query != null) {
                    Activity activity = this.currentActivity;
                    // Unlike the neighbouring actions, isShowCloseBtn replies only when the host
                    // is a QDBrowser.
                    if (activity instanceof QDBrowser) {
                        ((QDBrowser) activity).performCommand("JSGame", "isShowCloseBtn", query, (QDBrowser.Callback) null);
                        JSONObject result = new JSONObject();
                        result.put("callbackId", callbackId);
                        callJs("", wrapResult(result));
                    }
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("setScreenDirection".equals(action)) {
                if (query != null) {
                    if (this.currentActivity != null) {
                        // opt 1 requests landscape (0 is SCREEN_ORIENTATION_LANDSCAPE); any other
                        // value, including a missing opt, requests portrait (1).
                        if (query.optInt("opt") == 1) {
                            this.currentActivity.setRequestedOrientation(0);
                        } else {
                            this.currentActivity.setRequestedOrientation(1);
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("isWifi".equals(action)) {
                String netWorkType = NetworkUtils2.getNetworkType();
                JSONObject result = new JSONObject();
                // Compares the type string from NetworkUtils2 exactly with "WIFI", so any other
                // type reports false.
                result.put("isWifi", netWorkType.equals("WIFI"));
                result.put("callbackId", callbackId);
                callJs("", wrapResult(result));
                AppMethodBeat.o(9138);
                return true;
            } else if ("checkH5GameCenterPackageAdv".equals(action)) {
                Activity activity = this.currentActivity;
                // Outside a GameBrowserActivity this returns true without replying; the cancel
                // branch below follows the same rule.
                if (activity == null || !(activity instanceof GameBrowserActivity)) {
                    AppMethodBeat.o(9138);
                    return true;
                }
                boolean hasPoint = ((GameBrowserActivity) activity).getHasPoint();
                try {
                    JSONObject result = new JSONObject();
                    result.put("point", hasPoint);
                    result.put("callbackId", callbackId);
                    // These two GameBrowserActivity replies use wrapResultWithCode with code 0
                    // rather than wrapResult.
                    callJs("", wrapResultWithCode(result, 0));
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("cancelH5GameCenterPackageAdv".equals(action)) {
                Activity activity = this.currentActivity;
                if (activity == null || !(activity instanceof GameBrowserActivity)) {
                    AppMethodBeat.o(9138);
                    return true;
                }
                ((GameBrowserActivity) activity).setPointVersion();
                try {
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResultWithCode(result, 0));
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("finishGameCenter".equals(action)) {
                Activity activity = this.currentActivity;
                if (activity != null && activity instanceof GameBrowserActivity) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                // finishGameCenter replies even when the host is not a GameBrowserActivity and
                // nothing was closed.
                JSONObject result = new JSONObject();
                result.put("callbackId", callbackId);
                callJs("", wrapResult(result));
                AppMethodBeat.o(9138);
                return true;
            } else if ("showMore".equals(action)) {
                if (query != null) {
                    Activity activity = this.currentActivity;
                    if (activity instanceof QDBrowser) {
                        ((QDBrowser) activity).performCommand("JSGame", "showMore", query, new QDBrowser.Callback<String>() {
                            @Override
                            public void call(int status, @Nullable String message) {
                                QDGameApiPlugin.this.sendShareCallback(callbackId, status, message);
                            }
                        });
                    }
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("hideMore".equals(action)) {
                Activity activity = this.currentActivity;
                if (activity instanceof QDBrowser) {
                    ((QDBrowser) activity).performCommand("JSGame", "hideMore", query, (QDBrowser.Callback) null);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("share".equals(action)) {
                if (query != null) {
                    // Builds a ShareItem from title, desc, pic and url, each an empty string when
                    // missing, with a single image URL and ShareType 5.
                    ShareItem shareItem = new ShareItem();
                    shareItem.Title = query.optString("title");
                    shareItem.Description = query.optString("desc");
                    shareItem.ImageUrls = new String[]{query.optString("pic")};
                    shareItem.Url = query.optString("url");
                    shareItem.ShareType = 5;
                    shareItem.shareOption = null;
                    new ShareDialogBuilder(this.currentActivity, shareItem, true).show();
                    // The reply is sent right after the dialog is shown, not after the user
                    // finishes sharing.
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("openNewWindow".equals(action)) {
                if (query == null) {
                    AppMethodBeat.o(9138);
                    return true;
                }
                String windowUrl = query.optString("url");
                // Launch and reply sit in separate try blocks, so the page is answered even if
                // starting GamePayBrowserActivity fails.
                try {
                    Intent intent = new Intent();
                    intent.setClass(this.currentActivity, GamePayBrowserActivity.class);
                    intent.putExtra("Url", windowUrl);
                    this.currentActivity.startActivity(intent);
                } catch (Exception e) {
                    Logger.exception(e);
                }
                try {
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("closeCurWindow".equals(action)) {
                // Only a GamePayBrowserActivity host is finished; the reply goes out in every
                // case.
                if (this.currentActivity instanceof GamePayBrowserActivity) {
                    this.currentActivity.finish();
                }
                JSONObject result = new JSONObject();
                result.put("callbackId", callbackId);
                callJs("", wrapResult(result));
                AppMethodBeat.o(9138);
                return true;
            } else if ("gameShortCutByName".equals(action)) {
                if (query != null) {
                    String gameName = query.optString("gameName");
                    String id = query.optString("id");
                    // The shortcut id falls back to gameName when id is empty. createGameShortCut
                    // applies the same rule, so both actions address the same shortcut for the
                    // same query.
                    String shortcutId = TextUtils.isEmpty(id) ? gameName : id;
                    int shortcutExist = ShortcutCore.INSTANCE.isShortcutExist(this.currentActivity, shortcutId, gameName);
                    JSONObject result = new JSONObject();
                    result.put("isExist", shortcutExist);
                    result.put("callbackId", callbackId);
                    callJs("", wrapResult(result));
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("createGameShortCut".equals(action)) {
                if (query != null) {
                    String gameName = query.optString("gameName");
                    String id = query.optString("id");
                    String gameUrl = query.optString("url");
                    String iconUrl = query.optString("iconUrl");
                    if (TextUtils.isEmpty(id)) {
                        id = gameName;
                    }
                    // No reply here; createShortcut answers once the icon load finishes.
                    createShortcut(id, gameName, gameUrl, iconUrl, this.currentActivity, callbackId);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("openPermissionWindow".equals(action)) {
                // No reply is sent for this action, and the returned vendor-page flag is not used.
                openPermissionSettings(this.currentActivity);
                AppMethodBeat.o(9138);
                return true;
            } else if ("setBackKeyCallback".equals(action)) {
                Activity activity = this.currentActivity;
                // This branch and setNotifyCloseCallback only forward the query to a QDBrowser
                // host and never reply.
                if ((activity instanceof QDBrowser) && query != null) {
                    ((QDBrowser) activity).performCommand("JSGame", "setBackKeyCallback", query, (QDBrowser.Callback) null);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("setNotifyCloseCallback".equals(action)) {
                Activity activity = this.currentActivity;
                if ((activity instanceof QDBrowser) && query != null) {
                    ((QDBrowser) activity).performCommand("JSGame", "setNotifyCloseCallback", query, (QDBrowser.Callback) null);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if (action.contains("Interaction")) {
                handleInteraction(this.currentActivity, action, query, (long) callbackId);
                AppMethodBeat.o(9138);
                return false;
            } else if ("showBatchPurchase".equals(action)) {
                // Returns false after acting, like the interaction branch. query is dereferenced
                // inside, so a null query throws, lands in the catch and ends with true.
                showBatchPurchaseDialog(this.currentActivity, query, (long) callbackId);
                AppMethodBeat.o(9138);
                return false;
            } else if ("showRewardVideo".equals(action)) {
                // The BaseActivity check guards the cast inside showRewardVideo. Without it, or
                // without query, the request is accepted and nothing is sent back.
                if (query != null && runtime.getActivity() instanceof BaseActivity) {
                    showRewardVideo(this.currentActivity, query, callbackId);
                }
                AppMethodBeat.o(9138);
                return true;
            } else if ("checkShortcutPermission".equals(action)) {
                // The integer code from ShortcutPermission goes to the page unchanged as "result".
                int permission = ShortcutPermission.checkPermission(this.currentActivity);
                JSONObject result = new JSONObject();
                result.put("result", permission);
                result.put("callbackId", callbackId);
                callJs("", wrapResult(result));
                AppMethodBeat.o(9138);
                return true;
            } else if ("openPermissionPage".equals(action)) {
                // Uses PermissionSettingsOpener rather than openPermissionSettings; no reply is
                // sent.
                new PermissionSettingsOpener(this.currentActivity).openPermissionSettings();
                AppMethodBeat.o(9138);
                return true;
            } else if (ActionUrlProcess.processSinceV650(this.currentActivity, action, query) != -1) {
                AppMethodBeat.o(9138);
                return true;
            } else {
                AppMethodBeat.o(9138);
                return false;
            }
        } catch (JSONException e) {
            Logger.exception(e);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Reached only after a caught exception; the request counts as handled whether or not a
        // reply went out before the failure.
        AppMethodBeat.o(9138);
        return true;
    }

    @Override
    protected void onAttach() {
        AppMethodBeat.i(8919);
        super.onAttach();
        this.currentActivity = runtime.getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_shortcut_game");
        this.currentActivity.registerReceiver(this.shortcutReceiver, intentFilter);
        this.gameDispatcher = new GameDownloadHandler();
        AppMethodBeat.o(8919);
    }

    @Override
    protected void onDetach() {
        AppMethodBeat.i(9387);
        // The receiver is unregistered from currentActivity, the activity used in onAttach, which
        // must therefore still be set. Only gameCommunicate is cleared; currentActivity and
        // gameDispatcher keep their values.
        super.onDetach();
        this.gameCommunicate = null;
        this.currentActivity.unregisterReceiver(this.shortcutReceiver);
        AppMethodBeat.o(9387);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
