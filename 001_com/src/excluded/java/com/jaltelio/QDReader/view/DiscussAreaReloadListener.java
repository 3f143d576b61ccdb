/*
 * Completion callback that, when its task finishes, makes the owning discussion area's activity
 * reload, passing false for both reload flags.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DiscussAreaReloadListener implements OnCompleteListener {
    final DiscussAreaView discussAreaView;

    DiscussAreaReloadListener(DiscussAreaView discussareaview) {
        super();
        discussAreaView = discussareaview;
        // This block runs only when DO_VERIFY_CLASSES is true, and it prints the AntiLazyLoad
        // class reference to standard output.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onComplete() {
        discussAreaView.activity.reload(false, false);
    }
}
