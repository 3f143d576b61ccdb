/*
 * Runnable that, when run, dismisses the loading dialog of the H5PayActivity it was built with.
 */
package com.alipay.sdk.app;

final class DismissLoadingRunnable implements Runnable {
    /**
     * @param h5payactivity h5 activity
     */
    DismissLoadingRunnable(final H5PayActivity h5payactivity) {
        activity = h5payactivity;
    }

    @Override
    public final void run() {
        H5PayActivity.dismissLoading(activity);
    }

    final H5PayActivity activity;
}
