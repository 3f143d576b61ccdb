/*
 * When the animation it listens to ends, closes the HongBaoView's popupWindow if there is one. It
 * then calls the view's callBack, but only when that callBack implements ActionListener; a
 * callback of any other type is not called.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Listener whose onAnimationEnd() closes the popup if there is one, then notifies the callback.
 */
class HongBaoAnimEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final HongBaoView hongBaoView;

    HongBaoAnimEndListener(HongBaoView view) {
        super();
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // The popup is dismissed first, so the callback runs with it already closed.
        if (hongBaoView.popupWindow != null) {
            hongBaoView.popupWindow.dismiss();
        }
        if (hongBaoView.callBack != null && (hongBaoView.callBack instanceof ActionListener)) {
            ((ActionListener) hongBaoView.callBack).onAction();
        }
    }
}
