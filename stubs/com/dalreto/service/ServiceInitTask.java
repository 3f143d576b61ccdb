// Stand-in for the device-info SDK's init step that QS runs in the background (the SDK's server,
// which hands out the device token and secret, is not part of this build): it marks the module
// initialized once; deviceToken and deviceSecret stay unset.
package com.dalreto.service;

import android.content.Context;

final class ServiceInitTask implements Runnable {
    ServiceInitTask(QS service, Context context) {
        // nothing to keep: the step only marks the module state
    }

    @Override
    public void run() {
        synchronized (QS.class) {
            QS.initialized = true;
        }
    }
}
