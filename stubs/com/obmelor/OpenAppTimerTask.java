// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the timed check that an offer app stays open;
// with no task served there is nothing to check.
package com.obmelor;

import java.util.TimerTask;

final class OpenAppTimerTask extends TimerTask {

    OpenAppTimerTask(DevInitService service, AdTask task) {
    }

    @Override
    public void run() {
        cancel();
    }
}
