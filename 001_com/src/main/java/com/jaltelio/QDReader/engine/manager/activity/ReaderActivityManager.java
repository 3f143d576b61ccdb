package com.jaltelio.QDReader.engine.manager.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened from the reader for the book being read, held weakly. The reader forgets
 * them all when it closes.
 */
public class ReaderActivityManager {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void clear() {
        activities.clear();
    }
}
