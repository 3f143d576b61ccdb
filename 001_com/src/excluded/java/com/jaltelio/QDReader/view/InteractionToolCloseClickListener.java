/*
 * Closes the interaction tool content view when tapped, passing false to close, unlike the button
 * listener's fallback which passes true.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolCloseClickListener implements View.OnClickListener {
    final InteractionToolContentView view;

    InteractionToolCloseClickListener(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View clickedView) {
        view.close(false);
    }
}
