package com.qq.reader.component.gamedownload.rdm;

/**
 * Receives the game download statistics.
 */
public interface IRdm {

    void onAction(Action action);
}
