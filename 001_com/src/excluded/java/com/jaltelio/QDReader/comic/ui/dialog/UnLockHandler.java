/*
 * Handles messages for the unlock activity on the thread whose looper the handler was built on. A
 * message with what 2 reloads the cover, and every other value is ignored.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.os.Handler;
import android.os.Message;

final class UnLockHandler extends Handler {
	final ComicUnLockActivity unLockActivity;
	
	UnLockHandler(ComicUnLockActivity activity){
		super();
		this.unLockActivity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
        int msgId = message.what;
        
        switch (msgId) {
            case 2:
                ComicUnLockActivity.reloadCover(this.unLockActivity);
                break;
            default:
        }
        return;
    }
}
