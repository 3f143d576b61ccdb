package com.jaltelio.QDReader.comic.util;

import android.content.Context;
import android.widget.Toast;

import com.jaltelio.QDReader.color.StringResources;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * The network check of the comic screens before an action that needs the network.
 */
public class ComicNetworkUtil {

    /**
     * Whether a network can be used; when none can, the user is told so and false is returned.
     */
    public static boolean checkNetwork(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            return true;
        }
        QDToast.show(context, context.getString(StringResources.net_error_toast), Toast.LENGTH_SHORT);
        return false;
    }
}
