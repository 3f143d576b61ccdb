package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bridge.UiExampleLauncher;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.CircleMyContributionActivity;
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.activity.FreeReadListActivity;
import com.jaltelio.QDReader.ui.activity.GameBrowserActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoBookTopActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoRichTopActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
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
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {

    public static int processChargeDetail(Context context, Bundle bundle, Uri uri) {
        AppMethodBeat.i(1222);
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
        if (("openCircleDetail".equals(paramString)) && (paramJSONObject != null))
        {
            String circleId = paramJSONObject.optString("circleId");
            int circleType = paramJSONObject.optInt("circleType", CircleStaticValue.TYPE_HOBBY_CIRCLE);
            int pageType = paramJSONObject.optInt("pageType", CircleStaticValue.TAB_TYPE_POST);
            int sortType = paramJSONObject.optInt("sortType", CircleStaticValue.POST_SORT_BY_COMMENT_TIME);

            String bookId = paramJSONObject.optString("bookId");
            int bookType = paramJSONObject.optInt("bookType", 0);
            long ctlId = paramJSONObject.optLong("categoryId", 0);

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
            NavigationHelper.openSquare(context, pageIndex);
        } else if ("openMyCircleContribution".equals(paramString) && (paramJSONObject != null)) {
            String circleId = paramJSONObject.optString("circleId");
            if (StringUtils2.isAllDigits(circleId)) {
                CircleMyContributionActivity.start(context, Long.valueOf(circleId));
            }
        } else if (("openCircleDetailForIPOne".equals(paramString)) && (paramJSONObject != null)) {
            long bookId = Long.parseLong(paramJSONObject.optString("bookId"));
            int subId  = paramJSONObject.optInt("subId");
            NavigationHelper.startCircleHomePage(context, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_TONGREN,subId,bookId,1);
        }
        AppMethodBeat.o(2234);
        return -1;
    }


    private static int processClientNofity(Context context, Uri u) throws Exception {
        AppMethodBeat.i(1137);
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
        if (!(context instanceof Activity)) {
            AppMethodBeat.o(200);
            return -1;
        }
        String operation = u.getPathSegments().get(0);
        String data = u.getQueryParameter("query");
        if ("ComicSquare".equals(operation)) {// 漫画广场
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
        String projectId=paramJSONObject.optString("projectId", "0");

        long crowdFundingPrjId;
        try {
            crowdFundingPrjId = Long.valueOf(projectId);
        } catch (Exception e) {
            AppMethodBeat.o(1935);
            return -1;
        }
        if (crowdFundingPrjId  > 0) {
            CrowdFundingUpdateInfoActivity.Companion.start(context,crowdFundingPrjId);
        }
        AppMethodBeat.o(1935);
        return -1;
    }

    public static int processDailyReading(Context context, Uri uri) {
        AppMethodBeat.i(697);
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
        ArrayList<Long> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        QDBookManager.getInstance().hideQdBooksAsync(bookIds);
        QDBookManager.getInstance().trackBookDelete("ActionUrlProcess-processDeleteBookshelf-bookId",1,bookIds);
        AppMethodBeat.o(1020);
        return -1;
    }

    private static int processDeleteBookshelf(Context context, Uri u) throws Exception {
        AppMethodBeat.i(1012);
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
        final QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(0);
        builder.setTitle(String.format(res.getString(R.string.agi), giftId));
        builder.setOkText(res.getString(R.string.b87));
        builder.setOkListener((di, i) -> {
            AppMethodBeat.i(2463);
            RetrofitManager.getApi().exchangeGift().subscribe(response -> {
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
        builder.setOnDismissListener(DialogInterface::dismiss);
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        builder.build().show();
        AppMethodBeat.o(2411);
        return -1;
    }

    private static int processExit(Context context, Uri u) {
        AppMethodBeat.i(667);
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

        if (context instanceof BaseActivity) {
            ActivityNavigator.openFeedback((BaseActivity) context);
        }
        AppMethodBeat.o(691);
        return -1;
    }

    private static int processFreeReadList(Context context, String paramString,
            JSONObject paramJSONObject) {
        AppMethodBeat.i(1904);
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

            host = UrlUtil.toUrlWithScheme(u.toString(), true);

            Intent intent = new Intent(context, GameBrowserActivity.class);
            intent.putExtra("Url", host);
            if(host.contains("notifyClose=1")) {
                startActivity(context, intent, 4006);
            } else
            {
                startActivity(context, intent, u);
            }

        } catch (Exception e) {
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
        long userId = paramJSONObject.optInt("userId", 0);
        long authorId = paramJSONObject.optInt("authorId", 0);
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
        int topId = paramJSONObject.optInt("topId");
        if (topId > 0)
            QDSearchListActivity.start(context,topId);
        AppMethodBeat.o(588);
        return -1;
    }
}
