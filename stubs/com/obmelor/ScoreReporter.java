// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the score report. With no score server, no
// score is ever added.
package com.obmelor;

import android.content.Context;

final class ScoreReporter {

    private static ScoreReporter sInstance;

    private ScoreReporter() {
    }

    static synchronized ScoreReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScoreReporter();
        }
        return sInstance;
    }

    boolean reportScore(AdTask task) {
        return false;
    }

    boolean reportDeepScore(String deepTaskKey, String adId) {
        return false;
    }
}
