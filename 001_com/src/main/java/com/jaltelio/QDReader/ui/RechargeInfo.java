/*
 * Mutable holder of a title and a message tied to a RechargeActivity, filled through setters; both
 * are null until set.
 */
package com.jaltelio.QDReader.ui;

public final class RechargeInfo {

    final com.jaltelio.qdgamesdk.ui.RechargeActivity activity;
    private String message;
    private String title;

    public RechargeInfo(final com.jaltelio.qdgamesdk.ui.RechargeActivity activity) {
        this.activity = activity;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }
}
