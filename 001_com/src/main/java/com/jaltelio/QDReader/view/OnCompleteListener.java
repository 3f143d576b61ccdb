/*
 * Callback with a single no-argument onComplete notification.
 */
package com.jaltelio.QDReader.view;

public interface OnCompleteListener {

    public abstract void onComplete();
}
