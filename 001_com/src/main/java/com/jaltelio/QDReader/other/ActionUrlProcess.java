/*
 * Routes action URLs and named JSON actions to app screens, dialogs, broadcasts and a few
 * background effects. The entry point process(Context, Uri) first offers the Uri to a newly built
 * plugin engine and then to AUPForHide.process. Next, web links are shown in the browser screen,
 * and qdreader hosts are dispatched to per-host handlers that copy path segments and query
 * parameters into Intent extras. processSinceV650 does the same job for a key plus a JSONObject
 * payload. Nearly every handler returns -1; the other results are 11 and 12 from Mcms, 13 for
 * GoBack, 14 for Toast, 0 for a failed UserCheck, and any AUPForHide result other than -1 or 2,
 * which callers act on. Many launches go through the private startActivity helpers, which add
 * FLAG_ACTIVITY_NEW_TASK for a Service and, for an Activity, use a request code from the URI's
 * requestCode query parameter.
 */
package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.webview.ActionUrlEngine;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.AudioAllActivity;
import com.jaltelio.QDReader.ui.activity.AudioListActivity;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.AudioUpdateListActivity;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.BuyActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;
import com.jaltelio.QDReader.ui.activity.QDBookTagActivity;
import com.jaltelio.QDReader.ui.activity.QDBottomSheetBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity;
import com.jaltelio.QDReader.ui.activity.activity_center.QDActivityCenterActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bridge.UiExampleLauncher;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CircleMyContributionActivity;
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.activity.FreeReadListActivity;
import com.jaltelio.QDReader.ui.activity.GameBrowserActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoBookTopActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoRichTopActivity;
import com.jaltelio.QDReader.ui.activity.MyHongBaoActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareItemDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorTopicDetailsActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorTopicListActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchListActivity;
import com.jaltelio.QDReader.ui.activity.QDUserFeedBugActivity;
import com.jaltelio.QDReader.ui.activity.bookpage.QDBookPageActivity;
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingUpdateInfoActivity;
import com.jaltelio.QDReader.util.ActivityNavigator;
import java.util.ArrayList;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.jaltelio.QDReader.core.util.CommonExtensionsKt;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.AudioLimitListActivity;
import com.jaltelio.QDReader.ui.activity.AudioTopicActivity;
import com.jaltelio.QDReader.ui.activity.BookLimitListActivity;
import com.jaltelio.QDReader.ui.activity.GetMyHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.HourHongBaoSquareActivity;
import com.jaltelio.QDReader.ui.activity.MissBookWeekActivity;
import com.jaltelio.QDReader.ui.activity.MyCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.MyHourHongBaoActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.NewBookZoneActivity;
import com.jaltelio.QDReader.ui.activity.QDAddPowerByWatchVideoActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDDirectoryActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderLiteActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookActionTopActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListActionActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.activity.dynamic.DynamicCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserMustReadActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserQaDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserTrainingDetailActivity;
import org.json.JSONArray;
import android.app.Service;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;
import com.jaltelio.QDReader.ui.activity.BookStoreSpecialTopicActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentEditActivity;
import com.jaltelio.QDReader.ui.activity.MsgActivity;
import com.jaltelio.QDReader.ui.activity.MyNewBookInvestActivity;
import com.jaltelio.QDReader.ui.activity.NewBookBetDetailActivity;
import com.jaltelio.QDReader.ui.activity.NewBookInvestDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDDebugSettingActivity;
import com.jaltelio.QDReader.ui.activity.QDFreeHomeActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListFlowersActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.QDSanJiangActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.ui.activity.SingleMidPageActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnDetailActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnEditActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnSquareActivity;
import com.jaltelio.QDReader.ui.activity.UserTaskActivity;
import com.jaltelio.QDReader.ui.activity.WallOfferGameActivity;
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity;
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.msg.MsgsListActivity;
import com.jaltelio.QDReader.ui.dialog.ProfilePicFrameBuyDialog;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.BookListTipsActivity;
import com.jaltelio.QDReader.ui.activity.ChooseHongbaoTypeActivity;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.activity.MoreActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLabelActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLastWeekDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderThemeDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderThemeListActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBooksCommentsActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity;
import com.jaltelio.QDReader.ui.activity.QDRolePictureListActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryContributeActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.activity.RankingPastRecordActivity;
import com.jaltelio.QDReader.ui.activity.RoleGiftRankActivity;
import com.jaltelio.QDReader.ui.activity.RoleLastWeekRankActivity;
import com.jaltelio.QDReader.ui.activity.RoleStarExplainActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagListActivity;
import com.jaltelio.QDReader.ui.dialog.RoleSendGiftDialog;
import com.google.gson.Gson;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity;
import com.jaltelio.QDReader.ui.activity.QDDiscountCouponBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDDressUpCenterActivity;
import com.jaltelio.QDReader.ui.activity.QDInformationDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDStickersCenterActivity;
import com.jaltelio.QDReader.ui.activity.ReadTimeMainPageActivity;
import com.jaltelio.QDReader.ui.activity.ReadingPagDetailActivity;
import com.jaltelio.QDReader.ui.activity.RoleStarRankDetailActivity;
import com.jaltelio.QDReader.ui.activity.SubjectCardMainActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.ui.activity.TopicRankActivity;
import com.jaltelio.QDReader.ui.activity.booklevel.QDBookLevelActivity;
import com.jaltelio.QDReader.ui.activity.booklevel.QDFamousBookHallActivity;
import com.jaltelio.QDReader.ui.activity.capsule.CapsuleEditActivity;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.circle.CircleValidPostActivity;
import com.jaltelio.QDReader.ui.activity.msg.MsgCenterActivity;
import com.jaltelio.QDReader.ui.activity.share.MidPageShareActivity;
import com.jaltelio.QDReader.ui.activity.topic.TopicSquareActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.modules.derivative.content.QDBookDerivativeContentPublishActivity;
import com.jaltelio.QDReader.ui.modules.derivative.outline.QDBookDerivativeOutlinePublishActivity;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import android.os.Handler;
import android.os.Looper;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentsActivity;
import com.jaltelio.QDReader.ui.activity.SweepActivity;
import com.jaltelio.QDReader.ui.activity.TopicCardShareActivity;
import com.jaltelio.QDReader.ui.activity.VapGalleryActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.util.LoginChecker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.webview.PluginInfo;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;

/**
 * Every member is static, and the only shared state is nowGroupName and mPluginEngin, so callers
 * use the class without an instance. It extends AUPForHide, and process(Context, Uri) calls
 * AUPForHide.process by class name as one stage of its dispatch.
 */
@SuppressLint({"NewApi"})
public class ActionUrlProcess extends AUPForHide {
    // Holds the same text as the broadcast action that processClientNofity and processClientNotify
    // send as a string literal. A receiver can register with this constant and still match those
    // broadcasts, so the constant and the literals must change together.
    public static final String ACTION_NEW_TASK_LOGIN_SUCCESS = "ACTION_NEW_TASK_LOGIN_SUCCESS";
    public static final long DEFAULT_CHANPTER_ID = -1;
    // 13, 11, 12 and 14 are the codes process returns for a GoBack URL, an Mcms DaShang path, an
    // Mcms YuePiao path and a Toast host. The handlers return the bare numbers, so each constant
    // must keep the value of the literal it mirrors.
    public static final int TYPE_GOBACK = 13;
    public static final int TYPE_MCMS_DASHANG = 11;
    public static final int TYPE_MCMS_YUEPIAO = 12;
    public static final int TYPE_TOAST = 14;
    // In this class it is written only by the three-argument process overload and is never
    // cleared. After one grouped call, every later call through another overload still sees that
    // group name.
    public static String nowGroupName = "";

    // Replaced with a new ActionUrlEngine at the start of every process(Context, Uri) call, and
    // the app plugin is registered again each time. The last engine built stays referenced until
    // the next call replaces it.
    private static ActionUrlEngine mPluginEngin;

    public static int process(Context context, Uri uri, String group) {
        // Each AppMethodBeat.i(n) in this class is closed by AppMethodBeat.o(n), with the same
        // number, before each explicit return or throw of that method, early exits included. A new
        // exit path needs its own closing call with the matching number.
        AppMethodBeat.i(2);
        // The group is stored before dispatch starts, so any code that reads nowGroupName while
        // this URI is processed already sees the new value.
        nowGroupName = group;
        int result = process(context, uri);
        AppMethodBeat.o(2);
        return result;
    }

    public static int processActivityCenter(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(1722);
        // Both ids start at 0. A null payload, or one without tabId or tagId, opens the activity
        // center with 0 for each missing value, and optLong also gives 0 for a value that is not
        // numeric.
        long tabId = 0L;
        long tagId = 0L;

        if (jsonObject != null) {
            tabId = jsonObject.optLong("tabId");
            tagId = jsonObject.optLong("tagId");
        }

        QDActivityCenterActivity.start(context, tabId, tagId);
        AppMethodBeat.o(1722);
        return -1;
    }

    private static int processActivity(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1337);
        Intent intent = new Intent();
        // The URI host is the activity class name. A host holding com.jaltelio.QDReader is
        // rewritten by appending the text after its first occurrence to the ui.activity package,
        // so com.jaltelio.QDReader.MsgActivity becomes
        // com.jaltelio.QDReader.ui.activity.MsgActivity. Any other host is used as the class name
        // unchanged.
        String targetActivityName = uri.getHost();
        if (uri.getHost().contains("com.jaltelio.QDReader")) {
            targetActivityName = "com.jaltelio.QDReader.ui.activity" + uri.getHost().split("com.jaltelio.QDReader")[1];
        }
        // setClassName does not check that the class exists. A wrong name fails only when the
        // activity is started, and that exception leaves this method for the caller to handle.
        intent.setClassName(context, targetActivityName);

        // Keys prefixed with "I.", "L." or "B." are passed as int, long or boolean extras.
        Iterator<String> ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = ita.next();
            // The key is split on every dot, and only the first two pieces are used. For example,
            // I.count=3 puts int 3 under count, L.bookId=12 puts long 12 under bookId, B.flag=true
            // puts boolean true under flag, and S.name=x puts the string x under name. A key with
            // no dot is copied as a string under its full name.
            String[] TheTypeArray = keyType.split("\\.");
            if (TheTypeArray.length <= 1) {
                intent.putExtra(keyType, uri.getQueryParameter(keyType));
            } else if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                // Integer.valueOf and Long.valueOf throw NumberFormatException for a value that is
                // not a number, including an empty value. The exception leaves this method, and
                // the remaining parameters are not copied.
                intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter(keyType)));
            } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter(keyType)));
            } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                // Boolean.parseBoolean never throws. Only the text true, in any case, gives true;
                // every other value, null included, gives false.
                intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter(keyType)));
            } else {
                intent.putExtra(TheTypeArray[1], uri.getQueryParameter(keyType));
            }
        }

        // The launch goes through startActivity(Context, Intent, Uri), so a requestCode query
        // parameter on the same URI selects startActivityForResult. The loop above also copies
        // that parameter into the extras as a plain string.
        startActivity(context, intent, uri);
        AppMethodBeat.o(1337);
        return -1;
    }

    private static int processActivityForResult(Activity act, Uri uri, int requestCode) throws Exception {
        AppMethodBeat.i(1356);
        Intent intent = new Intent();
        // Unlike processActivity, the host is used as the class name exactly as given, with no
        // package rewriting.
        intent.setClassName(act, uri.getHost());

        Iterator<String> ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = ita.next();
            String[] TheTypeArray = keyType.split("\\.");
            // Only keys with a type prefix are copied. A plain key such as title=x is skipped
            // here, whereas processActivity copies it as a string extra.
            if (TheTypeArray.length > 1) {
                if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter(keyType)));
                } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter(keyType)));
                } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                    intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter(keyType)));
                } else {
                    intent.putExtra(TheTypeArray[1], uri.getQueryParameter(keyType));
                }
            }
        }

        // The launch uses startActivity(Context, Intent, Uri), so whether the target starts for a
        // result depends on the URI's requestCode query parameter.
        startActivity(act, intent, uri);
        AppMethodBeat.o(1356);
        return -1;
    }

    public static int goToBookStoreSmartActivity(Context context, String tagID, String tagName) {
        AppMethodBeat.i(755);
        // Returns before launching when either argument is null or empty. When both are present,
        // the book store opens with page id 0; the two values only gate the launch and are not put
        // in any intent.
        if (TextUtils.isEmpty(tagID) || TextUtils.isEmpty(tagName)) {
            AppMethodBeat.o(755);
            return -1;
        }
        QDBookStoreActivity.start(context, 0L);
        AppMethodBeat.o(755);
        return -1;
    }


    public static int goToFilterActivity(Context context, Uri uri) {
        AppMethodBeat.i(767);
        Intent intent = new Intent();
        // The search screen is marked with ClickFrom BookStoreFilter. uri may be null, as when
        // processSinceV650 routes an openSearch key here; startActivity then uses request code 0
        // and a plain launch.
        intent.setClass(context, QDSearchActivity.class);
        intent.putExtra("ClickFrom", "BookStoreFilter");
        startActivity(context, intent, uri);
        AppMethodBeat.o(767);
        return -1;
    }

    public static int goToComicSearchActivity(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(777);
        Intent intent = new Intent();
        intent.setClass(context, QDSearchActivity.class);
        // SearchContentType 2 is passed along with the keyword. jsonObject must be non-null, and a
        // missing keyword reaches the screen as an empty string because optString returns one for
        // an absent key.
        intent.putExtra("SearchContentType", 2);
        intent.putExtra("KeyWord", jsonObject.optString("keyword"));
        startActivity(context, intent, null);
        AppMethodBeat.o(777);
        return -1;
    }

    private static int goToBookListActivity(Context context, Uri uri) {
        AppMethodBeat.i(903);
        Intent intent = new Intent();
        intent.setClass(context, BookListActivity.class);
        // Query parameters are copied with the same I., L. and B. prefix rules as processActivity,
        // but the target is always BookListActivity.
        Iterator ita = getQueryParameterNames(uri).iterator();
        while (ita.hasNext()) {
            String keyType = (String) ita.next();
            String[] TheTypeArray = keyType.split("\\.");
            if (TheTypeArray.length <= 1) {
                intent.putExtra(keyType, uri.getQueryParameter(keyType));
            } else if ("I".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Integer.valueOf(uri.getQueryParameter(keyType)));
            } else if ("L".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Long.valueOf(uri.getQueryParameter(keyType)));
            } else if ("B".equalsIgnoreCase(TheTypeArray[0])) {
                intent.putExtra(TheTypeArray[1], Boolean.parseBoolean(uri.getQueryParameter(keyType)));
            } else {
                intent.putExtra(TheTypeArray[1], uri.getQueryParameter(keyType));
            }
        }
        startActivity(context, intent, uri);
        AppMethodBeat.o(903);
        return -1;
    }

    private static int goToActivity(Context context, Class<?> clss, Uri uri) {
        AppMethodBeat.i(712);
        Intent intent = new Intent();
        // The target class comes from the caller and no extras are added. The URI is used only for
        // its requestCode query parameter.
        intent.setClass(context, clss);
        startActivity(context, intent, uri);
        AppMethodBeat.o(712);
        return -1;
    }

    private static Set<String> getQueryParameterNames(Uri uri) {
        AppMethodBeat.i(1365);
        // Mirrors Uri.getQueryParameterNames with its own parser. An opaque URI such as mailto:a@b
        // has no query structure, so it is rejected with UnsupportedOperationException.
        if (uri.isOpaque()) {
            UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("This isn't a hierarchical URI.");
            AppMethodBeat.o(1365);
            throw unsupportedOperationException;
        }

        String query = uri.getEncodedQuery();
        // A URI with no query returns an immutable empty set, so the copy loops in the callers run
        // zero times and add no extras.
        if (query == null) {
            Set<String> emptySet = Collections.emptySet();
            AppMethodBeat.o(1365);
            return emptySet;
        }

        // A LinkedHashSet keeps names in the order they first appear and drops repeats. For
        // a=1&b&a=2 the result is a, then b.
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            // Each pass covers one parameter, and end is the next ampersand or the end of the
            // query. An equals sign counts only if it lies before end, so a bare name with no
            // value runs to end. For x=1&y, the first pass has end 3 and separator 1, giving x.
            // Start then becomes 4, no equals sign follows, and the separator becomes the query
            // length 5, giving y. Start becomes 6 and the loop stops.
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            // Only the name is decoded. An empty query string still runs the loop once and adds
            // one empty name, and a query such as a&&b adds an empty name between a and b.
            names.add(Uri.decode(name));

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        // The set is wrapped as unmodifiable, so callers can iterate it but cannot add or remove
        // names.
        Set set = Collections.unmodifiableSet(names);
        AppMethodBeat.o(1365);
        return set;
    }

    private static int processAddBookshelf(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(995);
        // The first path segment must be the numeric book id. With no segment, or a non-numeric
        // one, get or parseLong throws and the exception leaves this method. BookName, Author and
        // siteType are read by exact, case-sensitive query names and may be null.
        addBookToShelf(context, Long.parseLong(uri.getPathSegments().get(0)),
                uri.getQueryParameter("BookName"),
                uri.getQueryParameter("Author"),
                uri.getQueryParameter("siteType"));

        AppMethodBeat.o(995);
        return -1;
    }

    private static int processBook(Context context, Uri uri) {
        AppMethodBeat.i(947);
        if (uri.getPathSegments() == null) {
            AppMethodBeat.o(947);
            return -1;
        }

        // The path is read as /action/bookId/bookName/bookType, and any trailing part may be
        // missing. The defaults are an empty action, id -1, an empty name and the text book type.
        String action = "";
        long bookId = -1;
        String bookName = "";
        int bookType = QDBookType.TEXT.getValue();

        List<String> pathSegments = uri.getPathSegments();
        int segmentCount = pathSegments.size();
        if (segmentCount > 0) {
            action = pathSegments.get(0);
        }

        if (segmentCount > 1) {
            // A non-numeric second segment makes parseLong throw NumberFormatException here. The
            // exception is unchecked, so it leaves this method even though the method declares no
            // throws clause.
            bookId = Long.parseLong(pathSegments.get(1));
        }

        if (segmentCount > 2) {
            bookName = pathSegments.get(2);
        }

        if (segmentCount > 3) {
            bookType = Integer.valueOf(pathSegments.get(3));
        }

        // Nothing opens unless the action is non-blank and the id is positive. A path with only an
        // action keeps bookId at -1 and returns -1 without launching.
        if (!StringUtils2.isBlank(action) && bookId > 0) {
            Intent intent = new Intent();

            if ("LastPage".equals(action)) {
                if (bookType == QDBookType.COMIC.getValue()) {
                    // Comic books go to the comic last page with 1 as the last argument. Every
                    // other type, including the default text type, goes to the book last page with
                    // qd.
                    NavigationHelper.openComicLastPage(context, bookId, bookName, 1);
                } else {
                    NavigationHelper.openBookLastPage(context, bookId, bookName, "qd");
                }

                AppMethodBeat.o(947);
                return -1;
            } else if ("Buy".equals(action)) {
                intent.setClass(context, BuyActivity.class);
                intent.putExtra("QDBookId", bookId);
                // The chapter id is read from the query parameter spelled Chaptered, and Type is
                // read the same way; both are put as String extras. Neither is parsed, so a
                // missing one becomes a null string extra.
                intent.putExtra("ChapterId", uri.getQueryParameter("Chaptered"));
                intent.putExtra("type", uri.getQueryParameter("Type"));
                startActivity(context, intent, uri);
                AppMethodBeat.o(947);
                return -1;
            } else if ("Comments".equals(action)) {
                // Opens the post tab of the book's circle, passing circle id 0, the book-circle
                // type, and the parsed book id and book type.
                NavigationHelper.openCirclePostTab(context, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, bookId, bookType);
                AppMethodBeat.o(947);
                return -1;
            } else {
                AppMethodBeat.o(947);
                return -1;
            }
        } else {
            AppMethodBeat.o(947);
            return -1;
        }
    }

    private static int processBookTag(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(603);
        // jsonObject must be non-null. A missing site or sortType reaches the tag screen as an
        // empty string.
        QDBookTagActivity.start(context, jsonObject.optString("site"), jsonObject.optString("sortType"));
        AppMethodBeat.o(603);
        return -1;
    }

    private static int processBookSortTag(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(597);
        // A missing or non-numeric tagId reaches the tag sort screen as 0.
        QDTagSortActivity.start(context, jsonObject.optLong("tagId"));
        AppMethodBeat.o(597);
        return -1;
    }

    private static int processAudioBook(Context context, Uri uri) {
        AppMethodBeat.i(231);
        // Only an Activity context is handled. From a Service or the application context this
        // returns -1 without launching anything.
        if (!(context instanceof Activity)) {
            AppMethodBeat.o(231);
            return -1;
        }

        // The first path segment names the action and must exist, or get throws. The query
        // parameter named query carries a JSON payload for the AudioList and AudioPlay actions.
        String action = uri.getPathSegments().get(0);
        String query = uri.getQueryParameter("query");

        if ("AudioBookSquare".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(context, MainGroupActivity.class);
            // The audio square opens as MainGroupActivity with MainScreen 1 and ChildScreen 3,
            // launched with a null URI, so no request code applies.
            intent.putExtra("MainScreen", 1);
            intent.putExtra("ChildScreen", 3);
            startActivity(context, intent, null);
        } else if ("AudioListAll".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(context, AudioAllActivity.class);
            // This launch calls context.startActivity directly, so a requestCode parameter on the
            // URI has no effect here.
            context.startActivity(intent);
        } else if ("AudioList".equals(action)) {
            if (!StringUtils2.isBlank(query)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(query);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonObject != null) {
                    AudioListActivity.start(context, jsonObject.optLong("itemId", 0), jsonObject.optString("title"));
                }
            }
        } else if ("AudioPlay".equals(action)) {
            if (!StringUtils2.isBlank(query)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(query);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonObject != null) {
                    String audioBookId = jsonObject.optString("adid");
                    // adid is read as text and converted with Long.valueOf. A missing adid, which
                    // optString turns into an empty string, throws NumberFormatException out of
                    // this method. acid defaults to 0.
                    long audioChapterId = jsonObject.optLong("acid", 0);
                    AudioPlayActivity.start(context, Long.valueOf(audioBookId).longValue(), audioChapterId);
                }
            }
        }

        AppMethodBeat.o(231);
        return -1;
    }

    private static int processAudioList(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1889);
        // jsonObject must be non-null. A missing itemId gives 0, and a missing itemName gives an
        // empty title.
        AudioListActivity.start(context, jsonObject.optLong("itemId"), jsonObject.optString("itemName"));
        AppMethodBeat.o(1889);
        return -1;
    }

    private static int processAudioUpdateList(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1896);
        // jsonObject must be non-null, and a missing itemName reaches the screen as an empty
        // string.
        AudioUpdateListActivity.start(context, jsonObject.optString("itemName"));
        AppMethodBeat.o(1896);
        return -1;
    }


    private static int getActionIdOrSid(JSONObject jsonObject) {
        AppMethodBeat.i(640);
        // sid wins over id. For {sid:5, id:7} the result is 5, for {id:7} it is 7, and with
        // neither key, or with a null object, it is -1. A non-blank value that is not an int makes
        // Integer.parseInt throw, and nothing here catches it.
        if (jsonObject != null) {
            if (!StringUtils2.isBlank(jsonObject.optString("sid"))) {
                int sid = Integer.parseInt(jsonObject.optString("sid"));
                AppMethodBeat.o(640);
                return sid;
            }

            if (!StringUtils2.isBlank(jsonObject.optString("id"))) {
                int id = Integer.parseInt(jsonObject.optString("id"));
                AppMethodBeat.o(640);
                return id;
            }
        }
        AppMethodBeat.o(640);
        return -1;
    }

    private static int processAppOpenbook(Context context, Uri uri) {
        AppMethodBeat.i(1036);
        Intent intent = new Intent();
        List<String> pathSegments = uri.getPathSegments();
        // Handles android-app links whose host process has already checked. The path must start
        // with book. For /book/100 the reader opens book 100, and for /book/100/200 it also gets
        // chapter 200.
        if (pathSegments.size() > 0 && "book".equals(pathSegments.get(0))) {
            intent.setClass(context, QDReaderActivity.class);

            // With fewer than two segments, nothing is launched. The chapter is added only when
            // there are exactly three segments, so /book/100/200/300 opens book 100 with no
            // chapter. A non-numeric id makes parseLong throw out of this method.
            if (pathSegments.size() >= 2) {
                long bookId = Long.parseLong(uri.getPathSegments().get(1));
                intent.putExtra("QDBookId", bookId);

                if (pathSegments.size() == 3) {
                    long chapterId = Long.parseLong(uri.getPathSegments().get(2));
                    intent.putExtra("ChapterId", chapterId);
                }

                startActivity(context, intent, uri);
            }
        }

        AppMethodBeat.o(1036);
        return -1;
    }

    private static int processAddBookshelfAddGOShelf(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(989);
        // The book is added to the shelf first. If that step throws, the exception leaves this
        // method before the bookshelf tab, MainScreen 0, is opened.
        processAddBookshelf(context, uri);

        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", 0);
        startActivity(context, intent, uri);
        AppMethodBeat.o(989);
        return -1;
    }

    private static int processCategory(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1145);
        // The target is the category screen whatever the path holds. The URI supplies only the
        // requestCode.
        Intent intent = new Intent();

        if (uri.getPathSegments().size() == 0) {
            intent.setClass(context, QDBookCategoryActivity.class);
        } else {
            intent.setClass(context, QDBookCategoryActivity.class);
        }

        startActivity(context, intent, uri);
        AppMethodBeat.o(1145);
        return -1;
    }

    public static int processBookLibrary(Context context, String url, JSONObject jsonObject) {
        AppMethodBeat.i(1817);
        if (jsonObject != null) {
            // url is the action key and is compared ignoring case. BookLibraryAll opens the
            // library for siteId, and BookLibraryWithFilter also passes the filter text, which is
            // empty when absent. siteId defaults to the TEXT_BOY value. Any other key, or a null
            // payload, launches nothing.
            if ("BookLibraryAll".equalsIgnoreCase(url)) {
                BookLibraryActivity.start(context, jsonObject.optInt("siteId", QDBookType.TEXT_BOY.getValue()));
            } else if ("BookLibraryWithFilter".equalsIgnoreCase(url)) {
                BookLibraryActivity.start(context, jsonObject.optInt("siteId", QDBookType.TEXT_BOY.getValue()), jsonObject.optString("filter", ""));
            }
        }
        AppMethodBeat.o(1817);
        return -1;
    }

    public static int processBottomSheetBrowser(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(1715);
        // jsonObject must be non-null. Url and StatusBarColor are read with capital letters and
        // reach the sheet as empty strings when absent.
        QDBottomSheetBrowserActivity.start(context, jsonObject.optString("Url"), jsonObject.optString("StatusBarColor"));
        AppMethodBeat.o(1715);
        return -1;
    }

    public static int processCharge(Context context, Uri uri) {
        AppMethodBeat.i(1212);
        // The intent comes fully built from QDReChargeUtil. This method adds only the Service flag
        // and request-code handling of the startActivity helper.
        Intent intent = QDReChargeUtil.getRechargeIntent(context);
        startActivity(context, intent, uri);
        AppMethodBeat.o(1212);
        return -1;
    }


    public static boolean isToBookDetailOrReader(String url) {
        AppMethodBeat.i(2452);
        if (!TextUtils.isEmpty(url) && !isToMain(url) && (url.contains("openBookReader")
                || url.contains("showBook")
                || url.contains("ShowBook")
                || url.contains("openBook")
                || url.contains("OpenBook")
                || url.contains("deeplinkLandingPage"))) {
            AppMethodBeat.o(2452);
            return true;
        }
        AppMethodBeat.o(2452);
        return false;
    }

    public static boolean isToMain(String url) {
        AppMethodBeat.i(2437);
        // A url counts as a main-screen URL when it contains any of the listed fragments, compared
        // case-sensitively, and null gives false. A fragment may appear anywhere, so a query
        // string that holds one also matches.
        if (url != null && (url.contains("QDStore?")
                || url.contains(":Find")
                || url.contains("AudioBook/AudioBookSquare")
                || url.contains("QDReader://Bookstore")
                || url.contains("app/openBookshelf")
                || url.contains("app/openBookStore")
                || url.contains("app/openFind")
                || url.contains("app/openUserCenter"))) {
            AppMethodBeat.o(2437);
            return true;
        }
        AppMethodBeat.o(2437);
        return false;
    }

    private static void goToCreateBookList(Context context) {
        AppMethodBeat.i(1462);
        Intent intent = new Intent(context, CreateRecomBookListActivity.class);
        // recomBookListType is fixed at 0. The launch calls context.startActivity directly rather
        // than the startActivity helper.
        intent.putExtra("recomBookListType", 0);
        context.startActivity(intent);
        AppMethodBeat.o(1462);
    }

    private static void buildIntentDataFromQueryParameter(Intent intent, JSONObject jsonObject) {
        AppMethodBeat.i(1476);
        // All four keys, bookId, bookName, authorName and chapterId, must be present, though their
        // values may still be empty. When any is missing, the intent is left untouched; the
        // callers' later getLongExtra of bookId then reads 0, and they launch nothing.
        if (jsonObject == null || !jsonObject.has("bookId") || !jsonObject.has("bookName")
                || !jsonObject.has("authorName") || !jsonObject.has("chapterId")) {
            AppMethodBeat.o(1476);
            return;
        }

        long bookId = jsonObject.optLong("bookId", 0);
        String bookName = jsonObject.optString("bookName", "");
        String authorName = jsonObject.optString("authorName", "");
        long chapterId = jsonObject.optLong("chapterId", 0);
        String chapterName = jsonObject.optString("chapterName", "");
        long fragId = jsonObject.optLong("fragId", 0);
        String refContent = jsonObject.optString("refContent", "");
        String content = jsonObject.optString("content", "");
        String userName = jsonObject.optString("userName", "");
        String userHeadImageUrl = jsonObject.optString("userHeadImageUrl", "");
        long reviewId = jsonObject.optLong("reviewId", 0);
        // Only a showBookCard value of 1 gives true; 0, any other number or a missing key gives
        // false. The other optional fields default to 0 or an empty string. createTime is not
        // among the copied keys, so any reader of that extra gets its own default.
        boolean showBookCard = jsonObject.optInt("showBookCard", 0) == 1 ? true : false;
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("authorName", authorName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("fragId", fragId);
        intent.putExtra("refContent", refContent);
        intent.putExtra("content", content);
        intent.putExtra("userName", userName);
        intent.putExtra("userHeadImageUrl", userHeadImageUrl);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("showBookCard", showBookCard);
        AppMethodBeat.o(1476);
    }

    public static int processChargeDetail(Context context, Bundle bundle, Uri uri) {
        AppMethodBeat.i(1222);
        // A null bundle returns before the recharge intent is built. Otherwise every bundle entry
        // is added to that intent's extras, replacing any extra with the same key.
        if (bundle == null) {
            AppMethodBeat.o(1222);
            return -1;
        }
        Intent intent = QDReChargeUtil.getRechargeIntent(context);
        intent.putExtras(bundle);
        startActivity(context, intent, uri);
        AppMethodBeat.o(1222);
        return -1;
    }

    private static int processCircleJump(Context context, String paramString, JSONObject paramJSONObject) {
        AppMethodBeat.i(2234);
        // Every branch except openCircleSquare needs a non-null payload; openCircleSquare falls
        // back to the recommended page index. Ids read with optString must pass isAllDigits before
        // Long.valueOf, so a missing or non-numeric circleId opens nothing.
        if (("openCircleDetail".equals(paramString)) && (paramJSONObject != null))
        {
            String circleId = paramJSONObject.optString("circleId");
            int circleType = paramJSONObject.optInt("circleType", CircleStaticValue.TYPE_HOBBY_CIRCLE);
            int pageType = paramJSONObject.optInt("pageType", CircleStaticValue.TAB_TYPE_POST);
            int sortType = paramJSONObject.optInt("sortType", CircleStaticValue.POST_SORT_BY_COMMENT_TIME);

            String bookId = paramJSONObject.optString("bookId");
            int bookType = paramJSONObject.optInt("bookType", 0);
            long ctlId = paramJSONObject.optLong("categoryId", 0);

            // A non-numeric bookId does not block the launch; the home page then opens with book
            // id 0 instead. circleType and pageType have defaults when absent.
            if (StringUtils2.isAllDigits(circleId)) {
                if (StringUtils2.isAllDigits(bookId)) {
                    NavigationHelper.startCircleHomePage(context, Long.valueOf(circleId), circleType, pageType,ctlId,Long.valueOf(bookId),bookType);
                } else {
                    NavigationHelper.startCircleHomePage(context, Long.valueOf(circleId), circleType, pageType,ctlId,0L,bookType);
                }
            }
        } else if (("openCirclePostDetail".equals(paramString)) && (paramJSONObject != null)) {
            String circleId = paramJSONObject.optString("circleId");
            String postId = paramJSONObject.optString("postId");
            int postType = paramJSONObject.optInt("postType");
            int showCard = paramJSONObject.optInt("showCard", -1);
            long cursorId = paramJSONObject.optLong("cursorId", -1);
            int autoScroll = paramJSONObject.optInt("autoScroll", 0);

            if (StringUtils2.isAllDigits(circleId) && StringUtils2.isAllDigits(postId)) {
                // A positive cursorId opens the post at that cursor. Otherwise the post detail is
                // opened for a result, with autoScroll == 1 passed as a boolean. showCard counts
                // as true only when it is 1, so its -1 default means false.
                if (cursorId > 0) {
                    NavigationHelper.startPostDetailWithCursor(context, Long.valueOf(circleId), Long.valueOf(postId),
                            postType, showCard==1, true, cursorId);
                } else {
                    NavigationHelper
                            .openPostDetailForResult(context, Long.valueOf(circleId), Long.valueOf(postId),
                                    postType, showCard == 1, autoScroll == 1, true);
                }
            }
        } else if (("openCircleCommentDetail".equals(paramString)) && (paramJSONObject != null)) {
            String circleId = paramJSONObject.optString("circleId");
            // The second id passed to startCommentDetail comes from the reviewId key, and the
            // sixth argument comes from the postId key, with a -1 default. A positive cursorId
            // sets the boolean argument to true.
            String postId = paramJSONObject.optString("reviewId");
            long cursorId = paramJSONObject.optLong("cursorId", -1);
            long authorId = paramJSONObject.optLong("postId", -1);
            int showCard = paramJSONObject.optInt("showCard", -1);
            if (StringUtils2.isAllDigits(circleId) && StringUtils2.isAllDigits(postId)) {
                NavigationHelper.startCommentDetail(context, Long.valueOf(circleId), Long.valueOf(postId), cursorId > 0, authorId, showCard==1, cursorId);
            }
        } else if ("openCircleSquare".equals(paramString)) {
            int pageIndex = CircleStaticValue.SQUARE_DATA_TYPE_RECOM;
            if (paramJSONObject != null) {
                pageIndex = paramJSONObject.optInt("pageIndex", pageIndex);
            }
            // Works with a null payload, opening the square at SQUARE_DATA_TYPE_RECOM.
            NavigationHelper.openSquare(context, pageIndex);
        } else if ("openMyCircleContribution".equals(paramString) && (paramJSONObject != null)) {
            String circleId = paramJSONObject.optString("circleId");
            if (StringUtils2.isAllDigits(circleId)) {
                CircleMyContributionActivity.start(context, Long.valueOf(circleId));
            }
        } else if (("openCircleDetailForIPOne".equals(paramString)) && (paramJSONObject != null)) {
            // bookId must parse as a long. A missing or non-numeric value makes Long.parseLong
            // throw, and nothing in this method catches it. subId defaults to 0, and the book type
            // passed is always 1.
            long bookId = Long.parseLong(paramJSONObject.optString("bookId"));
            int subId  = paramJSONObject.optInt("subId");
            NavigationHelper.startCircleHomePage(context, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_TONGREN,subId,bookId,1);
        }
        AppMethodBeat.o(2234);
        return -1;
    }


    private static int processClientNofity(Context context, Uri u) throws Exception {
        AppMethodBeat.i(1137);
        // With no path segment, nothing happens. Only BeginnersGuideLogin200 sends a broadcast,
        // and process routes here the host spelled ClientNofity.
        if (u.getPathSegments().size() == 0) {
            AppMethodBeat.o(1137);
            return -1;
        }
        String clientNotifyType = u.getPathSegments().get(0);
        if ("BeginnersGuideLogin200".equals(clientNotifyType)) {
            Intent intentNewTask = new Intent("ACTION_NEW_TASK_LOGIN_SUCCESS");
            context.sendBroadcast(intentNewTask);
        }
        AppMethodBeat.o(1137);
        return -1;
    }

    public static int processClientNotify(Context context, String key) {
        AppMethodBeat.i(1140);
        // key must be non-null because equals is called on it. The broadcast carries only the
        // action text, with no extras.
        if (key.equals("BeginnersGuideLogin200")) {
            Intent intentNewTask = new Intent("ACTION_NEW_TASK_LOGIN_SUCCESS");
            context.sendBroadcast(intentNewTask);
            AppMethodBeat.o(1140);
            return -1;
        }
        AppMethodBeat.o(1140);
        return -1;
    }

    private static int processComic(Context context, Uri u) {
        AppMethodBeat.i(200);
        // Only an Activity context is handled, and the first path segment must exist. The query
        // parameter named query carries the JSON payload.
        if (!(context instanceof Activity)) {
            AppMethodBeat.o(200);
            return -1;
        }
        String operation = u.getPathSegments().get(0);
        String data = u.getQueryParameter("query");
        if ("ComicSquare".equals(operation)) {// 漫画广场
            // A blank or malformed payload opens every square rather than one position. When the
            // JSON lacks position, it defaults to 0.
            if (!StringUtils2.isBlank(data)) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonData != null) {
                    int position = jsonData.optInt("position", 0);
                    DalsaTorSquareActivity.startSquare(context, position);
                } else {
                    DalsaTorSquareActivity.startAllSquare(context);
                }
            } else {
                DalsaTorSquareActivity.startAllSquare(context);
            }
        } else if ("ComicDetail".equals(operation)) {// 漫画详情
            if (!StringUtils2.isBlank(data)) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonData != null) {
                    long comicId = jsonData.optLong("comicId", 0);
                    // comicId defaults to 0, so valid JSON without it opens the detail page for id
                    // 0.
                    DalsaTorDetailActivity.start(context, String.valueOf(comicId));
                }
            }
        } else if ("ComicRead".equals(operation)) {// 阅读漫画
            if (!StringUtils2.isBlank(data)) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                if (jsonData != null) {
                    String comicId = jsonData.optString("comicId");
                    String sectionId = jsonData.optString("sectionId");
                    // optString returns an empty string for a missing key, so a missing comicId or
                    // sectionId reaches openComicWithTitle as an empty string.
                    if (comicId == null) {
                        comicId = "";
                    }
                    if (sectionId == null) {
                        sectionId = "";
                    }
                    ComicHelper.getInstance().openComicWithTitle(context, comicId, sectionId);
                }
            }
        } else if ("ComicLib".equals(operation)) {// 漫画书库
            BookLibraryActivity.start(context, QDBookType.COMIC.getValue());
        } else if ("ComicTopic".equals(operation)) {// 漫画专题列表页
            DalsaTorTopicListActivity.start(context);
        } else if ("ComicTopicDetail".equals(operation)) {// 漫画专题详情
            // Unlike the branches above, these two parse the payload without first checking
            // whether it is blank. A JSONException is logged and nothing opens.
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
            } catch (JSONException e) {
                Logger.exception(e);
            }
            if (jsonData != null) {
                int topicId = jsonData.optInt("topicId", 0);
                DalsaTorTopicDetailsActivity.start(context, topicId, "");
            }
        } else if ("ComicSquareItemDetail".equals(operation)) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
            } catch (JSONException e) {
                Logger.exception(e);
            }
            if (jsonData != null) {
                int squareItemId = jsonData.optInt("squareItemId", 0);
                String squareItemName = jsonData.optString("squareItemName");
                DalsaTorSquareItemDetailActivity.start(context, squareItemId, squareItemName);
            }
        }
        AppMethodBeat.o(200);
        return -1;
    }

    private static int processComicSquare(Context context, String paramString, JSONObject paramJSONObject) {
        AppMethodBeat.i(1861);
        if ("ComicSquare".equals(paramString)) {

            // paramJSONObject must be non-null. position defaults to 1, and only 2 opens the
            // square screen at that position; every other value opens the main screen with
            // MainScreen 0 and ChildScreen 2. processSinceV650 routes any key containing
            // ComicSquare here, so ComicSquareItemDetail also arrives and is handled by the second
            // branch.
            int position = paramJSONObject.optInt("position", 1);
            if (position == 2) {
                DalsaTorSquareActivity.startSquare(context, position);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MainGroupActivity.class);
                intent.putExtra("MainScreen", 0);
                intent.putExtra("ChildScreen", 2);
                startActivity(context, intent, null);
            }



        } else if ("ComicSquareItemDetail".equals(paramString)) {
            int squareItemId = paramJSONObject.optInt("squareItemId", 0);
            String squareItemName = paramJSONObject.optString("squareItemName");
            DalsaTorSquareItemDetailActivity.start(context, squareItemId, squareItemName);
        }
        AppMethodBeat.o(1861);
        return -1;
    }




    private static int processComicTopic(Context context, String paramString, JSONObject paramJSONObject) {
        AppMethodBeat.i(1872);
        // processSinceV650 sends every key containing ComicTopic here. ComicTopic and
        // ComicTopicDetail are told apart by exact equality, and any other such key does nothing.
        if ("ComicTopic".equals(paramString)) {// 漫画专题列表页
            DalsaTorTopicListActivity.start(context);
        } else if ("ComicTopicDetail".equals(paramString)) {// 漫画专题详情
            if (paramJSONObject != null) {
                int topicId = paramJSONObject.optInt("topicId", 0);
                DalsaTorTopicDetailsActivity.start(context, topicId, "");
            }
        }
        AppMethodBeat.o(1872);
        return -1;
    }


    private static int processCrowdFundingUpdateInfoList(Context context, JSONObject paramJSONObject) {
        AppMethodBeat.i(1935);
        // projectId is read as text with a 0 fallback, so a numeric JSON value works too. A value
        // that does not parse returns early, and a parsed 0 or negative id opens nothing.
        // paramJSONObject must be non-null.
        String projectId=paramJSONObject.optString("projectId", "0");

        long crowdFundingPrjId;
        try {
            crowdFundingPrjId = Long.valueOf(projectId);
        } catch (Exception e) {
            AppMethodBeat.o(1935);
            return -1;
        }
        if (crowdFundingPrjId  > 0) {
            CrowdFundingUpdateInfoActivity.Launcher.start(context,crowdFundingPrjId);
        }
        AppMethodBeat.o(1935);
        return -1;
    }

    public static int processDailyReading(Context context, Uri uri) {
        AppMethodBeat.i(697);
        // Plain launch of the daily reading screen. The URI supplies only the requestCode.
        Intent intent = new Intent();
        intent.setClass(context, DailyReadingActivity.class);
        startActivity(context, intent, uri);
        AppMethodBeat.o(697);
        return -1;
    }



    private static void processDebugComponent(Context context) {
        AppMethodBeat.i(2048);
        UiExampleLauncher.launchUiExample(context);
        AppMethodBeat.o(2048);
    }

    public static int processDeeplinkLandingPage(Context context, JSONObject paramJSONObject) {
        AppMethodBeat.i(1732);
        // A null payload, or one without bookIds, opens the landing page with an empty string. The
        // text is passed as received, without splitting.
        String bookIds = "";
        if (paramJSONObject != null) {
            bookIds = paramJSONObject.optString("bookIds");
        }
        QDBookPageActivity.start(context, bookIds != null ? bookIds : "");
        AppMethodBeat.o(1732);
        return -1;
    }

    public static int processDeleteBookShelf(long bookId) {
        AppMethodBeat.i(1020);
        // The id is wrapped in a one-element list because the book manager takes lists. Hiding
        // runs asynchronously, so the book may still be present when this returns -1. The delete
        // is tracked with a source label and a count of 1.
        ArrayList<Long> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        QDBookManager.getInstance().hideQdBooksAsync(bookIds);
        QDBookManager.getInstance().trackBookDelete("ActionUrlProcess-processDeleteBookshelf-bookId",1,bookIds);
        AppMethodBeat.o(1020);
        return -1;
    }

    private static int processDeleteBookshelf(Context context, Uri u) throws Exception {
        AppMethodBeat.i(1012);
        // The first path segment must be the numeric book id, or get or parseLong throws and
        // process logs the exception. Apart from the tracking label, this does the same work as
        // processDeleteBookShelf(long).
        long bookId = Long.parseLong((u.getPathSegments().get(0)));
        ArrayList<Long> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        QDBookManager.getInstance().hideQdBooksAsync(bookIds);
        QDBookManager.getInstance().trackBookDelete("ActionUrlProcess-processDeleteBookshelf-uri",1,bookIds);
        AppMethodBeat.o(1012);
        return -1;
    }

    private static int processDiscussArea(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(835);
        Intent intent = new Intent();
        intent.setClass(context, DiscussAreaActivity.class);
        uri.getQueryParameter("bookID");
        // bookID must be present and numeric, or parseLong throws. The two hongbao ids are
        // optional: each is parsed and added only when its query parameter exists, and a present
        // but non-numeric value throws.
        intent.putExtra("QDBookId", Long.parseLong(uri.getQueryParameter("bookID")));
        intent.putExtra("BookName", uri.getQueryParameter("bookName"));
        String hongBaoId = uri.getQueryParameter("hongbaoId");
        if (hongBaoId != null) {
            final long hongbaoId = Long.parseLong(hongBaoId);
            intent.putExtra("HongbaoId", hongbaoId);
        }
        String openHongBaoId = uri.getQueryParameter("openHongbaoId");
        if (openHongBaoId != null) {
            final long openHongbaoId = Long.parseLong(openHongBaoId);
            intent.putExtra("OpenHongbaoId", openHongbaoId);
        }
        startActivity(context, intent, uri);
        AppMethodBeat.o(835);
        return -1;
    }

    @SuppressLint("CheckResult")
    private static int processExChangeGift(Context context, long giftId) {
        AppMethodBeat.i(2411);
        final Resources res = context.getResources();
        // The dialog shows the amount in its title and has a single OK action. Nothing is sent
        // until OK is tapped, and the exchange request takes no amount argument, so the value
        // appears only in the title.
        final QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(0);
        builder.setTitle(String.format(res.getString(R.string.agi), giftId));
        builder.setOkText(res.getString(R.string.b87));
        builder.setOkListener((di, i) -> {
            AppMethodBeat.i(2463);
            // The result is reported only by toast. A successful response shows a fixed string, a
            // failed response shows the server's message, and an error from the observable shows a
            // fixed error string.
            RetrofitManager.getApi().exchangeCapsule().subscribe(response -> {
                AppMethodBeat.i(2478);
                if (response.isSuccess()) {
                    QDToast.show(context, res.getString(R.string.agj), Toast.LENGTH_LONG);
                } else {
                    QDToast.show(context, response.message, Toast.LENGTH_LONG);
                }
                AppMethodBeat.o(2478);
            }, error -> {
                AppMethodBeat.i(2469);
                QDToast.show(context, res.getString(R.string.cp6), Toast.LENGTH_LONG);
                AppMethodBeat.o(2469);
            });
            AppMethodBeat.o(2463);
        });
        // Dismissing the dialog only dismisses it. No request is made unless OK was pressed first.
        builder.setOnDismissListener(DialogInterface::dismiss);
        // The dialog width is 290 dp, converted to pixels for the device.
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        builder.build().show();
        AppMethodBeat.o(2411);
        return -1;
    }

    private static int processExit(Context context, Uri u) {
        AppMethodBeat.i(667);
        // Only an Activity can be finished. For any other context this does nothing and still
        // returns -1.
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            activity.finish();
        }
        AppMethodBeat.o(667);
        return -1;
    }

    public static int processFeedBackBug(Context context, Uri uri, boolean isCrash) {
        AppMethodBeat.i(708);
        Intent intent = new Intent();
        // With a non-null uri, activityId must be present and numeric, or parseLong throws. The
        // crash path uses request code 1017 through the int overload, which starts nothing from a
        // non-Activity context. The normal path takes its request code from the URI.
        if (uri != null)
            intent.putExtra("ActivityId", Long.parseLong(uri.getQueryParameter("activityId")));
        intent.setClass(context, QDUserFeedBugActivity.class);
        intent.putExtra("isCrash", isCrash);

        if (isCrash) {
            startActivity(context, intent,1017);
        } else {
            startActivity(context, intent, uri);
        }

        AppMethodBeat.o(708);
        return -1;
    }

    public static int processFeedback(Context context, Uri uri) {
        AppMethodBeat.i(691);

        // Support opens only from a BaseActivity; any other context does nothing.
        if (context instanceof BaseActivity) {
            ActivityNavigator.openSupport((BaseActivity) context);
        }
        AppMethodBeat.o(691);
        return -1;
    }

    private static int processFreeReadList(Context context, String paramString,
            JSONObject paramJSONObject) {
        AppMethodBeat.i(1904);
        // paramJSONObject must be non-null, and a missing siteId gives 0.
        FreeReadListActivity.start(context,paramJSONObject.optInt("siteId"));
        AppMethodBeat.o(1904);
        return -1;
    }

    private static int processGameURL(Context context, Uri u) {
        AppMethodBeat.i(2006);
        try {
            String host = u.getHost();
            // only hosts containing a dot are treated as game urls
            if (!host.contains("."))
            {
                AppMethodBeat.o(2006);
                return -1;
            }

            // UrlUtil turns the whole URI, not just its host, into a URL with a scheme. From here
            // on, the variable host holds that URL.
            host = UrlUtil.toUrlWithScheme(u.toString(), true);

            Intent intent = new Intent(context, GameBrowserActivity.class);
            intent.putExtra("Url", host);
            // A URL that holds notifyClose=1 anywhere is started for request code 4006, which
            // happens only from an Activity. Otherwise the requestCode query parameter of the
            // original URI decides.
            if(host.contains("notifyClose=1")) {
                startActivity(context, intent, 4006);
            } else
            {
                startActivity(context, intent, u);
            }

        } catch (Exception e) {
            // Any exception, including one from a null host, is logged, and the method returns -1.
            Logger.exception(e);
        }
        AppMethodBeat.o(2006);
        return -1;
    }

    public static int processGetQDMoney(Context context, Uri uri) {
        AppMethodBeat.i(1237);
        Intent intent = new Intent();
        startActivity(context, intent, uri);
        AppMethodBeat.o(1237);
        return -1;
    }

    private static int processHomePage(Context context, String paramString, JSONObject paramJSONObject) {
        AppMethodBeat.i(1919);
        // paramJSONObject must be non-null. authorId wins over userId: for userId 5 and authorId
        // 9, the author page for 9 opens. When both are missing or non-positive, nothing opens.
        long userId = paramJSONObject.optLong("userId", 0);
        long authorId = paramJSONObject.optLong("authorId", 0);
        if (authorId > 0) {
            NavigationHelper.openAuthorHomePage(context, authorId);
        } else if (userId > 0) {
            NavigationHelper.openUserHomePage(context, userId);
        }
        AppMethodBeat.o(1919);
        return -1;
    }

    private static int processHongBaoSquare(Context context, Uri u) throws Exception {
        AppMethodBeat.i(1416);
        // The first path segment picks the page and must exist. For HongBaoMine, a blank type
        // returns early and a non-numeric type makes Integer.valueOf throw. For HongBaoResult, the
        // id query parameter must parse as a long. Any other segment opens nothing.
        String hongbaoType = u.getPathSegments().get(0);
        Intent intent = new Intent();

        if ("HongBaoMine".equals(hongbaoType)) {// 我的红包
            String index = u.getQueryParameter("type");
            if (StringUtils2.isBlank(index)) {
                AppMethodBeat.o(1416);
                return -1;
            }
            MyHongBaoActivity.start(context, Integer.valueOf(index));
        } else if ("RichTop".equals(hongbaoType)) {
            intent.setClass(context, HongBaoRichTopActivity.class);
            // RichTop and BookTop launch with context.startActivity directly, so the URI's
            // requestCode is not applied.
            context.startActivity(intent);
        } else if ("BookTop".equals(hongbaoType)) {
            intent.setClass(context, HongBaoBookTopActivity.class);
            context.startActivity(intent);
        } else if ("HongBaoResult".equals(hongbaoType)) {
            GetHongBaoResultActivity.start(context,Long.valueOf(u.getQueryParameter("id")));
        }
        AppMethodBeat.o(1416);
        return -1;
    }

    private static int processHotRank(Context context, JSONObject paramJSONObject) {
        AppMethodBeat.i(588);
        // paramJSONObject must be non-null. Only a positive topId opens the list, and a missing
        // one gives 0.
        int topId = paramJSONObject.optInt("topId");
        if (topId > 0)
            QDSearchListActivity.start(context,topId);
        AppMethodBeat.o(588);
        return -1;
    }

    /**
     * 整点红包相关跳转
     */
    public static int processHourHongBaoSquareJump(Context context, String tag, JSONObject jobj) {
        // Tags are compared ignoring case. processSinceV650 routes here every key containing
        // PunctualRedPacket, so a key that contains it but matches none of the four names does
        // nothing.
        if ("openPunctualRedPacket".equalsIgnoreCase(tag)) {
            context.startActivity(new Intent(context, HourHongBaoSquareActivity.class));
        } else if ("myPunctualRedPacketDetail".equalsIgnoreCase(tag)) {
            if (jobj != null) {
                long hbId = jobj.optLong("hbId", -1L);
                // Only a positive hbId opens the result page; a missing id falls back to -1 and is
                // skipped.
                if (hbId > 0L) {
                    GetMyHourHongBaoResultActivity.start(context, hbId);
                }
            }
        } else if ("openMinePunctualRedPacket".equalsIgnoreCase(tag)) {
            context.startActivity(new Intent(context, MyHourHongBaoActivity.class));
        } else if ("sendPunctualRedPacket".equalsIgnoreCase(tag)) {
            // A null payload still opens the send screen, with bookId -1 and an empty book name.
            long bookId = jobj != null ? jobj.optLong("bookId", -1L) : -1L;
            String bookName = jobj != null ? jobj.optString("bookName", "") : "";
            Intent intent = new Intent(context, SendHourHongBaoActivity.class);
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("QDBookName", bookName);
            context.startActivity(intent);
        }
        // Every tag, matched or not, returns -1. Only processMcms in this class returns anything
        // else.
        return -1;
    }

    /**
     * 图片预览
     */
    private static int processImageGallery(Context context, JSONObject jobj, String tag) {
        // jobj must be non-null; this call is outside the try. A missing or empty imageList still
        // opens the gallery with no images.
        JSONArray imageArray = jobj.optJSONArray("imageList");
        try {
            ArrayList<ImageGalleryItem> images = new ArrayList<>();
            if (imageArray != null && imageArray.length() > 0) {
                for (int i = 0; i < imageArray.length(); i++) {
                    ImageGalleryItem item = new ImageGalleryItem();
                    // Each array entry must be a string. A non-string entry, or a failed get,
                    // throws inside the try, so nothing opens and the error is only printed.
                    item.setImg((String) imageArray.get(i));
                    images.add(item);
                }
            }
            // The gallery always starts at the first image, and build().start receives 0 as its
            // second argument.
            QDUIGalleryActivity.GalleryOptions builder = new QDUIGalleryActivity.GalleryOptions();
            builder.setImages(images);
            // The tag is compared ignoring case, so "rolecard" also sets the role-card mode. A
            // null tag throws here and is swallowed by the catch.
            builder.setRoleCard(tag.equalsIgnoreCase("RoleCard"));
            builder.setStartPosition(0);
            builder.build().start(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static int processLastPageShowAd(Context context, String tag, JSONObject jobj) {
        // jobj must be non-null. A missing bookId is passed as 0.
        QDAddPowerByWatchVideoActivity.start(context, jobj.optLong("bookId"));
        return -1;
    }

    public static int processLogin(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, QDLoginActivity.class);
        // A BaseActivity runs its own login flow. The intent is used only for other contexts.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).login();
        } else {
            startActivity(context, intent, uri);
        }
        return -1;
    }

    private static int processMainGroupActivity(Context context, int param, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        // param is the MainScreen index: process passes 1 for Bookstore and 2 for Find, and
        // processUserCenter passes 3. Unlike processMainGroupActivity(Context, int), this method
        // does not check the range.
        intent.putExtra("MainScreen", param);
        startActivity(context, intent, uri);
        return -1;
    }

    /**
     * 打赏返回 11，月票返回 12
     */
    private static int processMcms(Context context, Uri uri) throws Exception {
        // At least two path segments are required, but only the first one picks the result. For
        // example, /DaShang/123 returns 11, /YuePiao/123 returns 12, and /DaShang alone returns
        // -1.
        if (uri.getPathSegments().size() >= 2) {
            String mcmsType = uri.getPathSegments().get(0);
            if ("DaShang".equals(mcmsType)) {
                return 11;
            }
            if ("YuePiao".equals(mcmsType)) {
                return 12;
            }
        }
        return -1;
    }

    /**
     * 动态相关跳转
     */
    private static int processMicroBlogJump(Context context, String tag, JSONObject jobj) {
        // Tags here are matched case-sensitively, unlike the other handlers in this class, which
        // ignore case.
        if ("openDynamicDetail".equals(tag) && jobj != null) {
            long dynamicId = jobj.optLong("id", 0L);
            String sourceIdText = jobj.optString("sourceId", "0");
            long sourceId = 0L;
            // A non-numeric sourceId makes Long.valueOf throw; the catch keeps sourceId at 0, and
            // the finally block still opens the detail. For example, "abc" opens the dynamic with
            // source 0.
            try {
                sourceId = Long.valueOf(sourceIdText);
            } catch (Exception ignored) {
                // sourceId 无法解析时按 0 处理
            } finally {
                // This runs in finally so navigation happens whether or not sourceId parsed. Only
                // a positive id opens anything, and a missing "id" falls back to 0.
                if (dynamicId > 0L) {
                    NavigationHelper.openMicroBlogTrendDetail(context, dynamicId, sourceId, jobj.optLong("cursorId", -1L));
                }
            }
        } else if ("openMicroBlogMine".equals(tag)) {
            // The mine page opens with -1 as its argument, and any payload is ignored.
            NavigationHelper.openMicroBlogMine(context, -1);
        } else if ("createTalk".equals(tag) && context != null) {
            // A BaseActivity goes through checkMicroBlogPublish, while other contexts open the
            // publish screen directly. A null context does nothing for this tag.
            if (context instanceof BaseActivity) {
                NavigationHelper.checkMicroBlogPublish((BaseActivity) context, -1, null);
            } else {
                context.startActivity(new Intent(context, QDUserDynamicPublishActivity.class));
            }
        } else if ("openMicroBlogFeedDetail".equals(tag) && jobj != null) {
            long feedId = jobj.optLong("id", 0L);
            if (feedId > 0L) {
                // A feed id of 0 or less, including a missing one, opens nothing.
                NavigationHelper.openMicroBlogFeedDetail(context, feedId, -1);
            }
        } else if ("openMicroBlogRBLUpdateList".equals(tag)) {
            NavigationHelper.openMicroBlogRblUpdate(context);
        } else if ("openDynamicCommentDetail".equals(tag) && jobj != null) {
            long dynamicId = jobj.optLong("dynamicId", 0L);
            long commentId = jobj.optLong("commentId", 0L);
            long sourceId = jobj.optLong("sourceId", 0L);
            // The comment detail opens only from an Activity context. With any other context, or a
            // non-positive dynamic or comment id, this tag does nothing.
            if (dynamicId > 0L && commentId > 0L && context instanceof Activity) {
                DynamicCommentDetailActivity.start((Activity) context, dynamicId, commentId, sourceId,
                        jobj.optLong("cursorId", -1L));
            }
        }
        return -1;
    }

    public static int processMissBookWeek(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        // Plain launch. The URI supplies only the requestCode.
        intent.setClass(context, MissBookWeekActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processMyBookList(Context context, Uri uri) {
        // Always opens the publish collection at index 1; the uri is not read.
        MyPublishCollectionActivity.start(context, 1);
        return -1;
    }

    /**
     * 我的书评列表与详情
     */
    public static int processMyComment(Context context, String tag, JSONObject jobj) {
        if ("MyCommentList".equalsIgnoreCase(tag)) {
            int reviewType;
            // With a payload but no reviewType the value is 1, and with no payload it is 0. Both
            // reach the else branch, so only an explicit reviewType of 2 opens tab 0; every other
            // value opens tab 2.
            if (jobj != null) {
                reviewType = jobj.optInt("reviewType", 1);
                jobj.optInt("tab", 0);
            } else {
                reviewType = 0;
            }
            if (reviewType == 2) {
                MyPublishCollectionActivity.start(context, 0);
            } else {
                MyPublishCollectionActivity.start(context, 2);
            }
        } else if ("MyCommentDetail".equalsIgnoreCase(tag) && jobj != null) {
            long circleId = jobj.optLong("circleId", -1L);
            long qdBookId = jobj.optLong("qdBookId", -1L);
            int bookType = jobj.optInt("bookType", QDBookType.TEXT.getValue());
            String bookName = jobj.optString("bookName", "");
            // Only the value 1 counts as jingpai; any other value, or a missing one, is false.
            boolean isJingpai = jobj.optInt("jingpai", 0) == 1;
            // The circle type is passed through checkCircleType rather than used as received.
            int circleType = jobj.optInt("circleType", CircleStaticValue.TYPE_HOBBY_CIRCLE);
            // The first argument is -1, and reviewType defaults to 2 when absent. Missing ids give
            // -1, and a missing bookType gives the text type.
            MyCommentDetailActivity.start(context, -1, jobj.optInt("reviewType", 2), circleId, qdBookId, bookType, bookName,
                    isJingpai, CircleStaticValue.checkCircleType(circleType));
        }
        return -1;
    }

    public static int processNewBookZone(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        intent.setClass(context, NewBookZoneActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processNewUserMustReadActivity(Context context, JSONObject jobj) {
        // The payload is not read, so a null payload still opens the page.
        NewUserMustReadActivity.start(context);
        return -1;
    }

    private static int processNewUserQaActivity(Context context, JSONObject jobj) {
        // The day defaults to 1 when there is no payload or no curDayId.
        NewUserQaDetailActivity.start(context, jobj != null ? jobj.optInt("curDayId", 1) : 1);
        return -1;
    }

    public static int processNewUserTrainingDetail(Context context, JSONObject jobj) {
        // The payload is not read. processSinceV650 also sends the openTaskCenter key here.
        context.startActivity(new Intent(context, NewUserTrainingDetailActivity.class));
        return -1;
    }

    private static int processOpeRoleDetail(Context context, String tag, JSONObject jobj) {
        String bookId = jobj.optString("bookId");
        String roleId = jobj.optString("roleId");
        jobj.optInt("showExplain");
        // Both ids must be numeric strings and jobj must be non-null. A missing or non-numeric
        // value makes Long.valueOf throw, and this method does not catch it.
        QDRoleDetailActivity.start(context, Long.valueOf(bookId).longValue(), Long.valueOf(roleId).longValue());
        return -1;
    }

    private static int processOpenActionPage(Context context, JSONObject jobj) {
        if (jobj == null) {
            return -1;
        }
        // The id comes from sid or id. When neither is present it is -1, and the page still opens
        // with ActionId -1.
        int actionId = getActionIdOrSid(jobj);
        Intent intent = new Intent();
        intent.setClass(context, QDRecomBookListActionActivity.class);
        intent.putExtra("ActionId", actionId);
        startActivity(context, intent, null);
        return -1;
    }

    private static int processOpenActionTop(Context context, JSONObject jobj) {
        if (jobj == null) {
            return -1;
        }
        // sid or id supplies the value, or -1 when neither is set. The launch calls
        // context.startActivity directly, bypassing the Service and requestCode handling of the
        // startActivity helper.
        int sid = getActionIdOrSid(jobj);
        Intent intent = new Intent();
        intent.setClass(context, QDRecomBookActionTopActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
        return -1;
    }

    public static int processOpenAudioDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing adid gives 0, which is passed on unchecked.
            QDAudioDetailActivity.start(context, jobj.optLong("adid"));
        }
        return -1;
    }

    public static int processOpenAudioLimitList(Context context, JSONObject jobj) {
        if (jobj != null) {
            // The payload only gates the launch; its contents are not read.
            AudioLimitListActivity.start(context);
        }
        return -1;
    }

    public static int processOpenAudioTopicDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing topicId gives 0, which is passed on unchecked.
            AudioTopicActivity.start(context, jobj.optLong("topicId"));
        }
        return -1;
    }

    /**
     * 小说阅读器
     */
    private static int processOpenBook(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        List<String> pathSegs = uri.getPathSegments();
        intent.setClass(context, QDReaderActivity.class);
        // The first path segment must parse as a long, or parseLong throws out of this method. A
        // chapter is attached only when there are exactly two segments: /100/200 opens chapter
        // 200, while /100/200/300 opens the book with no chapter.
        intent.putExtra("QDBookId", Long.parseLong(uri.getPathSegments().get(0)));
        if (pathSegs.size() == 2) {
            intent.putExtra("ChapterId", Long.parseLong(uri.getPathSegments().get(1)));
            intent.putExtra("FromSource", "bookinfo");
        }
        startActivity(context, intent, uri);
        return -1;
    }

    /**
     * 书籍目录
     */
    private static int processOpenBookCatalogActivity(Context context, String tag, JSONObject jobj) {
        if (jobj != null) {
            // bookId is read with optLongValue from CommonExtensionsKt rather than with optLong.
            // isMemberBook defaults to 0.
            long bookId = CommonExtensionsKt.optLongValue(jobj, "bookId");
            String bookName = jobj.optString("bookName", "");
            int isMemberBook = jobj.optInt("isMemberBook", 0);
            // Only a positive id opens the catalog. The book is handed to QDBookManager first,
            // with just its id and name set.
            if (bookId > 0L) {
                BookItem item = new BookItem();
                item.QDBookId = bookId;
                item.BookName = bookName;
                QDBookManager.getInstance().addBook(item, true);
                Intent intent = new Intent(context, QDDirectoryActivity.class);
                intent.putExtra("FromSource", "bookinfo");
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("IsMemberBook", isMemberBook);
                context.startActivity(intent);
            }
        }
        return -1;
    }

    public static int processOpenBookCommentDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            long bookId = jobj.optLong("bookId", -1L);
            long commentId = jobj.optLong("commentId", -1L);
            jobj.optInt("bookType", QDBookType.TEXT.getValue());
            int postType = jobj.optInt("postType", 0);
            jobj.optBoolean("showBookCard", false);
            // Both ids must be positive. Their -1 defaults mean a missing id opens nothing.
            if (bookId > 0L && commentId > 0L) {
                NavigationHelper.openBookCommentDetail(context, bookId, commentId, postType);
            }
        }
        return -1;
    }

    public static int processOpenBookDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing bookId becomes 0 and is passed on unchecked.
            long bookId = jobj.optLong("bookId");
            String alias = jobj.optString("alias");
            QDBookDetailActivity.start(context, new ShowBookDetailItem(bookId));
        }
        return -1;
    }

    public static int processOpenBookLimitList(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing siteId or bookType is passed as 0.
            BookLimitListActivity.start(context, jobj.optInt("siteId"), jobj.optInt("bookType"));
        }
        return -1;
    }

    public static int processOpenBookList(Context context, JSONObject jobj) {
        if (jobj != null) {
            int itemId = jobj.optInt("itemId");
            String itemName = jobj.optString("itemName");
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            // Urls.getBookListUrl builds the list URL from itemId, and itemName becomes the group
            // name. Missing values give 0 and an empty name.
            intent.putExtra("Url", Urls.getBookListUrl(itemId));
            intent.putExtra("GroupName", itemName);
            context.startActivity(intent);
        }
        return -1;
    }

    public static int processOpenBookListReborn(Context context, JSONObject jobj) {
        if (jobj != null) {
            int itemId = jobj.optInt("itemId");
            String itemName = jobj.optString("itemName");
            String extra = jobj.optString("extra");
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            // Urls.m0 builds the URL from itemId and the extra text, which is empty when absent.
            intent.putExtra("Url", Urls.m0(itemId, extra));
            intent.putExtra("GroupName", itemName);
            // This differs from processOpenBookList by the extra query part in the URL and the
            // UsePg flag.
            intent.putExtra("UsePg", true);
            context.startActivity(intent);
        }
        return -1;
    }

    /**
     * 打开阅读页，checkLevel 为 7 且非精排时使用简版阅读页
     */
    private static int processOpenBookReader(Context context, String tag, JSONObject jobj) {
        // jobj must be non-null. A missing or non-positive bookId opens nothing.
        long bookId = jobj.optLong("bookId", 0L);
        if (bookId > 0L) {
            Intent intent = new Intent();
            intent.setClass(context, QDReaderActivity.class);
            jobj.optString("bookName");
            String chapterName = jobj.optString("chapterName");
            long chapterId = jobj.optLong("chapterId", 0L);
            jobj.optInt("isPublication", 0);
            int isJingpai = jobj.optInt("isJingpai", 0);
            jobj.optInt("isWholeSale", 0);
            int checkLevel = jobj.optInt("checkLevel", 0);
            // Check level 7 opens the lite reader unless the book is jingpai (isJingpai == 1). In
            // that branch the prepared intent is never started.
            if (checkLevel == 7 && isJingpai != 1) {
                QDReaderLiteActivity.start(context, bookId, chapterId, chapterName);
            } else {
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("CheckLevel", checkLevel);
                // A chapter is attached only when it is positive and the book is not jingpai. A
                // jingpai book opens at the reader's own position.
                if (chapterId > 0L && isJingpai != 1) {
                    intent.putExtra("ChapterId", chapterId);
                    intent.putExtra("FromSource", "bookinfo");
                }
                startActivity(context, intent, null);
            }
        }
        return -1;
    }

    private static int processOpenBookReaderMark(Context context, JSONObject jobj) {
        if (jobj != null) {
            long bookId = jobj.optLong("bookId", -1L);
            long chapterId = jobj.optLong("chapterId", -1L);
            long paragraphId = jobj.optLong("paragraphId", -1L);
            Intent intent = new Intent(context, QDReaderActivity.class);
            intent.putExtra("QDBookId", bookId);
            // The array order is chapter first, then paragraph. Missing ids are passed as -1
            // unchecked, and the reader is told not to save this position.
            intent.putExtra("GoToParagraph", new long[]{chapterId, paragraphId});
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("SavePosition", false);
            context.startActivity(intent);
        }
        return -1;
    }

    public static int processOpenBookStoreList(Context context, JSONObject jobj) {
        if (jobj != null) {
            QDBookStoreActivity.start(context, jobj.optLong("pageId"));
        }
        return -1;
    }

    public static int processOpenCategory(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1763);
        if (jsonobject != null)
        {
            // A missing siteId opens the categories for site 0.
            QDBookCategoryActivity.start(context, jsonobject.optInt("siteId"));
        }
        AppMethodBeat.o(1763);
        return -1;
    }

    public static int processOpenChapterCommentsList(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1498);
        if (jsonobject == null)
        {
            AppMethodBeat.o(1498);
            return -1;
        }
        // The extras are copied from the payload before the bookId check, and tabIndex 2 is added
        // only when the screen opens.
        Intent intent = new Intent(context, ChapterCommentActivity.class);
        buildIntentDataFromQueryParameter(intent, jsonobject);
        // The screen opens only when the extras copied from the JSON carry a non-zero bookId.
        // Otherwise the call does nothing.
        if (intent.getLongExtra("bookId", 0L) != 0L)
        {
            intent.putExtra("tabIndex", 2);
            context.startActivity(intent);
        }
        AppMethodBeat.o(1498);
        return -1;
    }

    public static int processOpenChapterCommentsPublish(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1486);
        if (jsonobject == null)
        {
            AppMethodBeat.o(1486);
            return -1;
        }
        Intent intent = new Intent();
        buildIntentDataFromQueryParameter(intent, jsonobject);
        if (intent.getLongExtra("bookId", 0L) != 0L)
        {
            // The intent only carries the copied extras. ChapterCommentEditActivity.start receives
            // it with 0 as the last argument.
            ChapterCommentEditActivity.start(context, intent, 0);
        }
        AppMethodBeat.o(1486);
        return -1;
    }

    public static int processOpenChapterCommentsShare(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1531);
        if (jsonobject == null)
        {
            AppMethodBeat.o(1531);
            return -1;
        }
        if (context instanceof Activity)
        {
            Intent intent = new Intent();
            buildIntentDataFromQueryParameter(intent, jsonobject);
            // A share needs both a non-zero bookId and non-empty content. A non-Activity context
            // skips the share entirely, because the share helper needs an Activity.
            if (intent.getLongExtra("bookId", 0L) != 0L && !TextUtils.isEmpty(intent.getStringExtra("content")))
            {
                ChapterShareHelper.shareChapterCommentFromActivity((Activity)context, intent.getLongExtra("bookId", 0L), intent.getLongExtra("chapterId", 0L), intent.getStringExtra("bookName"), intent.getStringExtra("chapterName"), intent.getStringExtra("authorName"), Urls.getBookShareUrl(intent.getLongExtra("bookId", 0L)), intent.getStringExtra("content"), null, intent.getStringExtra("userName"), intent.getStringExtra("userHeadImageUrl"), intent.getLongExtra("reviewId", 0L), intent.getLongExtra("createTime", 0L), null);
            }
        }
        AppMethodBeat.o(1531);
        return -1;
    }

    private static int processOpenChapterShare(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2246);
        // There is no null guard here, so the caller must pass a non-null jsonobject. A missing
        // bookId reads as 0, and nothing opens. chapterId may be 0.
        long l = jsonobject.optLong("bookId");
        long l1 = jsonobject.optLong("chapterId");
        if (l > 0L)
        {
            NavigationHelper.openChapterShare(context, l, l1);
        }
        AppMethodBeat.o(2246);
        return -1;
    }

    public static int processOpenComicDetail(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1693);
        if (jsonobject != null)
        {
            // A missing comicId reads as 0, so the detail page is started with "0".
            DalsaTorDetailActivity.start(context, String.valueOf(jsonobject.optLong("comicId")));
        }
        AppMethodBeat.o(1693);
        return -1;
    }

    public static int processOpenComicRead(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1637);
        if (jsonobject != null)
        {
            // org.json returns "" for a missing key, so absent ids reach the helper as empty
            // strings.
            String s = jsonobject.optString("comicId");
            String s1 = jsonobject.optString("sectionId");
            ComicHelper comichelper = ComicHelper.getInstance();
            String comicId;
            if (s == null)
            {
                comicId = "";
            } else
            {
                comicId = s;
            }
            String sectionId;
            if (s1 == null)
            {
                sectionId = "";
            } else
            {
                sectionId = s1;
            }
            comichelper.openComicWithTitle(context, comicId, sectionId);
        }
        AppMethodBeat.o(1637);
        return -1;
    }

    public static int processOpenCommentDetail(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1581);
        if (jsonobject != null)
        {
            int i = jsonobject.optInt("appId");
            long l = jsonobject.optLong("resourceId");
            long l1 = jsonobject.optLong("subResourceId");
            long l2 = jsonobject.optLong("commentId");
            long l3 = jsonobject.optLong("cursorId");
            // For 20001, both commentId and subResourceId must be positive. 2101 opens without
            // that check. Any other appId does nothing.
            if (i == 20001)
            {
                if (l2 > 0L && l1 > 0L)
                {
                    CrowdFundingCommentDetailActivity.start(context, l1, l2, l, l3);
                }
            } else
            {
                if (i == 2101)
                {
                    CrowdFundingCommentDetailActivity.startOfCapsule(context, l1, l2, l, l3);
                }
            }
        }
        AppMethodBeat.o(1581);
        return -1;
    }

    public static int processOpenCreateSpecialColumn(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1574);
        // The jsonobject is not read, so a null value still opens the editor.
        context.startActivity(new Intent(context, SpecialColumnEditActivity.class));
        AppMethodBeat.o(1574);
        return -1;
    }

    private static void processOpenDebug(Context context)
    {
        AppMethodBeat.i(2037);
        // Opens the debug settings screen with a null URI, so no request code applies.
        startActivity(context, new Intent(context, QDDebugSettingActivity.class), null);
        AppMethodBeat.o(2037);
    }

    public static int processOpenFreeHome(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1710);
        if (jsonobject != null)
        {
            // pageId and tabIndex default to 0, and the second id passed is always 0.
            QDFreeHomeActivity.start(context, jsonobject.optLong("pageId"), 0L, jsonobject.optInt("tabIndex"));
        }
        AppMethodBeat.o(1710);
        return -1;
    }

    public static int processOpenFreeRead(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1545);
        Intent intent = new Intent(context, FreeReadListActivity.class);
        intent.putExtra("SiteType", true);
        if (jsonobject != null && jsonobject.has("sId"))
        {
            // has() already confirmed the key, so the "0" fallback applies only to a JSON null
            // value. SiteType is always true.
            intent.putExtra("sId", jsonobject.optString("sId", "0"));
        }
        context.startActivity(intent);
        AppMethodBeat.o(1545);
        return -1;
    }

    private static int processOpenLingBi(Context context)
    {
        AppMethodBeat.i(245);
        String s = "";
        try
        {
            // With no config, the offer-wall setting stays "". Any exception, including a failed
            // activity start, is logged and swallowed, and the method still returns -1.
            if (QDAppConfigHelper.getConfigSetting() != null)
            {
                s = QDAppConfigHelper.getConfigSetting().getOfferWallTypeSetting();
            }
            Intent intent = new Intent();
            intent.setClass(context, WallOfferGameActivity.class);
            intent.putExtra("OfferWallTypeSetting", s);
            context.startActivity(intent);
        }
        catch (Exception exception1)
        {
            Logger.exception(exception1);
        }
        AppMethodBeat.o(245);
        return -1;
    }

    public static int processOpenMidPage(Context context, long l, long l1, long l2)
        throws Exception
    {
        AppMethodBeat.i(1107);
        Intent intent = new Intent();
        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", l);
        // Mid-page extras are added only for a positive chapter id or exactly -1. For 0 or any
        // other negative, the reader opens with just the book id and does not jump to a mid-page.
        if (l1 > 0L || l1 == -1L)
        {
            intent.putExtra("ChapterId", l1);
            intent.putExtra("MidPageId", l2);
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("isNeedGoToMidPage", true);
        }
        startActivity(context, intent, null);
        AppMethodBeat.o(1107);
        return -1;
    }

    private static int processOpenMidPageCommentListActivity(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(2366);
        if (jsonobject == null || !(context instanceof Activity))
        {
            AppMethodBeat.o(2366);
            return -1;
        }
        long l = jsonobject.optLong("bookID", 0L);
        long l1 = jsonobject.optLong("pageID", 0L);
        long l2 = jsonobject.optLong("paragraphID", 0L);
        long l3 = jsonobject.optLong("anchorID", 0L);
        long l4 = jsonobject.optLong("widgetId", 0L);
        // The last key joins bookID, pageID and widgetId with no separator. For example, 12, 3 and
        // 45 give "12345". These keys use "ID", not the "Id" used by the other handlers, and JSON
        // keys are case-sensitive.
        NewParagraphCommentListActivity.start((Activity)context, "", l, l1, l2, l3, (new StringBuilder()).append(String.valueOf(l)).append(l1).append(l4).toString(), 1);
        AppMethodBeat.o(2366);
        return -1;
    }

    private static int processOpenMsgList(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2338);
        if (jsonobject != null)
        {
            // An empty or missing msgTypes still splits into one empty entry. A slot whose entry
            // fails the digit check stays 0, so the array keeps the length and order of the list.
            // For example, "1,x,3" gives {1, 0, 3}.
            String[] types = jsonobject.optString("msgTypes").split("\\,");
            int[] typeIds = new int[types.length];
            for (int i = 0; i < types.length; i++)
            {
                if (StringUtils2.isAllDigits(types[i]))
                {
                    // A digit string beyond int range, such as "9999999999", passes the digit
                    // check. Integer.valueOf then throws NumberFormatException, and nothing here
                    // catches it.
                    typeIds[i] = Integer.valueOf(types[i]).intValue();
                }
            }

            MsgsListActivity.start(context, typeIds, jsonobject.optString("title", ""));
        }
        AppMethodBeat.o(2338);
        return -1;
    }

    private static int processOpenMyNewBookBet(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2270);
        MyNewBookInvestActivity.startMyBet(context);
        AppMethodBeat.o(2270);
        return -1;
    }

    private static int processOpenMyNewBookInvest(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2264);
        MyNewBookInvestActivity.startMyInvest(context);
        AppMethodBeat.o(2264);
        return -1;
    }

    public static int processOpenMySpecialColumn(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1571);
        // The jsonobject is not read.
        MyPublishCollectionActivity.start(context, 5);
        AppMethodBeat.o(1571);
        return -1;
    }

    private static int processOpenNewBookBetDetail(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2281);
        // There is no null guard here. Only a positive bookId opens the bet detail page, and a
        // missing key reads as 0.
        long l = jsonobject.optLong("bookId");
        if (l > 0L)
        {
            NewBookBetDetailActivity.start(context, l);
        }
        AppMethodBeat.o(2281);
        return -1;
    }

    private static int processOpenNewBookInvestDetail(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2255);
        // There is no null guard here. Only a positive bookId opens the invest detail page.
        long l = jsonobject.optLong("bookId");
        if (l > 0L)
        {
            NewBookInvestDetailActivity.start(context, l);
        }
        AppMethodBeat.o(2255);
        return -1;
    }

    private static int processOpenNewParagraphCommentListActivity(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(2352);
        if (jsonobject == null || !(context instanceof Activity))
        {
            AppMethodBeat.o(2352);
            return -1;
        } else
        {
            // Only an Activity context with a payload opens the list. The keys end in ID with
            // capital letters, and missing values give 0 and an empty head text. Compared with
            // processOpenMidPageCommentListActivity, this passes the head text, an empty final key
            // and 0 as the last argument.
            String s = jsonobject.optString("headText", "");
            long l = jsonobject.optLong("bookID", 0L);
            long l1 = jsonobject.optLong("chapterID", 0L);
            long l2 = jsonobject.optLong("paragraphID", 0L);
            long l3 = jsonobject.optLong("anchorID", 0L);
            NewParagraphCommentListActivity.start((Activity)context, s, l, l1, l2, l3, "", 0);
            AppMethodBeat.o(2352);
            return -1;
        }
    }

    private static int processOpenProfileBuyDialog(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(610);
        // There is no null guard here. A missing frameId is passed as 0.
        ProfilePicFrameBuyDialog.showBuyDialog(context, jsonobject.optLong("frameId"));
        AppMethodBeat.o(610);
        return -1;
    }

    private static int processOpenProfilePicFrameList(Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2292);
        long l;
        int i;
        if (jsonobject != null)
        {
            // A missing jsonobject, frameId or tabId becomes -1. The list page receives -1 for
            // each missing value.
            l = jsonobject.optLong("frameId", -1L);
        } else
        {
            l = -1L;
        }
        if (jsonobject == null)
        {
            i = -1;
        } else
        {
            i = jsonobject.optInt("tabId", -1);
        }
        NavigationHelper.startProfilePicFrameList(context, l, i);
        AppMethodBeat.o(2292);
        return -1;
    }

    private static int processOpenRBLForBook(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(662);
        if (jsonobject == null)
        {
            AppMethodBeat.o(662);
            return -1;
        }
        int i = 1;
        long l = -1L;
        if (jsonobject.has("bookId"))
        {
            // type is read only when a bookId key exists, and it defaults to 1. The page opens
            // only if bookId parses to a positive number. For example, "abc" or "0" leaves nothing
            // opened.
            String s = jsonobject.optString("bookId", "");
            if (StringUtils2.isAllDigits(s))
            {
                // A digit string beyond long range passes the digit check. Long.valueOf then
                // throws NumberFormatException, and nothing here catches it.
                l = Long.valueOf(s).longValue();
            }
            s = jsonobject.optString("type", String.valueOf(1));
            if (StringUtils2.isAllDigits(s))
            {
                i = Integer.valueOf(s).intValue();
            }
        }
        if (l > 0L)
        {
            Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
            intent.putExtra("Type", i);
            intent.putExtra("Parameter", l);
            context.startActivity(intent);
        }
        AppMethodBeat.o(662);
        return -1;
    }

    private static int processOpenRBLWhole(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(650);
        // page defaults to 1 when it is missing or not all digits.
        int i = 1;
        if (jsonobject != null)
        {
            if (jsonobject.has("page"))
            {
                String s = jsonobject.optString("page", "");
                if (StringUtils2.isAllDigits(s))
                {
                    i = Integer.valueOf(s).intValue();
                }
            }
            // The labels are parsed but not passed on to the square page.
            if (jsonobject.has("labels"))
            {
                ArrayList arraylist = new ArrayList();
                JSONArray jsonarray = jsonobject.optJSONArray("labels");
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject jsonobject1 = jsonarray.optJSONObject(j);
                        if (jsonobject1 != null)
                        {
                            arraylist.add(new RecomBookListLabelItem(jsonobject1));
                        }
                    }

                }
            }
        }
        // The square opens at the parsed page with 0 as its second argument, whether or not labels
        // were present.
        QDRecomSquareActivity.start(context, i, 0);
        AppMethodBeat.o(650);
        return -1;
    }

    private static int processOpenRecomBookListFlowers(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1518);
        if (jsonobject == null || !jsonobject.has("id"))
        {
            AppMethodBeat.o(1518);
            return -1;
        }
        String s = jsonobject.optString("id");
        // isSelfCreate defaults to false when it is absent.
        boolean flag = jsonobject.optBoolean("isSelfCreate");
        // A non-numeric id returns before any Intent is built, so nothing opens.
        if (!StringUtils2.isAllDigits(s))
        {
            AppMethodBeat.o(1518);
            return -1;
        } else
        {
            Intent intent = new Intent(context, QDRecomBookListFlowersActivity.class);
            // isAllDigits lets through digit strings too long for a long. Long.valueOf then
            // throws, and nothing here catches it.
            intent.putExtra("bookListId", Long.valueOf(s));
            intent.putExtra("isSelfCreate", flag);
            startActivity(context, intent, null);
            AppMethodBeat.o(1518);
            return -1;
        }
    }

    private static int processOpenRecomBookListTip(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1506);
        if (jsonobject == null || !jsonobject.has("id"))
        {
            AppMethodBeat.o(1506);
            return -1;
        }
        String s = jsonobject.optString("id");
        // The detail page opens with Flower set only for an all-digit id.
        if (!StringUtils2.isAllDigits(s))
        {
            AppMethodBeat.o(1506);
            return -1;
        } else
        {
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", Long.valueOf(s));
            intent.putExtra("Flower", true);
            startActivity(context, intent, null);
            AppMethodBeat.o(1506);
            return -1;
        }
    }

    public static int processOpenSanJaing(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1741);
        if (jsonobject != null)
        {
            // siteId and tabIndex default to 0.
            QDSanJiangActivity.start(context, jsonobject.optInt("siteId"), jsonobject.optInt("tabIndex"));
        }
        AppMethodBeat.o(1741);
        return -1;
    }

    public static int processOpenSingleMidPage(Context context, long l, long l1, long l2)
        throws Exception
    {
        AppMethodBeat.i(1122);
        Intent intent = new Intent();
        intent.setClass(context, SingleMidPageActivity.class);
        // All three ids are passed through unchecked, unlike processOpenMidPage, which filters the
        // chapter id.
        intent.putExtra("QDBookId", l);
        intent.putExtra("ChapterId", l1);
        intent.putExtra("MidPageId", l2);
        if (context instanceof Service)
        {
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. A Service has no task of its own, so
            // starting an activity from it needs this flag. A context that is neither a Service
            // nor an Activity starts nothing at all.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else
        if (context instanceof Activity)
        {
            // Only the Activity path marks the launch as coming from an action URL. The result
            // comes back to that Activity's onActivityResult under request code 7008.
            intent.putExtra("isFromActionUrl", true);
            ((Activity)context).startActivityForResult(intent, 7008);
        }
        AppMethodBeat.o(1122);
        return -1;
    }

    public static int processOpenSpecialColumnDetail(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1577);
        if (jsonobject != null)
        {
            // A missing columnId opens the detail for id 0, with true as the third argument.
            SpecialColumnDetailActivity.start(context, jsonobject.optLong("columnId"), true);
        }
        AppMethodBeat.o(1577);
        return -1;
    }

    public static int processOpenSpecialColumnSquare(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1569);
        // The type is always 0. The jsonobject is not read.
        Intent intent = new Intent(context, SpecialColumnSquareActivity.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
        AppMethodBeat.o(1569);
        return -1;
    }

    public static int processOpenSpecialList(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1773);
        if (jsonobject != null)
        {
            // itemId and pageType default to 0.
            BookStoreSpecialTopicActivity.start(context, jsonobject.optInt("itemId"), jsonobject.optInt("pageType"));
        }
        AppMethodBeat.o(1773);
        return -1;
    }

    private static int processOpenSystemMsgDetail(final Context context, String s, JSONObject jsonobject)
    {
        AppMethodBeat.i(2380);
        if (jsonobject == null)
        {
            AppMethodBeat.o(2380);
            return -1;
        }
        // Without a logged-in user, the login screen opens instead, whatever fromId holds.
        if (QDUserManager.getInstance().isLoggedIn())
        {
            // -1 is the default for a missing fromId and means no conversation is opened. The
            // lookup and launch happen only for a logged-in user.
            final long fromId = jsonobject.optLong("fromId", -1L);
            if (fromId != -1L)
            {
                // Look up the sender off the main thread, then open the conversation on the main thread.
                Observable.create((ObservableEmitter<MsgSender> observableemitter) -> {
                    AppMethodBeat.i(2505);
                    // Runs on the IO pool. The sender is looked up for the current user, and a
                    // missing sender signals an error instead of a value.
                    MsgSender msgsender = MessageSenderDao.getSender(fromId, QDUserManager.getInstance().getUserId());
                    if (msgsender == null)
                    {
                        observableemitter.onError(new Exception());
                    } else
                    {
                        observableemitter.onNext(msgsender);
                        observableemitter.onComplete();
                    }
                    AppMethodBeat.o(2505);
                }).subscribeOn(Schedulers.from(ThreadPools.getIoPool())).observeOn(AndroidSchedulers.mainThread()).subscribe(msgsender -> {
                    AppMethodBeat.i(2493);
                    MsgActivity.start(context, msgsender);
                    AppMethodBeat.o(2493);
                }, throwable -> {
                });
            }
        } else
        {
            // Uses the startActivity helper with a null URI, so a Service context gets the
            // new-task flag and an Activity gets a plain launch.
            startActivity(context, (new Intent()).setClass(context, QDLoginActivity.class), null);
        }
        AppMethodBeat.o(2380);
        return -1;
    }

    private static int processOpenTask(Context context)
    {
        AppMethodBeat.i(256);
        Intent intent = new Intent();
        intent.setClass(context, UserTaskActivity.class);
        // Launches the task screen directly. process sends UserCenterView paths ending in Task
        // here.
        context.startActivity(intent);
        AppMethodBeat.o(256);
        return -1;
    }

    private static int processRecomBookList(Context context, Uri uri) throws Exception {
        // Only an Activity context is handled. The first path segment names the action and must
        // exist. A query value that is present but not numeric makes Long.valueOf or
        // Integer.valueOf throw out of this method.
        if (!(context instanceof Activity)) {
            return -1;
        }

        String action = "";
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Detail".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            // An empty or missing listId returns before launching, and listName may be null.
            if (StringUtils2.isEmpty(listId)) {
                return -1;
            }
            String listName = uri.getQueryParameter("listName");
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", Long.valueOf(listId));
            intent.putExtra("RecomBookListName", listName);
            startActivity(context, intent, uri);
        } else if ("Recom".equals(action) || "Square".equals(action)) {
            // Recom and Square both open the square screen directly, without extras.
            startRecommendBookListSquare(context);
        } else if ("Mine".equals(action)) {
            processMyBookList(context, uri);
        } else if ("Comments".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            String cursorId = uri.getQueryParameter("cursorId");
            if (StringUtils2.isEmpty(listId)) {
                return -1;
            }
            Intent intent = new Intent(context, QDRecomBooksCommentsActivity.class);
            // cursorId is optional and is added only when non-empty; BookListId is always added.
            if (!StringUtils2.isEmpty(cursorId)) {
                intent.putExtra("cursorId", Long.valueOf(cursorId));
            }
            intent.putExtra("BookListId", Long.valueOf(listId));
            context.startActivity(intent);
        } else if ("Create".equals(action)) {
            goToCreateBookList(context);
        } else if ("ReceiveList".equals(action)) {
            Intent intent = new Intent(context, BookListTipsActivity.class);
            context.startActivity(intent);
        } else if ("BookRelativeList".equals(action)) {
            String bookId = uri.getQueryParameter("bookId");
            // bookId must be all digits. The screen then opens with Type 1 and the id as
            // Parameter.
            if (!StringUtils2.isAllDigits(bookId)) {
                return -1;
            }
            Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
            intent.putExtra("Type", 1);
            intent.putExtra("Parameter", Long.valueOf(bookId));
            context.startActivity(intent);
        } else if ("WholeView".equals(action)) {
            String page = uri.getQueryParameter("page");
            int index = 1;
            // page defaults to 1 when it is missing or non-numeric. The square opens at that page
            // with 0 as its second argument.
            if (StringUtils2.isAllDigits(page)) {
                index = Integer.valueOf(page);
            }
            QDRecomSquareActivity.start(context, index, 0);
        } else if ("QDBookListLastWeekDetailActivity".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            int id = 0;
            // A missing or non-numeric listId gives 0, and the screen still opens with listId 0.
            if (StringUtils2.isAllDigits(listId)) {
                id = Integer.valueOf(listId);
            }
            Intent intent = new Intent(context, QDBookListLastWeekDetailActivity.class);
            intent.putExtra("listId", id);
            context.startActivity(intent);
        } else if ("QDBookListLabelActivity".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            int id = 0;
            if (StringUtils2.isAllDigits(listId)) {
                id = Integer.valueOf(listId);
            }
            Intent intent = new Intent(context, QDBookListLabelActivity.class);
            intent.putExtra("listId", id);
            context.startActivity(intent);
        }
        return -1;
    }

    private static int processQDStoreList(Context context, String methodName, JSONObject data) {
        // optInt already returns an int, so converting it to text and back leaves the value
        // unchanged: tabIndex 3 stays 3. data must be non-null. The store opens as MainScreen 1
        // with that child screen.
        int tabIndex = Integer.parseInt(data.optInt("tabIndex") + "");
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", 1);
        intent.putExtra("ChildScreen", tabIndex);
        startActivity(context, intent, null);
        return -1;
    }

    private static int processRedPacket(Context context, Uri uri) throws Exception {
        String action = "";
        Intent intent = new Intent();
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Send".equals(action)) {
            intent.setClass(context, ChooseHongbaoTypeActivity.class);
        }
        // bookID must be present and numeric, or parseLong throws out of this method; bookName may
        // be null.
        intent.putExtra("bookId", Long.parseLong(uri.getQueryParameter("bookID")));
        intent.putExtra("bookName", uri.getQueryParameter("bookName"));
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processShare(Context context, Uri uri) throws Exception {
        // Only an Activity context can share, and the first segment chooses the kind of share.
        // Each numeric query value is parsed with parseLong or parseInt, so a missing or
        // non-numeric bookID, ticketType, ticketCount, count or shareType throws out of this
        // method.
        if (!(context instanceof Activity)) {
            return -1;
        }

        String action = "";
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Book".equals(action)) {
            // A book share passes the parsed book id and the shareOption text, which may be null.
            ShareHelper.shareBook((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("shareOption"));
        } else if ("Note".equals(action)) {
            ShareHelper.shareMarkWithOption((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    uri.getQueryParameter("content"), uri.getQueryParameter("note"),
                    uri.getQueryParameter("shareOption"));
        } else if ("Vote".equals(action)) {
            ShareHelper.shareVoteTicket((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    Integer.parseInt(uri.getQueryParameter("ticketType")),
                    Integer.parseInt(uri.getQueryParameter("ticketCount")),
                    uri.getQueryParameter("shareOption"));
        } else if ("Donate".equals(action)) {
            // A donate share also passes the pageName query value as its source.
            String book_source = uri.getQueryParameter("pageName");
            ShareHelper.shareDonate((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    Integer.parseInt(uri.getQueryParameter("count")),
                    uri.getQueryParameter("shareOption"), book_source);
        } else if ("Other".equals(action)) {
            // Other shares an arbitrary web page, and only shareType is parsed as a number.
            ShareHelper.shareWebPageItem((Activity) context, uri.getQueryParameter("title"), uri.getQueryParameter("desc"),
                    uri.getQueryParameter("url"),
                    uri.getQueryParameter("imageUrl"), Integer.parseInt(uri.getQueryParameter("shareType")), uri.getQueryParameter("shareOption"));
        }
        return -1;
    }

    public static int processSetting(Context context, Uri uri) {
        // Opens the settings screen, with the URI supplying the requestCode.
        Intent intent = new Intent(context, MoreActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processShowBook(Context context, Uri uri) throws Exception {
        // The first path segment must be a numeric book id. The query JSON is parsed in its own
        // try, so malformed JSON is printed and the detail page still opens for the id.
        long bookId = Long.parseLong(uri.getPathSegments().get(0));
        String shortName = "";
        try {
            String query = uri.getQueryParameter("query");
            if (query != null) {
                JSONObject jQuery = new JSONObject(query);
                shortName = jQuery.optString("alias");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QDBookDetailActivity.start(context, new ShowBookDetailItem(bookId));
        return -1;
    }

    private static int processRainkList(Context context, Uri uri) {
        Intent intent = new Intent();
        // The id is added only when there is exactly one path segment, and that segment must parse
        // as an int. With no segment, the ranking screen opens without an id.
        if (uri.getPathSegments().size() == 1) {
            int id = Integer.parseInt(uri.getPathSegments().get(0));
            intent.putExtra("id", id);
        }
        intent.setClass(context, RankingActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processQDRecomBookList(Context context, int i, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        // Bookshelf and QDRecomBookList both arrive with i equal to 0, giving MainScreen 0 and
        // ChildScreen 0.
        intent.putExtra("MainScreen", 0);
        intent.putExtra("ChildScreen", i);
        startActivity(context, intent, uri);
        return -1;

    }

    public static int processRankingList(Context context, String methodName, JSONObject data) {
        // Both names are compared exactly, so RankingListRecord does not reach the first branch
        // even though processSinceV650 matched it by substring. Missing values give siteId the
        // text type, topId 0 and categoryId -1. The record page also reads timeId and desc and
        // uses a string resource as its default title.
        if ("RankingList".equals(methodName) && data != null) {
            String title = data.optString("title", "");
            int type = data.optInt("siteId", QDBookType.TEXT.getValue());
            int id = data.optInt("topId", 0);
            int CategoryId = data.optInt("categoryId", -1);
            RankingActivity.start(context, title, type, id, CategoryId);
        } else if ("RankingListRecord".equals(methodName) && data != null) {
            String title = data.optString("title", context.getString(R.string.ranking_record_default_title));
            int type = data.optInt("siteId", QDBookType.TEXT.getValue());
            int id = data.optInt("topId", 0);
            int topPeriodId = data.optInt("timeId", 0);
            int CategoryId = data.optInt("categoryId", -1);
            String desc = data.optString("desc", "");
            RankingPastRecordActivity.start(context, title, type, id, topPeriodId, CategoryId, desc);
        }
        return -1;
    }

    private static int processReaderThemeList(Context context, JSONObject data) {
        Intent intent = new Intent(context, QDReaderThemeListActivity.class);
        context.startActivity(intent);
        return -1;
    }

    private static int processReaderDetail(Context context, JSONObject data) {
        // data must be non-null. Missing theme fields give 0, and the second id passed is always
        // 0.
        long themeId = data.optLong("themeId");
        long themeType = data.optLong("themeType");
        QDReaderThemeDetailActivity.Companion.start(context, themeId, 0L, themeType);
        return -1;
    }

    private static int processOpenVipMonthPay(Context context, String methodName, JSONObject data) {
        // data must be non-null. showTip counts as true only when it is 1, and from defaults to 0.
        QDVipMonthPayActivity.start(context, data.optInt("showTip") == 1, data.optInt("from", 0));
        return -1;
    }

    public static int processResetReadingPreference(Context context, JSONObject data) {
        // Opens the guidance screen in its reset mode; the payload is not read.
        Intent intent = new Intent(context, GuidanceActivity.class);
        intent.putExtra("Type", GuidanceActivity.TYPE_RESET);
        context.startActivity(intent);
        return -1;
    }

    private static int processOpenWebView(Context context, String methodName, JSONObject data) {
        String url = data.optString("actionUrl");
        if (url != null) {
            // A link whose lowercase text starts with qdreader or qdgame is parsed and fed back
            // into process, and process's result is discarded here. Any other value opens in the
            // browser screen.
            if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
                Uri myUri = Uri.parse(url);
                process(context, myUri);
            } else {
                if (url.toLowerCase().startsWith("http://")) {
                    url = url.replace("http://", "https://");
                    url = url.replace("Http://", "https://");
                    url = url.replace("HTTP://", "https://");
                }
                Intent intent = new Intent();
                intent.setClass(context, QDBrowserActivity.class);
                // Browser links launch with context.startActivity directly, with no request-code
                // handling.
                intent.putExtra("Url", url);
                context.startActivity(intent);
            }
        }
        return -1;
    }

    /**
     * 角色画廊详情
     */
    private static int processRoleGalleryDetail(Context context, JSONObject data) {
        // Keys here start with capital letters, unlike those of the other role handlers. data must
        // be non-null, and UserId, LikeCount, CreateTime, ImgId, BookId and RoleId must be numeric
        // text, because Long.valueOf throws on missing or bad values and nothing catches it.
        String bookId = data.optString("BookId");
        String roleId = data.optString("RoleId");
        String userName = data.optString("UserName");
        String imgDesc = data.optString("ImgDesc");
        String userId = data.optString("UserId");
        String likeCount = data.optString("LikeCount");
        String imgId = data.optString("ImgId");
        int isLike = data.optInt("IsLike");
        int isOfficial = data.optInt("IsOfficial");
        String createTime = data.optString("CreateTime");
        int imgStatus = data.optInt("ImgStatus");
        String imageUrl = data.optString("ImageUrl");
        int isAdmin =  data.optInt("IsAdmin");
        long commentCount = data.optLong("CommentCount");
        String userHeadImage = data.optString("UserHeadImage");
        RoleImageGallery gallery = new RoleImageGallery();
        gallery.setImgStatus(imgStatus);
        gallery.setUserName(userName);
        gallery.setUserId(Long.valueOf(userId));
        gallery.setImgDesc(imgDesc);
        gallery.setImage(imageUrl);
        gallery.setLikeCount(Long.valueOf(likeCount));
        gallery.setIsLike(isLike);
        gallery.setIsOfficial(isOfficial);
        gallery.setCreateTime(Long.valueOf(createTime));
        gallery.setImgId(Long.valueOf(imgId));
        gallery.setUserHeadImage(userHeadImage);
        gallery.setCommentCount(commentCount);
        ArrayList<RoleImageGallery> list = new ArrayList<>();
        list.add(gallery);
        // The gallery opens on a one-item list built from this payload, with 0 for the other
        // position arguments and false for the two flags. IsAdmin is passed as read.
        QDRoleImageGalleryActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), 0L, 0L, 0, list, isAdmin,false,false);
        return -1;
    }

    /**
     * 所有图片
     */
    private static int processRoleGalleryList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        int type = data.optInt("type");
        // bookId and roleId must be numeric text, or Long.valueOf throws; type defaults to 0.
        QDRolePictureListActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), type);
        return -1;
    }

    private static int processRoleLastWeekRank(Context context, JSONObject data) {
        // The payload is not read, and the page opens with -1.
        RoleLastWeekRankActivity.start(context, -1);
        return -1;
    }

    private static int processRoleRankExplain(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        // Both ids must be numeric text, or Long.valueOf throws.
        RoleStarExplainActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId));
        return -1;
    }

    /**
     * 角色关系评论页
     */
    private static int processRoleRelateComment(Context context, JSONObject data) {
        // Unlike its neighbours, this handler reads ids with optLong, so missing ids give 0
        // instead of throwing. data must still be non-null.
        QDRoleRelationCommentActivity.start(context, data.optLong("bookId", 0L), data.optLong("roleId", 0L),
                data.optLong("relationRoleId", 0L), data.optLong("relationId", 0L), data.optString("roleName"), data.optString("roleRelateName"));
        return -1;
    }

    /**
     * 角色关系列表
     */
    private static int processRoleRelateList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String roleName = data.optString("roleName");
        // Both ids must be numeric text; roleName may be empty.
        QDRoleRelationDetailActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), roleName);
        return -1;
    }

    /**
     * 角色故事贡献
     */
    private static int processRoleStoryContribute(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String storyId = data.optString("storyId");

        // 2005 is passed first, ahead of the three ids, and each id must be numeric text.
        QDRoleStoryContributeActivity.start(context, 2005, Long.valueOf(bookId), Long.valueOf(roleId), Long.valueOf(storyId));
        return -1;
    }

    /**
     * 角色故事详情
     */
    private static int processRoleStoryDetail(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        QDRoleStoryDetailActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId));
        return -1;
    }

    /**
     * 角色标签包列表
     */
    private static int processRoleTagList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        int tagNameLimit = data.optInt("tagNameLimit", 0);
        // tagNameLimit defaults to 0, and both ids must be numeric text.
        RoleTagListActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), tagNameLimit);
        return -1;
    }

    private static int processRoleStarRank(Context context, JSONObject data) {
        String roleId = data.optString("roleId");
        int tabIndex = data.optInt("tabIndex");
        String starHelpUrl = data.optString("starHelpUrl");
        // Only roleId is read as an id; the book id passed is always 0. starHelpUrl may be empty.
        RoleGiftRankActivity.start(context, 0L, Long.valueOf(roleId), tabIndex, starHelpUrl);
        return -1;
    }

    private static int processShowRoleGiftDialog(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        // The gift dialog is built and shown at once, and both ids must be numeric text.
        new RoleSendGiftDialog(context, Long.valueOf(bookId), Long.valueOf(roleId)).show();
        return -1;
    }

    /**
     * 发布角色圈帖子
     */
    private static int processPublishRoleCirclePost(Context context, String action, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String circleId = data.optString("circleId");
        String roleName = data.optString("roleName");
        // Only a BaseActivity can start the post editor; other contexts do nothing. circleId,
        // roleId and bookId must be numeric text, and the book type passed is always the text
        // type.
        if (context instanceof BaseActivity) {
            NavigationHelper.validateAndStartPostEditWithRole((BaseActivity) context, Long.valueOf(circleId), Long.valueOf(roleId), roleName, Long.valueOf(bookId), QDBookType.TEXT.getValue(), true);
        }
        return -1;
    }
    /**
     * Branches are tried top to bottom and the first match wins. Most use contains(), so a key
     * only has to include the name somewhere. A key holding a longer name must be tested before
     * the shorter name it contains, or the broader branch takes it. Branches using equals() need
     * the exact key. Delegated keys return their handler's result. An empty key, an unmatched key
     * and every branch handled inline all end at the final return of -1, so -1 alone does not mean
     * the key was unknown. json may be null, and most inline branches then do nothing.
     */
    public static int processSinceV650(Context iContext, String key, JSONObject json) {
        // An empty or null key returns at once. Otherwise the key is only compared against the
        // branches below and is never parsed.
        if (TextUtils.isEmpty(key)) {
            return -1;
        } else if (key.contains("openRecomBookListActivityDetail")) {
            // These openRecomBookList keys are tested before the broad RecomBookList branch
            // further down, so each reaches its own handler.
            return processOpenActionPage(iContext, json);
        } else if (key.contains("openRecomBookListActivityTop")) {
            return processOpenActionTop(iContext, json);
        } else if (key.contains("openRecomBookListWhole")) {
            return processOpenRBLWhole(iContext, json);
        } else if (key.contains("openRecomBookListBookRelativeList")) {
            return processOpenRBLForBook(iContext, json);
        } else if (key.contains("openChapterCommentsPublish")) {
            return processOpenChapterCommentsPublish(iContext, json);
        } else if (key.contains("openChapterCommentsShare")) {
            return processOpenChapterCommentsShare(iContext, json);
        } else if (key.contains("openChapterCommentsList")) {
            return processOpenChapterCommentsList(iContext, json);
        } else if (key.contains("openRecomBookListTip")) {
            return processOpenRecomBookListTip(iContext, json);
        } else if (key.contains("openFreeRead")) {
            return processOpenFreeRead(iContext, json);
        } else if (key.contains("openSpecialColumnSquare")) {
            return processOpenSpecialColumnSquare(iContext, json);
        } else if (key.contains("openMySpecialColumn")) {
            return processOpenMySpecialColumn(iContext, json);
        } else if (key.contains("openCreateSpecialColumn")) {
            return processOpenCreateSpecialColumn(iContext, json);
        } else if (key.contains("openSearch")) {
            // Search opens without the JSON arguments, so anything passed with this key is
            // dropped.
            return goToFilterActivity(iContext, null);
        } else if (key.contains("openSpecialColumnDetail")) {
            return processOpenSpecialColumnDetail(iContext, json);
        } else if (key.contains("finishBookArea")) {
            return processFinishBook(iContext);
        } else if (key.contains("openCommentDetail")) {
            // openCommentDetail is tested before openBookCommentDetail. The longer name does not
            // contain the shorter one, so each reaches its own handler.
            return processOpenCommentDetail(iContext, json);
        } else if (key.contains("openBookCommentDetail")) {
            return processOpenBookCommentDetail(iContext, json);
        } else if (key.contains("openBookReaderMark")) {
            return processOpenBookReaderMark(iContext, json);
        } else if (key.contains("openReadingPreference")) {
            return processResetReadingPreference(iContext, json);
        } else if (key.contains("openTaskCenter")) {
            // The openTaskCenter key opens the new-user training detail screen.
            return processNewUserTrainingDetail(iContext, json);
        } else if (key.contains("openNewUserMustReadPage")) {
            return processNewUserMustReadActivity(iContext, json);
        } else if (key.contains("openNewUserQaPage")) {
            return processNewUserQaActivity(iContext, json);
        } else if (key.equals("ComicRead")) {
            // From here, exact-match keys must equal the whole key; a key with a prefix or suffix
            // falls through to the later contains checks.
            return processOpenComicRead(iContext, json);
        } else if (key.equals("AudioDetail")) {
            return processOpenAudioDetail(iContext, json);
        } else if (key.equals("BookDetail")) {
            return processOpenBookDetail(iContext, json);
        } else if (key.equals("openChapterList")) {
            return processOpenBookCatalogActivity(iContext, key, json);
        } else if (key.equals("BookList")) {
            return processOpenBookList(iContext, json);
        } else if (key.equals("BookListReborn")) {
            return processOpenBookListReborn(iContext, json);
        } else if (key.equals("ComicDetail")) {
            return processOpenComicDetail(iContext, json);
        } else if (key.equals("BookStore")) {
            return processOpenBookStoreList(iContext, json);
        } else if (key.equals("SanJiang")) {
            return processOpenSanJaing(iContext, json);
        } else if (key.equals("BookLimitList")) {
            return processOpenBookLimitList(iContext, json);
        } else if (key.equals("AudioLimitList")) {
            return processOpenAudioLimitList(iContext, json);
        } else if (key.equals("CategoryList")) {
            return processOpenCategory(iContext, json);
        } else if (key.equals("BookTopicList")) {
            return processOpenSpecialList(iContext, json);
        } else if (key.contains("RankingList")) {
            // Any key containing RankingList lands here, including RankingListRecord;
            // processRankingList then tells the two apart by exact name.
            return processRankingList(iContext, key, json);
        } else if (key.contains("AudioTopicDetail")) {
            return processOpenAudioTopicDetail(iContext, json);
        } else if (key.contains("BookLibrary")) {
            // BookLibraryAll and BookLibraryWithFilter both land here, and the handler compares
            // them ignoring case.
            return processBookLibrary(iContext, key, json);
        } else if (key.contains("MyComment")) {
            // Keys containing MyComment, such as MyCommentList and MyCommentDetail, land here and
            // are told apart by the handler ignoring case.
            return processMyComment(iContext, key, json);
        } else if (key.contains("RecomBookList")) {
            // Must stay below the openRecomBookList* checks above, because each of those keys also
            // contains "RecomBookList".
            return processRecomBookList(iContext, key, json);
        } else if (key.contains("ComicSquare")) {
            // ComicSquare and ComicSquareItemDetail both land here, because the item-detail key
            // contains ComicSquare.
            return processComicSquare(iContext, key, json);
        } else if (key.contains("QDStore")) {
            // Any key containing QDStore opens the store tab chosen by tabIndex, and json must be
            // non-null.
            return processQDStoreList(iContext, key, json);
        } else if (key.contains("ComicTopic")) {
            // ComicTopic and ComicTopicDetail both land here.
            return processComicTopic(iContext, key, json);
        } else if (key.contains("AudioList")) {
            // AudioList is tested before AudioUpdateList, but the update key does not contain
            // AudioList, so each reaches its own handler.
            return processAudioList(iContext, key, json);
        } else if (key.contains("AudioUpdateList")) {
            return processAudioUpdateList(iContext, key, json);
        } else if (key.contains("FreeRead")) {
            // Keys containing FreeRead but not openFreeRead, which was caught above, arrive here.
            return processFreeReadList(iContext, key, json);
        } else if (key.contains("HomePageInfo")) {
            // Keys containing HomePageInfo open an author or user home page, and json must be
            // non-null.
            return processHomePage(iContext, key, json);
        } else if (key.contains("PunctualRedPacket")) {
            return processHourHongBaoSquareJump(iContext, key, json);
        } else if (key.contains("MicroBlog") || "createTalk".equals(key) || key.contains("openDynamicDetail")
                || key.contains("openDynamicCommentDetail")) {
            // "createTalk" must match exactly, while the other three names match anywhere in the
            // key.
            return processMicroBlogJump(iContext, key, json);
        } else if (key.contains("openFundraisingUpdateInfoList")) {
            // openFundraisingUpdateInfoList opens the crowdfunding update list, and json must be
            // non-null.
            return processCrowdFundingUpdateInfoList(iContext, json);
        } else if (key.contains("openCapsuleEditor")) {
            if (null != json) {
                // A missing id reaches the editor as an empty string, not null.
                CapsuleEditActivity.start(iContext, json.optString("id", ""));
            }
        } else if (key.contains("openSubjectSquare")) {
            // The subject square opens without reading json.
            TopicSquareActivity.Companion.startActivity(iContext);
        } else if (key.contains("openTopicRank")) {
            TopicRankActivity.start(iContext);
        } else if (key.contains("exchangeCapsuleGift")) {
            if (null != json) {
                // optLong gives 0 for a missing or non-numeric amount, so those requests exchange
                // nothing, as negative ones don't.
                long amount = json.optLong("amount");
                if (amount > 0) {
                    processExChangeGift(iContext, amount);
                }
            }
        } else if (key.contains("openBookReader")) {
            // Must stay below the openBookReaderMark check, because this substring would otherwise
            // catch that key.
            return processOpenBookReader(iContext, key, json);
        } else if (key.contains("openBookRoleDetail")) {
            // openBookRoleDetail needs numeric bookId and roleId text in json.
            return processOpeRoleDetail(iContext, key, json);
        } else if (key.contains("openPublishRoleCirclePost")) {
            // Tested before the broad "Circle" branch, whose substring this key also contains.
            return processPublishRoleCirclePost(iContext, key, json);
        } else if (key.contains("RoleStoryContribute")) {
            // Most Role keys below need json with numeric id text. A missing or bad id throws out
            // of this method, since no branch here catches it.
            return processRoleStoryContribute(iContext, json);
        } else if (key.contains("RoleStoryDetail")) {
            return processRoleStoryDetail(iContext, json);
        } else if (key.contains("RoleTagList")) {
            return processRoleTagList(iContext, json);
        } else if (key.contains("showRoleGiftDialog")) {
            return processShowRoleGiftDialog(iContext, json);
        } else if (key.contains("RoleRelationComment")) {
            return processRoleRelateComment(iContext, json);
        } else if (key.contains("RoleRelationDetail")) {
            return processRoleRelateList(iContext, json);
        } else if (key.contains("RoleGalleryList")) {
            return processRoleGalleryList(iContext, json);
        } else if (key.contains("RoleGalleryDetail")) {
            return processRoleGalleryDetail(iContext, json);
        } else if (key.contains("RoleStarRank")) {
            return processRoleStarRank(iContext, json);
        } else if (key.equals("openRoleRankExplain")) {
            // The two rank keys and the two gallery keys are matched exactly, so only the bare
            // names work.
            return processRoleRankExplain(iContext, json);
        } else if (key.equals("openRoleLastWeekRank")) {
            return processRoleLastWeekRank(iContext, json);
        } else if (key.equals("openImageGallery")) {
            // openImageGallery passes an empty tag, which leaves role-card mode off, while
            // openRoleCardImageGallery passes RoleCard to turn it on.
            return processImageGallery(iContext, json, "");
        } else if (key.equals("openRoleCardImageGallery")) {
            return processImageGallery(iContext, json, "RoleCard");
        } else if ("openCircleActivityPostList".equals(key)) {
            if (null != json) {
                // Missing ids and a missing sort type all fall back to 0.
                CircleValidPostActivity.start(iContext, json.optLong("circleId", 0L), json.optLong("activityId", 0L), json.optInt("sortType", 0));
            }
        } else if (key.equals("openTopicCertificateShare")) {
            // openTopicCertificateShare needs a non-null json.
            return processTopicCardShare(iContext, json);
        } else if (key.contains("Circle")) {
            // Catches every remaining key containing "Circle". Keys with more specific Circle
            // names must be placed above it, as openPublishRoleCirclePost and
            // openCircleActivityPostList are.
            return processCircleJump(iContext, key, json);
        } else if (key.contains("openChapterShare")) {
            // The keys below the Circle branch are reached only when they do not contain Circle.
            return processOpenChapterShare(iContext, key, json);
        } else if (key.contains("openNewBookInvestDetail")) {
            // openNewBookInvestDetail is tested before openMyNewBookInvest, and the two bet keys
            // follow the same pattern. Neither longer name contains the other, so the order does
            // not change the result.
            return processOpenNewBookInvestDetail(iContext, key, json);
        } else if (key.contains("openMyNewBookInvest")) {
            return processOpenMyNewBookInvest(iContext, key, json);
        } else if (key.contains("openNewBookBet")) {
            return processOpenNewBookBetDetail(iContext, key, json);
        } else if (key.contains("openMyNewBookBet")) {
            return processOpenMyNewBookBet(iContext, key, json);
        } else if (key.contains("ProfilePicFrameList")) {
            // Keys containing ProfilePicFrameList accept a null json, which opens the list with -1
            // values.
            return processOpenProfilePicFrameList(iContext, key, json);
        } else if (key.contains("openVipMonthPay")) {
            // openVipMonthPay needs a non-null json.
            return processOpenVipMonthPay(iContext, key, json);
        } else if (key.contains("bookLastPageShowAd")) {
            // bookLastPageShowAd needs a non-null json.
            return processLastPageShowAd(iContext, key, json);
        } else if (key.contains("openRoleRankList")) {
            // These three pages open without reading json, through context.startActivity directly.
            iContext.startActivity(new Intent(iContext, RoleStarRankDetailActivity.class));
        } else if (key.contains("DressUpCenter")) {
            iContext.startActivity(new Intent(iContext, QDDressUpCenterActivity.class));
        } else if (key.contains("StickersCenter")) {
            iContext.startActivity(new Intent(iContext, QDStickersCenterActivity.class));
        } else if (key.contains("StickersDetail") || key.contains("webStickersDetail")) {
            // The page receives -1 when json is null, when packageId is absent (optString gives
            // "", which fails to parse), or when it is not a number.
            long packageId = -1L;
            if (json != null) {
                String value = json.optString("packageId");
                try {
                    packageId = Long.valueOf(value);
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
            // Opens even when no package id could be read.
            NavigationHelper.openStickersDetail(iContext, packageId);
        } else if (key.contains("openWebView")) {
            // Keys containing openWebView open either an in-app action or a browser page, and json
            // must be non-null.
            return processOpenWebView(iContext, key, json);
        } else if ("openMyPublish".equals(key)) {
            if (null != json) {
                // A missing index opens the publish collection at 0.
                MyPublishCollectionActivity.start(iContext, json.optInt("index"));
            }
        } else if ("openMyFollow".equals(key)) {
            if (null != json) {
                int index = json.optInt("index");
                String tabStr = json.optString("tab");
                // Tab names map to pages 0 to 3 and 5 to 8, so page 4 is reachable only through
                // index.
                int tag = 0;
                // a given tab wins over the index; unknown tabs open the first page
                if (!TextUtils.isEmpty(tabStr)) {
                    switch (tabStr){
                        case "circle":
                            tag = 1;
                            break;
                        case "post":
                            tag = 2;
                            break;
                        case "capsule":
                            tag = 3;
                            break;
                        case "booklist":
                            tag = 0;
                            break;
                        case "column":
                            tag = 5;
                            break;
                        case "midpage":
                            tag = 6;
                            break;
                        case "user":
                            tag = 7;
                            break;
                        case "mark":
                            tag = 8;
                            break;
                        default:
                            break;
                    }
                } else {
                    tag = index;
                }
                MyFollowCollectionActivity.start(iContext, tag);
            }
        } else if ("openParagraphDubDetail".equals(key) || "openChapterCommentDetail".equals(key)) {
            if (null != json) {
                // Both keys open the same detail page with the same arguments.
                NewParagraphCommentDetailActivity.start(iContext, json.optLong("commentId"), json.optLong("cursorId"), true);
            }
        } else if ("openReadTimePage".equals(key)) {
            iContext.startActivity(new Intent(iContext, ReadTimeMainPageActivity.class));
        } else if ("openReadingPagDetailPage".equals(key)) {
            if (null != json) {
                // A missing item_id gives 0, which is passed on unchecked.
                ReadingPagDetailActivity.start(iContext, json.optLong("item_id"));
            }
        } else if ("openBrowseHistory".equals(key)) {
            iContext.startActivity(new Intent(iContext, BrowserHistoryActivity.class));
        } else if ("openMasterwork".equals(key)) {
            if (null != json) {
                // The defaults of gender 0 and level 5 match the call below, so a json without
                // these fields opens the same page as no json at all.
                QDFamousBookHallActivity.start(iContext, json.optInt("gender", 0), json.optInt("level", 5));
            } else {
                QDFamousBookHallActivity.start(iContext, 0, 5);
            }
        } else if ("openBookLevelDetail".equals(key)) {
            if (null != json) {
                // A missing bookId gives 0, which is passed on unchecked.
                QDBookLevelActivity.start(iContext, json.optLong("bookId"));
            }
        } else if ("openMessageCenter".equals(key)) {
            // The message center opens without reading json.
            MsgCenterActivity.start(iContext);
        } else if ("openMsgList".equals(key)) {
            // The handler's result is ignored here, and the final return of -1 is used. The same
            // holds for the next three branches.
            processOpenMsgList(iContext, key, json);
        } else if ("openSystemMsgDetail".equals(key)) {
            processOpenSystemMsgDetail(iContext, key, json);
        } else if ("openReaderThemeList".equals(key)) {
            // openReaderThemeList ignores json, while openReaderThemeDetail needs it non-null.
            processReaderThemeList(iContext, json);
        } else if ("openReaderThemeDetail".equals(key)) {
            processReaderDetail(iContext, json);
        } else if ("changeThemeMode".equals(key)) {
            if (null != json) {
                // A missing themeMode reads as 0 and still toggles. Because the mode is flipped, 0
                // and 1 both switch it rather than selecting day or night. Any other value leaves
                // the theme unchanged.
                int themeMode = json.optInt("themeMode");
                if (themeMode == 0 || themeMode == 1) {
                    QDThemeManager.toggleNightMode();
                }
            }
        } else if ("openParagraphCommentList".equals(key)) {
            // Both comment-list keys need an Activity context and a json payload, and the handlers
            // check both.
            processOpenNewParagraphCommentListActivity(iContext, json);
        } else if ("openMiddlePageCommentList".equals(key)) {
            processOpenMidPageCommentListActivity(iContext, json);
        } else if ("openAuthorRecommendDetail".equals(key)) {
            if (null != json) {
                // optString turns a numeric JSON value into its text, so bookId may arrive as a
                // number or a string. An absent or non-numeric id opens nothing.
                String value = json.optString("bookId");
                try {
                    NavigationHelper.openAuthorRecommendSelf(iContext, Long.valueOf(value));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if ("openBookOperatorActivityDetail".equals(key)) {
            if (null != json) {
                try {
                    // As above, the id must parse as a long or the page is not opened.
                    QDInformationDetailActivity.start(iContext, Long.valueOf(json.optString("bookId")));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if ("openDiscountCouponBookList".equals(key)) {
            if (null != json) {
                // A missing collectionId gives 0.
                QDDiscountCouponBookListActivity.start(iContext, json.optLong("collectionId"));
            }
        } else if ("openMidPageLocalShare".equals(key)) {
            if (null != json) {
                // Missing ids give 0 and are passed on unchecked.
                MidPageShareActivity.start(iContext, json.optLong("bookId"), json.optLong("chapterId"), json.optLong("pageId"));
            }
        } else if ("openMidPageWebShare".equals(key)) {
            if (null != json) {
                String title = json.optString("title");
                String desc = json.optString("desc");
                String weiboText = json.optString("weiboText");
                String url = json.optString("url");
                String imageUrl = json.optString("imageUrl");
                String shareOption = json.optString("shareOption");
                long bookId = json.optLong("bookId");
                long pageId = json.optLong("pageId");
                String content = json.optString("content");
                // type picks the media for the dynamic post built below. 1 and 2 carry mediaUrl, 3
                // carries only the cover image, and any other value leaves the media unset.
                final int type = json.optInt("type");
                final String imgUrl = json.optString("coverImgUrl");
                final String mediaUrl = json.optString("mediaUrl");
                final ShareItem item = new ShareItem();
                item.Url = url;
                item.Title = title;
                item.Description = desc;
                item.ImageUrls = new String[]{imageUrl};
                // ShareType is fixed at 26 for this share item.
                item.ShareType = 26;
                item.shareOption = shareOption;
                item.BookId = bookId;
                item.SpecalWeiboText = weiboText;
                // pageId serves both as the review id here and as the context id of the dynamic
                // post.
                item.ReviewId = pageId;
                ShareDialogBuilder shareDialog = new ShareDialogBuilder(iContext, item, true);
                List<ShareMoreItem> items = new ArrayList<>();
                // 11 and 12 are the item types the click listener below checks, so these values
                // and that check must stay in step.
                items.add(new ShareMoreItem(R.drawable.vector_share_dynimac, iContext.getResources().getString(R.string.afr), 11));
                items.add(new ShareMoreItem(R.drawable.vector_lianjie, iContext.getResources().getString(R.string.ap9), 12));
                shareDialog.setExtraItems(items);
                shareDialog.setShareExtraItemClickListener((view, item1, position) -> {
                    int type1 = item1.type;
                    if (type1 == 11) {
                        DynamicShareEntry entry = new DynamicShareEntry();
                        entry.setContextId(pageId);
                        // The dynamic entry is given type 109 and uses the desc value as its
                        // title.
                        entry.setType(109);
                        entry.setTitle(desc);
                        StringBuffer description = new StringBuffer();
                        // The buffer is never appended to, so the description is always empty.
                        entry.setDescription(description.toString());
                        if (type == 1) {
                            entry.setMediaType(1);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl(mediaUrl);
                        } else if (type == 2) {
                            entry.setMediaType(2);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl(mediaUrl);
                        } else if (type == 3) {
                            entry.setMediaType(3);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl("");
                        }
                        // The entry is serialised with Gson and handed to the publish screen along
                        // with the SingleMidPageActivity source name.
                        QDUserDynamicPublishActivity.start(iContext, new Gson().toJson(entry), "SingleMidPageActivity");
                    } else if (type1 == 12) {
                        ShareUrlBuilder.buildShareUrl(item.Url, String.valueOf(item.BookId), item.ShareType);
                        ClipboardToastHelper.copyText(iContext, item.Url);
                        // Only the copy-link item closes the dialog from here.
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setDismissListener(() -> {
                    // Immersive mode is re-applied on dismiss only when the caller is a
                    // SingleMidPageActivity. Other contexts are left as they are.
                    if (iContext instanceof SingleMidPageActivity) {
                        SystemUiUtil.setImmersiveMode(((SingleMidPageActivity) iContext).getWindow().getDecorView());
                    }
                });
                // The dialog is shown last, after the extra items and both listeners are attached,
                // so its first display already has them.
                shareDialog.show();
            }
        } else if ( "openTopicCardMainPage".equals(key)){
            if (null != json) {
                try {
                    // topicId must parse as a long, otherwise nothing opens.
                    SubjectCardMainActivity.start(
                            iContext,
                            Long.parseLong(json.optString("topicId")),
                            CardType.SUBJECT_CARD,
                            0,
                            0);
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if("openRoleCardMainPage".equals(key)) {
            // poolId and poolType stay null only when json is null, which opens the role-card page
            // with both set to 0. When json is present, optString turns absent fields into "",
            // which fails to parse, so nothing opens.
            String poolId = null;
            String poolType = null;
            if (null != json) {
                poolId = json.optString("poolId");
                poolType =  json.optString("poolType");
            }
            try {
                SubjectCardMainActivity.start(
                        iContext,
                        0,
                        CardType.ROLE_CARD,
                        null != poolId ? Long.parseLong(poolId) : 0,
                        null != poolType ? Integer.parseInt(poolType) : 0
                );
            } catch (NumberFormatException e) {
                //ignore
            }
        }else if ("openTabWebView".equals(key)) {
            // openTabWebView reads json without a null check, so json must be non-null. titles and
            // urls are passed as single strings, and viewMode is the text 4.
            String titles = json.optString("titles");
            String urls = json.optString("urls");
            int pageIndex = json.optInt("pageIndex");
            Intent intent = new Intent(iContext, TabBrowserActivity.class);
            intent.putExtra("Url", urls);
            intent.putExtra("titles", titles);
            intent.putExtra("pageIndex", pageIndex);
            intent.putExtra("viewMode", "4");
            iContext.startActivity(intent);
        } else if ("openProfileBuyDialog".equals(key)) {
            // openProfileBuyDialog needs a non-null json, and its result is ignored.
            processOpenProfileBuyDialog(iContext, json);
        } else if ("FreeHome".equals(key)) {
            // These exact keys return their handler's result. FreeHome, deeplinkLandingPage and
            // actscenter tolerate a null json.
            return processOpenFreeHome(iContext, json);
        } else if ("deeplinkLandingPage".equals(key)) {
            return processDeeplinkLandingPage(iContext, json);
        } else if ("actscenter".equals(key)) {
            return processActivityCenter(iContext, json);
        } else if ("openBookTagList".equals(key)) {
            // openBookTagList, openBottomSheetBrowserPage, openTagsHomePage and openVapGallery
            // need a non-null json.
            return processBookSortTag(iContext, json);
        } else if ("openBottomSheetBrowserPage".equals(key)) {
            return processBottomSheetBrowser(iContext, json);
        } else if ("openTagsHomePage".equals(key)) {
            return processBookTag(iContext, json);
        } else if ("openVapGallery".equals(key)) {
            return processVapGallery(iContext, json);
        } else if ("openLastReadBook".equals(key)) {
            // Nothing opens unless a positive book id was stored under LAST_READ_BOOK and the
            // context is a BaseActivity.
            long bookId = PreferenceUtils.getLong(iContext, "LAST_READ_BOOK", 0L);
            if (bookId > 0 && iContext instanceof BaseActivity) {
                Intent intent = new Intent();
                intent.putExtra("QDBookId", bookId);
                ((BaseActivity) iContext).openReadingActivity(intent);
            }
        } else if ("openBookAlbumOutlinePublish".equals(key)) {
            // Both album-publish keys read json without a null check, and missing ids give 0.
            QDBookDerivativeOutlinePublishActivity.start(iContext, json.optLong("bookId"), json.optLong("albumId"));
        } else if ("openBookAlbumContentPublish".equals(key)) {
            QDBookDerivativeContentPublishActivity.start(iContext, json.optLong("bookId"), json.optLong("albumId"), json.optLong("categoryId"), json.optLong("subCategoryId"));
        } else if ("openHotSearchRank".equals(key)) {
            // openHotSearchRank opens the hot-search list only for a positive topId.
            return processHotRank(iContext, json);
        }
        // Reached by unmatched keys and by every branch above that does not return on its own.
        return -1;
    }
    public static int process(Context context, String url) {
        AppMethodBeat.i(4);
        // url must be non-null, since Uri.parse rejects null. All of the dispatch happens in
        // process(Context, Uri).
        int actionCode = process(context, Uri.parse(url));
        AppMethodBeat.o(4);
        return actionCode;
    }

    private static int processURL(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1312);

        // The host must contain a dot, so an unmatched qdreader host with no dot returns -1
        // without opening a browser. A null host throws, and process catches it.
        String host = uri.getHost();
        if (!host.contains(".")) {
            AppMethodBeat.o(1312);
            return -1;
        }
        // 去掉链接中的QDKEY参数
        String url = uri.toString();
        // A QDKEY parameter with this exact value is removed before the link opens. If the link
        // holds an ampersand, the parameter is cut along with its leading ? or & or its trailing
        // &, depending on where it sits: path?QDKEY=…&x=1 becomes path?x=1. If there is no
        // ampersand, everything after the first ? is dropped.
        if (uri.toString().contains("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
            if (uri.toString().contains("&")) {
                if (uri.toString().endsWith("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC", "");
                } else if (uri.toString().endsWith("&QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("&QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC", "");
                } else if (uri.toString().contains("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&", "");
                } else if (uri.toString().contains("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&")) {
                    url = uri.toString().replace("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&", "");
                }
            } else {
                url = uri.toString().split("\\?")[0];
            }
        }


        // UrlUtil.toHttpsUrl converts the possibly shortened link, which then opens in the browser
        // screen. The original uri, not the shortened link, supplies the requestCode.
        String httpsUrl = UrlUtil.toHttpsUrl(url);
        Intent intent = new Intent(context, QDBrowserActivity.class);
        intent.putExtra("Url", httpsUrl);
        startActivity(context, intent, uri);

        AppMethodBeat.o(1312);
        return -1;
    }

    //打开阅读页UpdateBook
    private static int processUpdateBook(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1085);

        Intent intent = new Intent();
        List<String> pathSege = uri.getPathSegments();
        // The path rules match processOpenBook: the first segment is the book id, and exactly two
        // segments add the chapter, the bookinfo source and NeedUpdateChapterList true. A third
        // segment drops all three extras.
        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", Long.parseLong(uri.getPathSegments().get(0)));
        if (pathSege.size() == 2) {
            intent.putExtra("ChapterId", Long.parseLong(uri.getPathSegments().get(1)));
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("NeedUpdateChapterList", true);
        }

        startActivity(context, intent, uri);

        AppMethodBeat.o(1085);
        return -1;
    }


    private static int processUserCenter(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1204);
        // 个人中心

        if (uri.getPathSegments().size() == 0) {
            processMainGroupActivity(context, 3, uri);
            AppMethodBeat.o(1204);
            return -1;
        }

        String segMent = uri.getPathSegments().get(0);
        // 充值中心
        if ("Recharge".equals(segMent)) {
            // Recharge with one segment works like this: no fromType opens the recharge intent
            // from QDReChargeUtil, fromType 1 opens QDRechargeActivity, and any other fromType
            // opens nothing.
            if (uri.getPathSegments().size() == 1) {
                String fromType = uri.getQueryParameter("fromType");
                if (fromType == null) {
                    processCharge(context, uri);
                } else if (fromType.equals("1")) {
                    QDRechargeActivity.start(context);
                }
            } else if (uri.getPathSegments().size() == 2) {
                if ("Detail".equals(uri.getPathSegments().get(1))) {
                    // Recharge/Detail passes QDRechargeActivity the TotalFee text and the Channel
                    // name converted by ChannelHelper.channelNameToId.
                    String name = uri.getQueryParameter("name");
                    String channel = uri.getQueryParameter("Channel");
                    String totalFee = uri.getQueryParameter("TotalFee");
                    String Urls = uri.getQueryParameter("Urls");

                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("key", channel);
                    bundle.putString("money", totalFee);
                    bundle.putString("url", Urls);
                    QDRechargeActivity.start(context, totalFee, ChannelHelper.channelNameToId(channel));
                }
            }

        } else if ("Setting".equals(segMent)) {
            processSetting(context, uri);
        } else if ("Sign".equals(segMent)) {
            // Sign casts the context to BaseActivity, so any other context throws
            // ClassCastException, which process catches and logs. Urls.Y6 supplies the sign page
            // URL, which opens as an internal URL with both flags false.
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openInternalUrl(Urls.Y6(), false, false);
        } else if ("Task".equals(segMent)) {
            processUserTask(context, uri);
        } else if ("Getqdmoney".equals(segMent)) {
            processGetQDMoney(context, uri);
        }

        AppMethodBeat.o(1204);
        return -1;
    }

    public static boolean processUserCheck(Context context, Uri uri) {
        AppMethodBeat.i(679);

        // context must be a BaseActivity, or the cast throws. The result of checkLogin is
        // returned, and process turns true into -1 and false into 0.
        BaseActivity baseActivity = (BaseActivity) context;
        LoginChecker loginChecker = new LoginChecker(baseActivity);

        boolean result = loginChecker.checkLogin();

        AppMethodBeat.o(679);
        return result;
    }

    public static int processUserTask(Context context, Uri uri) {
        AppMethodBeat.i(1250);

        // Plain launch. The URI supplies only the requestCode.
        Intent intent = new Intent(context, UserTaskActivity.class);
        startActivity(context, intent, uri);

        AppMethodBeat.o(1250);
        return -1;
    }

    public static int processSweep(Context context, Uri uri) {
        AppMethodBeat.i(721);
        Intent intent = new Intent();
        intent.setClass(context, SweepActivity.class);
        startActivity(context, intent, uri);
        AppMethodBeat.o(721);
        return -1;
    }

    //专栏评论
    public static int processSpecialColumnComments(Context context, JSONObject actionJson) {
        AppMethodBeat.i(621);

        if (actionJson != null) {
            // Missing columnId and cursorId give 0 and are put as long extras under id and
            // cursorId.
            long columnId = actionJson.optLong("columnId");
            long cursorId = actionJson.optLong("cursorId");
            Intent intent = new Intent(context, SpecialColumnCommentsActivity.class);
            intent.putExtra("id", columnId);
            intent.putExtra("cursorId", cursorId);
            context.startActivity(intent);
        }

        AppMethodBeat.o(621);

        return -1;
    }

    //话题卡片分享页
    private static int processTopicCardShare(Context context, JSONObject actionJson) {
        AppMethodBeat.i(2171);

        // actionJson must be non-null. Missing strings are empty, and a missing rank gives 0.
        String imageUrl = actionJson.optString("imageUrl");
        String shareQRCodeUrl = actionJson.optString("shareQRCodeUrl");
        String userName = actionJson.optString("userName");
        String userIcon = actionJson.optString("userIcon");
        int rank = actionJson.optInt("rank");
        TopicCardShareActivity.start(context, imageUrl, shareQRCodeUrl, userName, userIcon, rank);

        AppMethodBeat.o(2171);

        return -1;
    }

    //动画播放页
    private static int processVapGallery(Context context, JSONObject actionJson) {
        AppMethodBeat.i(595);

        // actionJson must be non-null, and a missing videoUrl is an empty string.
        String url = actionJson.optString("videoUrl");
        VapGalleryActivity.start(context, url);

        AppMethodBeat.o(595);
        return -1;
    }

    private static int showToast(Context context, Uri uri) {
        AppMethodBeat.i(816);

        final String text = uri.getQueryParameter("text");
        // 14 is returned whether or not a toast is shown, so the caller's handling of the Toast
        // code does not depend on the text being present.
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(816);
            return 14;
        }
        // The toast is posted to the main looper, so this method can be called from a background
        // thread. The toast appears after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(27);
                QDToast.show(context, text, 1);
                AppMethodBeat.o(27);
            }
        });

        AppMethodBeat.o(816);
        return 14;
    }

    private static void startActivity(Context context, Intent intent, Uri uri) {
        AppMethodBeat.i(743);

        // A Service has no task, so FLAG_ACTIVITY_NEW_TASK is set. setFlags replaces any flags
        // already on the intent rather than adding to them.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            int requestCode = 0;
            if (uri != null) {
                // requestCode comes from the URI's query. A non-numeric value is logged and leaves
                // 0. For example, requestCode=5 calls startActivityForResult with 5, while 0, a
                // negative value or a missing parameter gives a plain start.
                String strRequestCode = uri.getQueryParameter("requestCode");
                if (strRequestCode != null) {
                    try {
                        requestCode = Integer.parseInt(strRequestCode);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Any other context, such as the application context, starts the intent without the
            // new-task flag.
            context.startActivity(intent);
        }

        AppMethodBeat.o(743);
    }

    private static void startRecommendBookListSquare(Context context) {
        AppMethodBeat.i(1404);

        Intent intent = new Intent();
        // Opens the recommendation square with no extras, through context.startActivity directly.
        intent.setClass(context, QDRecomSquareActivity.class);
        context.startActivity(intent);

        AppMethodBeat.o(1404);
    }
    public static int process(Context context, Uri url)
    {
        AppMethodBeat.i(146);
        // A new engine is built and the app plugin registered on every call. If the engine handles
        // the URI, -1 is returned and nothing else runs.
        mPluginEngin = new ActionUrlEngine(context);
        mPluginEngin.registerPlugin(new PluginInfo(QDAppApiPlugin.class, "app", "qdsdk.app.* API", "1.0"));
        if (mPluginEngin != null && mPluginEngin.handleUri(url))
        {
            AppMethodBeat.o(146);
            return -1;
        }

        // AUPForHide.process gets the next chance. Any result other than -1 or 2 is returned as it
        // is, while -1 and 2 both let the dispatch below continue.
        int type = AUPForHide.process(context, url);
        if (type != -1 && type != 2)
        {
            AppMethodBeat.o(146);
            return type;
        }

        // A null url that gets past the engine and AUPForHide returns -1 here.
        if (url == null)
        {
            AppMethodBeat.o(146);
            return -1;
        }

        String url_lower = url.toString().toLowerCase();
        // The whole URI text must be exactly GoBack, and 13 equals TYPE_GOBACK.
        if (url.toString().equals("GoBack"))
        {
            AppMethodBeat.o(146);
            return 13;
        }

        // The lowercase text is checked, so any link whose text starts with http in any case,
        // HTTPS included, goes to processURL.
        if (url_lower.startsWith("http") || url_lower.startsWith("https"))
        {
            try
            {
                int nResult = processURL(context, url);
                AppMethodBeat.o(146);
                return nResult;
            }
            catch (Exception e)
            {
                // If processURL throws, the error is printed and dispatch continues. A scheme of
                // http or https then fails every later scheme test and ends with -1.
                e.printStackTrace();
            }
        }

        // A URI with no scheme, such as a bare path, returns -1.
        if (url.getScheme() == null)
        {
            AppMethodBeat.o(146);
            return -1;
        }

        // The scheme is compared after trimming and ignoring case, so QDReader and qdreader both
        // count as app URLs.
        boolean isAppUrl = "qdreader".equalsIgnoreCase(url.getScheme().trim());
        if (!isAppUrl)
        {
            if ("android-app".equalsIgnoreCase(url.getScheme()))
            {
                // android-app URIs are handled only for the com.jaltelio.QDReader host; any other
                // host falls through to the -1 below.
                if ("com.jaltelio.QDReader".equals(url.getHost()))
                {
                    int processAppOpenbook = processAppOpenbook(context, url);
                    AppMethodBeat.o(146);
                    return processAppOpenbook;
                }
            }
            else if ("qdgame".equalsIgnoreCase(url.getScheme()))
            {
                // qdgame URIs go to processGameURL, which needs a host containing a dot.
                int ret = processGameURL(context, url);
                AppMethodBeat.o(146);
                return ret;
            }
            AppMethodBeat.o(146);
            return -1;
        }

        // For app URLs the host names the action. The comparisons below are exact and
        // case-sensitive, except for login, which ignores case.
        String action = url.getHost();
        int result;
        try
        {
            if ("ShowBook".equals(action))
            {
                result = processShowBook(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("OpenBook".equals(action))
            {
                result = processOpenBook(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("UpdateBook".equals(action))
            {
                result = processUpdateBook(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("ClientNofity".equals(action))
            {
                result = processClientNofity(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Mcms".equals(action))
            {
                // Mcms is the host whose handler can return 11 or 12, and those codes are passed
                // back to the caller.
                result = processMcms(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("UserCenter".equals(action))
            {
                result = processUserCenter(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            // AddBookshelfGOShelf is tested before AddBookshelf. Both are exact matches, so the
            // order does not change which handler runs.
            if ("AddBookshelfGOShelf".equals(action))
            {
                result = processAddBookshelfAddGOShelf(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Share".equals(action))
            {
                result = processShare(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("AddBookshelf".equals(action))
            {
                result = processAddBookshelf(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("DeleteBookFromShelf".equals(action))
            {
                // The delete handler's result is replaced by -1.
                processDeleteBookshelf(context, url);
                AppMethodBeat.o(146);
                return -1;
            }
            if ("Sweep".equals(action))
            {
                result = goToActivity(context, SweepActivity.class, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Bookshelf".equals(action)) {
                // Bookshelf and QDRecomBookList both open MainScreen 0 with ChildScreen 0.
                result = processQDRecomBookList(context, 0, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("QDRecomBookList".equals(action))
            {
                result = processQDRecomBookList(context, 0, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Bookstore".equals(action))
            {
                // Bookstore opens MainScreen 1 and Find opens MainScreen 2.
                result = processMainGroupActivity(context, 1, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Find".equals(action))
            {
                result = processMainGroupActivity(context, 2, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("login".equalsIgnoreCase(action))
            {
                result = processLogin(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("UserCheck".equals(action))
            {
                // A successful login check maps to -1 and a failed one maps to 0.
                result = processUserCheck(context, url) ? -1 : 0;
                AppMethodBeat.o(146);
                return result;
            }
            if ("Book".equals(action))
            {
                result = processBook(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("DailyReading".equals(action))
            {
                result = goToActivity(context, DailyReadingActivity.class, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("TopList".equals(action))
            {
                result = processRainkList(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Filter".equals(action))
            {
                result = goToFilterActivity(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Free".equals(action))
            {
                // The site type setting, 0 when unset, is passed to processOpenFreeAreaActivity,
                // whose -1 is returned.
                result = processOpenFreeAreaActivity(context,QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
                AppMethodBeat.o(146);
                return result;
            }
            if ("Boutiques".equals(action))
            {
                // The site type setting must be int text, or Integer.valueOf throws and the catch
                // below logs it. The boutique URL and tag only gate the launch of store page 0.
                result = goToBookStoreSmartActivity(context, Urls.getBoutiquesUrl(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))), "qd_P_Boutiques");
                AppMethodBeat.o(146);
                return result;
            }
            if ("BookList".equals(action))
            {
                result = goToBookListActivity(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Subject".equals(action))
            {
                result = goToSubjectActivity(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Category".equals(action))
            {
                result = processCategory(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("MissBookWeek".equals(action))
            {
                result = processMissBookWeek(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("NewBookZone".equals(action))
            {
                result = processNewBookZone(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Toast".equals(action))
            {
                result = showToast(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            // DiscussArea returns -1 without opening anything.
            if ("DiscussArea".equals(action))
            {
                AppMethodBeat.o(146);
                return -1;
            }
            if ("RedPacket".equals(action))
            {
                result = processRedPacket(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Exit".equals(action))
            {
                result = processExit(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Feedback".equals(action))
            {
                result = processFeedback(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("FeadBackBug".equals(action))
            {
                result = processFeedBackBug(context, url,false);
                AppMethodBeat.o(146);
                return result;
            }
            if ("RecomBookList".equals(action))
            {
                result = processRecomBookList(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("HongBaoSquare".equals(action))
            {
                // The hongbao handler's result is replaced by -1.
                processHongBaoSquare(context, url);
                AppMethodBeat.o(146);
                return -1;
            }
            if ("AudioBook".equals(action))
            {
                result = processAudioBook(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("Comic".equals(action))
            {
                result = processComic(context, url);
                AppMethodBeat.o(146);
                return result;
            }
            if ("UserCenterView".equals(action))
            {
                // Only paths ending in LingBi or Task open a page. Any other UserCenterView path
                // leaves this block and reaches the final -1.
                if (url.getPath().endsWith("LingBi"))
                {
                    result = processOpenLingBi(context);
                    AppMethodBeat.o(146);
                    return result;
                }
                else if (url.getPath().endsWith("Task"))
                {
                    result = processOpenTask(context);
                    AppMethodBeat.o(146);
                    return result;
                }
            }
            else
            {
                // Any other host that does not start with com.jaltelio is treated as a web link
                // and goes to processURL, which opens it only when the host contains a dot.
                if (!action.startsWith("com.jaltelio")) {
                    result = processURL(context, url);
                    AppMethodBeat.o(146);
                    return result;
                }
                if (!action.startsWith("com.jaltelio")) {
                    if ("Debug".equals(action)) {
                        processOpenDebug(context);
                    } else if ("DebugUI".equals(action)) {
                        processDebugComponent(context);
                    }
                    AppMethodBeat.o(146);
                    return -1;
                } else {
                    // Hosts starting with "com.jaltelio" name an activity to open
                    result = processActivity(context, url);
                    AppMethodBeat.o(146);
                    return result;
                }
            }
        }
        catch (Exception e)
        {
            // Every exception from the handlers above, such as a failed number parse, a missing
            // path segment or a failed cast, is logged here, and the result is -1.
            Logger.exception(e);
        }

        AppMethodBeat.o(146);
        return -1;
    }

    private static int goToActivity(Context context, Class<?> activityClass, Bundle bundle, Uri uri)
    {
        AppMethodBeat.i(730);
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        // The bundle's entries are merged into the intent before launch, and the URI supplies the
        // requestCode.
        intent.putExtras(bundle);
        startActivity(context, intent, uri);
        AppMethodBeat.o(730);
        return -1;
    }

    public static int processMainGroupActivity(Context context, int tabIndex)
    {
        AppMethodBeat.i(981);
        // Only indices 0 to 4 open the main screen; 5 or -1 returns -1 without launching. A
        // Service context gets the new-task flag, and no request code is consulted.
        if (tabIndex >= 0 && tabIndex <= 4)
        {
            Intent intent = new Intent();
            intent.setClass(context, MainGroupActivity.class);
            intent.putExtra("MainScreen", tabIndex);
            if (context instanceof Service)
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            AppMethodBeat.o(981);
            return -1;
        }
        AppMethodBeat.o(981);
        return -1;
    }

    public static int processCategory(Context context, int categoryId, String categoryName) throws Exception
    {
        AppMethodBeat.i(1159);
        Intent intent = new Intent();
        if (categoryId <= 0 || TextUtils.isEmpty(categoryName))
        {
            intent.setClass(context, QDBookCategoryActivity.class);
            startActivity(context, intent, null);
        }
        AppMethodBeat.o(1159);
        return -1;
    }

    public static int processRainkList(Context context, int rankId)
    {
        AppMethodBeat.i(687);
        Intent intent = new Intent();
        // A negative rankId opens the ranking screen without an id extra, while 0 and above are
        // passed as the id.
        if (rankId >= 0)
        {
            intent.putExtra("id", rankId);
        }
        intent.setClass(context, RankingActivity.class);
        startActivity(context, intent, null);
        AppMethodBeat.o(687);
        return -1;
    }

    public static int processRedPacket(Context context, long bookId, String bookName) throws Exception
    {
        AppMethodBeat.i(877);
        // Nothing starts unless bookId is positive and bookName is non-empty. The helper is called
        // with a null URI, so no request code applies.
        if (bookId > 0L && !TextUtils.isEmpty(bookName))
        {
            Intent intent = new Intent();
            intent.setClass(context, ChooseHongbaoTypeActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            startActivity(context, intent, null);
            AppMethodBeat.o(877);
            return -1;
        }
        AppMethodBeat.o(877);
        return -1;
    }

    public static int processShowBook(Context context, long bookId) throws Exception
    {
        AppMethodBeat.i(1049);
        // The id goes straight to QDBookDetailActivity.start, unlike processShowBook(Context,
        // Uri), which wraps it in a ShowBookDetailItem.
        QDBookDetailActivity.start(context, bookId);
        AppMethodBeat.o(1049);
        return -1;
    }
    public static int processOpenBook(Context context, long bookId, long chapterId) {
        Intent intent = new Intent();

        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        // ChapterId and FromSource are sent only for a positive chapterId. With zero or less the
        // book opens with only QDBookId.
        if (chapterId > 0) {
            intent.putExtra("ChapterId", chapterId);
            intent.putExtra("FromSource", "bookinfo");
        }
        startActivity(context, intent, null);
        return -1;

    }

    public static int processDiscussArea(Context context, long bookId, String bookName, long hongbaoId, long openHongbaoId) throws Exception {

        // Nothing is started unless bookId is positive and bookName is non-empty, and -1 is
        // returned either way.
        if (bookId > 0 && !TextUtils.isEmpty(bookName)) {

            Intent intent = new Intent();
            intent.setClass(context, DiscussAreaActivity.class);
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("BookName", bookName);

            // Each hongbao id is put only when positive, so the receiver sees a missing extra
            // rather than 0.
            if (hongbaoId > 0) {
                intent.putExtra("HongbaoId", hongbaoId);
            }
            if (openHongbaoId > 0) {
                intent.putExtra("OpenHongbaoId", openHongbaoId);
            }
            startActivity(context, intent, null);
        }

        return -1;

    }

    // Starts for a result only when the context is an Activity.
    private static void startActivity(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static int processFinishBook(Context context) {
        return -1;
    }


    public static int processOpenFreeAreaActivity(Context context, String url) {

        return -1;
    }

    public static int goToBookListActivity(Context context, String groupName, String url) {
        // Both groupName and url must be non-null and non-empty, or nothing is started.
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            intent.putExtra("GroupName", groupName);
            intent.putExtra("Url", url);
            startActivity(context, intent, null);
        }
        return -1;
    }

    public static int goToSubjectActivity(Context context, String subjectId, String subjectType) {
        return -1;
    }

    private static int goToSubjectActivity(Context context, Uri uri) {
        return -1;
    }

    public static int processHongBaoSquare(Context context, String actionUrl) {
        Intent intent = new Intent();
        // Only the exact, case-sensitive values RichTop or BookTop start an activity. Any other
        // value starts nothing.
        if ("RichTop".equals(actionUrl) || "BookTop".equals(actionUrl)) {
            // The ternary picks the book top page for BookTop. RichTop, the only other value that
            // passes the check, gets the rich top page.
            intent.setClass(context, "BookTop".equals(actionUrl) ? HongBaoBookTopActivity.class : HongBaoRichTopActivity.class);
            context.startActivity(intent);
        }
        return -1;
    }

    private static int processRecomBookList(Context context, String actionUrl, JSONObject jsonObj) {
        // Matching is case-insensitive here, and jsonObj must be non-null for every branch.
        if ("RecomBookListSquare".equalsIgnoreCase(actionUrl)) {
            // Missing keys give groupId 1 and tagId -1.
            int groupId = jsonObj.optInt("groupId", 1);
            int tagId = jsonObj.optInt("tagId", -1);
            // QDRecomSquareActivity receives groupId and tagId, in that order.
            QDRecomSquareActivity.start(context, groupId, tagId);
        } else if ("RecomBookListDetail".equalsIgnoreCase(actionUrl)) {
            // Missing keys give listId 0 and listName "".
            long listId = jsonObj.optLong("listId");
            String listName = jsonObj.optString("listName");
            // Here the context must be an Activity, because it is cast for startActivityForResult
            // with request code 7006.
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", Long.valueOf(listId));
            intent.putExtra("RecomBookListName", listName);
            intent.putExtra("isFromActionUrl", true);
            ((Activity) context).startActivityForResult(intent, 7006);
        } else if ("RecomBookListFlowers".equalsIgnoreCase(actionUrl)) {
            // Only this branch passes through another result. Unmatched actions return -1.
            return processOpenRecomBookListFlowers(context, jsonObj);
        }

        // A key that only contains RecomBookList, such as openRecomBookListFlowers, matches none
        // of the three names and ends here with nothing opened.
        return -1;
    }
}
