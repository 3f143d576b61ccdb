/*
 * Callbacks for a tracked view being seen, keyed by viewType, optionally with RecyclerView items.
 */
package com.jaltelio.QDReader.autotracker.impression;

import java.util.ArrayList;

public interface ViewImpressionListener {
    void onViewImpression(int viewType);

    void onRecyclerViewImpression(int viewType, ArrayList<Object> items);
}
