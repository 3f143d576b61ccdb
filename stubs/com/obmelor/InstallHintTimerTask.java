// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): a timed check of the service; with no task
// served there is nothing to check.
package com.obmelor;

import java.util.TimerTask;

final class InstallHintTimerTask extends TimerTask {

    InstallHintTimerTask(DevInitService service) {
    }

    @Override
    public void run() {
    }
}
