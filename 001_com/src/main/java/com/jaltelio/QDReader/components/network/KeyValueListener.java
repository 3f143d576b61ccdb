/*
 * Callback pair that receives a key and its value, on update and on finish.
 */
package com.jaltelio.QDReader.components.network;

public interface KeyValueListener {
    public void onUpdate(String key, String value);
    public void onFinish(String key, String value);
}
