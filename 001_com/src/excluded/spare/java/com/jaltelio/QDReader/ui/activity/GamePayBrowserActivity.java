/*
 * Reuses the game browser activity unchanged, except that after the parent's onCreate it reports
 * activity data once more with an empty map.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.android.internal.util.Predicate;

import java.util.HashMap;
import java.util.Map;

public class GamePayBrowserActivity extends GameBrowserActivity {


    private static final String TAG = "GamePayBrowserActivity";

    public GamePayBrowserActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Map<String, Object> map = new HashMap<>();
        configActivityData(this, map);
    }
}
