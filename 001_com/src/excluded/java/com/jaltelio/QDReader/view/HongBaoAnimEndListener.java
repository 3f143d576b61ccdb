package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Listener whose b() closes the popup if there is one, then notifies the callback.
 */
class HongBaoAnimEndListener extends com.nineoldandroids.a.c_2 {
    final HongBaoView hongBaoView;

    HongBaoAnimEndListener(HongBaoView view) {
        super();
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void b(com.nineoldandroids.a.a_2 animator) {
        if (hongBaoView.popupWindow != null) {
            hongBaoView.popupWindow.dismiss();
        }
        // The callback is only notified when it implements ActionListener. A callback of any other
        // type is ignored.
        if (hongBaoView.callBack != null && (hongBaoView.callBack instanceof ActionListener)) {
            ((ActionListener) hongBaoView.callBack).onAction();
        }
    }
}
