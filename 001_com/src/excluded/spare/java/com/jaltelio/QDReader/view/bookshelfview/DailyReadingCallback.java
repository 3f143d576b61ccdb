/*
 * Receives the daily recommendation list for a DailyReadingView and decides what it shows. A
 * loaded list picks the item to display, falls back to a local load when no item is set, and then
 * refreshes the view. An error refreshes the check-in status and the view. A broken local cache
 * with no network marks the view as having a file error. With a network it clears the last request
 * time and reloads through CachedItemListManager with the view's callback.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.view.View;

import com.jaltelio.QDReader.components.api.CachedItemListManager;
import com.jaltelio.QDReader.components.api.CheckInManager;
import com.jaltelio.QDReader.components.api.ItemListListener;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import java.util.ArrayList;

class DailyReadingCallback
        implements ItemListListener
{

    final DailyReadingView dailyReadingView;

    DailyReadingCallback(DailyReadingView view)
    {
        super();
        dailyReadingView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        QDLog.e("DailyReadingCallBack onError");
        dailyReadingView.checkInView.refreshCheckInStatus();
        dailyReadingView.refreshView();
    }

    @Override
    public void onLoaded(ArrayList<DailyReadingItem> itemList)
    {
        QDLog.e("DailyReadingCallBack onSuccess");
        if (itemList != null && itemList.size()>0)
        {
            // When the view is not visible to the user, the root is hidden and the method returns
            // before picking an item or calling refreshView.
            if (!dailyReadingView.visibleToUser)
            {
                dailyReadingView.rootView.setVisibility(View.GONE);
                return;
            }
            dailyReadingView.rootView.setVisibility(View.VISIBLE);
            dailyReadingView.clickView.setVisibility(View.VISIBLE);
            try
            {
                // While the first-request-today setting is "1", which is also its default, index 0
                // is shown. Otherwise index 1 is shown when the list has it. A three-item list
                // therefore shows index 0 with the setting at "1" and index 1 with any other
                // value.
                if (QDConfig.getInstance().GetSetting("SettingFirstDailyReadingRequestToday", "1").equals("1"))
                {
                    //第一次打开;
                    dailyReadingView.readingInfo = itemList.get(0);
                }
                else if (itemList.size()>1)
                {
                    dailyReadingView.readingInfo = itemList.get(1);
                }
                else
                {
                    dailyReadingView.readingInfo = itemList.get(0);
                }
            }
            catch(Exception ex){
                QDLog.exception(ex);
            }
        }

        // readingInfo may still hold an item from an earlier load, so the local fallback runs only
        // when no item is set. A null or empty list with no earlier item takes this path.
        if(dailyReadingView.readingInfo == null){
            CachedItemListManager.getInstance().loadLocal(dailyReadingView.dailyCallback);
        }
        dailyReadingView.refreshView();
    }

    @Override
    public void onLocalCacheBroken()
    {
        QDLog.e("DailyReadingCallBack onFileError");
        if (!NetworkUtil.isNetworkConnected(dailyReadingView.getContext())&&!NetworkUtil.isNetworkAvailable(dailyReadingView.getContext()))
        {
            dailyReadingView.setLocalFileError(true);
            if (CheckInManager.getInstance().shouldHideCheckIn())
                dailyReadingView.checkInView.setVisibility(View.GONE);
            else
                dailyReadingView.checkInView.setVisibility(View.VISIBLE);

            dailyReadingView.refreshView();
            return;
        } else
        {

            QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestTime", "0");
            long uedasId = Long.parseLong(QDConfig.getInstance().GetSetting("SettingUedasGlobalId","0"));
            CachedItemListManager.getInstance().load(dailyReadingView.getContext(),uedasId,true,dailyReadingView.dailyCallback);
            return;
        }
    }
}
