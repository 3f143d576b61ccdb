package com.jaltelio.QDReader.service;

import android.view.View;

/**
 * The new-user tip of FloatViewService's floating window: a tap closes the window.
 */
final class TipClickListener implements View.OnClickListener {
    final FloatViewService service;

    TipClickListener(FloatViewService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
