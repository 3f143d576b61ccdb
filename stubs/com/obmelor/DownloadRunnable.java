// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): an offer app's download. With no offer server
// there is nothing to fetch: the task leaves the download queue.
package com.obmelor;

final class DownloadRunnable implements Runnable {

    private final DevInitService service;
    private final AdTask task;

    DownloadRunnable(DevInitService service, AdTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (service) {
            service.downloadQueue.remove(task);
            service.saveTaskLists();
        }
    }
}
