/*
 * Switches an activity's window between translucent and opaque by reflecting on hidden Activity
 * members. isTranslucentSupported only checks that the nested listener type and the
 * convertToTranslucent method can be looked up. The two convert methods then invoke them.
 * convertToTranslucent wraps a TranslucentCallback in a dynamic proxy backed by
 * TranslucentHandler, so the platform's completion call reaches it. Every method catches
 * Throwable, so failures never reach the caller.
 */
package com.jaltelio.QDReader.swipeback.core;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivityTranslucentUtils {
    public static boolean isTranslucentSupported(Activity activity) {
        AppMethodBeat.i(353);
        boolean result = true;
        try {
            Class<?> translucentConversionListenerClazz = null;
            // Nested classes are matched by a substring of their simple name; if none matches, the
            // class stays null and is passed to the lookup below as it is.
            Class<?>[] clazzes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : clazzes) {
                if (clazz.getSimpleName()
                        .contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                    break;
                }
            }

            // From Lollipop on, convertToTranslucent also takes ActivityOptions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The method is only looked up, never called; any error thrown by the lookup makes
                // the result false.
                Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            } else {
                Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            }
        } catch (Throwable t) {
            Logger.exception(t);
            result = false;
        }
        AppMethodBeat.o(353);
        return result;
    }

    public static void convertFromTranslucent(Activity activity) {
        AppMethodBeat.i(148);
        try {
            // setAccessible lets the reflective call go through even if the member is not public;
            // any error is swallowed without logging, and the window stays as it was.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
        AppMethodBeat.o(148);
    }

    public static void convertToTranslucent(Activity activity, TranslucentCallback callback) {
        AppMethodBeat.i(204);
        try {
            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] clazzes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : clazzes) {
                if (clazz.getSimpleName()
                        .contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                    break;
                }
            }
            TranslucentHandler handler = new TranslucentHandler();
            handler.setCallback(callback);
            Object instance = null;
            // Without a matching listener type no proxy is built and null is passed as the
            // listener, so the callback is never reached.
            if (translucentConversionListenerClazz != null) {
                instance = Proxy.newProxyInstance(translucentConversionListenerClazz.getClassLoader(),
                        new Class[]{translucentConversionListenerClazz}, handler);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = Activity.class
                        .getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz,
                                ActivityOptions.class);
                method.setAccessible(true);
                // The ActivityOptions argument is passed as null.
                method.invoke(activity, instance, null);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz);
                method.setAccessible(true);
                method.invoke(activity, instance);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        AppMethodBeat.o(204);
    }
}
