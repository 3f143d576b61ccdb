/*
 * Handles a click on a SmartAdHolder's image: it opens the bound ad's actionUrl through the
 * holder's openUrlExternal and then sends a statistics event with that URL.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SmartAdClickListener implements View.OnClickListener {
   final SmartAdHolder holder;

    SmartAdClickListener(SmartAdHolder smartAdHolder) {
        holder=smartAdHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        // holder.item must have been bound. The event name joins pageName, "_guanggao_", the adId
        // and the gender name; for example, ad 7 on page "store" gives "store_guanggao_7_" plus
        // getGenderName(sex).
        holder.openUrlExternal(holder.item.actionUrl);
        // The SettingSiteTypeId setting must hold an integer text, or parseInt throws before the
        // event is sent.
        int sex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        BaseActivity activity = (BaseActivity) holder.adImage.getContext();
        EventParam _EVENT_URL = new EventParam(20161022, holder.item.actionUrl);//_EVENT_URL,
        StatTracker.trackEvent(holder.pageName+"_guanggao_"+holder.item.adId+"_"+activity.getGenderName(sex), false,_EVENT_URL);
    }
}
