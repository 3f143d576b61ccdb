/*
 * Declares one callback that receives an int type and a String value.
 */
package com.jaltelio.QDReader.ui.contract;

public interface ResultCallback
{
    void onResult(int type, String val);
}
