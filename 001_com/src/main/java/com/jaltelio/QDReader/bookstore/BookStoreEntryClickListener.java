/*
 * Routes taps on the four bookstore entry tiles. Each tile id maps to one destination: two open
 * through UrlRouter with an app-scheme URI and two start activities by explicit Intent. Each then
 * logs one statistics event whose name depends on whether the site type setting is 0. Taps that
 * DensityUtil.isFastClick reports are ignored, and unknown ids do nothing.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.BookStoreSanJiangActivity;
import com.jaltelio.QDReader.ui.activity.BookStoreSpecialTopicActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.other.UrlRouter;

class BookStoreEntryClickListener implements  View.OnClickListener {
    final BookStoreBannerHolder owner;
    BookStoreEntryClickListener(BookStoreBannerHolder owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The whole switch is skipped when isFastClick returns true, so that tap opens nothing and
        // logs nothing.
        if(!DensityUtil.isFastClick()){
            switch (v.getId()){
                case R.id.book_store_phb:	//排行
                    UrlRouter.openUri(owner.itemView.getContext(), Uri.parse("QDReader://TopList"));
                    // The site type setting is read again on every click, with a default of "0",
                    // so the event follows the current setting rather than the one seen when the
                    // tiles were set up.
                    if(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0){
                        StatTracker.trackEvent("qd_B_paihang_boy", false);
                    }else{
                        StatTracker.trackEvent("qd_B_paihang_girl", false);
                    }
                    break;
                case R.id.book_store_fl: 	//分类
                    UrlRouter.openUri(owner.itemView.getContext(), Uri.parse("QDReader://Category"));
                    if(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0){
                        StatTracker.trackEvent("qd_B_fenlei_boy", false);
                    }else{
                        StatTracker.trackEvent("qd_B_fenlei_girl", false);
                    }
                    break;
                case R.id.book_store_sj:			//三江or蓝云
                    // The explicit Intent names the activity class directly and is started from
                    // the item view's context.
                    Intent intent2 = new Intent();
                    intent2.setClass(owner.itemView.getContext(), BookStoreSanJiangActivity.class);
                    owner.itemView.getContext().startActivity(intent2);
                    // For this tile the two event names differ completely by site type rather than
                    // only by a suffix.
                    if(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0){
                        StatTracker.trackEvent("qd_B_sanjiang", false);
                    }else{
                        StatTracker.trackEvent("qd_B_qingyun", false);
                    }
                    break;
                case R.id.book_store_jxsd:		//专题
                    Intent intent3 = new Intent();
                    intent3.setClass(owner.itemView.getContext(), BookStoreSpecialTopicActivity.class);
                    owner.itemView.getContext().startActivity(intent3);
                    if(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0){
                        StatTracker.trackEvent("qd_B_zhuanti_boy", false);
                    }else{
                        StatTracker.trackEvent("qd_B_zhuanti_girl", false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
