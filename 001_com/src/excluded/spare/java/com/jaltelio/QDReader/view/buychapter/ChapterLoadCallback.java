/*
 * Receives the chapter list from ChapterBuyManager's load task on the main thread and installs it
 * in the BuyChapterView. onLoaded replaces the view's chapters, reloads its download records for
 * the current user, rebuilds the adapter and only then requests prices. onFailed posts a what-1
 * message with a load-failure string.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.sqlite.ChapterTableDao;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

/**
 * 目录加载结果回调
 */
class ChapterLoadCallback implements BatchOrderListener
{
    final BuyChapterView buyView;

    ChapterLoadCallback(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoaded(ArrayList<Chapter> resultChapters)
    {
        // chapters is cleared in place and refilled. downloadEntities is cleared, then replaced by
        // whatever list the dao returns.
        buyView.chapters.clear();
        buyView.downloadEntities.clear();
        ChapterTableDao dao = new ChapterTableDao(buyView.bookId, QDUserManager.getInstance().getUserId());
        buyView.downloadEntities = dao.getEntities();

        for (int i = 0; i < resultChapters.size(); ++i) {
            Chapter chapter = resultChapters.get(i);
            buyView.chapters.add(chapter);
        }
        //更新列表
        buyView.setupAdapter();
        //载入目录成功后再去请求价格信息
        buyView.loadBuyInfo(true);
    }

    /**
     * Posts a what-1 message with a fixed resource string, the same code BuyPriceCallback uses for
     * its error text.
     */
    @Override
    public void onFailed()
    {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = buyView.context.getString(R.string.huoqu_shuji_xinxi_shibai);
        buyView.handler.sendMessage(msg);
    }
}
