/*
 * Wraps three hidden ConnectivityManager methods, each called by name through reflection with a
 * network type: starting a network feature, stopping one and requesting a route to a host. Each
 * call looks its method up again every time. Callers see a failure only as -1 from
 * stopNetworkFeature or false from requestRouteToHost. startNetworkFeature returns nothing either
 * way.
 */
package com.geetest.onepassv2.network;

import android.net.ConnectivityManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.InvocationTargetException;

// Reaches hidden ConnectivityManager methods through reflection; reflection failures are ignored.
public class ConnectivityReflector {

    public static void startNetworkFeature(ConnectivityManager connectivityManager, int networkType, String feature) {
        AppMethodBeat.i(86503);
        try {
            // Whatever the hidden method returns is discarded.
            ConnectivityManager.class.getDeclaredMethod("startUsingNetworkFeature", new Class[]{Integer.TYPE, String.class}).invoke(connectivityManager, new Object[]{Integer.valueOf(networkType), feature});
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        AppMethodBeat.o(86503);
    }

    public static int stopNetworkFeature(ConnectivityManager connectivityManager, int networkType, String feature) {
        AppMethodBeat.i(86517);
        // Callers get -1 whenever the method cannot be found or accessed, or throws.
        int result = -1;
        try {
            // The network type is boxed as an Integer to match the method's int parameter, and the
            // boxed result is unboxed to an int.
            result = ((Integer) ConnectivityManager.class.getDeclaredMethod("stopUsingNetworkFeature", new Class[]{Integer.TYPE, String.class}).invoke(connectivityManager, new Object[]{Integer.valueOf(networkType), feature})).intValue();
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        AppMethodBeat.o(86517);
        return result;
    }

    /**
     * hostAddress is an int, matching the hidden method's two int parameters.
     */
    public static boolean requestRouteToHost(ConnectivityManager connectivityManager, int networkType, int hostAddress) {
        AppMethodBeat.i(86510);
        boolean booleanValue;
        try {
            ConnectivityManager manager = connectivityManager;
            booleanValue = ((Boolean) ConnectivityManager.class.getDeclaredMethod("requestRouteToHost", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(manager, new Object[]{Integer.valueOf(networkType), Integer.valueOf(hostAddress)})).booleanValue();
        } catch (NoSuchMethodException ignored) {
            // Each failure branch yields false, the same value as a refused route, so callers
            // cannot tell the two cases apart.
            booleanValue = false;
        } catch (IllegalAccessException ignored) {
            booleanValue = false;
            AppMethodBeat.o(86510);
            return booleanValue;
        } catch (InvocationTargetException ignored) {
            booleanValue = false;
            AppMethodBeat.o(86510);
            return booleanValue;
        }
        AppMethodBeat.o(86510);
        return booleanValue;
    }
}
