package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the references that framework singletons keep to a finished activity, so that it can be
 * collected: the views held by the InputMethodManager, the cached text lines that keep spans of
 * its text, and the activity context kept by the system services of the application.
 */
public class ResourceReleaseUtil {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    /** Clears the InputMethodManager fields that still point at a view of this activity. */
    public static void releaseActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field does not exist on this version of Android.
            }
        }
    }

    /** Empties the framework's cache of text lines, which keeps the spans of the last texts laid out. */
    public static void releaseAll() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached instanceof Object[]) {
                Object[] lines = (Object[]) cached;
                synchronized (cached) {
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = null;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Not present on this version of Android.
        }
    }

    /** Points the user manager's context, which may still be the first activity, at the application. */
    public static void releaseApplication(Application application) {
        if (application == null) {
            return;
        }
        try {
            Object userManager = application.getSystemService(Context.USER_SERVICE);
            if (userManager == null) {
                return;
            }
            Field field = userManager.getClass().getDeclaredField("mContext");
            field.setAccessible(true);
            if (field.get(userManager) instanceof Activity) {
                field.set(userManager, application);
            }
        } catch (Throwable ignored) {
            // Not present on this version of Android.
        }
    }
}
