/*
 * Handles the sure and cancel buttons of the read activity's prompt, always hiding the bottom bar
 * first, even for other view ids. A nonzero actionType makes sure run that action and makes cancel
 * show the activity's dialog. With actionType 0, sure shows the pending chapter through
 * dialogHelper and cancel finishes the activity.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.view.View;

import com.jaltelio.QDReader.R;

final class ReadSureCancelListener implements View.OnClickListener {
	
	final ReadHandler readOwner;

	ReadSureCancelListener(ReadHandler handler) {
		super();
		this.readOwner = handler;
	}

	@Override
	public final void onClick(View view) {
		ComicReadActivity.getBottomBar(readOwner.readActivity).hide();
        
        switch (view.getId()) {
        case R.id.sure:
            if (readOwner.readActivity.actionType != 0) {
                readOwner.readActivity.runAction(readOwner.readActivity.actionType);
            } else {
                readOwner.readActivity.dialogHelper.show(readOwner.readActivity.pendingChapter);
                // The sure view is made visible only when it is not already shown, so an already
                // visible view is left untouched.
                if (!ComicReadActivity.getSureView(readOwner.readActivity).isShown()) {
                    ComicReadActivity.getSureView(readOwner.readActivity).setVisibility(View.VISIBLE);
                }
            }
            break;
        case R.id.cancel:
            if (readOwner.readActivity.actionType != 0) {
                readOwner.readActivity.showDialog();
            } else {
                readOwner.readActivity.finish();
            }
            break;
        default:
        	break;
        }
	}

}
