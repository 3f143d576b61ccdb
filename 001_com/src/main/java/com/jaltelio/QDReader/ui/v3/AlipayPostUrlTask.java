package com.jaltelio.QDReader.ui.v3;

/**
 * Billing stand-in: the cmread platform's Alipay order (the chosen amount, paid
 * through a pay page of that platform) is not rebuilt. No order is placed and no pay page is
 * had: the task answers unpaid, so the charge page tells the user and shows its amounts again.
 */
final class AlipayPostUrlTask implements Runnable {
    final CMReadAlipayActivity activity;

    AlipayPostUrlTask(CMReadAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(AlipayWebHandler.MSG_FAILED);
    }
}
