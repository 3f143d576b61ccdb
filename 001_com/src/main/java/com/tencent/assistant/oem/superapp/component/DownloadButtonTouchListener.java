package com.tencent.assistant.oem.superapp.component;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.assistant.oem.superapp.sdk.callback.DownloadClickCallback;

/**
 * The download button's default click: a touch that ends on the button moves its download on to
 * the next step (DownloadButton.onBtnClick).
 */
class DownloadButtonTouchListener implements View.OnTouchListener {
    final DownloadButton button;
    final DownloadClickCallback callback;

    DownloadButtonTouchListener(DownloadButton button, DownloadClickCallback callback) {
        this.button = button;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            button.onBtnClick();
        }
        return true;
    }
}
