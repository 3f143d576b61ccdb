package com.jaltelio.QDReader.comicbridge.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What the comic reader hands in with a barrage input request (ComicActionBase.requestBarrageInput):
 * where the text the user submits goes, and what happens when the input is cancelled.
 */
public interface ComicBarrageParams {
    void submitBarrage(String text, WeakReference<Activity> activity);

    void cancelInput();
}
