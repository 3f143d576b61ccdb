/*
 * Callback that CustomCheckbox calls on every user click and when check() turns it on.
 */
package com.alipay.android.mini.widget;

public interface CheckListener {
    void onChecked();
}
