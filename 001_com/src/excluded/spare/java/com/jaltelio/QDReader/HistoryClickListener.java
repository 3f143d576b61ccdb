/*
 * Handles the two buttons of the browser history screen by view id: back finishes the activity and
 * clear opens the dialog through showClearDialog.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HistoryClickListener implements View.OnClickListener {
    final BrowserHistoryActivity historyActivity;

    HistoryClickListener(BrowserHistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.browser_history_back:
                this.historyActivity.finish();
                return;
            case R.id.browser_history_clear:
                this.historyActivity.showClearDialog();
                return;
            // Any other view id falls through with no action, so attaching this listener to other
            // views does nothing for them.
            default:
                return;
        }
    }
}
