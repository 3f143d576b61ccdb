/*
 * RxJava map step that casts each emitted value to ServerResponse, passes it to the activity's
 * syncWearStatusSafe, and then returns the same response unchanged.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.functions.Function;

public final class VestRoleSelectMapper implements Function {

    public final VestRoleSelectActivity activity;

    public VestRoleSelectMapper(VestRoleSelectActivity vestroleselectactivity) {
        activity = vestroleselectactivity;
    }

    @Override
    public final Object apply(Object obj) {
        // Any value that is not a ServerResponse throws ClassCastException here.
        ServerResponse serverresponse = (ServerResponse) obj;
        activity.syncWearStatusSafe(serverresponse);
        return serverresponse;
    }
}
