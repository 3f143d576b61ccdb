// Stand-in for the Dianle offer-wall SDK's entry class (com.obmelor, shipped obfuscated; its offer
// server cannot be had here). With no offer server, the wall has no offers: the list is empty, no
// offer is ever downloaded and no points are ever paid.
package com.obmelor;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class b {

    private static String sAppId;
    private static String sUserId;

    private b() {
    }

    /** Starts the SDK for the app with this id. */
    public static void a(Activity activity, String appId) {
        sAppId = appId;
    }

    /** Sets the user the points go to. */
    public static void a(Context context, String userId) {
        sUserId = userId;
    }

    /** Opens the named offer's download from the given list; as no offer is served, none opens. */
    public static void a(Activity activity, String offerName, a_2 listType, DownloadStateListener listener) {
    }

    /** Loads the wall's offers (JSON objects); with no offer server the list is empty. */
    public static void loadOffers(Context context, LoadCallback callback) {
        callback.onSuccess(new ArrayList());
    }
}
