// Stand-in for the Waps offer-wall SDK (cn.waps, shipped obfuscated; its offer server cannot be
// had here). With no offer server, the wall has no offers to show and pays no points.
package cn.waps;

import android.content.Context;

public final class AppConnect {

    private static AppConnect sInstance;

    private String mAppId;
    private String mChannel;

    private AppConnect() {
    }

    public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
        AppConnect connect = getInstance(context);
        connect.mAppId = appId;
        connect.mChannel = channel;
        return connect;
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConnect();
        }
        return sInstance;
    }

    /** Shows the offer wall; there are no offers to show. */
    public void showOffers() {
    }

    public void close() {
    }
}
