/*
 * Handles taps on the flower dialog's help icon by opening a help page through the owning panel's
 * activity; bindData attaches one instance when it first creates the gear adapter.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class FlowerHelpClickListener implements View.OnClickListener
{
    /**
     * Used only for its activity field, which the panel's constructor sets.
     */
    final FlowerRewardPanel panel;

    FlowerHelpClickListener(FlowerRewardPanel panel)
    {
        this.panel = panel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Opens the help page in the hosting activity's browser; the panel's state is not changed.
     */
    @Override
    public void onClick(View v) {
        String url = com.jaltelio.QDReader.component.api.Urls.getBookListTipHelpUrl();
        panel.activity.openBrowser(url);
    }
}
