/*
 * Contract for a component set up with a Context that exposes a View and accepts listeners by key.
 */
package com.ixlefen.midpage.view;

import android.content.Context;
import android.view.View;

public interface MidPageView {
    void init(Context context);

    View getView();

    void registerListener(String key, MidPageListener listener);

    interface MidPageListener {
    }
}
