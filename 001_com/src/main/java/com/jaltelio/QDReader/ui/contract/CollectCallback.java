/*
 * Declares an argument-free success and error pair that hands back no data.
 */
package com.jaltelio.QDReader.ui.contract;

public interface CollectCallback
{
    void onSuccess();

    void onError();
}
