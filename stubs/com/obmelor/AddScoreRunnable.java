// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): adds a task's score off the main thread,
// through the service's score report (which adds none here).
package com.obmelor;

import android.content.Context;

final class AddScoreRunnable implements Runnable {

    private final DevInitService service;
    private final AdTask task;
    private final Context context;

    AddScoreRunnable(DevInitService service, AdTask task, Context context) {
        this.service = service;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        DevInitService.addScore(service, task, context);
    }
}
