/*
 * Runnable that reloads a BuyChapterView's purchase information by calling loadBuyInfo(false).
 * This differs from the true that ChapterLoadCallback passes after the chapter list loads.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.view.buy.BuyChapterView;

/**
 * 重新加载购买信息
 */
class BuySomeChapterTask implements Runnable
{
    final BuyChapterView buyView;

    BuySomeChapterTask(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run()
    {
        QDLog.d("BuyChapterView: buyActivity_buySomeChapter");
        buyView.loadBuyInfo(false);
    }
}
