/*
 * Single-method callback that hands one keyword string to the implementer.
 */
package com.jaltelio.QDReader.filter.callback;

public interface KeywordListener {
    void onKeyword(String keyword);
}
