package com.jaltelio.QDReader.ui.activity.youzan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Entry to the Youzan shop pages: the application sets it up once, and a web feature opens a shop
 * page by url for the user's shop id. The pages show in {@link YouzanActivity}.
 */
public class YouzanHelper {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_OPEN_ID = "openId";

    private static Context sAppContext;
    private static boolean sHttpLogEnabled;

    /**
     * Called once from the application; with httpLogEnabled the shop pages log each url they load.
     */
    public static void init(boolean httpLogEnabled, Context context) {
        sHttpLogEnabled = httpLogEnabled;
        sAppContext = context.getApplicationContext();
    }

    public static boolean isHttpLogEnabled() {
        return sHttpLogEnabled;
    }

    /**
     * Opens the shop page at url; openId is the user's shop id, handed to the page with the url.
     * An empty url opens nothing.
     */
    public static void open(Activity activity, String openId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = activity != null ? activity : sAppContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YouzanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
