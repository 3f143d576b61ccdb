/*
 * Runnable that shows a QDToast of a message fixed at construction, using the BuyChapterView's
 * context when run. The third argument 1 is passed through unchanged.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.view.buy.BuyChapterView;

/**
 * 显示提示消息的任务
 */

class ShowToastTask implements Runnable
{
    final BuyChapterView buyView;
    final String message;

    ShowToastTask(BuyChapterView buyView, String message)
    {
        this.buyView = buyView;
        this.message = message;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run()
    {
        QDToast.Show(buyView.getContext(), message, 1);
    }
}
