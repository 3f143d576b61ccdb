package com.ixlefen.component.imageloader.strategy;

/**
 * Progress of saving an image to a file: onStart before the work is handed off, then onSuccess
 * with the saved file's path or onFail with the reason.
 */
public interface ImageSaveCallback {

    void onStart();

    void onSuccess(String path);

    void onFail(String msg);
}
