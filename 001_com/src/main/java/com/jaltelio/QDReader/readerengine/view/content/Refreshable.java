/*
 * Lets a header view be told to update its shown state.
 */
package com.jaltelio.QDReader.readerengine.view.content;

public interface Refreshable {
    void refresh();
}
