// Stand-in for the device-info SDK's handling of a start command of QS (its collection work goes to
// the SDK's server, which is not part of this build): it marks the service started.
package com.dalreto.service;

import android.content.Intent;

final class StartCommandTask implements Runnable {
    StartCommandTask(QS service, Intent intent) {
        // nothing to keep: the step only marks the module state
    }

    @Override
    public void run() {
        synchronized (QS.class) {
            QS.started = true;
        }
    }
}
