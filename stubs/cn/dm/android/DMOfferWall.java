// Stand-in for the Domob offer-wall SDK (cn.dm.android; its offer server cannot be had here). With no offer server, the wall has no offers, so
// no offer is ever opened and no points are ever paid.
package cn.dm.android;

import android.app.Activity;
import android.content.Context;

import cn.dm.android.model.AOWObject;

import java.util.ArrayList;
import java.util.List;

public final class DMOfferWall {

    private static DMOfferWall sInstance;

    private String mPublisherId;
    private String mUserId;
    private boolean mLaunched;

    private DMOfferWall() {
    }

    public static synchronized DMOfferWall getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DMOfferWall();
        }
        return sInstance;
    }

    public static void init(Context context, String publisherId, String userId) {
        DMOfferWall wall = getInstance(context);
        wall.mPublisherId = publisherId;
        wall.mUserId = userId;
    }

    public void onAOWLaunch() {
        mLaunched = true;
    }

    public void onAOWExit() {
        mLaunched = false;
    }

    /** The wall's offers; with no offer server there are none. */
    public List<AOWObject> getOffers() {
        return new ArrayList<>();
    }

    /** Opens the offer's download; as no offer is ever served, none is opened. */
    public void doTaskClick(Activity activity, AOWObject offer) {
    }
}
