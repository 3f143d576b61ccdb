/*
 * Notified whenever a share dialog is dismissed, by any path.
 */
package com.jaltelio.QDReader.view.dialog;

public interface DismissCallback {
    void onDismissed();
}
