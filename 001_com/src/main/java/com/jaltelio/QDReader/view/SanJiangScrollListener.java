package com.jaltelio.QDReader.view;

/**
 * Scroll events of the SanJiang list, which move its floating time header.
 */
public interface SanJiangScrollListener extends QDScrollListener {
}
