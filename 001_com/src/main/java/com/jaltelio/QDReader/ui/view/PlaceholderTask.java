/*
 * Declares a Runnable whose run method does nothing when executed.
 */
package com.jaltelio.QDReader.ui.view;

class PlaceholderTask implements Runnable {
    @Override
    public void run() {
    }
}
