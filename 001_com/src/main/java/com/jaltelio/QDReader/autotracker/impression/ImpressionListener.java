/*
 * Callback that receives a batch of list items counted as seen by the user.
 */
package com.jaltelio.QDReader.autotracker.impression;

import java.util.ArrayList;

public interface ImpressionListener {
    void onImpression(ArrayList<Object> items);
}
