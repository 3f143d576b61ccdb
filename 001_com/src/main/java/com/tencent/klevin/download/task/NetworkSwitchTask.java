package com.tencent.klevin.download.task;

import com.tencent.klevin.net.network.NetworkType;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Runnable that turns one network change into one scheduler action: no network pauses all
 * downloads, WIFI or QUEEN resumes all of them, and MOBILE calls the scheduler's mobile-network
 * pause.
 */
class NetworkSwitchTask implements Runnable {
    final DownloadScheduler scheduler;
    final NetworkType networkType;

    NetworkSwitchTask(DownloadScheduler scheduler, NetworkType networkType) {
        this.scheduler = scheduler;
        this.networkType = networkType;
        AppMethodBeat.i(78606);
        AppMethodBeat.o(78606);
    }

    @Override
    public void run() {
        AppMethodBeat.i(78613);
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "onNetworkSwitch: [" + networkType + "]");
        // Any other type, or null, matches no branch and leaves the downloads as they are; the
        // checks use ==, so only these exact enum constants count.
        if (networkType == NetworkType.NO_NETWORK) {
            scheduler.pauseAllForNoNetwork();
        } else if (networkType == NetworkType.WIFI || networkType == NetworkType.QUEEN) {
            scheduler.resumeAllForWifi();
        } else if (networkType == NetworkType.MOBILE) {
            scheduler.pauseForMobileNetwork();
        }
        AppMethodBeat.o(78613);
    }
}
