/*
 * RxJava map step that casts each emitted value to ServerResponse, passes it to the activity's
 * removeCurrentBookSafe, and then returns the same response unchanged.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.functions.Function;

public final class VestBookSelectMapper implements Function {
    public final VestBookSelectActivity activity;

    public VestBookSelectMapper(VestBookSelectActivity vestbookselectactivity) {
        activity = vestbookselectactivity;
    }

    @Override
    public final Object apply(Object obj) {
        // Any value that is not a ServerResponse throws ClassCastException here.
        ServerResponse serverresponse = (ServerResponse) obj;
        activity.removeCurrentBookSafe(serverresponse);
        return serverresponse;
    }
}
