/*
 * Decides, each time bindAdId is called, whether this download banner is visible, using config
 * values read through CpaHelper and a stored open count, and sends tracking events through the
 * BaseActivity. The decision runs in stages: the EnableCPA2 switch together with an open-count
 * ceiling, then an override that forces the banner on when the switch is "999", then a minimum
 * from EnableCPAStartTimes. Clicks go to DianleClickListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.CpaHelper;

public class DownLoadAppView extends RelativeLayout {
    String adId;
    BaseActivity activity;
    /**
     * Set after the first show event, so later bindAdId calls on the same view don't track that
     * event again.
     */
    boolean adShown;

    public DownLoadAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((BaseActivity)context);
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.download_app_view, null);
        addView(layout, -1, -2);
        initClickListener();
    }

    public DownLoadAppView(Context context) {
        super(context);
        activity = ((BaseActivity)context);
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.download_app_view, null);
        addView(layout, -1, -2);
        initClickListener();
    }

    public final void bindAdId(String id) {
        adId = id;
        // This event is tracked on every call, whether or not the banner ends up visible.
        activity.trackEvent(adId, "", "", "DianleActivity", "", activity.app.channel);
        CpaHelper config = new CpaHelper(activity);

        // -1 means the count has not been loaded yet; it is read from config once and then cached
        // on the app object.
        if (activity.app.openAppTimes == -1) {
            activity.app.openAppTimes = config.getOpenAppTimes();
        }


        // A missing or empty EnableCPABalanceValue falls back to 0, so only an openAppTimes of 0
        // or less then passes the ceiling.
        String v = "0";
        String s = config.getValue("EnableCPABalanceValue");
        if (s != null && s.length() > 0) {
            v = s;
        }
        int maxOpenAppTimes = Integer.valueOf(v);

        s = config.getValue("EnableCPA2");
        // Any switch value other than "1" hides the banner here. For example, with switch "1",
        // openAppTimes 2 and a ceiling of 5, the banner shows.
        if (s == null || !"1".equals(s)) {
            setVisibility(View.GONE);
        } else {
            if (activity.app.openAppTimes <= maxOpenAppTimes) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }

        if ("999".equalsIgnoreCase(s)) {
            setVisibility(View.VISIBLE);
        }

        if (getVisibility() == View.VISIBLE) {
            // For example, with SettingOpenAppTimes at 2 and EnableCPAStartTimes missing, the
            // minimum defaults to 3 and the banner is hidden. An unparseable value also falls back
            // to 3.
            v = com.jaltelio.QDReader.database.SettingDatabase.getValue("SettingOpenAppTimes", "0");
            int totalAppTimes = Integer.parseInt(v);
            v = "3";
            s = config.getValue("EnableCPAStartTimes");

            int t = 0;
            if (s != null && s.length() > 0) {
                try {
                    t = Integer.valueOf(s);
                } catch  (Exception ex) {
                    ex.printStackTrace();
                    t = Integer.valueOf(v);
                }
            } else {
                t = Integer.valueOf(v);
            }

            if (totalAppTimes < t) {
                setVisibility(View.GONE);
            }
        }
        if (getVisibility() == View.VISIBLE && !adShown) {
            activity.trackEvent(adId, "", "", "DianleShow", "", activity.app.channel);
            adShown = true;
        }
    }

    private void initClickListener() {
        setOnClickListener(new DianleClickListener(this));
    }
}
