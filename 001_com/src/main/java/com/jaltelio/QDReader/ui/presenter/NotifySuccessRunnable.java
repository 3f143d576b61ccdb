/*
 * Delivers the send-success report on the UI thread after ClearDraftRunnable has removed the
 * draft, using its review id and message, and skips the call if the presenter's view has detached.
 */
package com.jaltelio.QDReader.ui.presenter;

class NotifySuccessRunnable implements Runnable {

    final ClearDraftRunnable clearDraftRunnable;

    NotifySuccessRunnable(ClearDraftRunnable clearDraftRunnable){
        this.clearDraftRunnable = clearDraftRunnable;
    }

    @Override
    public void run() {
        if (clearDraftRunnable.presenter.getView() != null) {
            clearDraftRunnable.presenter.getView().onSendSuccess(clearDraftRunnable.reviewId, clearDraftRunnable.message);
        }
    }

}
