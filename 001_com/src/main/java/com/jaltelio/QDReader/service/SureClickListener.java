package com.jaltelio.QDReader.service;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.util.PackageChecker;

/**
 * The confirm button of FloatViewService's WeChat guide: opens WeChat and closes the window; when
 * WeChat is not installed, the window stays and shows its "no WeChat" line instead.
 */
final class SureClickListener implements View.OnClickListener {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    final FloatViewService service;
    final TextView noWeiXin;

    SureClickListener(FloatViewService service, TextView noWeiXin) {
        this.service = service;
        this.noWeiXin = noWeiXin;
    }

    @Override
    public void onClick(View v) {
        Intent launch = PackageChecker.getInstance().isPackageInstalled(service, WEIXIN_PACKAGE)
                ? service.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE) : null;
        if (launch == null) {
            noWeiXin.setVisibility(View.VISIBLE);
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(launch);
        service.stopSelf();
    }
}
