package com.jaltelio.QDReader.service;

import android.view.View;

/**
 * The cancel button of FloatViewService's WeChat guide: closes the window.
 */
final class CancelClickListener implements View.OnClickListener {
    final FloatViewService service;

    CancelClickListener(FloatViewService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
