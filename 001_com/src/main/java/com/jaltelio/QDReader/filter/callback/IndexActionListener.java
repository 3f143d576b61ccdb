/*
 * Callback contract for an index being selected, removed or moved. Each event is identified by an
 * int status type.
 */
package com.jaltelio.QDReader.filter.callback;

public interface IndexActionListener {

    void onIndexSelected(int statusType);

    void onIndexRemoved(int statusType);

    void onIndexMoved(int statusType);
}
