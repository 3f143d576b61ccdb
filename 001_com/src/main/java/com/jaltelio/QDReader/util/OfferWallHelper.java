package com.jaltelio.QDReader.util;

import android.app.Activity;

/**
 * Stand-in for the offer-wall ad service that the offer-wall main screen opens ("super app" wall):
 * the ad SDK is not part of this build, so there is nothing to start and the wall never opens;
 * the listener is told so.
 */
public class OfferWallHelper {

    public interface OfferWallListener {
        void onOfferWallUnavailable();
    }

    public static void init(Activity activity) {
    }

    public static void showOfferWall(Activity activity, OfferWallListener listener) {
        if (listener != null) {
            listener.onOfferWallUnavailable();
        }
    }
}
