package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class FlowerRetryTask implements Runnable
{
    final FlowerRewardPanel panel;

    FlowerRetryTask(FlowerRewardPanel panel)
    {
        this.panel = panel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Runs on the panel's handler 3000 ms after resumePendingCharge. It resends through
     * sendWithSelectedGear, which ignores requesting.
     */
    @Override
    public void run() {
        /** 重试 鲜花 请求 */
        panel.sendWithSelectedGear();
    }
}
