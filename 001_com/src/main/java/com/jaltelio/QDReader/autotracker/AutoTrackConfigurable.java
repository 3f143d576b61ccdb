package com.jaltelio.QDReader.autotracker;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the tracking data of a page: its page params, the items of its columns, and the data
 * bound to view ids. Each config method returns the tracker for chaining (null when none is bound).
 */
public interface AutoTrackConfigurable {

    /**
     * Takes any map of String keys (the screens pass maps of String or of Object values).
     */
    AutoTrackConfigurable configActivityData(@NonNull Object target, Map<String, ?> params);

    /**
     * Lets Kotlin callers pass an untyped {@code HashMap()}, whose value type a {@code Map<String, ?>} can't fix.
     */
    default AutoTrackConfigurable configActivityData(@NonNull Object target, HashMap<String, Object> params) {
        return configActivityData(target, (Map<String, ?>) params);
    }

    AutoTrackConfigurable configColumnData(@NonNull String columnName, @NonNull ArrayList<Object> list);

    AutoTrackConfigurable configLayoutData(@IdRes int[] layoutId, @NonNull Object data);

    /**
     * Binds a param map to the ids. A tracker without a map store keeps the map as the ids' data.
     */
    default AutoTrackConfigurable configLayoutData(@IdRes int[] layoutId, Map<String, Object> map) {
        return configLayoutData(layoutId, (Object) map);
    }

    void ignoreAutoPoint(@NonNull View view);
}
