/*
 * Reports whether the device has an active network that is connected, using the system
 * connectivity service and treating every failure as no connection.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {


    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A null active network, like a missing service or a thrown exception, yields
                // false.
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

}
