/*
 * FollowToolbar shows a toast and ignores follow taps while isRequest() returns true.
 */
package com.jaltelio.QDReader.ui.widget.followtb;

public interface RequestStateCallback {
    public boolean isRequest();
}
