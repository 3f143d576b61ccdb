/*
 * Contract for a component that starts loading its data when loadData is called.
 */
package com.jaltelio.QDReader.other;

public interface DataLoader {
    void loadData();
}
