package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.R;

/**
 * The cmread Alipay charge page's answers from AlipayPostUrlTask: MSG_PAY_URL (obj: the pay
 * page's address) opens the page in the web view with the stored cmread cookies; MSG_FAILED
 * tells the user and shows the amount form again.
 */
final class AlipayWebHandler extends Handler {
    static final int MSG_FAILED = 0;
    static final int MSG_PAY_URL = 1;

    final CMReadAlipayActivity activity;

    AlipayWebHandler(CMReadAlipayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_PAY_URL && msg.obj instanceof String) {
            String url = (String) msg.obj;
            CMReadAlipayActivity.syncCookies(activity, url);
            CMReadAlipayActivity.showWebView(activity);
            activity.webView.loadUrl(url);
        } else {
            Toast.makeText(activity, R.string.chongzhi_shibai_shaohou, Toast.LENGTH_SHORT).show();
            CMReadAlipayActivity.showAmountForm(activity);
        }
    }
}
