/*
 * Callback given to OfferManager.performAction that reloads the session through the owning
 * DeepTaskView's activity, whether the action failed or was aborted.
 */
package com.jaltelio.QDReader.dianle;

import com.obmelor.ActionType;

//回调时重新加载会话
final class TaskLoadListener implements ActionType {
    final DeepTaskView deepTaskView;

    TaskLoadListener(DeepTaskView deepTaskView) {
    	this.deepTaskView = deepTaskView;
    }

    @Override
	public final void onLoadFailed(String msg, int errorCode) {
      deepTaskView.activity.loadSession();
    }

    @Override
	public final void onLoadAborted() {
      deepTaskView.activity.loadSession();
    }
}
