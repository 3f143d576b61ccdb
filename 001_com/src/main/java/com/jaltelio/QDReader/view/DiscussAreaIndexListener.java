package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.view.DiscussAreaView;

/**
 * Index-change listener bound to a DiscussAreaView from the ui.view package. onIndexChanged
 * ignores the new index, so the listener does nothing beyond holding the view reference.
 */
class DiscussAreaIndexListener implements OnIndexChangedListener {
    final DiscussAreaView discussAreaView;

    DiscussAreaIndexListener(DiscussAreaView discussareaview) {
        super();
        discussAreaView = discussareaview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onIndexChanged(int i) {
    }
}
