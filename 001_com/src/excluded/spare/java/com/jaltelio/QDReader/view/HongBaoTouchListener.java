/*
 * Handles touches on the HongBaoView's get button, close button and link, acting only on
 * ACTION_UP. The get button is throttled through the view's pendingId field, which holds the time
 * of the last press. The close button calls finishWithResult(true, 0). The link opens
 * GetHongBaoResultActivity only when there is an item with a non-zero hong bao id and the view's
 * context is set.
 */
package com.jaltelio.QDReader.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class HongBaoTouchListener implements android.view.View.OnTouchListener {

    final HongBaoView hongBaoView;

    HongBaoTouchListener(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every action, including DOWN, keeps the gesture on this listener so
        // that the later UP arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.hongbao_view_get_btn:
                    // 两次点击间隔不足一秒时只提示
                    if (Math.abs(System.currentTimeMillis() - hongBaoView.pendingId) < 1000) {
                        hongBaoView.pendingId = System.currentTimeMillis();
                        QDToast.Show(hongBaoView.getContext(), hongBaoView.getResources().getString(R.string.hong_bao_get_too_fast_tint), false);
                    } else {
                        hongBaoView.pendingId = System.currentTimeMillis();
                        // A missing item is reported to the tracker as book id 0 instead of
                        // failing.
                        String QDBookId = hongBaoView.item == null ? String.valueOf(0) : String.valueOf(hongBaoView.item.getBookId());
                        StatTracker.trackEvent("qd_F70", false, new EventParam(20161017, QDBookId), new EventParam(20162012, String.valueOf(0)));
                        hongBaoView.getHongBao();
                        hongBaoView.addBookIfAbsent();
                    }
                    break;
                case R.id.hongbao_view_close:
                    // 关闭
                    hongBaoView.finishWithResult(true, 0);
                    break;
                case R.id.hongbao_view_link:
                    if (hongBaoView.item != null && hongBaoView.item.getHongBaoId() != 0 && hongBaoView.context != null) {
                        GetHongBaoResultActivity.start(hongBaoView.getContext(), hongBaoView.item.getHongBaoId());
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
