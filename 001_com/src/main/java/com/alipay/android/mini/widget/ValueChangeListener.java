/*
 * Callback interface whose one method receives a new boolean value.
 */
package com.alipay.android.mini.widget;

public interface ValueChangeListener {
    void onValueChanged(boolean value);
}
