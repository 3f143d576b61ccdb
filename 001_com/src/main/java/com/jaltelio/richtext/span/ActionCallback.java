/*
 * Callback with one no-argument method that runs when an action happens.
 */
package com.jaltelio.richtext.span;

/**
 * @description 一些事件回调
 */
public interface ActionCallback {
    void onAction();
}
