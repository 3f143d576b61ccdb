/*
 * Adds the listener id given at construction to the completion callback, so subclasses learn which
 * listener a finished playback belongs to.
 */
package com.qq.reader.wxtts.play;

public abstract class AbsOnPlayCallBack implements IPlay.OnPlayCallBack {
    private int mListenerId;

    public AbsOnPlayCallBack(int listenerId) {
        this.mListenerId = listenerId;
    }

    @Override
    public void onComplete(int dataId, int status) {
        onComplete(dataId, this.mListenerId, status);
    }

    public abstract void onComplete(int dataId, int listenerId, int status);
}
