/*
 * Two native static calls. a takes an id and a boolean and reports to a JsonCallback; b takes two
 * ids and reports through InteractionItemCallback, whose single method receives one
 * InteractionItem.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.bll.callback.JsonCallback;
import com.jaltelio.QDReader.repository.entity.InteractionItem;

import shellsuperv.vmppro;

public class InteractionApi {
    static {
        vmppro.init(63);
        vmppro.init(62);
    }

    public static native void a(Context context, long id, boolean flag, JsonCallback callback);

    public static native void b(Context context, long firstId, long secondId, InteractionItemCallback callback);

    public interface InteractionItemCallback {
        void onInteractionItemLoaded(InteractionItem item);
    }
}
