package com.ixlefen.ywlogin.ui.takephoto.app;

import com.ixlefen.ywlogin.ui.takephoto.model.TResult;

/**
 * The photo-taking tool that TakePhotoFragmentActivity hands out (getTakePhoto) and
 * TeenagerWebViewUtils drives; it reports each pick or capture to a TakeResultListener.
 */
public interface TakePhoto {

    /**
     * Receives the outcome of one pick or capture: success with its result, failure with the
     * result and a message, or cancel.
     */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
