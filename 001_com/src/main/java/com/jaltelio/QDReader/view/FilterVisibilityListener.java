/*
 * Told whether the filter bar should be visible; ContainerFilterListener implements it.
 */
package com.jaltelio.QDReader.view;

public interface FilterVisibilityListener {
    void onVisibilityChanged(boolean visble);
}
