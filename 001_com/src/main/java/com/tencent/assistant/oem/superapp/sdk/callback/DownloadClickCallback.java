package com.tencent.assistant.oem.superapp.sdk.callback;

/**
 * What the host hands to DownloadButton.setDefaultClickListener to hear of the button's clicks.
 */
public interface DownloadClickCallback {
}
