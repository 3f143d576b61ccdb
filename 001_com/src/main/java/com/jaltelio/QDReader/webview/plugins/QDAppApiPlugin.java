/*
 * Bridges JavaScript calls from in-app web pages to native screens, dialogs, stored settings and
 * book data. handleJsRequest parses the JSON parameter string into a callbackId and an optional
 * query object and runs page tracking. It then picks a branch by feature name through a long
 * if/else chain; names not listed go to ActionUrlProcess.processSinceV650. Branches that can
 * answer at once call callbackToJs or callbackToJsWithId and echo the callbackId. Branches that
 * wait on the user register a callback (QDBrowser.performCommand, a static listener set on the
 * started activity, or an Rx subscription), and the private result helpers send the answer later.
 * Reminder switches live in QDConfig, where "0" marks a reminder as on and "1" as off.
 */
package com.jaltelio.QDReader.webview.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvitec.hxttp.TTPActivity;
import com.welvitec.hxttp.manager.HXTManager;
import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.WXEntryActivity;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.database.dao.ReadDurationDao;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.bus.PlainMessageEvent;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.network.HttpParamsSigner;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.WeiXinUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.extras.ADException;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.live.ui.activity.QDAudienceActivity;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardDataList;
import com.jaltelio.QDReader.repository.entity.notification.LocalNotificationEntity;
import com.jaltelio.QDReader.repository.entity.readduration.ReadDurationItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleApplyEntity;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.service.TaskIntentService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BuyActivity;
import com.jaltelio.QDReader.ui.activity.CircleApplyActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostDetailPreviewActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoSquareActivity;
import com.jaltelio.QDReader.ui.activity.InteractionActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendCommentDeliverActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.NewBookCollectionActivity;
import com.jaltelio.QDReader.ui.activity.NewFansListActivity;
import com.jaltelio.QDReader.ui.activity.PocketSquareActivity;
import com.jaltelio.QDReader.ui.activity.QDAuthorFansActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBooksCommentsActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryContributeActivity;
import com.jaltelio.QDReader.ui.activity.QDVideoActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.activity.SecondKillActivity;
import com.jaltelio.QDReader.ui.activity.SingleMidPageActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicDetailsActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicListActivity;
import com.jaltelio.QDReader.ui.activity.SuperFansGroupActivity;
import com.jaltelio.QDReader.ui.activity.capsule.CapsuleEditActivity;
import com.jaltelio.QDReader.ui.activity.capsule.CapsuleSendGiftActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ModifyDubbingRoleActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.VestBookSelectActivity;
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingActivity;
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.crowdfunding.QDCrowdFundingPayActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserHandpickActivity;
import com.jaltelio.QDReader.ui.activity.splash_config.QDSplashConfigActivity;
import com.jaltelio.QDReader.ui.activity.youzan.YouzanHelper;
import com.jaltelio.QDReader.ui.dialog.CardAlertDialog;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.LocalNotificationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.qq.reader.abtest_sdk.ABTest;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends WebPlugin, whose runtime field supplies the hosting activity for every branch. It also
 * implements Handler.Callback, so the upgrade, isLatestVersion and openSimpleAlert branches can
 * pass the plugin itself to new ActivityHandler(this).
 */
public class QDAppApiPlugin extends WebPlugin implements Handler.Callback {
    /**
     * Log tag prefix, used only by onShareResult's debug logs.
     */
    private static final String TAG = "QDJSSDK." + QDAppApiPlugin.class.getSimpleName() + ".";

    /**
     * Starts the WeiXinUtil login flow for the web page. The parameters arrive crossed from
     * handleJsRequest: data receives the request's query object, and query receives the whole
     * request object, which is why the callback id is read from query. The steps run in a fixed
     * order. mLoginType, scope and state are stored first, then the browser result hook is
     * registered. sendLoginRequest runs last in every case, even after either warning toast.
     */
    private void loginWeChat(final Context context, JSONObject data, final JSONObject query) {
        // Trace markers: each i(n) in a method is paired with o(n) carrying the same number on
        // every exit path, so any new early return needs its own o call before it.
        AppMethodBeat.i(9236);
        WXEntryActivity.mLoginType = 1;
        // optString yields an empty string for a missing key, so an absent scope or state is
        // stored as "" rather than null; both values are written before the login request starts.
        QDConfig.getInstance().SetSetting("SettingScope", String.valueOf(data.optString("scope")));
        QDConfig.getInstance().SetSetting("SettingState", String.valueOf(data.optString("state")));

        // Only a QDBrowser host can register the _set_weixin_login_callback hook; in any other
        // host the login request is still sent, but the page is never told the outcome.
        Activity activity = runtime.getActivity();
        if (activity != null && activity instanceof QDBrowser) {
            ((QDBrowser) activity).performCommand("app", "_set_weixin_login_callback", null, new QDBrowser.Callback<String>() {
                @Override
                public void call(int status, @Nullable String result) {
                    AppMethodBeat.i(8958);
                    if (result != null && result != null) {
                        // The browser hands back one string of @-separated fields: error code,
                        // auth code, then state. Missing trailing fields stay empty, so "0@abc"
                        // yields err_code "0", code "abc" and state "".
                        String[] paramsGroup = result.split("@");
                        String errorCode = "";
                        String code = "";
                        String state = "";
                        if (paramsGroup != null) {
                            errorCode = paramsGroup.length > 0 ? paramsGroup[0] : "";
                            code = paramsGroup.length > 1 ? paramsGroup[1] : "";
                            state = paramsGroup.length > 2 ? paramsGroup[2] : "";
                        }
                        try {
                            JSONObject data = new JSONObject();
                            data.put("err_code", errorCode);
                            data.put("code", code);
                            data.put("state", state);
                            // optInt returns 0 when the request has no callbackId. The id is
                            // stored as a string inside the payload and also passed as an int, so
                            // callbackToJsWithId can route the reply.
                            data.put("callbackId", "" + query.optInt("callbackId"));
                            // Answered through SignedResultBuilder with code 0 rather than
                            // buildSuccessResult. The latestBook, readingDuration, readingPrefer
                            // and recommend-list-share branches reply the same way.
                            callbackToJsWithId("", SignedResultBuilder.buildSignedResult(data, 0), query.optInt("callbackId"));
                            Logger.e("微信授权成功后回调", errorCode);
                        } catch (Exception e) {
                            // A JSON failure is only logged; the page then gets no reply for this
                            // login attempt.
                            Logger.e("json 异常", "");
                        }
                    }
                    AppMethodBeat.o(8958);
                }
            });
        }

        WeiXinUtil wx = new WeiXinUtil();
        // The install and version checks only warn with a toast and a null context skips even
        // that; neither check stops sendLoginRequest below.
        if (!wx.isInstalled(context)) {
            if (context != null) {
                QDToast.show(context, context.getString(R.string.cqd), 0);
            }
        }

        if (!wx.isVersionSupported(context)) {
            if (context != null) {
                QDToast.show(context, context.getString(R.string.cqc), 0);
            }
        }
        wx.sendLoginRequest(context, 1);
        AppMethodBeat.o(9236);
    }

    /**
     * Returning false tells Handler that this callback did not consume the message, so the
     * Handler's own handleMessage still runs. The plugin only serves as the callback object handed
     * to ActivityHandler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public interface Listener {
        void onResult(int type);
    }

    /** Told the share result code the browser screen (TabBrowserActivity) receives. */
    public interface ShareCallback {
        void onShareResult(int errCode);
    }

    /**
     * Reports to the isLatestVersion caller whether the app is current. Only onNoNewVersion passes
     * true. Showing the update dialog, an available update, a failed check and a download error
     * all pass false. A JSONException is printed and leaves the page without a reply.
     */
    private void sendLatestVersion(boolean latestVersion, int callbackId) {
        AppMethodBeat.i(9305);
        try {
            JSONObject data = new JSONObject();
            data.put("latestVersion", latestVersion);
            data.put("callbackId", callbackId);
            callbackToJs("", buildSuccessResult(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9305);
    }

    /**
     * Records a page-view event for requests whose query carries a _report value, then may ping
     * the URL itself. It runs for every request before dispatch and receives sUrl as actionUrl;
     * with a null query or no _report key nothing happens. The page id is the action URL and the
     * detail id is the report text. The sub id is "1" on the first launch and "0" otherwise.
     */
    private void checkActionUrlForTracker(String actionUrl, JSONObject query) {
        AppMethodBeat.i(9330);
        if(query != null && query.has("_report")) {
            String report = query.optString("_report");
            boolean isFirstOpen = ApplicationContext.isFirstLaunch();
            AutoTrackerItem item = new AutoTrackerItem.Builder()
                    .setPn("qdsanheyi")
                    .setPdt("5")
                    .setPdid(actionUrl)
                    .setDt("8")
                    .setDid(report)
                    .setSpdt("15")
                    .setSpdid(isFirstOpen ? "1" : "0")
                    .buildPage();
            AutoTracker.trackPage(item);
            Logger.d("packll", "checkActionUrlForTracker " + actionUrl);

            // The extra request fires only when the remote switch is on and the URL contains the
            // substring "report". subscribe() with no handlers means neither the response nor an
            // error is looked at.
            if(QDAppConfigHelper.getThreeReportEnable() && !TextUtils.isEmpty(actionUrl) && actionUrl.contains("report")) {
                QDRetrofitClient.getCommonApi().requestUrl(actionUrl)
                        .subscribe();
            }
        }
        AppMethodBeat.o(9330);
    }

    /**
     * Opens the book interaction dialog and reports each user action to the page under callbackId.
     * It is reached for any feature name containing "Interaction", but acts only for the exact
     * name openInteractionDialog. It also needs a non-null query, a BaseActivity context and a
     * bookId above zero. The caller ignores the -1 return value and returns false itself.
     */
    private int openInteractionDialog(final Context context, String method, JSONObject query, final long callbackId) {
        AppMethodBeat.i(9233);
        if ("openInteractionDialog".equals(method) && query != null && context instanceof BaseActivity) {
            // Missing fields fall back to these defaults: ids 0, an empty book name, both flags
            // false, pageIndex 1 and sourceType 0.
            long bookId = query.optLong("bookId", 0);
            String bookName = query.optString("bookName", "");
            boolean isPublish = query.optInt("isPublish", 0) == 1;
            boolean hideYp = query.optInt("hideYp", 0) == 1;
            long chapterId = query.optLong("chapterId", 0);
            long midPageId = query.optLong("midPageId", 0);

            int pageIndex = query.optInt("pageIndex", 1);
            long activityId = query.optLong("activityId", 0);
            int sourceType = query.optInt("sourceType", 0);

            String sourceId = query.optString("sourceId");

            if (bookId > 0) {
                // The refresh hook exists only when the host is a QDBrowserActivity; elsewhere
                // null is passed and the page hears nothing on refresh. When the hook fires, it
                // sends ChooseIndex 1 under execCallback.
                InteractActionDialog.RefreshNotifyListener purchaseListener = !(context instanceof QDBrowserActivity) ? null : new InteractActionDialog.RefreshNotifyListener() {
                    @Override
                    public void onRefreshNotify() {
                        AppMethodBeat.i(8908);
                        JSONObject resultObj = new JSONObject();
                        try {
                            resultObj.put("callbackId", callbackId);
                            resultObj.put("ChooseIndex", 1);
                            callbackToJs("execCallback", buildSuccessResult(resultObj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppMethodBeat.o(8908);
                    }
                };
                // Each user action maps to a fixed type code sent to the page: month ticket 1,
                // recommend ticket 2, reward 3, share 4, close 5. The int argument the two ticket
                // callbacks receive is not forwarded.
                InteractActionDialog.OnActionListener actoinBuilder = new InteractActionDialog.OnActionListener() {
                    @Override
                    public void onMonthTicket(int i) {
                        AppMethodBeat.i(8893);
                        report(1);
                        AppMethodBeat.o(8893);
                    }

                    @Override
                    public void onRecommendTicket(int i) {
                        AppMethodBeat.i(8890);
                        report(2);
                        AppMethodBeat.o(8890);
                    }

                    @Override
                    public void onReward() {
                        AppMethodBeat.i(8880);
                        report(3);
                        AppMethodBeat.o(8880);
                    }

                    @Override
                    public void onShare() {
                        AppMethodBeat.i(8872);
                        report(4);
                        AppMethodBeat.o(8872);
                    }

                    @Override
                    public void onClose() {
                        AppMethodBeat.i(8867);
                        report(5);
                        AppMethodBeat.o(8867);
                    }

                    // Shared by the five callbacks above. One dialog can report several actions,
                    // each as a separate execCallback carrying the same callbackId.
                    private void report(int type) {
                        AppMethodBeat.i(8863);
                        JSONObject resultObj = new JSONObject();
                        try {
                            resultObj.put("callbackId", callbackId);
                            resultObj.put("type", type);
                            callbackToJs("execCallback", buildSuccessResult(resultObj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppMethodBeat.o(8863);
                    }
                };

                InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
                builder.setBookId(bookId);
                builder.setBookName(bookName);
                builder.setPublication(isPublish);
                builder.setHideYp(hideYp);
                builder.setChapterId(chapterId);
                builder.setRefreshNotifyListener(purchaseListener);
                builder.setActionListener(actoinBuilder);
                builder.setSourceType(sourceType);
                builder.setSourceId(sourceId);
                builder.setActivityId(activityId);
                InteractActionDialog interactDialog = builder.build(context);
                // Dismissal puts the system bars back for reader hosts. QDReaderActivity reapplies
                // full screen and navigation hiding from the user's reader settings, each on when
                // the setting equals 1. SingleMidPageActivity returns to immersive mode. Other
                // hosts are left as they are.
                interactDialog.setOnDismissListener(dialog -> {
                    AppMethodBeat.i(9349);
                    if (context instanceof QDReaderActivity) {
                        final QDReaderActivity activity = (QDReaderActivity) context;
                        SystemUiUtil.applyFullScreen(activity.getWindow().getDecorView(), activity, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().getHideNav() == 1);
                    } else if (context instanceof SingleMidPageActivity){
                        final SingleMidPageActivity activity = (SingleMidPageActivity) context;
                        SystemUiUtil.setImmersiveMode(activity.getWindow().getDecorView());
                    }
                    AppMethodBeat.o(9349);
                });
                // Pages 1, 2 and 4 are shown as requested; every other value, including 3, 0 and
                // negatives, opens page 3. For example, pageIndex 5 shows page 3.
                switch (pageIndex) {
                    case 1: {
                        interactDialog.show(1);
                        break;
                    }
                    case 2: {
                        interactDialog.show(2);
                        break;
                    }
                    case 4: {
                        interactDialog.show(4);
                        break;
                    }
                    default: {
                        interactDialog.show(3);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(9233);
        return -1;
    }

    /**
     * Shows the batch order dialog for a book and, in a QDBrowser host, reports back when the
     * browser signals a purchase. The query must be non-null; a missing bookId or activityId reads
     * as 0. The caller does not use the -1 return value.
     */
    private int showBatchPurchase(final Context context, JSONObject query, final long callbackId) {
        AppMethodBeat.i(9197);
        long bookId = query.optLong("bookId");
        long activityId = query.optLong("activityId");
        BatchOrderDialog dialog = new BatchOrderDialog(context, bookId, 0, true);
        // Browser-only setup: the dialog is marked as opened from the browser, gets the activity
        // id, and the showBatchPurchase command callback is registered. Any call of that callback,
        // whatever its status and data, sends ChooseIndex 1 under execCallback.
        if (context instanceof QDBrowser) {
            dialog.setFromBrowser(true);
            dialog.setActivityId(activityId);
            ((QDBrowser) context).performCommand("app", "showBatchPurchase", null, new QDBrowser.Callback<String>() {
                @Override
                public void call(int i, @Nullable String data) {
                    AppMethodBeat.i(8949);
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("callbackId", callbackId);
                        resultObj.put("ChooseIndex", 1);
                        callbackToJs("execCallback", buildSuccessResult(resultObj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(8949);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        AppMethodBeat.o(9197);
        return -1;
    }

    /**
     * Shows a gift-card confirmation whose text and button depend on whether the balance covers
     * the price. The query must be non-null, and price and balance default to 0. The caller does
     * not use the 0 return value.
     */
    private int showCardAlert(Context context, JSONObject query, int callbackId) {
        AppMethodBeat.i(9185);
        int price = query.optInt("price", 0);
        String message = query.optString("giftName");
        long balance = query.optLong("balance", 0);

        CardAlertDialog dialog = new CardAlertDialog(context);
        // The comparison is strict. Price 100 with balance 150 takes this branch. Price 150 with
        // balance 150, or price 0, falls to the insufficient-balance branch below.
        if (price > 0 && price < balance) {
            dialog.setTitleText(context.getResources().getString(R.string.asc));
            SpannableString spannable = new SpannableString(String.format(context.getResources().getString(R.string.bna), price));
            // The highlight starts at a fixed character offset, 7 here and 8 in the other branch,
            // and spans as many characters as the price has digits; price 100 colours characters 7
            // to 10. The offsets assume where the number lands in the formatted resource string.
            // Changing the text before the number moves the highlight, and a string that is too
            // short makes setSpan throw.
            spannable.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.zm)), 7, 7 + String.valueOf(price).length(),
                    18);
            dialog.setContentText(spannable);
            // Confirming in the affordable case tells the page ChooseIndex 1 through
            // sendChooseIndexResult; the first listener slot is left null.
            dialog.setClickListeners(null, () -> {
                sendChooseIndexResult(callbackId);
                return null;
            });
        } else {
            dialog.setTitleText(context.getResources().getString(R.string.d2r));
            SpannableString spannable = new SpannableString(String.format(context.getResources().getString(R.string.bnb), price));
            spannable.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.zm)), 8, 8 + String.valueOf(price).length(),
                    18);
            dialog.setContentText(spannable);
            // The insufficient case adds the formatted balance as a sub-line and changes the
            // button text. Its click runs the dialog's own performButtonAction instead of
            // answering the page, so this path sends the page nothing.
            dialog.setSubText(String.format(context.getResources().getString(R.string.azn), balance));
            dialog.setButtonText(context.getResources().getString(R.string.arp));
            dialog.setClickListeners(null, () -> {
                AppMethodBeat.i(9354);
                dialog.performButtonAction();
                AppMethodBeat.o(9354);
                return null;
            });
        }
        dialog.show();
        AppMethodBeat.o(9185);
        return 0;
    }

    /**
     * Reports a share outcome to the page: the status passed by the browser, the channel string it
     * returned, and callbackId. If a put fails, the exception is logged and the partly filled
     * object is still sent.
     */
    private void onShareResult(int status, int callbackId, String channelStr) {
        AppMethodBeat.i(9253);
        Logger.d(TAG, "QDAppApiPlugin start to handle share result");
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("callbackId", callbackId);
            resultObj.put("status", status);
            resultObj.put("channel", channelStr);
            Logger.d(TAG, "Share result : " + status);
        } catch (JSONException e) {
            Logger.exception(e);
        }

        callbackToJs("", buildSuccessResult(resultObj));
        AppMethodBeat.o(9253);
    }


    /**
     * Deletes one book from the shelf and reports whether it worked. It runs on ReaderThreadPool,
     * submitted by the removeFromBookshelf branch, which passes the whole request object as query
     * so callbackId can be read here. The book is looked up by id and deleted as a one-element
     * list tagged with a source string. The reply is sent first, then the shelf event is posted.
     */
    private void removeFromBookshelf(long bookId, JSONObject query) {
        AppMethodBeat.i(9617);
        try {
            BookItem item = QDBookManager.getInstance().getBookByQdId(bookId);
            List<BookItem> list = new ArrayList<>();
            list.add(item);
            boolean removeFromBookshelf = BookDisplayHelper.deleteBooks(list, "QDAppApiPlugin-removeFromBookshelf");
            JSONObject resultObj = new JSONObject();
            resultObj.put("removeFromBookshelf", removeFromBookshelf);
            resultObj.put("callbackId", query.optInt("callbackId"));
            callbackToJs("", buildSuccessResult(resultObj));

            // 通知书架状态变更了
            BusHolder.getBus().post(new PlainMessageEvent(11100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9617);
    }

    /**
     * Finishes addTimerTask after the notification tip dialog closes; pushType here holds the
     * QDConfig key, not the numeric type. When cancelRemind is true, nothing is written and the
     * page gets no reply. Otherwise open writes "0" (on) under the key and reports addTimerTask
     * true with result 0. A declined dialog reports false with result -1.
     */
    private void timerTaskResult(String pushType, JSONObject data, JSONObject object, JSONArray jsonArray, JSONObject query, int callbackId, boolean open, boolean cancelRemind) {
        AppMethodBeat.i(9555);
        if (!cancelRemind) {
            try {
                if (open) {
                    QDConfig.getInstance().SetSetting(pushType, "0");
                    data.put("addTimerTask", true);
                    object.put("result", 0);
                } else {
                    data.put("addTimerTask", false);
                    object.put("result", -1);
                }
                jsonArray.put(data);
                // The response shape matches the direct path in addTimerTask: {result,
                // data:[{addTimerTask}], callbackId}, with callbackId read from the request object
                // passed as query.
                object.put("data", jsonArray);
                object.put("callbackId", query.optInt("callbackId"));
                callbackToJsWithId("", object, callbackId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(9555);
    }

    /**
     * Relays the int that CrowdFundingCommentDetailActivity's comment listener delivers, sent as
     * action together with callbackId in a success result.
     */
    private void crowdFundingResult(int callbackId, int action) {
        AppMethodBeat.i(9525);
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
            data.put("callbackId", callbackId);
            callbackToJs("", buildSuccessResult(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9525);
    }

    /**
     * Translates the reward-ad status stream into the codes the page expects: 3→1, 5→2, 6→3, 7→4,
     * 8→5. Any other status leaves dataKey untouched but still sends the object. showRewardVideo
     * passes one JSONObject for the whole subscription, so an unmapped status resends the previous
     * emission's code. For example, statuses 5 then 4 send 2 twice.
     */
    private void rewardVideoStatus(JSONObject data, String dataKey, int callbackId, Integer status) throws Exception {
        AppMethodBeat.i(9513);
        switch (status) {
            case 3: {
                data.put(dataKey, 1);
                break;
            }
            case 5: {
                data.put(dataKey, 2);
                break;
            }
            case 6: {
                data.put(dataKey, 3);
                break;
            }
            case 7: {
                data.put(dataKey, 4);
                break;
            }
            case 8: {
                data.put(dataKey, 5);
                break;
            }
        }
        callbackToJsWithId("execCallback", data, callbackId);
        AppMethodBeat.o(9513);
    }

    /**
     * Reports a reward-ad failure on the same JSONObject as the status stream, and dataKey becomes
     * -1. An ADException supplies errorCode from its code; any other Throwable gives -999 plus
     * _flag "1". errorMessage carries the throwable's message.
     */
    private void rewardVideoError(JSONObject data, String dataKey, int callbackId, Throwable throwable) throws Exception {
        AppMethodBeat.i(9496);
        data.put(dataKey, -1);
        if (throwable instanceof ADException) {
            data.put("errorCode", ((ADException) throwable).getCode());
        } else {
            data.put("errorCode", -999);
            data.put("_flag", "1");
        }
        data.put("errorMessage", throwable.getMessage());
        callbackToJsWithId("execCallback", data, callbackId);
        AppMethodBeat.o(9496);
    }

    /**
     * Relays QDRoleStoryContributeActivity's result: the share link goes out as message, along
     * with status and the story id. query is the whole request object, read only for its
     * callbackId.
     */
    private void storyContributeResult(JSONObject query, long storeId, int status, String shareLink) {
        AppMethodBeat.i(9480);
        JSONObject data = new JSONObject();
        try {
            data.put("message", shareLink);
            data.put("status", status);
            data.put("storyId", storeId);
            callbackToJsWithId("execCallback", data, query.optInt("callbackId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9480);
    }

    /**
     * Relays the status code from QDVipMonthPayActivity's charge listener. query is the whole
     * request object, read only for callbackId.
     */
    private void chargeResult(JSONObject query, int code) {
        AppMethodBeat.i(9465);
        JSONObject data = new JSONObject();
        try {
            data.put("status", code);
            callbackToJsWithId("execCallback", data, query.optInt("callbackId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9465);
    }

    /**
     * Sends code 0 with no data and no callbackId. It is the refresh hook
     * openBookMonthTicketForBrowser uses inside QDBrowserActivity.
     */
    private void sendEmptyResult() {
        AppMethodBeat.i(9454);
        callbackToJs("", buildResult(null, 0));
        AppMethodBeat.o(9454);
    }

    /**
     * Sends the same bare payload as sendEmptyResult. It is the refresh hook of the
     * openBookMonthTicket, openBookRecommendTicket and openBookReward dialogs.
     */
    private void dismissResult() {
        AppMethodBeat.i(9602);
        callbackToJs("", buildResult(null, 0));
        AppMethodBeat.o(9602);
    }

    /**
     * Relays ModifyDubbingRoleActivity's selection with its status and role id; message is sent as
     * audioRoleName and iconUrl as audioRoleHead.
     */
    private void audioRoleResult(JSONObject query, int status, String roleId, String message, String iconUrl) {
        AppMethodBeat.i(9451);
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("audioRoleId", roleId);
            data.put("audioRoleName", message);
            data.put("audioRoleHead", iconUrl);
            callbackToJsWithId("execCallback", data, query.optInt("callbackId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9451);
    }

    /**
     * Relays CircleApplyActivity's status code, routed by the callbackId read from the request
     * object passed as query.
     */
    private void circleApplyResult(JSONObject query, int code) {
        AppMethodBeat.i(9434);
        JSONObject data = new JSONObject();
        try {
            data.put("status", code);
            callbackToJsWithId("execCallback", data, query.optInt("callbackId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9434);
    }

    /**
     * Success path of the emoji package download: status 1 is sent on each emission, and the
     * Boolean value itself is not read.
     */
    private void emojiAdded(JSONObject query, Boolean response) throws Exception {
        AppMethodBeat.i(9424);
        try {
            JSONObject data = new JSONObject();
            data.put("status", 1);
            data.put("callbackId", query.optInt("callbackId"));
            callbackToJs("execCallback", buildSuccessResult(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9424);
    }

    /**
     * Failure path of the emoji package download: status 0 is sent and the throwable is not
     * reported.
     */
    private void emojiAddFailed(JSONObject query, Throwable throwable) throws Exception {
        AppMethodBeat.i(9412);
        try {
            JSONObject data = new JSONObject();
            data.put("status", 0);
            data.put("callbackId", query.optInt("callbackId"));
            callbackToJs("execCallback", buildSuccessResult(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9412);
    }

    /**
     * Answers selectBookInShelf: browser status 0 becomes result 1 and any other status -1. data
     * must be a JSON array string; otherwise the JSONException is logged and the page gets no
     * reply.
     */
    private void selectBookResult(int callbackId, int status, String data) {
        AppMethodBeat.i(9398);
        try {
            JSONObject object = new JSONObject();
            object.put("result", status == 0 ? 1 : -1);
            JSONArray jsonArray = new JSONArray(data);
            object.put("data", jsonArray);
            callbackToJsWithId("execCallback", object, callbackId);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9398);
    }

    /**
     * Finishes addLocalNotification after the permission tip dialog. query is the response object
     * that already holds callbackId. When the user chose to open notifications, the entities are
     * scheduled whatever that call returns, and result is 0. Otherwise result is -1.
     */
    private void localNotificationResult(final Context context, List<LocalNotificationEntity> entities, JSONObject query, boolean open, boolean cancelRemind) {
        AppMethodBeat.i(9380);
        try {
            if (open) {
                LocalNotificationHelper.INSTANCE.addLocalNotification(context, entities);
            }
            query.put("result", open ? 0 : -1);

            callbackToJs("", buildSuccessResult(query));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(9380);
    }


    /**
     * Shows the check-in card dialog sequence for a fetched list. An empty or null list shows
     * nothing, and the page gets no reply. Each object the dialog hands back is forwarded
     * unchanged under callbackId.
     */
    private void showCheckInCardList(BaseActivity activity, int callbackId, CheckInCardDataList data) throws Exception {
        AppMethodBeat.i(9580);
        if (data.getCardDataList() != null && !data.getCardDataList().isEmpty()) {
            CheckInDialogs.showCheckInDialogWithCallback(activity, data.getCardDataList(), (object) -> {
                sendCheckInCard(callbackId, object);
            });
        }
        AppMethodBeat.o(9580);
    }

    private void sendCheckInCard(int callbackId, JSONObject responseData) throws Exception {
        AppMethodBeat.i(9589);
        callbackToJsWithId("execCallback", responseData, callbackId);
        AppMethodBeat.o(9589);
    }

    /**
     * Success reply {callbackId, ChooseIndex 1}, sent when the affordable card alert is confirmed.
     */
    private void sendChooseIndexResult(int callbackId) {
        AppMethodBeat.i(9368);
        JSONObject data = new JSONObject();
        try {
            data.put("callbackId", callbackId);
            data.put("ChooseIndex", 1);
            callbackToJs("", buildSuccessResult(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9368);
    }

    /**
     * Reads the current user's stored reading time for one day; an empty date falls back to
     * DateUtil.formatDate of now. Dashes are removed and the rest parsed as an int, so only digits
     * and dashes are accepted; anything else throws into handleJsRequest's outer catch. The same
     * value serves as start and end of the range, and allTime is negated into the DAO's last
     * argument. The total is divided by 1000 with truncation, so 125400 becomes 125.
     */
    public long getReadingDuration(String date, boolean allTime) {
        AppMethodBeat.i(9291);
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.formatDate(System.currentTimeMillis());
        }

        String dateFormatted = date.replace("-", "");
        int dateValue = Integer.valueOf(dateFormatted);
        long readTime = ReadDurationDao.getTotalReadTime(QDUserManager.getInstance().getUserId(), dateValue, dateValue, !allTime);
        long result = readTime / 1000;
        AppMethodBeat.o(9291);
        return result;
    }

    /**
     * Returns the stored site type plus one, so the default "0" gives 1. A non-numeric stored
     * value makes parseInt throw NumberFormatException.
     */
    public int getReadingPreference() {
        AppMethodBeat.i(9277);
        int type = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) + 1;
        AppMethodBeat.o(9277);
        return type;
    }

    /**
     * Single entry point for page calls. sParams[0] must be a JSON object string; a parse failure
     * lands in the final catch. The method returns false in these cases: openWechatAuth,
     * openTopicDetails, openTopicList, showBatchPurchase, names containing Interaction or
     * openCapsuleGift, and names processSinceV650 answers with -1. Every other path returns true,
     * including caught exceptions.
     */
    @SuppressLint("CheckResult")
    @Override
    protected boolean handleJsRequest(String sUrl, String sNamespace, String sFeature, String... sParams) {
        AppMethodBeat.i(9144);
        try {
            final Activity activity = runtime.getActivity();
            // Same object as activity under a second final name, captured by the lambdas below.
            // Branches that cast it to BaseActivity or QDBrowser expect that host type.
            final Context context = activity;

            // 目前暂定app.callback为异步回调，所以需要传入callbackID，客户端也返回该ID，js根据该ID找到对应的handler
            JSONObject data = new JSONObject(sParams[0]);
            // Defaults to 0 when the page sends no callbackId. Reply payloads either copy this
            // value or re-read it from data.
            final int callbackId = data.optInt("callbackId");
            final JSONObject query = data.optJSONObject("query");
            // Tracking runs for every feature before dispatch and has no effect on which branch is
            // taken.
            checkActionUrlForTracker(sUrl, query);
            // open and openWeb behave the same way. A non-empty url is opened inside the app, with
            // viewmode passed as a string only when it is 0 or 1. Any other or missing value
            // (default -1) uses the one-argument call. The host must be a BaseActivity.
            if ("open".equals(sFeature)) {
                if (query != null) {
                    String actionUrl = query.optString("url");
                    int viewmode = query.optInt("viewmode", -1);
                    if (!TextUtils.isEmpty(actionUrl)) {
                        if (viewmode == 0 || viewmode == 1) {
                            ((BaseActivity) activity).openInternalUrl(actionUrl, String.valueOf(viewmode));
                        } else {
                            ((BaseActivity) activity).openInternalUrl(actionUrl);
                        }
                    }
                }
            } else if ("openWeb".equals(sFeature)) {
                if (query != null) {
                    String actionUrl = query.optString("url");
                    int viewmode = query.optInt("viewmode", -1);
                    if (!TextUtils.isEmpty(actionUrl)) {
                        if (viewmode == 0 || viewmode == 1) {
                            ((BaseActivity) activity).openInternalUrl(actionUrl, String.valueOf(viewmode));
                        } else {
                            ((BaseActivity) activity).openInternalUrl(actionUrl);
                        }
                    }
                }
            } else if ("openBook".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    if (bookId != 0) {
                        // -1 is passed as the chapter id here. openChapter passes the query's
                        // chapterId instead, which is 0 when absent.
                        ActionUrlProcess.processOpenBook(activity, bookId, -1);
                    }
                }
            } else if ("openChapter".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    long chapterId = query.optLong("chapterId");
                    if (bookId != 0) {
                        ActionUrlProcess.processOpenBook(activity, bookId, chapterId);
                    }
                }
            } else if ("addToBookshelf".equals(sFeature)) {
                if (query != null) {
                    // bookId is read as a string and parsed, so a numeric or a string JSON value
                    // both work. A missing bookId becomes "", Long.parseLong throws, and the outer
                    // catch logs it; nothing is added or opened.
                    long bookId = Long.parseLong(query.optString("bookId", ""));
                    String bookName = query.optString("bookName");
                    String bookAuthor = query.optString("author");
                    boolean redirect = query.optBoolean("isWithOpen");
                    String siteType = query.optString("siteType");


                    // The page hears back only when id, name and author are all present. The
                    // redirect and the newDialog cover request below run even when the add was
                    // skipped.
                    if (bookId != 0 && !TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(bookAuthor)) {
                        boolean result = AUPForHide.addBookToShelf(activity, bookId, bookName, bookAuthor, siteType);
                        JSONObject object = new JSONObject();
                        object.put("addToBookshelf", result);
                        object.put("callbackId", data.optInt("callbackId"));
                        callbackToJs("", buildSuccessResult(object));
                    }

                    if (redirect) {
                        ActionUrlProcess.processOpenBook(activity, bookId, -1);
                    }

                    // For siteType newDialog the chat-book covers are requested; this casts the
                    // host to BaseActivity.
                    if ("newDialog".equals(siteType)) {
                        ChatCoversCache.INSTANCE.requestCoversForChatBooks((BaseActivity) activity);
                    }
                }
            } else if ("isInBookshelf".equals(sFeature)) {
                if (query != null) {
                    // Uses the same string parse as addToBookshelf. A reply is sent only for a
                    // non-zero id and reports isBookAvailable.
                    long bookId = Long.parseLong(query.optString("bookId", ""));
                    if (bookId != 0) {
                        boolean result = QDBookManager.getInstance().isBookAvailable(bookId);
                        JSONObject object = new JSONObject();
                        object.put("inBookshelf", result);
                        object.put("callbackId", data.optInt("callbackId"));
                        callbackToJs("", buildSuccessResult(object));
                    }
                }
            } else if ("addReadingProgress".equals(sFeature)) {
                if (query != null) {
                    // Parse errors, such as a missing bookId or timestamp, are caught here and
                    // printed. No reply is sent on either path.
                    try {
                        long bookId = Long.parseLong(query.optString("bookId", ""));
                        String bookName = query.optString("bookName");
                        String bookAuthor = query.optString("authorName");
                        int chapterCount = query.optInt("unreadNum", 0);
                        long lastReadTime = Long.parseLong(query.optString("timestamp"));
                        // A negative unreadNum skips the work. The save and the history update run
                        // on ReaderThreadPool, and blockingGet holds that thread until the
                        // progress save finishes, so the history write comes after it. unreadNum n
                        // is passed as n + 1 and as n, so 3 gives 4 and 3.
                        if (chapterCount >= 0) {
                            ReaderThreadPool.getDefaultPool().submit(() -> {
                                AppMethodBeat.i(9635);
                                QDBookManager.getInstance().saveReadProgressAsync(bookId, chapterCount + 1, 0, 0, chapterCount).blockingGet();
                                BookItem bookItem = new BookItem();

                                bookItem.QDBookId = bookId;
                                bookItem.BookName = bookName;
                                bookItem.Author = bookAuthor;
                                bookItem.LastReadTime = lastReadTime;
                                bookItem.Type = "newDialog";
                                bookItem.Cover = "";
                                // A new history row is added with type newDialog and an empty
                                // cover; an existing row only gets its last-read time refreshed.
                                if (!BrowserHistoryDao.exists(bookItem.QDBookId)) {
                                    BrowserHistoryDao.add(bookItem, bookItem.Type);
                                } else {
                                    BrowserHistoryDao.updateLastReadTime(bookItem.QDBookId);
                                }
                                AppMethodBeat.o(9635);
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if ("removeFromBookshelf".equals(sFeature)) {
                if (query != null) {
                    long bookId = Long.parseLong(query.optString("bookId", ""));
                    if (bookId != 0) {
                        // Deletion runs off the calling thread. The whole request object data is
                        // handed over so the helper can echo callbackId. A zero id sends no reply.
                        ReaderThreadPool.getDefaultPool().submit(() -> {
                            removeFromBookshelf(bookId, data);
                        });
                    }

                }
            } else if ("addToBookshelfAndOpenBookshelf".equals(sFeature)) {
                if (query != null) {
                    // Unlike addToBookshelf, bookId here is read with optLong, so a missing id is
                    // 0 and the request is skipped without throwing. A valid request is answered,
                    // and then the main screen opens at tab 0.
                    long bookId = query.optLong("bookId");
                    String bookName = query.optString("bookName");
                    String bookAuthor = query.optString("author");
                    String siteType = query.optString("siteType");

                    if (bookId != 0 && !TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(bookAuthor)) {
                        boolean result = AUPForHide.addBookToShelf(activity, bookId, bookName, bookAuthor, siteType);
                        JSONObject object = new JSONObject();
                        object.put("addToBookshelfAndOpenBookshelf", result);
                        object.put("callbackId", data.optInt("callbackId"));
                        callbackToJs("", buildSuccessResult(object));
                        ActionUrlProcess.processMainGroupActivity(activity, 0);
                    }
                }
            } else if ("buyChapter".equals(sFeature) || "buyVolume".equals(sFeature)) {
                // buyChapter and buyVolume both land here, and checkAllChapter 1 sets
                // quickSelectAll. A non-zero chapterId opens BuyActivity with type 0 and that
                // chapter; chapterId 0 opens it with type 1 and no chapter.
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    long chapterId = query.optLong("chapterId");
                    int checkAllChapter = query.optInt("checkAllChapter");

                    if (bookId != 0) {
                        Intent intent = new Intent();
                        intent.setClass(activity, BuyActivity.class);
                        intent.putExtra("QDBookId", bookId);
                        intent.putExtra("quickSelectAll", checkAllChapter == 1);
                        if (chapterId != 0) {
                            intent.putExtra("ChapterId", chapterId);
                            intent.putExtra("type", 0);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        // Started for result with request code 120, so the purchase outcome goes
                        // to the host activity's onActivityResult rather than to the page.
                        activity.startActivityForResult(intent, 120);
                    }
                }
            } else if ("buyVolume".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    long volumeId = query.optLong("chapterId");
                    if (bookId != 0 && volumeId != 0) {
                        Intent intent = new Intent();
                        intent.setClass(activity, BuyActivity.class);
                        intent.putExtra("QDBookId", bookId);
                        intent.putExtra("ChapterId", callbackId);
                        activity.startActivity(intent);
                    }
                }
            } else if ("latestBook".equals(sFeature)) {
                // Answers whenever a query is present. It sends the latest read book from
                // ReadDurationDao, or bookId 0 with no name when there is none. isInBookshelf is
                // handed to the DAO unchanged.
                if (query != null) {
                    boolean isInBookshelf = query.optBoolean("isInBookshelf");
                    ReadDurationItem item = ReadDurationDao.getLatestReadBook(QDUserManager.getInstance().getUserId(), isInBookshelf);
                    JSONObject object = null;
                    if (item != null) {
                        object = new JSONObject();
                        object.put("bookId", item.QDBookId);
                        object.put("bookName", item.BookName);
                        object.put("callbackId", data.optInt("callbackId"));
                    } else {
                        object = new JSONObject();
                        object.put("bookId", 0);
                        object.put("callbackId", data.optInt("callbackId"));
                    }
                    // Uses the callback name "callback" and a signed result, where most branches
                    // pass an empty name.
                    callbackToJs("callback", SignedResultBuilder.buildSignedResult(object, 0));
                }
            } else if ("CategoryBookList".equals(sFeature)) {

                // Starts CreateRecomBookListActivity in category mode. A failure to start is
                // logged here and not reported to the page.
                try {
                    Intent intent = new Intent(activity, CreateRecomBookListActivity.class);
                    intent.putExtra("isCategory", true);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            } else if ("openInputDialog".equals(sFeature)) {
                // Needs a QDBrowser host. The query is forwarded to the browser's input dialog,
                // whose reply arrives later: browser status 0 becomes status 1 and anything else
                // -1, with the returned text as content.
                if (query != null && runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "openInputDialog", query, new QDBrowser.Callback<String>() {
                        @Override
                        public void call(int i, @Nullable String data) {
                            AppMethodBeat.i(8879);
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", i == 0 ? 1 : -1);
                                resultObj.put("content", data);
                                callbackToJsWithId("execCallback", resultObj, callbackId);
                            } catch (JSONException e) {
                                Logger.exception(e);
                            }
                            AppMethodBeat.o(8879);
                        }
                    });
                }
            } else if ("openImagePicker".equals(sFeature)) {
                // Same contract as openInputDialog, applied to the image picker; content carries
                // whatever string the browser returns.
                if (query != null && runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "openImagePicker", query, new QDBrowser.Callback<String>() {
                        @Override
                        public void call(int i, @Nullable String data) {
                            AppMethodBeat.i(8932);
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", i == 0 ? 1 : -1);
                                resultObj.put("content", data);
                                callbackToJsWithId("execCallback", resultObj, callbackId);
                            } catch (JSONException e) {
                                Logger.exception(e);
                            }
                            AppMethodBeat.o(8932);
                        }
                    });
                }
            } else if ("openAuthorFansNameList".equals(sFeature)) {
                if (query != null) {
                    // The four query fields are copied to extras under the same names. Missing
                    // values become 0 or an empty string.
                    long authorId = query.optLong("AuthorId");
                    int fansCount = query.optInt("FansCount");
                    String fansTitle = query.optString("FansTitle");
                    String fansTitleHelp = query.optString("FansTitleHelp");

                    Intent i = new Intent();
                    i.setClass(activity, QDAuthorFansActivity.class);
                    i.putExtra("AuthorId", authorId);
                    i.putExtra("FansCount", fansCount);
                    i.putExtra("FansTitle", fansTitle);
                    i.putExtra("FansTitleHelp", fansTitleHelp);
                    activity.startActivity(i);
                }
            } else if ("readingDuration".equals(sFeature)) {
                if (query != null) {
                    // callback names the page function for the reply and is empty when absent.
                    // isTotal is passed as allTime, which getReadingDuration negates for the DAO.
                    String date = query.optString("date");
                    boolean isTotal = query.optBoolean("isTotal");
                    String callback = query.optString("callback");

                    long duration = getReadingDuration(date, isTotal);
                    JSONObject object = new JSONObject();
                    object.put("readingDuration", duration);
                    object.put("callbackId", data.optInt("callbackId"));
                    callbackToJs(callback, SignedResultBuilder.buildSignedResult(object, 0));
                }
            } else if ("readingPrefer".equals(sFeature)) {
                // The stored site type plus one, per getReadingPreference. preferenceSex sends the
                // raw stored value instead.
                int prefer = getReadingPreference();
                JSONObject object = new JSONObject();
                object.put("readingPrefer", prefer);
                object.put("callbackId", data.optInt("callbackId"));
                callbackToJs("", SignedResultBuilder.buildSignedResult(object, 0));
            } else if ("getRecommendBookListLastShare".equals(sFeature) || "recommendBookListLastShare".equals(sFeature)) {
                // Two feature names share this branch. The stored JSON object string is returned
                // with callbackId added; when nothing is stored, only the id is returned. A stored
                // value that is not valid JSON throws, and the outer catch leaves the page without
                // a reply.
                String lastShareStr = QDConfig.getInstance().GetSetting("SettingRecomBookListShare", null);
                JSONObject object = null;
                if (lastShareStr != null) {
                    object = new JSONObject(lastShareStr);
                } else {
                    object = new JSONObject();
                }
                object.put("callbackId", callbackId);
                callbackToJs("", SignedResultBuilder.buildSignedResult(object, 0));
            } else if ("openAuthor".equals(sFeature)) {
                if (query != null) {
                    long authorId = query.optLong("authorId");
                    // Ids of zero or below, including a missing one, open nothing; openUser
                    // applies the same rule to userId.
                    if (authorId > 0) {
                        NavigationHelper.openAuthorHomePage(activity, authorId);
                    }
                }
            } else if ("openCirclePostDetailPreview".equals(sFeature)) {
                if (query != null) {
                    // The whole query is mapped by Gson onto PostDetailBean, so its field names
                    // must match that class.
                    CirclePostDetailPreviewActivity.start(activity, QDGsonProvider.getGson().fromJson(query.toString(), PostDetailBean.class));
                }
            } else if ("openUser".equals(sFeature)) {
                if (query != null) {
                    long userId = query.optLong("userId");
                    if (userId > 0) {
                        NavigationHelper.openUserHomePage(activity, userId);
                    }
                }
            } else if ("openBookComments".equals(sFeature) || "openBookMonthTicket".equals(sFeature) || "openBookRecommendTicket".equals(sFeature) || "openBookReward".equals(sFeature)) {
                // Four feature names share this branch and need a bookId above zero.
                // openBookComments starts InteractionActivity on its pj page and returns. The
                // other three open InteractActionDialog on page 2 for month ticket, 1 for
                // recommend ticket or 3 for reward. The Intent built first is started only for
                // openBookComments.
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    String bookName = query.optString("bookName");
                    if (bookId > 0) {
                        Intent i = new Intent();
                        i.setClass(activity, InteractionActivity.class);
                        i.putExtra("qdbookid", bookId);
                        i.putExtra("qdbookname", bookName);
                        int activityIndex = 0;
                        if ("openBookComments".equals(sFeature)) {
                            i.putExtra("requestPage", "pj");
                            activity.startActivity(i);
                            // Each early return closes the trace marker before leaving, matching
                            // the o(9144) at the end of the method.
                            AppMethodBeat.o(9144);
                            return true;
                        } else if ("openBookMonthTicket".equals(sFeature)) {
                            activityIndex = 2;
                        } else if ("openBookRecommendTicket".equals(sFeature)) {
                            activityIndex = 1;
                        } else if ("openBookReward".equals(sFeature)) {
                            activityIndex = 3;
                        }
                        // Inside QDBrowserActivity a refresh sends dismissResult's bare code-0
                        // result; other hosts get no refresh hook.
                        InteractActionDialog.RefreshNotifyListener purchaseListener = !(activity instanceof QDBrowserActivity) ? null : new InteractActionDialog.RefreshNotifyListener() {
                            @Override
                            public void onRefreshNotify() {
                                dismissResult();
                            }
                        };
                        InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
                        builder.setBookId(bookId);
                        // The page source is the host activity's simple class name, or an empty
                        // string when there is no activity.
                        builder.setPageSource(activity != null ? activity.getClass().getSimpleName() : "");
                        builder.setChapterId(0);
                        builder.setRefreshNotifyListener(purchaseListener);
                        builder.build(activity).show(activityIndex);
                        AppMethodBeat.o(9144);
                        return true;
                    }
                }
            } else if ("openBookLastPage".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    String bookName = query.optString("bookName");
                    String bookType = query.optString("bookType");
                    // An empty bookType is treated as qd. Only comic goes to the comic last page,
                    // with a fixed last argument of 1; every other type is passed to
                    // openBookLastPage unchanged.
                    if (TextUtils.isEmpty(bookType)) {
                        bookType = "qd";
                    }
                    if (bookId > 0) {
                        Intent i = new Intent();
                        if ("comic".equals(bookType)) {
                            NavigationHelper.openComicLastPage(activity, bookId, bookName, 1);
                        } else {
                            NavigationHelper.openBookLastPage(activity, bookId, bookName, bookType);
                        }
                    }
                }
            } else if ("openBookList".equals(sFeature)) {
                if (query != null) {
                    String url = query.optString("url");
                    String groupName = query.optString("groupName");
                    // Both url and groupName must be non-empty. A url starting with http, which
                    // also covers https, is used as given; any other value is appended to
                    // Urls.getBookListUrl().
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(groupName)) {
                        ActionUrlProcess.goToBookListActivity(activity, groupName, url.startsWith("http") ? url : Urls.getBookListUrl() + url);
                    }
                }
            } else if ("openBookshelf".equals(sFeature)) {
                // Main screen tab indexes used in this class: 0 for openBookshelf and
                // addToBookshelfAndOpenBookshelf, 1 for openBookStore, 2 for openFind and 3 for
                // openUserCenter.
                ActionUrlProcess.processMainGroupActivity(activity, 0);
            } else if ("openBookStore".equals(sFeature)) {
                ActionUrlProcess.processMainGroupActivity(activity, 1);
            } else if ("openBoutiques".equals(sFeature)) {
                // The boutique URL depends on the stored site type, parsed with Integer.valueOf; a
                // non-numeric value throws into the outer catch.
                String url = Urls.getBoutiquesUrl(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));
                ActionUrlProcess.goToBookStoreSmartActivity(activity, url, "qd_P_Boutiques");
            } else if ("openCategory".equals(sFeature)) {
                if (query != null) {
                    // A missing id and name give 0 and an empty string. openCategorys passes 0 and
                    // null instead.
                    int categoryId = query.optInt("id");
                    String categoryName = query.optString("name");
                    ActionUrlProcess.processCategory(activity, categoryId, categoryName);
                }
            } else if ("openCategorys".equals(sFeature)) {
                ActionUrlProcess.processCategory(activity, 0, null);
            } else if ("openDailyReading".equals(sFeature)) {
                ActionUrlProcess.processDailyReading(activity, null);
            } else if ("openDiscussArea".equals(sFeature)) {
                if (query != null) {
                    // getLong, unlike the optLong calls beside it, throws JSONException when
                    // bookId is missing or not numeric. The outer catch then logs it and nothing
                    // opens. The two hongbao ids default to 0.
                    long bookId = query.getLong("bookId");
                    String bookName = query.optString("bookName");
                    long hongbaoId = query.optLong("hongbaoId");
                    long openHongbaoId = query.optLong("openHongbaoId");
                    ActionUrlProcess.processDiscussArea(activity, bookId, bookName, hongbaoId, openHongbaoId);
                }
            } else if ("openFeedback".equals(sFeature)) {
                ActionUrlProcess.processFeedback(activity, null);
            } else if ("openBugFeedback".equals(sFeature)) {
                ActionUrlProcess.processFeedBackBug(activity, null, true);
            } else if ("openFilter".equals(sFeature)) {
                ActionUrlProcess.goToFilterActivity(activity, null);
            } else if ("openFind".equals(sFeature)) {
                ActionUrlProcess.processMainGroupActivity(activity, 2);
            } else if ("openFree".equals(sFeature)) {
                ActionUrlProcess.processOpenFreeAreaActivity(activity, QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
            } else if ("openNewBookZone".equals(sFeature)) {
                ActionUrlProcess.processNewBookZone(activity, null);
            } else if ("openLogin".equals(sFeature)) {
                ActionUrlProcess.processLogin(activity, null);
            } else if ("openMissBookWeek".equals(sFeature)) {
                ActionUrlProcess.processMissBookWeek(activity, null);
            } else if ("openMonthTicketDialog".equals(sFeature)) {
            } else if ("openRank".equals(sFeature)) {
                // Without a query the rank id is -1; with a query, a missing id is 0.
                ActionUrlProcess.processRainkList(activity, query != null ? query.optInt("id") : -1);
            } else if ("openReceiveCoin".equals(sFeature)) {
                ActionUrlProcess.processGetQDMoney(activity, null);
            } else if ("openRechargeHistory".equals(sFeature)) {
                // The host must be a BaseActivity. When the user is not logged in, only the login
                // screen opens, and the history page is not opened afterwards.
                BaseActivity baseActivity = (BaseActivity) runtime.getActivity();
                if (!baseActivity.isLogin()) {
                    baseActivity.login();
                } else {
                    baseActivity.openInternalUrl(Urls.getRechargeHistoryUrl(), false);
                }
            } else if ("openRecharge".equals(sFeature)) {
                ActionUrlProcess.processCharge(activity, null);
            } else if ("openRechargeWithChannel".equals(sFeature)) {
                if (query != null) {
                    // A non-empty totalFee is required to open the recharge screen. ChannelHelper
                    // maps the channel name to an id, needToTask 1 becomes true, and couponId
                    // passes through. Without a query the generic recharge screen opens instead.
                    String totalFee = query.optString("totalFee");
                    String channel = query.optString("channel");
                    int needToTask = query.optInt("needToTask", 0);
                    String couponId = query.optString("couponId");
                    int channelId = ChannelHelper.channelNameToId(channel);
                    if (!TextUtils.isEmpty(totalFee)) {
                        QDRechargeActivity.start(activity, totalFee, channelId, needToTask == 1, couponId);
                    }
                } else {
                    ActionUrlProcess.processCharge(activity, null);
                }
            } else if ("openRewardDialog".equals(sFeature)) {
            } else if ("openSendRedPacket".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    String bookName = query.optString("bookName");
                    // Both a positive bookId and a non-empty bookName are required; otherwise
                    // nothing opens.
                    if (bookId > 0 && !TextUtils.isEmpty(bookName)) {
                        ActionUrlProcess.processRedPacket(activity, bookId, bookName);
                    }
                }
            } else if ("openRedPacketSquare".equals(sFeature)) {
                HongBaoSquareActivity.start(activity);
            } else if ("openSetting".equals(sFeature)) {
                ActionUrlProcess.processSetting(activity, null);
            } else if ("openSignIn".equals(sFeature)) {
                ((BaseActivity) activity).openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getUserCheckInUrl(), false, false);
            } else if ("openSubject".equals(sFeature)) {
                if (query != null) {
                    String url = query.optString("url");
                    String groupName = query.optString("groupName");
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(groupName)) {
                        ActionUrlProcess.goToSubjectActivity(activity, groupName, url);
                    }
                }
            } else if ("openSecKill".equals(sFeature)) {
                Intent intent = new Intent(activity, SecondKillActivity.class);
                // sId is added only when the key exists. A missing key sends no extra, while an
                // explicitly empty value sends an empty string.
                if (query != null && query.has("sId")) {
                    intent.putExtra("sId", query.optString("sId"));
                }
                activity.startActivity(intent);
            } else if ("openSweep".equals(sFeature)) {
                ActionUrlProcess.processSweep(activity, null);
            } else if ("openComicSearchResult".equals(sFeature)) {
                if (query != null) {
                    ActionUrlProcess.goToComicSearchActivity(activity, query);
                }
            } else if ("openTask".equals(sFeature)) {
                ActionUrlProcess.processUserTask(activity, null);
            } else if ("reloadCheckInStatus".equals(sFeature)) {
                // The toast is shown straight after the refresh call, whatever the refresh outcome
                // turns out to be.
                CheckInManager.getInstance().refreshCheckInStatus(activity, false, null);
                QDToast.show(activity, R.string.bsi, 1);
            } else if ("signIn".equals(sFeature)) {
                // The reply carries the boolean that processUserCheck returns.
                boolean result = ActionUrlProcess.processUserCheck(activity, null);
                JSONObject object = new JSONObject();
                object.put("signIn", result);
                object.put("callbackId", data.optInt("callbackId"));
                callbackToJs("", buildSuccessResult(object));
            } else if ("setNavigationRightButton".equals(sFeature)) {
                if (query != null) {
                    // The callback ignores its arguments. Each time the browser invokes it, it
                    // sends onclick setNavigationRightButton with this request's callbackId. It is
                    // registered only in a QDBrowser host.
                    QDBrowser.Callback<String> callback = new QDBrowser.Callback<String>() {
                        @Override
                        public void call(int i, @Nullable String data) {
                            AppMethodBeat.i(8960);
                            try {
                                JSONObject requestData = new JSONObject();
                                requestData.put("onclick", "setNavigationRightButton");
                                requestData.put("callbackId", callbackId);

                                callbackToJs("execCallback", buildSuccessResult(requestData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AppMethodBeat.o(8960);
                        }
                    };
                    if (runtime.getActivity() instanceof QDBrowser) {
                        ((QDBrowser) runtime.getActivity()).performCommand("app", "setNavigationRightButton", query, callback);
                    }
                }
            } else if ("unsetNavigationRightButton".equals(sFeature)) {
                // Removes the button without a callback, so nothing is sent to the page.
                if (runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "unsetNavigationRightButton", null, null);
                }
            } else if ("openUserCenter".equals(sFeature)) {
                ActionUrlProcess.processMainGroupActivity(activity, 3);
            } else if ("share".equals(sFeature)) {
                if (query != null) {
                    if (query != null) {
                        String titleViewText = query.optString("titleViewText");
                        final String helpUrl = query.optString("helpUrl");
                        int showTitleView = query.optInt("showTitleView");
                        String title = query.optString("title");
                        String description = query.optString("desc");
                        String imageUrl = query.optString("imageUrl");
                        String shareUrl = query.optString("url");
                        String shareChannels = query.optString("channels");
                        boolean hideUninstallChannel = query.optBoolean("hideUninstallChannel");
                        boolean disableNativeAction = query.optBoolean("disableNativeAction", false);
                        String wxMiniProgramUserName = query.optString("wxMiniProgramUserName");
                        final int callbackIndex = callbackId;
                        String wxMiniProgramPath = query.optString("wxMiniProgramPath");
                        String wxMiniProgramImageUrl = query.optString("wxMiniProgramImageUrl");
                        String weiboText = query.optString("weiboText");
                        Activity activity2 = runtime.getActivity();
                        ShareItem shareItem = new ShareItem();
                        shareItem.Url = shareUrl;
                        shareItem.Title = title;
                        shareItem.Description = description;
                        // The mini-program share is enabled only when the user name, the path and
                        // the image URL are all non-empty.
                        if (!StringUtil.isEmpty(wxMiniProgramUserName) && !StringUtil.isEmpty(wxMiniProgramPath) && !StringUtil.isEmpty(wxMiniProgramImageUrl)) {
                            shareItem.wxMiniProgramIntent = true;
                        }
                        shareItem.ImageUrls = new String[]{imageUrl};

                        // type 12 switches to a bitmap share that uses bitmapUrl as its only
                        // image. Every other type, including the missing-key default 5, becomes
                        // share type 5 with imageUrl.
                        if (query.optInt("type", 5) == 12) {
                            shareItem.ShareType = 12;
                            shareItem.ImageUrls = new String[]{query.optString("bitmapUrl", "")};
                            shareItem.ShareBitmap = true;
                        } else {
                            shareItem.ShareType = 5;
                        }
                        shareItem.shareOption = shareChannels;
                        shareItem.wxMiniProgramImageUrl = wxMiniProgramImageUrl;
                        shareItem.wxMiniProgramPath = wxMiniProgramPath;
                        shareItem.wxMiniProgramUserName = wxMiniProgramUserName;
                        if (!TextUtils.isEmpty(weiboText)) {
                            shareItem.SpecalWeiboText = weiboText;
                        }
                        // disableNativeAction true sets appHandleResult false. The default false
                        // leaves appHandleResult true.
                        shareItem.appHandleResult = !disableNativeAction;

                        ShareDialog shareDialog = new ShareDialog(activity, shareItem, true);
                        // The tips header is added only for showTitleView 1 with non-empty text.
                        // Both the help icon and the tip text open helpUrl when the host is a
                        // BaseActivity, and both record the click.
                        if (showTitleView == 1 && !TextUtils.isEmpty(titleViewText)) {
                            View headerView = LayoutInflater.from(activity).inflate(R.layout.app_api_plugin_share_header_view, null);
                            View tipsLayout = headerView.findViewById(R.id.tips_layout);
                            tipsLayout.setVisibility(View.VISIBLE);
                            TextView tipsContent = (TextView) headerView.findViewById(R.id.share_content);
                            tipsContent.setVisibility(View.VISIBLE);
                            tipsContent.setText(titleViewText);
                            headerView.findViewById(R.id.share_doubt).setOnClickListener(v -> {
                                AppMethodBeat.i(9598);
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).openInternalUrl(helpUrl);
                                }
                                AppClickTracker.trackClick(v);
                                AppMethodBeat.o(9598);
                            });
                            tipsContent.setOnClickListener(v -> {
                                AppMethodBeat.i(9593);
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).openInternalUrl(helpUrl);
                                }
                                AppClickTracker.trackClick(v);
                                AppMethodBeat.o(9593);
                            });
                            shareDialog.setHeaderView(headerView);
                        }
                        shareDialog.showDialog();

                        // In a QDBrowser host the share result hook is registered after the dialog
                        // opens. The browser's status and channel are relayed through
                        // onShareResult with the captured callbackId. Other hosts never receive a
                        // share result.
                        if (activity2 instanceof QDBrowser) {
                            ((QDBrowser) activity2).performCommand("app", "_set_share_callback", null, new QDBrowser.Callback<String>() {
                                @Override
                                public void call(int i, @Nullable String result) {
                                    AppMethodBeat.i(8819);
                                    onShareResult(i, callbackIndex, result);
                                    AppMethodBeat.o(8819);
                                }
                            });
                        }
                    }
                }
            } else if ("shareContinueCheckInGift".equals(sFeature)) {
                if (query != null) {
                    // The whole query is passed through; the host must be a BaseActivity.
                    CheckInDialogs.showMakeUpCheckInCard((BaseActivity) runtime.getActivity(), query);
                }
            } else if ("showCheckInCardDialog".equals(sFeature)) {
                if (query != null) {
                    try {
                        // Gson maps the query onto CheckInCardData. Parse failures are logged and
                        // nothing is shown.
                        CheckInCardData cardData = new Gson().fromJson(query.toString(), CheckInCardData.class);
                        if (cardData != null) {
                            CheckInDialogs.showCheckInDialog((BaseActivity) runtime.getActivity(), cardData);
                        }
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }
                }
            } else if ("openVideo".equals(sFeature)) {
                if (query != null) {
                    // The middle argument is fixed at 0, and missionSeconds defaults to 0.
                    QDVideoActivity.start(runtime.getActivity(), query.optString("playUrl"), 0, query.optInt("missionSeconds"));
                }
            } else if ("showCheckInCardDialogList".equals(sFeature)) {
                BaseActivity baseActivity = (BaseActivity) runtime.getActivity();
                LoadingDialog loadingDialog = new LoadingDialog(baseActivity);
                // Fetches the card list and shows it. The loading dialog appears on subscription
                // and is dismissed on error or completion. Results are observed on the main thread
                // and dropped once the activity is destroyed. A network error shows its message as
                // a toast and other errors are only logged; neither is reported to the page.
                QDRetrofitClient.getCheckInApi().getCheckInCardList().observeOn(AndroidSchedulers.mainThread()).compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxTransformers.extractServerData())
                        .subscribe(checkInCardDataList -> {
                                    showCheckInCardList(baseActivity, callbackId, checkInCardDataList);
                                },
                                error -> {
                                    AppMethodBeat.i(9573);
                                    if (error instanceof QDRxNetException) {
                                        QDToast.show(baseActivity, error.getMessage(), 0);
                                    } else {
                                        Logger.exception(error);
                                    }
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    AppMethodBeat.o(9573);
                                },
                                () -> {
                                    AppMethodBeat.i(9568);
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    AppMethodBeat.o(9568);
                                },
                                disposable -> {
                                    AppMethodBeat.i(9561);
                                    loadingDialog.showMessage("");
                                    AppMethodBeat.o(9561);
                                });
            } else if ("showAppraiseDialog".equals(sFeature)) {
                // from stays empty without a query, and the dialog needs a BaseActivity host.
                String from = "";
                if (query != null) {
                    from = query.optString("from");
                }
                if (runtime.getActivity() instanceof BaseActivity) {
                    AppraiseDialogHelper.showAppraiseDialog((BaseActivity) runtime.getActivity(), from);
                }
            } else if ("shareBook".equals(sFeature)) {
                if (query != null) {
                    if (query != null) {
                        long bookId = query.optLong("bookId");
                        String bookName = query.optString("bookName");
                        String bookCover = query.optString("bookCover");
                        String authorName = query.optString("author");
                        String shareChannels = query.optString("channels");
                        boolean hideUninstallChannel = query.optBoolean("hideUninstallChannel");
                        ShareHelper.shareBook(runtime.getActivity(), bookId, shareChannels);
                    }
                }
            } else if ("shareNote".equals(sFeature)) {
                if (query != null) {
                    if (query != null) {
                        long bookId = query.optLong("bookId");
                        String bookName = query.optString("bookName");
                        String bookCover = query.optString("bookCover");
                        String content = query.optString("content");
                        String description = content;
                        String shareChannels = query.optString("channels");
                        boolean hideUninstallChannel = query.optBoolean("hideUninstallChannel");
                        // content is used both as the note text and as the description.
                        ShareHelper.shareMarkWithOption(runtime.getActivity(), bookId, bookName, content, description, shareChannels);
                    }
                }
            } else if ("shareVote".equals(sFeature)) {
                if (query != null) {
                    if (query != null) {
                        long bookId = query.optLong("bookId");
                        String bookName = query.optString("bookName");
                        String bookCover = query.optString("bookCover");
                        int voteType = query.optInt("tickType");
                        int voteCount = query.optInt("tickCount");
                        String shareChannels = query.optString("channels");
                        boolean hideUninstallChannel = query.optBoolean("hideUninstallChannel");
                        // tickType and tickCount become the vote type and count, both 0 when
                        // missing.
                        ShareHelper.shareVoteTicket(runtime.getActivity(), bookId, bookName, voteType, voteCount, shareChannels);
                    }
                }
            } else if ("shareDonate".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    String bookName = query.optString("bookName");
                    int donateCount = query.optInt("count");
                    String shareChannels = query.optString("channels");
                    String pageName = query.optString("pageName");
                    // count, channels and pageName pass to shareDonate, defaulting to 0 and empty
                    // strings.
                    ShareHelper.shareDonate(runtime.getActivity(), bookId, bookName, donateCount, shareChannels, pageName);
                }
            } else if ("showBook".equals(sFeature)) {
                if (query != null) {
                    // The whole query object is handed to processOpenBookDetail.
                    ActionUrlProcess.processOpenBookDetail(activity, query);
                }
            } else if ("updateConfig".equals(sFeature) || "updateSetting".equals(sFeature)) {
            } else if ("upgrade".equals(sFeature)) {
                // Runs an update check only in a QDBrowser host. An UpdateDialogController is
                // attached to the browser and used as the check's callback, with a handler that
                // carries this plugin. Other hosts do nothing, and the page gets no reply here.
                UpdateDialogController autoUpdate = null;
                Activity act = runtime.getActivity();
                if (act instanceof QDBrowser) {
                    autoUpdate = new UpdateDialogController(act);
                    ((QDBrowser) act).setAutoUpdateImpl(autoUpdate);
                }
                if (autoUpdate != null) {
                    ActivityHandler handler = new ActivityHandler(this);
                    AutoUpdate.checkUpdate(runtime.getActivity(), autoUpdate, handler, true);
                }
            } else if ("openRecommendBookList".equals(sFeature)) {
                if (query != null) {
                    // The default -1 and the >0 check mean a missing or zero id opens nothing.
                    // Request code 7006 sends any result to the host activity.
                    long id = query.optLong("id", -1);
                    if (id > 0) {
                        Intent i = new Intent(activity, RecomBookListDetailActivity.class);
                        i.putExtra("RecomBookListId", id);
                        activity.startActivityForResult(i, 7006);
                    }
                }
            } else if ("openRecommendBookListComments".equals(sFeature)) {
                if (query != null) {
                    long id = query.optLong("id", -1);
                    if (id > 0) {
                        Intent i = new Intent(activity, QDRecomBooksCommentsActivity.class);
                        i.putExtra("BookListId", id);
                        activity.startActivity(i);
                    }
                }
            } else if ("openRecommendBookListSquare".equals(sFeature)) {
                if (query != null) {
                    // Requires a query object but reads nothing from it.
                    Intent i = new Intent(activity, QDRecomSquareActivity.class);
                    activity.startActivity(i);
                }
            } else if ("isLatestVersion".equals(sFeature)) {
                @SuppressLint("HandlerLeak") ActivityHandler mHandler = new ActivityHandler(this);
                // The reply has latestVersion true only from onNoNewVersion. showUpdateDialog,
                // onUpdateAvailable, onCheckFailed and onDownloadError reply false. The remaining
                // callbacks do nothing, and closeDialog returns false.
                AutoUpdate.UpdateCallback callback = new AutoUpdate.UpdateCallback() {
                    @Override
                    public boolean closeDialog() {
                        return false;
                    }

                    @Override
                    public void showUpdateDialog(Context context, String version, boolean needUpdate) {
                        AppMethodBeat.i(8953);
                        sendLatestVersion(false, callbackId);
                        AppMethodBeat.o(8953);
                    }

                    public void onCancel() {
                    }

                    @Override
                    public void onNoNewVersion() {
                        AppMethodBeat.i(8957);
                        sendLatestVersion(true, callbackId);
                        AppMethodBeat.o(8957);
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength) {
                    }

                    @Override
                    public void onUpdateAvailable(String message, boolean needUpdate) {
                        AppMethodBeat.i(8948);
                        sendLatestVersion(false, callbackId);
                        AppMethodBeat.o(8948);
                    }

                    public void onSdCardSpaceLow(int nSdCardAvailableSize, String message) {

                    }

                    @Override
                    public void onCheckFailed() {
                        AppMethodBeat.i(8963);
                        sendLatestVersion(false, callbackId);
                        AppMethodBeat.o(8963);
                    }

                    @Override
                    public void onDownloadError(int errorCode, String info) {
                        AppMethodBeat.i(8967);
                        sendLatestVersion(false, callbackId);
                        AppMethodBeat.o(8967);
                    }

                    @Override
                    public void onDownloadComplete(String versionName) {

                    }

                    @Override
                    public void onVersionChecked(boolean result) {
                    }

                    @Override
                    public void onInstallPrompt(String versionName) {
                    }

                    @Override
                    public void onApkInvalid() {
                    }
                };
                AutoUpdate.checkUpdate(runtime.getActivity(), callback, mHandler, true);
            } else if ("report".equals(sFeature)) {

            } else if ("openSimpleAlert".equals(sFeature)) {
                if (query != null) {
                    // text becomes the dialog title and button the OK label. The dialog is built
                    // and shown in a Runnable posted through a new ActivityHandler rather than
                    // inline.
                    String message = query.optString("text");
                    String buttonText = query.optString("button");
                    new ActivityHandler(this).post(() -> {
                        AppMethodBeat.i(9558);
                        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                        builder.setButtonType(0);
                        builder.setOkText(buttonText);
                        builder.setTitle(message);
                        builder.create().show();
                        AppMethodBeat.o(9558);
                    });
                }
            } else if ("addTimerTask".equals(sFeature)) {
                if (query != null) {
                    // Only types 1 and 11 are known; each picks a declare item, a QDConfig key and
                    // a trigger point for the tip dialog. Any other type leaves the list empty,
                    // and the request ends without a reply.
                    int pushType = query.optInt("type", 0);
                    List<QDUICommonTipDialog.DeclareInfo> items = new ArrayList();

                    String pushContent = "";
                    String triggerPoint = "";
                    QDUICommonTipDialog.DeclareInfo item = null;
                    if (pushType == 1) {
                        item = new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check, activity.getString(R.string.bbw));
                        pushContent = "SettingSignMindMsgSwitchKey";
                        triggerPoint = "check_in_remind_for_h5";
                    } else if (pushType == 11) {
                        item = new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check, activity.getString(R.string.dby));
                        pushContent = "SettingBackUserTaskMsgSwitchKey";
                        triggerPoint = "backuser_task_remind_for_h5";
                    }
                    if (item != null) {
                        items.add(item);
                    }

                    if (items.size() > 0) {
                        JSONObject timerObject = new JSONObject();
                        JSONObject objectParams = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        // pushContent is reassigned above, so it is not effectively final; the
                        // lambda needs this final copy. The other three objects are captured
                        // through copies the same way.
                        final String pushKey = pushContent;
                        final JSONObject data1 = timerObject;
                        final JSONObject object1 = objectParams;
                        final JSONArray jsonArray1 = jsonArray;
                        // Notifications off: the tip dialog asks the user, and timerTaskResult
                        // answers later, reading callbackId from the whole request passed as
                        // query. The instanceof test also rejects a null activity. Notifications
                        // on: the switch is written at once, and the reply reflects whether
                        // SetSetting succeeded.
                        if (!PushNotifyHelper.isNotificationEnabled(activity)) {
                            if (activity instanceof Activity) {
                                PushNotifyHelper.showTipDialog(activity, triggerPoint, items, (open, cancelRemind) -> {
                                    timerTaskResult(pushKey, data1, object1, jsonArray1, data, callbackId, open, cancelRemind);
                                });
                            }
                        } else {
                            // Writing "0" turns the reminder on. queryTimerTask reports isOpen
                            // only for "0", and removeTimerTask writes "1".
                            if (QDConfig.getInstance().SetSetting(pushContent, "0")) {
                                timerObject.put("addTimerTask", true);
                                objectParams.put("result", 0);
                            } else {
                                timerObject.put("addTimerTask", false);
                                objectParams.put("result", -1);
                            }

                            jsonArray.put(timerObject);
                            objectParams.put("data", jsonArray);
                            objectParams.put("callbackId", data.optInt("callbackId"));
                            callbackToJsWithId("", objectParams, callbackId);
                        }
                    }
                }
            } else if ("removeTimerTask".equals(sFeature)) {
                if (query != null) {
                    // Uses the same type-to-key mapping as addTimerTask, and unknown types get no
                    // reply. The reply matches addTimerTask's shape with a removeTimerTask flag
                    // and reports whether writing "1" succeeded.
                    int pushType = query.optInt("type", 0);
                    String pushContent = "";
                    if (pushType == 1) {
                        pushContent = "SettingSignMindMsgSwitchKey";
                    } else if (pushType == 11) {
                        pushContent = "SettingBackUserTaskMsgSwitchKey";
                    }

                    if (!StringUtil.isEmpty(pushContent)) {
                        boolean result = QDConfig.getInstance().SetSetting(pushContent, "1");

                        JSONObject timerObject = new JSONObject();
                        JSONObject objectParams = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        if (result) {
                            timerObject.put("removeTimerTask", true);
                            objectParams.put("result", 0);
                        } else {
                            timerObject.put("removeTimerTask", false);
                            objectParams.put("result", -1);
                        }

                        jsonArray.put(timerObject);
                        objectParams.put("data", jsonArray);
                        objectParams.put("callbackId", data.optInt("callbackId"));
                        callbackToJsWithId("", objectParams, callbackId);
                    }
                }
            } else if ("queryTimerTask".equals(sFeature)) {
                if (query != null) {
                    // isOpen is true only when the stored value is "0". A key never written reads
                    // as the default "1", so a fresh install reports false. Unlike the add and
                    // remove replies, callbackId is not placed in the body; it is only passed to
                    // callbackToJsWithId.
                    int pushType = query.optInt("type", 0);
                    String identity = query.optString("identity");
                    String pushContent = "";
                    if (pushType == 1) {
                        pushContent = "SettingSignMindMsgSwitchKey";
                    } else if (pushType == 11) {
                        pushContent = "SettingBackUserTaskMsgSwitchKey";
                    }

                    if (!StringUtil.isEmpty(pushContent)) {
                        String pushState = "1";
                        if (StringUtil.isEmpty(pushContent)) {
                            pushState = "1";
                        } else {
                            pushState = QDConfig.getInstance().GetSetting(pushContent, "1");
                        }
                        Logger.e("queryTimerTask:" + pushState);
                        JSONObject timerObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        JSONObject objectParams = new JSONObject();
                        timerObject.put("isOpen", "0".equals(pushState));
                        jsonArray.put(timerObject);
                        objectParams.put("result", 0);
                        objectParams.put("data", jsonArray);
                        callbackToJsWithId("", objectParams, callbackId);
                    }
                }
            } else if ("openChapterCommentsPublish".equals(sFeature)) {
                // These branches pass the raw query, possibly null, straight to the matching
                // ActionUrlProcess method.
                ActionUrlProcess.processOpenChapterCommentsPublish(activity, query);
            } else if ("openChapterCommentsShare".equals(sFeature)) {
                ActionUrlProcess.processOpenChapterCommentsShare(activity, query);
            } else if ("openChapterCommentsList".equals(sFeature)) {
                ActionUrlProcess.processOpenChapterCommentsList(activity, query);
            } else if ("openFreeRead".equals(sFeature)) {
                ActionUrlProcess.processOpenFreeRead(activity, query);
            } else if ("openSpecialColumnSquare".equals(sFeature)) {
                ActionUrlProcess.processOpenSpecialColumnSquare(activity, query);
            } else if ("openMySpecialColumn".equals(sFeature)) {
                ActionUrlProcess.processOpenMySpecialColumn(activity, query);
            } else if ("openCreateSpecialColumn".equals(sFeature)) {
                ActionUrlProcess.processOpenCreateSpecialColumn(activity, query);
            } else if ("openSpecialColumnDetail".equals(sFeature)) {
                ActionUrlProcess.processOpenSpecialColumnDetail(activity, query);
            } else if ("openSpecialColumnComments".equals(sFeature)) {
                ActionUrlProcess.processSpecialColumnComments(activity, query);
            } else if ("openMyUserDynamicList".equals(sFeature)) {
                MyPublishCollectionActivity.start(activity, 3);
            } else if ("openPopularityCircle".equals(sFeature)) {
                NavigationHelper.openCirclePool(activity);
            } else if ("openMyCircleList".equals(sFeature)) {
                NavigationHelper.openCollectionTabDefault(activity);
            } else if ("encryptSign".equals(sFeature)) {
                // Signs the params object with HttpParamsSigner, using the fixed second argument
                // 2. The reply goes through buildResult so its code is 0 for a non-empty signature
                // and -1 for an empty one, with the signature and callbackId in the data. No
                // params object means no reply.
                JSONObject params = query.optJSONObject("params");
                if (params != null) {
                    JSONObject result = new JSONObject();
                    String encryptSign = HttpParamsSigner.signJsonQuery(params, 2);
                    result.put("callbackId", callbackId);
                    result.put("encryptSign", encryptSign);
                    boolean success = !TextUtils.isEmpty(encryptSign);

                    callbackToJs("", buildResult(result, success ? 0 : -1));
                }
            } else if ("setStatusBarMode".equals(sFeature)) {
                if (query != null) {
                    // dark defaults to false and is inverted before the call, so dark:true passes
                    // false. setStatusBarColor below passes its flag to the Activity overload
                    // without inverting it and without a BaseActivity check.
                    boolean isDark = query.optBoolean("dark", false);
                    if (activity instanceof BaseActivity) {
                        StatusBarHelper.setStatusBarMode((BaseActivity) activity, !isDark);
                    }
                }
            } else if ("openPublishCapsuleComment".equals(sFeature)) {
                // The comment screen opens only after the action-limit check for code 18 passes.
                // The other outcomes are empty, so a failed, denied or erroring check sends the
                // page nothing.
                ValidateActionLimitUtil.validateActionWithParams(activity, 18, null, new ValidateActionLimitUtil.ActionLimitCallback() {
                    @Override
                    public void onPassed(String title, JSONObject json) {
                        AppMethodBeat.i(8834);
                        if(query != null) {
                            long capsuleId = query.optLong("id");
                            // The capsule id is passed in two positions, with request code 2001.
                            // The comment listener is set on the activity class after start, and
                            // each value it reports is sent with this request's callbackId.
                            MicroBlogTrendCommentDeliverActivity.start(context, 2001, capsuleId, 0, capsuleId, 3);
                            MicroBlogTrendCommentDeliverActivity.setOnCommentListener((i) -> {
                                AppMethodBeat.i(8857);
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("comment", i);
                                    result.put("callbackId", callbackId);
                                    callbackToJs("", buildSuccessResult(result));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AppMethodBeat.o(8857);
                            });
                        }
                        AppMethodBeat.o(8834);
                    }

                    @Override
                    public void onLimitsFailed(String title, JSONArray jsonArray, JSONObject json) {

                    }

                    @Override
                    public void onAllPassed(String title, JSONObject json) {

                    }

                    @Override
                    public void onPermissionDenied(String title, JSONArray jsonArray, JSONObject json) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            } else if ("openCapsuleEditor".equals(sFeature)) {
                if (query != null) {
                    // Only id reaches the editor; title and content are read but not passed.
                    // Without a query the editor opens with an empty id.
                    String id = query.optString("id", "");
                    String title = query.optString("title", "");
                    String content = query.optString("content", "");
                    CapsuleEditActivity.start(activity, id);
                } else {
                    CapsuleEditActivity.start(activity, "");
                }
            } else if ("setStatusBarColor".equals(sFeature)) {
                if (query != null) {
                    boolean isDark = query.optBoolean("dark");
                    StatusBarHelper.setStatusBarMode(activity, isDark);
                }
            } else if ("openCollectSuccessDialog".equals(sFeature)) {
                QDUICommonTipDialog.Builder builderCollection = new QDUICommonTipDialog.Builder(activity);
                builderCollection.setButtonType(0);
                builderCollection.setTitle(activity.getString(R.string.a51));
                builderCollection.setSubtitle(activity.getString(R.string.z3));
                builderCollection.setIconRes(R.drawable.aov);
                builderCollection.setOkText(activity.getResources().getString(R.string.crz));
                // The OK button only dismisses. The dismiss listener runs for every way of closing
                // and stores SettingCircleCollectSuccess as "1". The dialog is fixed at 290dp
                // wide.
                builderCollection.setOkListener((bdialog, which) -> {
                    AppMethodBeat.i(9531);
                    bdialog.dismiss();
                    AppMethodBeat.o(9531);
                });
                builderCollection.setOnDismissListener(dialog -> {
                    AppMethodBeat.i(9529);
                    QDConfig.getInstance().SetSetting("SettingCircleCollectSuccess", "1");
                    AppMethodBeat.o(9529);
                });
                builderCollection.setWidth(DpUtil.dpToPx(290.0F));
                QDUICommonTipDialog mCollectSuccessDialog = builderCollection.create();
                mCollectSuccessDialog.show();
            } else if ("openCapsuleCommentDetail".equals(sFeature) && query != null) {
                // Requires positive capsuleId and commentId and a non-null activity. sourceId
                // defaults to 0 and cursorId to -1. The activity's comment listener relays through
                // crowdFundingResult.
                long capsuleId = query.optLong("capsuleId", 0);
                long commentId = query.optLong("commentId", 0);
                long sourceId = query.optLong("sourceId", 0);
                if (capsuleId > 0 && commentId > 0 && activity != null) {
                    CrowdFundingCommentDetailActivity.startOfCapsule(activity, capsuleId, commentId, sourceId, query.optLong("cursorId", -1));
                    CrowdFundingCommentDetailActivity.setOnCommentListener((i) -> {
                        crowdFundingResult(callbackId, i);
                    });
                }
            } else if ("showMore".equals(sFeature)) {
                // In a QDBrowser host, the browser's more-menu reply comes back as a share result.
                // status is the browser's int, type is the fixed string share, and channel is the
                // returned string.
                if (query != null) {
                    if (runtime.getActivity() instanceof QDBrowser) {
                        ((QDBrowser) runtime.getActivity()).performCommand("app", "showMore", query, new QDBrowser.Callback<String>() {
                            @Override
                            public void call(int i, @Nullable String s) {
                                AppMethodBeat.i(8907);
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("callbackId", callbackId);
                                    data.put("status", i);
                                    data.put("type", "share");
                                    data.put("channel", s);
                                } catch (JSONException e) {
                                    Logger.exception(e);
                                }
                                callbackToJs("", buildSuccessResult(data));
                                AppMethodBeat.o(8907);
                            }
                        });
                    }
                }
            } else if ("showRewardVideo".equals(sFeature)) {
                if (query != null) {
                    if (runtime.getActivity() instanceof BaseActivity) {
                        // One statusData object serves every emission and the error of this
                        // subscription (see rewardVideoStatus). The host must be a BaseActivity
                        // that is also a FragmentActivity. Results are observed on the main
                        // thread, and the subscription ends when the activity is destroyed.
                        JSONObject statusData = new JSONObject();
                        BaseActivity mBaseActivity = (BaseActivity) runtime.getActivity();
                        final String appId = query.optString("appId");
                        final String posId = query.optString("posId");
                        GDTHelper.getRewardCount((FragmentActivity) runtime.getActivity(), appId, posId)
                                .compose(mBaseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((status) -> {
                                    rewardVideoStatus(statusData, "status", callbackId, status);
                                }, (throwable) -> {
                                    rewardVideoError(statusData, "status", callbackId, throwable);
                                });
                    }
                }
            } else if ("preloadRewardVideo".equals(sFeature)) {
                if (query != null) {
                    if (runtime.getActivity() instanceof BaseActivity) {
                        // Calls GDTHelper.showRewardAd with the appId and posId keys and sends no
                        // reply.
                        GDTHelper.showRewardAd((BaseActivity) runtime.getActivity(), query.optString("appId"), query.optString("posId"));
                    }
                }
            } else if ("setDisallowInterceptTouchRects".equals(sFeature)) {
                // This branch and hideMore forward the query to the browser without a callback,
                // passing it even when it is null; the page gets no reply.
                if(runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "setDisallowInterceptTouchRects", query, null);
                }
            } else if ("hideMore".equals(sFeature)) {
                if(runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "hideMore", query, null);
                }
            } else if ("isLogin".equals(sFeature)) {
                JSONObject response = new JSONObject();
                // Answers straight from QDUserManager's current login state.
                response.put("checkLogin", QDUserManager.getInstance().isLogin());
                response.put("callbackId", callbackId);
                callbackToJs("", buildSuccessResult(response));
            } else if ("login".equals(sFeature)) {
                // The reply login action is sent as soon as login() returns, so it does not say
                // whether the user ends up logged in. If login() throws, login error is sent
                // instead. A host that is not a BaseActivity gets no reply.
                if (query != null) {
                    JSONObject responseData = new JSONObject();
                    Activity activity2 = runtime.getActivity();
                    if (activity2 != null && activity2 instanceof BaseActivity) {
                        try {
                            ((BaseActivity) activity2).login();
                            responseData.put("login", "action");
                            responseData.put("callbackId", callbackId);
                            callbackToJs("", buildSuccessResult(responseData));
                        } catch (Exception ex) {
                            responseData.put("login", "error");
                            responseData.put("callbackId", callbackId);
                            callbackToJs("", buildSuccessResult(responseData));
                            Logger.exception(ex);
                        }
                    }
                }
            } else if ("openWechatAuth".equals(sFeature)) {
                // query fills loginWeChat's data parameter, and the whole request fills its query
                // parameter, from which it reads callbackId.
                loginWeChat(activity, query, data);
                AppMethodBeat.o(9144);
                return false;
            } else if ("openTopicDetails".equals(sFeature)) {
                if (query != null) {
                    Intent intent = new Intent(activity, SpecialColumnTopicDetailsActivity.class);
                    // A missing topicId is sent as 0. This branch and openTopicList return false
                    // instead of the usual true.
                    intent.putExtra("topicId", query.optLong("topicId"));
                    activity.startActivity(intent);
                }
                AppMethodBeat.o(9144);
                return false;
            } else if ("openTopicList".equals(sFeature)) {
                activity.startActivity(new Intent(activity, SpecialColumnTopicListActivity.class));
                AppMethodBeat.o(9144);
                return false;
            } else if ("RoleStoryContribute".equals(sFeature)) {
                if (query != null) {
                    // The three ids are read as strings and parsed with Long.valueOf, so a missing
                    // or non-numeric one throws before the screen opens and the outer catch logs
                    // it. The request code is 2005. The contribute listener registered after start
                    // relays story id, status and share link.
                    String bookId = query.optString("bookId"); //bookId
                    String roleId = query.optString("roleId"); //roleId
                    String storyId = query.optString("storyId");//storyId
                    int isMaster = query.optInt("isMaster");
                    QDRoleStoryContributeActivity.start(activity, 2005, Long.valueOf(bookId), Long.valueOf(roleId), Long.valueOf(storyId), isMaster);
                    QDRoleStoryContributeActivity.setOnContributeListener((storyIdCallBack, status, shareLink) -> {
                        storyContributeResult(data, storyIdCallBack, status, shareLink);
                    });
                }
            } else if ("openVipMonthPay".equals(sFeature)) {
                if (query != null) {
                    // showTip 1 becomes true and from defaults to 0. The charge listener relays
                    // its status code through chargeResult.
                    QDVipMonthPayActivity.start(activity, query.optInt("showTip") == 1, query.optInt("from", 0));
                    QDVipMonthPayActivity.setOnChargeListener((code) -> {
                        chargeResult(data, code);
                    });
                }
            } else if ("openBookMonthTicketForBrowser".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookId");
                    if (bookId > 0) {
                        // Inside QDBrowserActivity a refresh sends sendEmptyResult's bare code-0
                        // result. The dialog opens on page 2. Every dismissal answers status 0
                        // under the request's callbackId, so the page hears back even when nothing
                        // was bought.
                        InteractActionDialog.RefreshNotifyListener purchaseListener = !(activity instanceof QDBrowserActivity) ? null : this::sendEmptyResult;
                        InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
                        builder.setBookId(bookId);
                        builder.setPageSource(activity.getClass().getSimpleName());
                        builder.setChapterId(0);
                        builder.setRefreshNotifyListener(purchaseListener);
                        InteractActionDialog dialog = builder.build(activity);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AppMethodBeat.i(8933);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("status", 0);
                                    callbackToJsWithId("execCallback", object, data.optInt("callbackId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AppMethodBeat.o(8933);
                            }
                        });
                        dialog.show(2);
                    }
                }
            } else if ("changeAudioRole".equals(sFeature)) {
                if (query != null) {
                    // All four ids must be numeric strings; a missing one becomes "" and parseLong
                    // throws, so the screen does not open. The listener relays the chosen role
                    // through audioRoleResult.
                    long commentId = Long.parseLong(query.optString("commentId"));
                    long audioRoleId = Long.parseLong(query.optString("audioRoleId"));
                    long bookId = Long.parseLong(query.optString("bookId"));
                    long chapterId = Long.parseLong(query.optString("chapterId"));
                    ModifyDubbingRoleActivity.start(activity, bookId, chapterId, audioRoleId, commentId);
                    ModifyDubbingRoleActivity.setOnChargeListener((status, roleId, message, iconUrl) -> audioRoleResult(data, status, roleId, message, iconUrl));
                }
            } else if ("openCollectionNewBooks".equals(sFeature)) {
                // sid defaults to -1, both with no query and with a missing key.
                if (runtime.getActivity() != null)
                    NewBookCollectionActivity.start(runtime.getActivity(), query != null ? query.optInt("sid", -1) : -1);
            } else if ("openBookFansList".equals(sFeature)) {
                if (query != null) {
                    NewFansListActivity.start(runtime.getActivity(), query.optLong("bookId"), query.optString("bookName"));
                }
            } else if ("openCircleEditor".equals(sFeature)) {
                if (query != null) {
                    // circleId is parsed and turned back into a string, so a non-numeric id throws
                    // before the screen opens. tags is split on commas: "a,b" gives two tags. A
                    // missing value gives one empty tag, since "".split(",") returns [""].
                    long circleId = Long.parseLong(query.optString("circleId"));
                    String icon = query.optString("icon");
                    String name = query.optString("name");
                    String desc = query.optString("content");
                    String remindMessage = query.optString("remindMessage");
                    String[] tagsList = query.optString("tags", "").split(",");
                    CircleApplyActivity.start(activity, remindMessage, new CircleApplyEntity(String.valueOf(circleId), icon, name, desc, tagsList));
                    CircleApplyActivity.setOnJSBridgeListener((status) -> {
                        circleApplyResult(data, status);
                    });
                }
            } else if ("downloadImage".equals(sFeature)) {
                if (query != null) {
                    String url = query.optString("url");
                    if (!StringUtil.isEmpty(url)) {
                        // The gallery gets a single item that uses the url for both of its fields,
                        // starting at position 0 with more-icon style 4.
                        ArrayList<ImageGalleryItem> list = new ArrayList<>();
                        list.add(new ImageGalleryItem(url, url));
                        QDUIGalleryActivity.GalleryOptions builder = new QDUIGalleryActivity.GalleryOptions();
                        builder.setImages(list);
                        builder.setStartPosition(0);
                        builder.setMoreIconStyle(4);
                        builder.build().start(activity, 0);

                    }
                }
            } else if ("addBigEmoji".equals(sFeature)) {

                if (query != null) {
                    // packageId defaults to "0" and must parse as a long, or the outer catch logs
                    // the failure and nothing is sent. An installed package answers status 0 at
                    // once. Otherwise the package is added, and emojiAdded or emojiAddFailed
                    // answers later, all under execCallback.
                    String packageId = query.optString("packageId", "0");
                    if (QDEmojiManager.getInstance().hasPackage(Long.parseLong(packageId))) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("status", 0);
                            callbackToJsWithId("execCallback", object, callbackId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        QDEmojiManager.getInstance().addPackageObservable(Long.parseLong(packageId)).subscribe((aBoolean) -> {
                            emojiAdded(data, aBoolean);
                        }, (throwable) -> {
                            emojiAddFailed(data, throwable);
                        });
                    }
                }
            } else if ("preferenceSex".equals(sFeature)) {
                try {
                    // Sends the stored site type unchanged as data.sex with result 0;
                    // readingPrefer sends it plus one instead.
                    String sex = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
                    JSONObject sexObject = new JSONObject();
                    sexObject.put("sex", sex);
                    JSONObject response = new JSONObject();
                    response.put("result", 0);
                    response.put("data", sexObject);
                    callbackToJsWithId("", response, callbackId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("addedEmojiIds".equals(sFeature)) {
                try {
                    List<String> ids = QDEmojiManager.getInstance().getPackageIds();
                    JSONObject object = new JSONObject();
                    object.put("packageIds", ids);
                    object.put("callbackId", callbackId);
                    callbackToJs("execCallback", buildSuccessResult(object));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("openReadTheme".equals(sFeature)) {
                if (query != null) {
                    String name = query.optString("themeName");
                    // Both named themes, compared case-insensitively, are also stored as
                    // dynamic_theme_id. Every name is stored as reader_theme, including the empty
                    // one a missing themeName gives.
                    if (name.equalsIgnoreCase("515_activity")) {
                        PreferenceUtils.setString(activity, "dynamic_theme_id", name);
                    } else if (name.equalsIgnoreCase("yexiu_birthday")) {
                        PreferenceUtils.setString(activity, "dynamic_theme_id", name);
                    }
                    PreferenceUtils.setString(activity, "reader_theme", name);
                }
            } else if ("setReadTheme".equals(sFeature)) {
                if (query != null) {
                    long themeId = query.optLong("themeId");
                    // The theme request goes to TaskIntentService; themeId is 0 when missing.
                    TaskIntentService.requestDynamicTheme(activity, themeId);
                }
            } else if ("selectBookInShelf".equals(sFeature)) {
                if (runtime.getActivity() instanceof QDBrowser) {
                    ((QDBrowser) runtime.getActivity()).performCommand("app", "selectBookInShelf", query, (status, result) -> {
                        selectBookResult(callbackId, status, result);
                    });
                }
            } else if ("syncBookshelf".equals(sFeature)) {
                // Posts the same event code 11100 that removeFromBookshelf posts after deleting,
                // without changing the shelf itself.
                BusHolder.getBus().post(new PlainMessageEvent(11100));
            } else if ("shareCheckInCard".equals(sFeature)) {
                if (query != null) {
                    CheckInCardData cardData = null;
                    try {
                        // Unlike showCheckInCardDialog, this shows the persistent card dialog. A
                        // Gson failure leaves cardData null, and nothing is shown.
                        cardData = new Gson().fromJson(query.toString(), CheckInCardData.class);
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }
                    if (cardData != null) {
                        CheckInDialogs.showPersistentCheckInDialog((BaseActivity) runtime.getActivity(), cardData);
                    }
                }
            } else if ("openBookReaderMiddlePage".equals(sFeature)) {
                if (query != null) {
                    // This branch and the next read bookID, chapterID and pageID with a capital
                    // ID, unlike the other branches. A zero bookId opens nothing, and failures are
                    // printed without a reply.
                    long bookId = query.optLong("bookID");
                    long chapterId = query.optLong("chapterID");
                    long pageId = query.optLong("pageID");
                    if (bookId != 0) {
                        try {
                            ActionUrlProcess.processOpenMidPage(activity, bookId, chapterId, pageId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if ("openSingleMiddlePage".equals(sFeature)) {
                if (query != null) {
                    long bookId = query.optLong("bookID");
                    long chapterId = query.optLong("chapterID");
                    long pageId = query.optLong("pageID");
                    if (bookId != 0) {
                        try {
                            ActionUrlProcess.processOpenSingleMidPage(activity, bookId, chapterId, pageId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if ("clientNofity".equals(sFeature)) {
                if (query != null) {
                    // optString returns an empty string rather than null for a missing login, so
                    // processClientNotify receives "" in that case.
                    String login = query.optString("login");
                    if (login != null) {
                        ActionUrlProcess.processClientNotify(activity, login);
                    }
                }
            } else if ("deleteBookFromShelf".equals(sFeature)) {
                if (query != null) {
                    // Deletes by id directly, without the reply, shelf event or thread hop of
                    // removeFromBookshelf.
                    long bookId = query.optLong("bookId");
                    if (bookId != 0) {
                        ActionUrlProcess.processDeleteBookShelf(bookId);
                    }
                }
            } else if ("hongbaoSquare".equals(sFeature)) {
                if (query != null) {
                    // The action field is passed as the URL argument.
                    String url = query.optString("action");
                    ActionUrlProcess.processHongBaoSquare(activity, url);
                }
            } else if ("openVestBookSelect".equals(sFeature)) {
                VestBookSelectActivity.start(activity);
            } else if ("refreshMiddleADTab".equals(sFeature)) {
                try {
                    // Posts LabelParam 113 on the bus; resetActivityTabIcon posts 115 with the
                    // prohibit string as its only param.
                    BaseParam event = new LabelParam(113);
                    BusHolder.getBus().post(event);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("resetActivityTabIcon".equals(sFeature)) {
                if (query != null) {
                    String prohibit = query.optString("prohibit");
                    try {
                        BaseParam event = new LabelParam(115);
                        event.setParams(new Object[]{prohibit});
                        BusHolder.getBus().post(event);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if ("checkThemeMode".equals(sFeature)) {
                JSONObject themeData = new JSONObject();
                // result carries QDThemeManager.getNightMode() as returned.
                themeData.put("result", QDThemeManager.getNightMode());
                themeData.put("callbackId", callbackId);
                callbackToJs("", buildSuccessResult(themeData));
            } else if ("SuperFansOfWeek".equals(sFeature)) {
                activity.startActivity(new Intent(activity, SuperFansGroupActivity.class));
            } else if ("openCrowdFundingDetail".equals(sFeature)) {
                // Expects a non-null query; projectId defaults to 0.
                CrowdFundingActivity.start(activity, query.optLong("projectId"));
            } else if ("openYouZan".equals(sFeature)) {
                if (query != null) {
                    String url = query.optString("url");
                    try {
                        // The open id comes from the app config bean, or an empty string when that
                        // bean is null. Failures are printed only.
                        YouzanHelper.open(activity, AppConfig.INSTANCE.getAppConfigBean() != null ? AppConfig.INSTANCE.getAppConfigBean().getYzOpenId() : "", url);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if ("openPocketSquare".equals(sFeature)) {
                // siteType defaults to 1, both with no query and with a missing key.
                PocketSquareActivity.start(activity, query == null ? 1 : query.optInt("siteType", 1));
            } else if ("changeSplashConfigItem".equals(sFeature)) {
                if (query != null) {
                    // Only status 1 with a non-empty id is saved. Status 0 leaves the stored id
                    // and state unchanged.
                    String id = query.optString("id", "");
                    int status = query.optInt("status", 0);
                    if (!TextUtils.isEmpty(id) && status == 1) {
                        PreferenceUtils.setString(activity, "QDSPlashConfigID", id);
                        PreferenceUtils.setInt(activity, "QDSPlashConfigState", status);
                    }
                }
            } else if ("openSplashConfig".equals(sFeature)) {
                if (query != null) {
                    try {
                        // id is parsed from a string, so a missing or bad id is printed and
                        // nothing opens. With no query at all, the screen opens with id 0.
                        long id = Long.parseLong(query.optString("id", ""));
                        QDSplashConfigActivity.start(activity, id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    QDSplashConfigActivity.start(activity, 0);
                }
            } else if ("openTopic".equals(sFeature)) {
                if (query != null) {
                    long id = query.optLong("topicId", 0L);
                    // topicId defaults to 0 and sortType to 1.
                    int sortType = query.optInt("sortType", 1);
                    NavigationHelper.openTopicGatherSorted(activity, id, sortType);
                }
            } else if ("NewUserHandpick".equals(sFeature)) {
                NewUserHandpickActivity.start(activity);
            } else if ("shareUserCode".equals(sFeature)) {
                JSONObject codeData = new JSONObject();
                // Replies with the share code from QDAppConfigHelper and callbackId.
                codeData.put("shareUserCode", QDAppConfigHelper.getShareUserCode());
                codeData.put("callbackId", callbackId);
                callbackToJs("", buildSuccessResult(codeData));
            } else if ("openHXTTP".equals(sFeature) && query != null) {
                // openHXTTP and closeHXT both require a query. closeHXT never reads it, and its
                // failures are printed only.
                String url = query.optString("url");
                if (activity != null) {
                    TTPActivity.start(activity, url);
                }
            } else if ("closeHXT".equals(sFeature) && query != null) {
                try {
                    HXTManager.onClose();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("openCardAlert".equals(sFeature)) {
                // The 0 that showCardAlert returns is not used. The page hears back only from the
                // affordable case's confirm.
                showCardAlert(activity, query, callbackId);
            } else if ("abTestValue".equals(sFeature)) {
                String key = query.optString("key");
                // An unknown key gives an empty value; query must be non-null here.
                String value = ABTest.getInstance().getValue(key, "");
                JSONObject responseData = new JSONObject();
                responseData.put("callbackId", callbackId);
                responseData.put("abtest_value", value);
                callbackToJs("", buildSuccessResult(responseData));
            } else if ("openLiveShow".equals(sFeature))  {
                // Expects a non-null query; sessionId defaults to 0.
                QDAudienceActivity.start(activity, query.optString("roomId"), query.optLong("sessionId"));
            } else if ("addLocalNotification".equals(sFeature)) {
                // result starts at -1, so a missing query, a missing notifys array or a null Gson
                // result answers -1 right away. With notifications disabled, the tip dialog is
                // shown and the immediate reply is skipped; localNotificationResult answers later
                // with this same responseData. With notifications enabled, the entities are
                // scheduled, and the return value becomes 0 or -1.
                JSONObject responseData = new JSONObject();
                responseData.put("callbackId", callbackId);
                boolean hasPermission = true;
                int result = -1;
                if (query != null) {
                    JSONArray jsonArray = query.optJSONArray("notifys");
                    if (jsonArray != null) {
                        // TypeToken keeps the List element type, so Gson builds
                        // LocalNotificationEntity objects instead of generic maps.
                        List<LocalNotificationEntity> entities = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<LocalNotificationEntity>>() {
                        }.getType());
                        if (entities != null) {
                            if (!PushNotifyHelper.isNotificationEnabled(activity)) {
                                hasPermission = false;
                                List<QDUICommonTipDialog.DeclareInfo> items = new ArrayList();
                                QDUICommonTipDialog.DeclareInfo item = new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check, activity.getResources().getString(R.string.afg));
                                items.add(item);
                                PushNotifyHelper.showTipDialog(activity, "live_show_page", items, (open, cancelRemind) -> {
                                    localNotificationResult(context, entities, responseData, open, cancelRemind);
                                });
                            } else {
                                result = LocalNotificationHelper.INSTANCE.addLocalNotification(activity, entities) ? 0 : -1;
                            }
                        }
                    }
                }
                if (hasPermission) {
                    responseData.put("result", result);
                    callbackToJs("", buildSuccessResult(responseData));
                }
            } else if ("cancelLocalNotification".equals(sFeature)) {
                JSONObject responseData = new JSONObject();
                responseData.put("callbackId", callbackId);
                if (query != null) {
                    JSONArray jsonArray = query.optJSONArray("notifyIds");
                    if (jsonArray != null) {
                        // Ids are copied into a Long array; optLong turns a non-numeric entry into
                        // 0.
                        Long[] longs = new Long[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            longs[i] = jsonArray.optLong(i);
                        }
                        // result is 0 when cancelLocalNotification returns true and -1 otherwise;
                        // a missing query or array also gives -1.
                        boolean result = LocalNotificationHelper.INSTANCE.cancelLocalNotification(activity, longs);
                        responseData.put("result", result ? 0 : -1);
                    } else {
                        responseData.put("result", -1);
                    }
                } else {
                    responseData.put("result", -1);
                }

                callbackToJs("", buildSuccessResult(responseData));
            } else if ("queryLocalNotification".equals(sFeature)) {
                JSONObject responseData = new JSONObject();
                responseData.put("callbackId", callbackId);
                if (query != null) {
                    // result is 0 when a notification with that id exists and -1 otherwise;
                    // notifyId defaults to 0.
                    long id = query.optLong("notifyId");
                    LocalNotificationEntity entity = LocalNotificationHelper.INSTANCE.queryLocalNotification(id);
                    responseData.put("result", entity != null ? 0 : -1);
                } else {
                    responseData.put("result", -1);
                }
                callbackToJs("", buildSuccessResult(responseData));
            } else if ("cashPay".equals(sFeature)) {
                // Not logged in: login starts and status -1 is sent at once. Logged in with a
                // query: the pay screen opens and the listener answers later. Logged in without a
                // query: status -1 is sent.
                JSONObject responseData = new JSONObject();
                responseData.put("callbackId", callbackId);
                BaseActivity baseActivity = (BaseActivity) runtime.getActivity();
                if (activity instanceof BaseActivity && !baseActivity.isLogin()) {
                    baseActivity.login();
                    responseData.put("status", -1);
                    callbackToJs("", buildSuccessResult(responseData));
                } else {
                    if (query != null) {
                        // Amount and YwAmount must be numeric strings, or parseLong throws and
                        // nothing opens. countDown defaults to 600.
                        QDCrowdFundingPayActivity.start(activity, query.optString("ProductId"), query.optInt("ProductType"), query.optString("OrderNo"),
                                Long.parseLong(query.optString("Amount")), Long.parseLong(query.optString("YwAmount")), query.optString("MoreUrl"), query.optString("PayDesc"), query.optLong("countDown", 600));
                        // The listener is keyed by feature name and ignores results for other
                        // names. For a match it sends status 1 with the orderId payload, -1 or 0,
                        // then removes itself so later payments do not answer this request again.
                        // Any other status sends responseData without a status key.
                        QDCrowdFundingPayActivity.addOnChargeListener(new QDCrowdFundingPayActivity.ChargeListener(sFeature) {
                            @Override
                            public void onChargeResult(String featureName, int status, String payload) {
                                AppMethodBeat.i(8870);
                                if (sFeature.equals(featureName)) {
                                    try {
                                        if (status == 1) {
                                            responseData.put("status", 1);
                                            responseData.put("orderId", payload);
                                        } else if (status == -1) {
                                            responseData.put("status", -1);
                                        } else if (status == 0) {
                                            responseData.put("status", 0);
                                        }
                                        callbackToJs("", buildSuccessResult(responseData));
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                    QDCrowdFundingPayActivity.removeOnChargeListener(this);
                                }
                                AppMethodBeat.o(8870);
                            }
                        });
                    } else {
                        responseData.put("status", -1);
                        callbackToJs("", buildSuccessResult(responseData));
                    }
                }
            } else if (sFeature.contains("Interaction")) {
                // Substring match placed after the exact-name checks, so any remaining name
                // containing Interaction ends up here. Only openInteractionDialog does anything
                // inside the helper.
                openInteractionDialog(activity, sFeature, query, callbackId);
                AppMethodBeat.o(9144);
                return false;
            } else if ("showBatchPurchase".equals(sFeature)) {
                showBatchPurchase(activity, query, callbackId);
                AppMethodBeat.o(9144);
                return false;
            } else if (sFeature.contains("openCapsuleGift")) {
                // A logged-out user only gets the login screen for result. Otherwise a non-null
                // query is required, and DisplayUtil.isFastClick must report no fast repeat click.
                if (!QDUserManager.getInstance().isLogin()) {
                    if (activity instanceof Activity) {
                        NavigationHelper.openLoginForResult(activity);
                    }
                } else {
                    if (query != null && !DisplayUtil.isFastClick()) {
                        long id = query.optLong("capsuleId");
                        long authorId = query.optLong("authorId");
                        // In a QDBrowser host the gift dialog command is registered. Its reply
                        // sends only action, without a callbackId.
                        if (activity instanceof QDBrowser) {
                            ((QDBrowser) activity).performCommand("app", "showCapsuleGiftDialog", null, new QDBrowser.Callback<String>() {
                                @Override
                                public void call(int i, @Nullable String data) {
                                    AppMethodBeat.i(8904);
                                    JSONObject responseData = new JSONObject();
                                    try {
                                        responseData.put("action", i);
                                        callbackToJs("execCallback", buildSuccessResult(responseData));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppMethodBeat.o(8904);
                                }
                            });
                        }

                        // The send-gift screen opens only when both capsuleId and authorId are
                        // positive.
                        if (id > 0 && authorId > 0) {
                            CapsuleSendGiftActivity.Companion.start(activity, id, authorId);
                        }
                    }
                }
                AppMethodBeat.o(9144);
                return false;
            } else {
                // Any feature not listed above goes to processSinceV650, and its -1 return makes
                // this method return false.
                if (ActionUrlProcess.processSinceV650(activity, sFeature, query) == -1) {
                    AppMethodBeat.o(9144);
                    return false;
                }
            }
            AppMethodBeat.o(9144);
            return true;
        } catch (JSONException e) {
            Logger.exception(e);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9144);
        return true;
    }
}
