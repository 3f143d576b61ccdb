/*
 * Callback with one no-argument hook, fired by the tap on the filter label with id -1.
 */
package com.jaltelio.QDReader.bookstore;

/**
 * 点击接口
 */
public interface ActionCallback
{
    public void onAction();
}
