package com.jaltelio.QDReader.component.ad;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Stand-in for the ad service: there is no ad server here, so no ad position ever has an ad or a
 * configuration. Loading finds nothing, the lookups give null and the screens keep their plain
 * tabs and headers; a shown ad is never reported because none is shown.
 */
public class AdManager {

    private static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /** Loads the ads of a position: none are served. */
    public void load(Context context, String position, boolean refresh) {
    }

    public void loadAd(Context context, String position, boolean refresh) {
        load(context, position, refresh);
    }

    public AdInfo getAdInfo(String position) {
        return null;
    }

    /** The configuration of a position, when the service has one: it completes with none. */
    public Observable<AdConfigItem> loadAdConfig(Context context, String position) {
        return Observable.empty();
    }

    public AdConfigItem getAdConfig(String position) {
        return null;
    }

    public void reportAdShow(Context context, String position, boolean clicked) {
    }
}
