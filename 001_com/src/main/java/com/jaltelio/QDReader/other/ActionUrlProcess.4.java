package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;
import com.jaltelio.QDReader.ui.activity.BookStoreSpecialTopicActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentEditActivity;
import com.jaltelio.QDReader.ui.activity.FreeReadListActivity;
import com.jaltelio.QDReader.ui.activity.MsgActivity;
import com.jaltelio.QDReader.ui.activity.MyNewBookInvestActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.NewBookBetDetailActivity;
import com.jaltelio.QDReader.ui.activity.NewBookInvestDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDDebugSettingActivity;
import com.jaltelio.QDReader.ui.activity.QDFreeHomeActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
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
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handlers for action-URL jumps. Each one reads its parameters from a JSONObject, starts a screen
 * or dialog, and always returns -1. Every handler pairs AppMethodBeat.i with AppMethodBeat.o using
 * the same number. Any new early return must call o before it returns, or the trace stays open.
 */
@SuppressLint({"NewApi"})
public class ActionUrlProcess extends AUPForHide
{

    public static int processOpenCategory(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1763);
        if (jsonobject != null)
        {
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
        startActivity(context, new Intent(context, QDDebugSettingActivity.class), null);
        AppMethodBeat.o(2037);
    }

    public static int processOpenFreeHome(Context context, JSONObject jsonobject)
    {
        AppMethodBeat.i(1710);
        if (jsonobject != null)
        {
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
            if (QDAppConfigHelper.getConfigSetting2() != null)
            {
                s = QDAppConfigHelper.getConfigSetting2().getOfferWallTypeSetting();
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
            intent.setFlags(0x10000000);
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
            (new Intent()).setClass(context, QDLoginActivity.class);
        }
        AppMethodBeat.o(2380);
        return -1;
    }

    private static int processOpenTask(Context context)
    {
        AppMethodBeat.i(256);
        Intent intent = new Intent();
        intent.setClass(context, UserTaskActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(256);
        return -1;
    }
}
