package com.jaltelio.QDReader.framework.widget.toast;

/**
 * Shows a QDToast on the thread that runs it: QDToast posts it to the main looper so that the
 * static show methods can be called from any thread.
 */
final class ShowToastTask implements Runnable {

    private final QDToast toast;
    private final int showType;

    ShowToastTask(QDToast toast, int showType) {
        this.toast = toast;
        this.showType = showType;
    }

    @Override
    public void run() {
        toast.showDeduplicated(showType);
    }
}
