package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.webview.ActionUrlEngine;
import com.jaltelio.QDReader.framework.webview.PluginInfo;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.ChooseHongbaoTypeActivity;
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.activity.SweepActivity;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;
import com.tencent.matrix.trace.core.AppMethodBeat;

@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide
{

    private static ActionUrlEngine mPluginEngin;
    public static int process(Context context, Uri url)
    {
        AppMethodBeat.i(146);
        mPluginEngin = new ActionUrlEngine(context);
        mPluginEngin.registerPlugin(new PluginInfo(QDAppApiPlugin.class, "app", "qdsdk.app.* API", "1.0"));
        if (mPluginEngin != null && mPluginEngin.handleUri(url))
        {
            AppMethodBeat.o(146);
            return -1;
        }

        int type = AUPForHide.process(context, url);
        if (type != -1 && type != 2)
        {
            AppMethodBeat.o(146);
            return type;
        }

        if (url == null)
        {
            AppMethodBeat.o(146);
            return -1;
        }

        String url_lower = url.toString().toLowerCase();
        if (url.toString().equals("GoBack"))
        {
            AppMethodBeat.o(146);
            return 13;
        }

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
                e.printStackTrace();
            }
        }

        if (url.getScheme() == null)
        {
            AppMethodBeat.o(146);
            return -1;
        }

        boolean isAppUrl = "qdreader".equalsIgnoreCase(url.getScheme().trim());
        if (!isAppUrl)
        {
            if ("android-app".equalsIgnoreCase(url.getScheme()))
            {
                if ("com.jaltelio.QDReader".equals(url.getHost()))
                {
                    int processAppOpenbook = processAppOpenbook(context, url);
                    AppMethodBeat.o(146);
                    return processAppOpenbook;
                }
            }
            else if ("qdgame".equalsIgnoreCase(url.getScheme()))
            {
                int ret = processGameURL(context, url);
                AppMethodBeat.o(146);
                return ret;
            }
            AppMethodBeat.o(146);
            return -1;
        }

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
                result = processOpenFreeAreaActivity(context,QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
                AppMethodBeat.o(146);
                return result;
            }
            if ("Boutiques".equals(action))
            {
                result = goToBookStoreSmartActivity(context, Urls.getSiteUrl(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))), "qd_P_Boutiques");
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
        intent.putExtras(bundle);
        startActivity(context, intent, uri);
        AppMethodBeat.o(730);
        return -1;
    }

    public static int processMainGroupActivity(Context context, int tabIndex)
    {
        AppMethodBeat.i(981);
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
        QDBookDetailActivity.start(context, bookId);
        AppMethodBeat.o(1049);
        return -1;
    }
}
