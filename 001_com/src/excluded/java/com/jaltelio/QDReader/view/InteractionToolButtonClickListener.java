/*
 * Maps the content view's buttonState to a button tap: 1 starts login, 2 forwards to the optional
 * actionListener, and any other value closes the view with close(true), whereas the close listener
 * passes false.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolButtonClickListener implements View.OnClickListener {
    final InteractionToolContentView view;

    InteractionToolButtonClickListener(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View clickedView) {
        if (view.buttonState == 1) {
            view.activity.login();
        } else if (view.buttonState == 2) {
            // With no actionListener set, state 2 makes the tap do nothing.
            if (view.actionListener != null) {
                view.actionListener.onAction();
            }
        } else {
            view.close(true);
        }
    }
}
